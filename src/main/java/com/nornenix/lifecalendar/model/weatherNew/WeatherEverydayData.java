/*
 * Holds one day of a multi-day forecast: day and night weather text, temperatures, wind direction
 * and power, and image codes. The temperature getters pull the digits out of free text with a
 * regex. The wind getters rewrite certain phrases in the field itself on read. getDate(add) labels
 * a day relative to today by weekday, taken from the device clock rather than from the stored
 * date.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import android.text.TextUtils;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherEverydayData implements Serializable{
	private String date;
	private String imgD;
	private String imgN;
	private String weaD;//白天的文字天气
	private String weaN;//晚上的文字天气
	private String temD;//白天的最高气温
	private String temN;//晚上的最低气温
	private String winD;//白天的风向
	private String winN;//晚上的风向
	private String winPowerD;//白天的风力
	private String winPowerN;//晚上的风力

	
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so (d + add - 1) % 7 is a 0-based
	 * index. For example, Friday (d = 6) with add 2 gives 7 % 7 = 0, which goes to
	 * CalendarUtil.getWeekInt. The date field plays no part.
	 */
	public String getDate(int add) {
		Calendar calendar = Calendar.getInstance();
        int d = calendar.get(Calendar.DAY_OF_WEEK);//得到今天对应的星期

        String str = "";
        if (add == 0) {
		    str = "今天";
        } else {
        	int newD = (d + add - 1) % 7;
		    str = CalendarUtil.getWeekInt(newD, true);
        }
		return str;
	}

		
	/**
	 * Returns the stored date text. getDate(int) is a different method that ignores this field.
	 */
	public String getDataInfo() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
		
	public int getTemDInt() {	
		int temDInt = -100;
		if(!TextUtils.isEmpty(temD)) {
			// Each match is appended in order. For example, "28℃" yields "28" and so 28, while
			// text with no digits keeps -100.
			Pattern p = Pattern.compile("\\-?\\d+");//正则表达式匹配数字（负数"-?"）
			Matcher m = p.matcher(temD);
			String tmp = "";
			while (m.find()) {
				tmp = tmp+m.group();
			}
			if(!TextUtils.isEmpty(tmp)){
				temDInt = StringUtil.toInt(tmp);
			}
		}
		return temDInt;
	}
	public int getTemNInt() {	
		// Mirrors getTemDInt on the night field, with the same -100 sentinel.
		int temNInt = -100;
		if(!TextUtils.isEmpty(temN)) {
			Pattern p = Pattern.compile("\\-?\\d+");//正则表达式匹配数字（负数"-?"）
			Matcher m = p.matcher(temN);
			String tmp = "";
			while (m.find()) {
				tmp = tmp+m.group();
			}
			if(!TextUtils.isEmpty(tmp)){
				temNInt = StringUtil.toInt(tmp);
			}
		}
		return temNInt;
	}
	public String getWea() {
		// "晴" by day and "多云" at night give "晴转多云", and equal texts give a single copy. weaD must
		// be non-null.
		return weaD.equals(weaN)?weaD:weaD+"转"+weaN;
	}
	public String getImgD() {
		return imgD;
	}
	public void setImgD(String imgD) {
		this.imgD = imgD;
	}
	public String getImgN() {
		return imgN;
	}
	public void setImgN(String imgN) {
		this.imgN = imgN;
	}
	public String getWeaD() {
		return weaD;
	}
	public void setWeaD(String weaD) {
		this.weaD = weaD;
	}
	public String getWeaN() {
		return weaN;
	}
	public void setWeaN(String weaN) {
		this.weaN = weaN;
	}
	public String getTemD() {
		return temD;
	}
	public void setTemD(String temD) {
		this.temD = temD;
	}
	public String getTemN() {
		return temN;
	}
	public void setTemN(String temN) {
		this.temN = temN;
	}
	public String getWinN() {
		// The rewrite replaces the stored field, so later reads and any serialized copy also hold
		// "微风".
		if(winN!=null&&winN.equals("无持续风向")){
			winN = "微风";
		}
		return winN;
	}
	public void setWinN(String winN) {
		this.winN = winN;
	}
	public String getWinPowerD() {
		// There is no null check, so winPowerD must be set before this is read. "微风" is replaced
		// in the field by "<2级".
		if(winPowerD.equals("微风")){
			winPowerD = "<2级";
		}
		return winPowerD;
	}
	public void setWinPowerD(String winPowerD) {
		this.winPowerD = winPowerD;
	}
	public String getWinPowerN() {
		// Same in-place rewrite for the night wind power, which has the same non-null
		// precondition.
		if(winPowerN.equals("微风")){
			winPowerN = "<2级";
		}
		return winPowerN;
	}
	public void setWinPowerN(String winPowerN) {
		this.winPowerN = winPowerN;
	}
	public String getWinD() {
		if(winD!=null&&winD.equals("无持续风向")){
			winD = "微风";
		}
		return winD;
	}
	public void setWinD(String winD) {
		this.winD = winD;
	}
}
