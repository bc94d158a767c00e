/*
 * Formats time fields as two-digit text by delegating to NumberHelper.
 */
package com.nornenix.lifecalendar.util;

/**
 * 时间文字的格式。
 */
public class TimeFormat {

	/** 不足两位时左边补 0，如 5 为 "05"，见 {@link NumberHelper#LeftPad_Tow_Zero(int)} */
	public static String twoDigits(int value) {
		return NumberHelper.LeftPad_Tow_Zero(value);
	}
}
