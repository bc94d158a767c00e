/*
 * Holds the hourly part of a forecast as one list per measure, each typed by the kind of value it
 * carries. skycon holds strings, aqi and pm25 hold ints, and cloudrate, humidity, pres,
 * precipitation and temperature hold doubles. wind holds WeatherAvgBean entries. status and
 * description are plain strings stored beside the lists, and the bean only stores and returns what
 * it is given.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather;

import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.WeatherAvgBean;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.WeatherDoubleValueBean;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.WeatherIntValueBean;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.WeatherStringValueBean;

import java.util.List;

public class ForecastWeatherResultHourlyBean {

    private String status;
    private String description;
    /**
     * Each list is kept by reference exactly as passed in, and each getter returns that same list,
     * so a caller that edits a returned list changes the bean too.
     */
    private List<WeatherStringValueBean> skycon;
    /**
     * Nothing here ties the lists together or checks their sizes. Code that walks several lists
     * with one shared index must handle lists of different lengths, or lists that are still null.
     */
    private List<WeatherDoubleValueBean> cloudrate;
    private List<WeatherIntValueBean> aqi;
    private List<WeatherDoubleValueBean> humidity;
    private List<WeatherDoubleValueBean> pres;
    private List<WeatherIntValueBean> pm25;
    private List<WeatherDoubleValueBean> precipitation;
    /**
     * wind uses WeatherAvgBean rather than one of the single-value beans, so each entry carries
     * whatever fields that bean defines instead of a lone value.
     */
    private List<WeatherAvgBean> wind;
    private List<WeatherDoubleValueBean> temperature;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<WeatherStringValueBean> getSkycon() {
        return skycon;
    }

    public void setSkycon(List<WeatherStringValueBean> skycon) {
        this.skycon = skycon;
    }

    public List<WeatherDoubleValueBean> getCloudrate() {
        return cloudrate;
    }

    public void setCloudrate(List<WeatherDoubleValueBean> cloudrate) {
        this.cloudrate = cloudrate;
    }

    public List<WeatherIntValueBean> getAqi() {
        return aqi;
    }

    public void setAqi(List<WeatherIntValueBean> aqi) {
        this.aqi = aqi;
    }

    public List<WeatherDoubleValueBean> getHumidity() {
        return humidity;
    }

    public void setHumidity(List<WeatherDoubleValueBean> humidity) {
        this.humidity = humidity;
    }

    public List<WeatherDoubleValueBean> getPres() {
        return pres;
    }

    public void setPres(List<WeatherDoubleValueBean> pres) {
        this.pres = pres;
    }

    public List<WeatherIntValueBean> getPm25() {
        return pm25;
    }

    public void setPm25(List<WeatherIntValueBean> pm25) {
        this.pm25 = pm25;
    }

    public List<WeatherDoubleValueBean> getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(List<WeatherDoubleValueBean> precipitation) {
        this.precipitation = precipitation;
    }

    public List<WeatherAvgBean> getWind() {
        return wind;
    }

    public void setWind(List<WeatherAvgBean> wind) {
        this.wind = wind;
    }

    public List<WeatherDoubleValueBean> getTemperature() {
        return temperature;
    }

    public void setTemperature(List<WeatherDoubleValueBean> temperature) {
        this.temperature = temperature;
    }
}
