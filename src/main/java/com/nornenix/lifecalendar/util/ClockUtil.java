/*
 * Starts or stops a custom ringtone through the shared RingToneUtil, and turns an alarm repeat
 * code into a Chinese label.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.net.Uri;

import com.nornenix.riliframwork.utils.MathUtils;

public class ClockUtil {

	/**
	 * Returns 1 once the player source is set. Any exception stops the player and returns 0.
	 */
	public int playMedia(int musicType, String path,Context context) {
		try {
			RingToneUtil.getInstance(context.getApplicationContext())
					.setCustomRingTonePlayerSource(Uri.parse(path));
			return 1;
		} catch (Exception e) {
			closeMedia(context.getApplicationContext());
		}
		return 0;
	}
	
	public int playMedia(int musicType, Uri path,Context context) {
		try {
			RingToneUtil.getInstance(context.getApplicationContext())
					.setCustomRingTonePlayerSource(path);
			return 1;
		} catch (Exception e) {
			closeMedia(context.getApplicationContext());
		}
		return 0;
	}

	public void closeMedia(Context context) {
		RingToneUtil.getInstance(context.getApplicationContext())
				.stopCustomRingTonePlayer();
	}

	public static String[] weekArray = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * -2, -3 and -4 map to fixed labels. Values from 1 to 999 are weekday bit masks, with bit 0
	 * for 周一, e.g. 5 gives "周一 周三 " with a trailing space. Values over 10000000 are split as
	 * yyyyMMdd digits, and anything else, including 0, gives "".
	 */
	public static String setClockDateType(int dateType) {
		String dateTime = "";

		if (dateType == -2) {
			dateTime = "每天提醒";
		} else if(dateType==-3){
			dateTime = "法定工作日";
		} else if(dateType == -4) {
			dateTime = "周一到周五";
		} else if (dateType > 0 && dateType < 1000) {
			// 按位表示一周中的重复日
			for (int i = 0; i < weekArray.length; i++) {
				// Only the low seven bits are read, so bits 7 to 9, reachable below 1000, add
				// nothing.
				if ((dateType & 1 << i) != 0) {
					dateTime += weekArray[i] + " ";
				}
			}
		} else if (dateType > 10000000) {
			// yyyyMMdd 形式的单次日期
			String year = "" + dateType / 10000;
			// The month is dateType % 10000 / 100 and the day is dateType % 100, and each is
			// passed through MathUtils.LeftPad_Tow_Zero.
			String month = MathUtils
					.LeftPad_Tow_Zero(dateType % 10000 / 100);
			String day = MathUtils.LeftPad_Tow_Zero(dateType % 100);
			dateTime = "仅一次 " + year + "-" + month + "-" + day;
		}

		return dateTime;
	}

}
