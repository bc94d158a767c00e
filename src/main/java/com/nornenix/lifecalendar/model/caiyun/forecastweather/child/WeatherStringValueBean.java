/*
 * Holds one step of a text time series: a datetime string and its value, both null until set.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * One time step of a text series (sky condition).
 */
public class WeatherStringValueBean {

    private String datetime;
    private String value;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
