/*
 * Thin aliases over StringUtil. Four names read the reminder parameter text into a map, four write
 * a map back, and format(String) turns almanac codes into text. Nothing is computed here, so any
 * change to StringUtil's format reaches every alias at once.
 */
package com.nornenix.lifecalendar.util;

import java.util.Map;

/**
 * 提醒参数与宜忌文字的格式。<br>
 * 提醒参数是 “键\r值\n” 逐项相连的文字（如 "STYPE\r0\n"），由 {@link StringUtil#getMaps(String)}
 * 读出、{@link StringUtil#setStringPrm(Map)} 写回；这里的几个名字都指向它们。
 */
public class DateFormatUtil {

	/** 读出提醒参数，见 {@link StringUtil#getMaps(String)}；null 时为 null */
	public static Map<String, String> parseParams(String params) {
		// All four readers behave the same; pick any, since none adds checks of its own.
		return StringUtil.getMaps(params);
	}

	/** 同 {@link #parseParams(String)} */
	public static Map<String, String> parse(String params) {
		return StringUtil.getMaps(params);
	}

	/** 同 {@link #parseParams(String)} */
	public static Map<String, String> decode(String params) {
		return StringUtil.getMaps(params);
	}

	/** 同 {@link #parseParams(String)} */
	public static Map<String, String> parseToMap(String params) {
		return StringUtil.getMaps(params);
	}

	/** 写成提醒参数文字，见 {@link StringUtil#setStringPrm(Map)} */
	public static String buildParams(Map<String, String> params) {
		return StringUtil.setStringPrm(params);
	}

	/** 同 {@link #buildParams(Map)} */
	public static String toParamString(Map<String, String> params) {
		return StringUtil.setStringPrm(params);
	}

	/** 同 {@link #buildParams(Map)} */
	public static String encode(Map<String, String> params) {
		return StringUtil.setStringPrm(params);
	}

	/** 同 {@link #buildParams(Map)} */
	public static String format(Map<String, String> params) {
		return StringUtil.setStringPrm(params);
	}

	/**
	 * 黄历宜忌的编号（逗号分隔，如 "2,4"）转成文字（如 "入宅 嫁娶"），见 {@link StringUtil#getYijis(String)}
	 */
	public static String format(String yiji) {
		// This overload sits beside format(Map), so a bare null argument is ambiguous and must be
		// cast to String or Map to compile.
		return StringUtil.getYijis(yiji);
	}
}
