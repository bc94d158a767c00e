/*
 * Pairs a date string with its sky condition code, one entry per day of the daily sky condition
 * list.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * Sky condition of one date, such as CLEAR_DAY or RAIN.
 */
public class SkyconBeanX {

    private String date;
    private String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
