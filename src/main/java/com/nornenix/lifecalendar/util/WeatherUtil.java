/*
 * Maps weather codes such as "d07" to an icon, a text and a background index, and maps AQI numbers
 * to a level name and a colour. Every code lookup first reduces the code to its number with kindOf
 * and reads its day or night prefix with isNight, then switches on that number. The AQI lookups
 * share one set of inclusive bounds: 50, 100, 150, 200 and 300.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.graphics.Color;

import com.nornenix.lifecalendar.R;

/**
 * 天气代码（如 "d00"、"n07"：d 白天、n 夜间，数字为天气种类，见 WeatherLoader.getWeatherCode）
 * 对应的图标、文字、背景，以及空气质量的描述与颜色
 */
public class WeatherUtil {
	/** 无法识别的代码 */
	private static final int NONE = -1;

	/** 代码中的天气种类数字，没有时为-1 */
	private static int kindOf(String code) {
		// A null code gives -1, which every switch below treats as unknown.
		if (code == null) {
			return NONE;
		}
		StringBuilder digits = new StringBuilder();
		// Collects every digit wherever it sits, so "d07" gives "07" and then 7, and " n53 " gives
		// 53.
		for (int i = 0; i < code.length(); i++) {
			char c = code.charAt(i);
			if (Character.isDigit(c)) {
				digits.append(c);
			}
		}
		if (digits.length() == 0) {
			return NONE;
		}
		return StringUtil.toInt(digits.toString(), NONE);
	}

	private static boolean isNight(String code) {
		// Leading spaces are trimmed first, and only a lower-case "n" counts as night; anything
		// else is treated as daytime.
		return code != null && code.trim().startsWith("n");
	}

	/** 天气种类的图标 */
	private static int iconOf(int kind, boolean night) {
		// Only sunny (0) and cloudy (1) have separate night icons; every other known kind uses one
		// icon for day and night, and unknown kinds get the "none" icon.
		switch (kind) {
		case 0:
			return night ? R.drawable.weather_icon_qing_night : R.drawable.weather_icon_qing;
		case 1:
			return night ? R.drawable.weather_icon_duoyun_night : R.drawable.weather_icon_duoyun;
		case 2:
			return R.drawable.weather_icon_yin;
		case 3: case 4: case 5: case 7: case 8: case 9: case 10: case 11: case 12: case 19:
			return R.drawable.weather_icon_yu;
		case 6: case 13: case 14: case 15: case 16: case 17:
			return R.drawable.weather_icon_xue;
		case 18: case 53:
			return R.drawable.weather_icon_wu;
		case 29: case 30: case 31:
			return R.drawable.weather_icon_mai;
		case 20:
			return R.drawable.weather_icon_feng;
		default:
			return R.drawable.weather_icon_none;
		}
	}

	/**
	 * 天气图标。style：1 日历头部，3 天气主页/小部件/图表，4 七日夜间，5 今日白天，6 今日夜间
	 */
	public static int getWeaICon(String code, int style) {
		// Styles 4 and 6 force the night icon even for a "d" code, so "d00" with style 6 gives the
		// sunny-night icon; other styles follow the code's own prefix.
		boolean night = isNight(code) || style == 4 || style == 6;
		return iconOf(kindOf(code), night);
	}

	/** 天气图标 */
	public static int getWeatherIcon(String code, Context context) {
		return iconOf(kindOf(code), isNight(code));
	}

	/** 天气图标 */
	public static int getWeatherImageView(String code) {
		return iconOf(kindOf(code), isNight(code));
	}

	/** 天气的文字，如 "晴"、"小雨" */
	public static String getWeatherByIconId(String code) {
		// Unknown kinds, including a null code, give an empty string.
		switch (kindOf(code)) {
		case 0: return "晴";
		case 1: return "多云";
		case 2: return "阴";
		case 3: return "阵雨";
		case 4: return "雷阵雨";
		case 5: return "雷阵雨伴有冰雹";
		case 6: return "雨夹雪";
		case 7: return "小雨";
		case 8: return "中雨";
		case 9: return "大雨";
		case 10: return "暴雨";
		case 11: return "大暴雨";
		case 12: return "特大暴雨";
		case 13: return "阵雪";
		case 14: return "雪";
		case 15: return "小雪";
		case 16: return "中雪";
		case 17: return "大雪";
		case 18: return "雾";
		case 19: return "冻雨";
		case 20: return "风";
		case 29: return "浮尘";
		case 30: return "扬沙";
		case 31: return "强沙尘暴";
		case 53: return "雾";
		default: return "";
		}
	}

	/**
	 * 天气背景（WeatherBackgroundView.setWeather 的参数）：白天 0~12，夜间加13；无法识别为-1
	 */
	public static int getWeatherBackgroundID(String code) {
		int bg;
		switch (kindOf(code)) {
		case 0: bg = 0; break;                       // 晴
		case 1: case 20: bg = 1; break;              // 多云、风
		case 2: bg = 2; break;                       // 阴
		case 3: case 7: case 19: bg = 3; break;      // 小雨
		case 8: bg = 4; break;                       // 中雨
		case 4: case 5: case 9: bg = 5; break;       // 大雨
		case 10: case 11: case 12: bg = 6; break;    // 暴雨
		case 6: case 13: case 14: case 15: bg = 7; break; // 小雪
		case 16: bg = 8; break;                      // 中雪
		case 17: bg = 9; break;                      // 大雪
		case 29: case 30: case 31: bg = 11; break;   // 霾、沙尘
		case 18: case 53: bg = 12; break;            // 雾
		default: return NONE;
		}
		// Night adds 13 to the day index: "n08" is kind 8, day index 4, night index 17.
		return isNight(code) ? bg + 13 : bg;
	}

	/** 空气质量等级：优、良、轻度污染、中度污染、重度污染、严重污染 */
	public static String getAirQuailtyString(int aqi) {
		return StringUtil.aqiDesc(aqi);
	}

	/** 空气质量等级的简称：优、良、轻度、中度、重度、严重 */
	public static String getAirQuailtyShortString(int aqi) {
		// The bounds are inclusive, so 100 gives 良 and 101 gives 轻度; anything at or below 50,
		// negatives included, gives 优.
		if (aqi <= 50) {
			return "优";
		} else if (aqi <= 100) {
			return "良";
		} else if (aqi <= 150) {
			return "轻度";
		} else if (aqi <= 200) {
			return "中度";
		} else if (aqi <= 300) {
			return "重度";
		}
		return "严重";
	}

	/** 空气质量等级的颜色 */
	public static int getColorOfAqi(int aqi) {
		// Uses the same bounds as the short level names, so a value's colour and its name always
		// match.
		if (aqi <= 50) {
			return Color.rgb(0x4C, 0xAF, 0x50);
		} else if (aqi <= 100) {
			return Color.rgb(0xF9, 0xA8, 0x25);
		} else if (aqi <= 150) {
			return Color.rgb(0xFB, 0x8C, 0x00);
		} else if (aqi <= 200) {
			return Color.rgb(0xE5, 0x39, 0x35);
		} else if (aqi <= 300) {
			return Color.rgb(0x8E, 0x24, 0xAA);
		}
		return Color.rgb(0x7E, 0x00, 0x23);
	}

	/**
	 * 预警图标：代码后两位为预警颜色（01 蓝、02 黄、03 橙、04 红）
	 */
	public static int warnIcons(String code) {
		int color = 0;
		// Only a four-character code is read, and only its last two characters: "0903" gives 3 and
		// the orange icon.
		if (code != null && code.length() == 4) {
			color = StringUtil.toInt(code.substring(2, 4), 0);
		}
		// Any colour other than 2, 3 or 4, including the 0 left when the code is not four
		// characters long, falls back to blue.
		switch (color) {
		case 2:
			return R.drawable.weather_warn_yellow;
		case 3:
			return R.drawable.weather_warn_orange;
		case 4:
			return R.drawable.weather_warn_red;
		default:
			return R.drawable.weather_warn_blue;
		}
	}
}
