/*
 * Holds one hour's slot of a 24-hour forecast as raw strings, and exposes each field both as text
 * and as a parsed number. The numeric getters return a sentinel when the field is null or empty:
 * -1 for the time point and -100 for the others. Otherwise they hand the text to StringUtil's
 * converters. getWindDirectionAngle turns a Chinese direction name into degrees.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import com.nornenix.lifecalendar.util.StringUtil;

import java.io.Serializable;

public class TwentyfourWeather implements Serializable{
	
	private String timePoint;//时间点
	private String windDirection;// 风向
	private String windScale;//风级
	private String precipitation;//降雨量
	private String temperature;//当前温度
	private String relativeHumidity;//相对湿度
	private String airIndex;//空气质量
	
	/**
	 * Maps a Chinese wind-direction name to degrees; any other text yields 0, the same as west. A
	 * null direction throws from the switch.
	 */
	public int getWindDirectionAngle() {
		// The cases keep 45-degree steps: west 0, north 90, east 180, south 270. Each two-part
		// direction sits between its parts; for example, 东南风 is 225, halfway between 东风 180 and 南风
		// 270.
		int windDirectionAngle = 0;
		switch (this.windDirection) {
		case "东风":
			windDirectionAngle = 180;
			break;
		case "西风":
			windDirectionAngle = 0;
			break;
		case "南风":
			windDirectionAngle = 270;
			break;
		case "北风":
			windDirectionAngle = 90;
			break;
		case "东南风":
			windDirectionAngle = 225;
			break;
		case "西北风":
			windDirectionAngle = 45;
			break;
		case "西南风":
			windDirectionAngle = 315;
			break;
		case "东北风":
			windDirectionAngle = 135;
			break;
		}
		return windDirectionAngle;
	}

	public int getTimePointInt() {
		// An absent time point gives -1, not -100. Any other text, such as "14", goes to
		// StringUtil.toInt unchanged.
		return (timePoint==null || timePoint.equals(""))?-1:StringUtil.toInt(timePoint);
	}

	public int getTemperatureInt() {
		// -100 is the "no data" sentinel here and in the getters below, so a caller can tell a
		// missing field from a real reading such as 0.
		return (temperature==null || temperature.equals(""))?-100:StringUtil.toInt(temperature);
	}


	public int getAirIndexInt() {
		return (airIndex==null || airIndex.equals(""))?-100:StringUtil.toInt(airIndex);
	}


	public int getWindScaleInt() {
		return (windScale==null || windScale.equals(""))?-100:StringUtil.toInt(windScale);
	}


	public float getPrecipitationFloat() {
		// This is the same sentinel as a float, -100.0f.
		return (precipitation==null || precipitation.equals(""))?-100:StringUtil.toFloat(precipitation);
	}


	public int getRelativeHumidityInt() {
		return (relativeHumidity==null || relativeHumidity.equals(""))?-100:StringUtil.toInt(relativeHumidity);
	}


	/**
	 * Leaves every field null. Until the setters run, each numeric getter returns its sentinel and
	 * getWindDirectionAngle throws.
	 */
	public TwentyfourWeather(){
		
	}
	
	public String getTimePoint() {
		return timePoint;
	}
	public void setTimePoint(String timePoint) {
		this.timePoint = timePoint;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getAirIndex() {
		return airIndex;
	}
	public void setAirIndex(String airIndex) {
		this.airIndex = airIndex;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	public String getWindScale() {
		return windScale;
	}
	public void setWindScale(String windScale) {
		this.windScale = windScale;
	}
	public String getPrecipitation() {
		return precipitation;
	}
	public void setPrecipitation(String precipitation) {
		this.precipitation = precipitation;
	}
	public String getRelativeHumidity() {
		return relativeHumidity;
	}
	public void setRelativeHumidity(String relativeHumidity) {
		this.relativeHumidity = relativeHumidity;
	}

}
