/*
 * Holds one step of a decimal time series: a datetime string and its value, which reads 0.0 when
 * unset.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * One time step of a decimal series (temperature, humidity, precipitation...).
 */
public class WeatherDoubleValueBean {

    private String datetime;
    private double value;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
