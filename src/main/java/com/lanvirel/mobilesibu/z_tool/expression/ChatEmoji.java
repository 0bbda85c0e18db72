/*
 * Plain holder for one emoji cell: the drawable resource id, the drawable name and the bracketed
 * text it stands for; filler cells keep the default id 0, which FaceAdatper draws as a blank.
 */
package com.lanvirel.mobilesibu.z_tool.expression;

/**
 * 一个表情：图片资源 id、图片名、对应文字（如 [微笑]）
 */
public class ChatEmoji {
	private int id;
	private String faceName;
	private String character;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}
}
