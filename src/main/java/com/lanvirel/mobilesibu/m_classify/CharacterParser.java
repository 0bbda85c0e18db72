/*
 * Turns Chinese characters into pinyin through a small fixed table instead of a full dictionary;
 * the table is parsed into a map once, when the lazily created single instance is built.
 */
package com.lanvirel.mobilesibu.m_classify;

import java.util.HashMap;

/**
 * 汉字转拼音。没有完整的拼音库，只收录公司分类(R.array.countries)与默认分类名用到的汉字；
 * 其他字符原样保留(英文、数字即为自身，未收录的汉字排在 "#" 组)。
 */
public class CharacterParser {

	private static final String TABLE = "化hua 妆zhuang 品pin 服fu 装zhuang 食shi 餐can 饮yin 家jia 居ju "
			+ "电dian 器qi 汽qi 车che 教jiao 育yu 金jin 融rong 医yi 药yao 旅lv 游you 物wu 流liu "
			+ "房fang 产chan 母mu 婴ying 示shi 例li 企qi 业ye";

	private static CharacterParser characterParser;
	private HashMap<Character, String> spellMap = new HashMap<Character, String>();

	private CharacterParser() {
		// Each space-separated entry is one character followed by its spelling; if a character
		// appeared twice, the later entry would win.
		for (String item : TABLE.split(" ")) {
			spellMap.put(item.charAt(0), item.substring(1));
		}
	}

	public static CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/** 把字符串中收录的汉字换成拼音(小写)，其他字符不变 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// Example: "家居A1" becomes "jiajuA1", since A and 1 have no entry and are copied unchanged.
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String spell = spellMap.get(c);
			if (spell != null) {
				buffer.append(spell);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
