/*
 * Wraps one time-of-day string, stored and returned unchanged without any parsing.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * A time of day as text, such as 06:45.
 */
public class TimeStringBean {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
