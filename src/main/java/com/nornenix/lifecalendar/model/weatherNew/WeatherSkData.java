/*
 * Holds the current weather for one city as text fields: name, code, temperature, weather text,
 * icon code, wind, humidity, AQI, publish time and date, with a list of warnings. All values are
 * kept as strings exactly as received; only getMonthDay reshapes one, padding the month and day
 * from the date text.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实况天气
 */
public class WeatherSkData implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized objects fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private String cityName;// 城市名
	private String cityCode;// 城市编码
	private String temp;// 温度
	private String weather;// 天气文字
	private String weathercode;// 天气图标编码，如d00、n01
	private String WD;// 风向
	private String WS;// 风力
	private String Wse;// 风速
	private String sd;// 湿度
	private String aqi;// 空气质量指数
	private String time;// 发布时间 HH:mm
	private String date;// 发布日期，如 3月5日(星期三)
	/**
	 * Null until set; a city without warnings may leave this null rather than empty.
	 */
	private List<WeatherWarnData> warnDataList;// 预警

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeathercode() {
		return weathercode;
	}

	public void setWeathercode(String weathercode) {
		this.weathercode = weathercode;
	}

	public String getWD() {
		return WD;
	}

	public void setWD(String WD) {
		this.WD = WD;
	}

	public String getWS() {
		return WS;
	}

	public void setWS(String WS) {
		this.WS = WS;
	}

	public String getWse() {
		return Wse;
	}

	public void setWse(String wse) {
		this.Wse = wse;
	}

	public String getSd() {
		return sd;
	}

	public void setSd(String sd) {
		this.sd = sd;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 发布日期的"MM月dd日"形式，如 "3月5日(星期三)" 得 "03月05日"；日期不含月、日时原样返回。
	 */
	public String getMonthDay() {
		// Null date returns null before any regex work, so callers must handle a null result.
		if (date == null) {
			return null;
		}
		// Compiles the pattern on every call; it needs digits, then 月, then digits, then 日.
		Matcher m = Pattern.compile("(\\d+)月(\\d+)日").matcher(date);
		// find looks for the first match anywhere, so text around it such as the weekday is
		// dropped: "12月1日(星期一)" gives "12月01日".
		if (m.find()) {
			// Locale.CHINA is given for formatting; %02d pads single digits only, so 12 stays 12,
			// and a digit run too long for an int makes parseInt throw NumberFormatException.
			return String.format(Locale.CHINA, "%02d月%02d日",
					Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
		}
		// With no month-day match the whole date text comes back unchanged.
		return date;
	}

	public List<WeatherWarnData> getWarnDataList() {
		return warnDataList;
	}

	public void setWarnDataList(List<WeatherWarnData> warnDataList) {
		this.warnDataList = warnDataList;
	}
}
