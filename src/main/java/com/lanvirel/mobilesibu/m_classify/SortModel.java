/*
 * Holds a display name and the sort letter used for grouping, which stays "#" until set.
 */
package com.lanvirel.mobilesibu.m_classify;

/**
 * 列表的一项：名称与其拼音首字母(非字母开头时为 "#")。
 */
public class SortModel {

	private String name;
	private String sortLetters = "#";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
