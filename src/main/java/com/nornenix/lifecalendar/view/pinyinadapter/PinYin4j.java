/*
 * Expands a string into every spelling it could have. Each character gives all its readings, or
 * itself in lower case when it has none, and every combination is kept.
 */
package com.nornenix.lifecalendar.view.pinyinadapter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * @Description: 汉字转全拼（多音字给出每种读法的组合），供拼音搜索使用
 * @FileName: PinYin4j.java
 */
public class PinYin4j {

	private final HanyuPinyinOutputFormat format;

	public PinYin4j() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 字符串的全拼：汉字换成不带声调的小写拼音，其它字符照原样（小写）保留
	 */
	public Set<String> getPinyin(String src) {
		Set<String> result = new HashSet<String>();
		// Starting from one empty prefix lets each character multiply the set; null or empty input
		// returns only the empty string.
		result.add("");
		if (src == null) {
			return result;
		}
		for (char c : src.toCharArray()) {
			Set<String> readings = new LinkedHashSet<String>();
			try {
				String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (arr != null) {
					for (String s : arr) {
						readings.add(s);
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings.isEmpty()) {
				readings.add(String.valueOf(Character.toLowerCase(c)));
			}
			// Cross product of prefixes and readings: if one character has readings a and b and
			// the next has only c, the set becomes {ac, bc}, so the set sizes multiply.
			Set<String> next = new HashSet<String>();
			for (String prefix : result) {
				for (String reading : readings) {
					next.add(prefix + reading);
				}
			}
			result = next;
		}
		return result;
	}
}
