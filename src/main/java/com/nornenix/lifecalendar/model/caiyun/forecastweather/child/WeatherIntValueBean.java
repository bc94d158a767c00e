/*
 * Holds one step of an integer time series: a datetime string and its value, which reads 0 when
 * unset.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * One time step of an integer series (AQI, PM2.5).
 */
public class WeatherIntValueBean {

    private String datetime;
    private int value;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
