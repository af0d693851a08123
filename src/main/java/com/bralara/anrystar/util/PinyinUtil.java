/*
 * Turns Chinese text into lowercase pinyin without tones, either as full syllables or as the first
 * letter of each syllable. It works one character at a time through pinyin4j. Both public methods
 * share convert, which builds its output format afresh on every call.
 */
package com.bralara.anrystar.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：小写、不带声调；其他字符原样（小写）保留，null 得到 ""。
 */
public class PinyinUtil {

	/** 全拼，如 "张三" → "zhangsan" */
	public static String toPinyin(String text) {
		return convert(text, false);
	}

	/** 首字母，如 "张三" → "zs" */
	public static String toPinyinInitials(String text) {
		return convert(text, true);
	}

	/**
	 * A character with several readings always takes pinyins[0], the first reading the library
	 * returns, whatever the surrounding words.
	 */
	private static String convert(String text, boolean initials) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V spells ü as v, so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A non-Chinese character gets no reading and is kept lowercased, so "张A1" gives
			// "zhanga1", or "za1" as initials. A rejected format leaves pinyins null and ends here
			// too.
			if (pinyins == null || pinyins.length == 0) {
				sb.append(Character.toLowerCase(c));
			} else {
				// Initials take one letter only, so "zhang" gives "z", not "zh".
				sb.append(initials ? pinyins[0].substring(0, 1) : pinyins[0]);
			}
		}
		return sb.toString();
	}
}
