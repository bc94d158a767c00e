/*
 * Pairs a date string with sunrise and sunset times, each a TimeStringBean; the accessors store
 * and return these values without checks or conversion.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

public class AstroBean {

    private String date;
    private TimeStringBean sunrise;
    private TimeStringBean sunset;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeStringBean getSunset() {
        return sunset;
    }

    public void setSunset(TimeStringBean sunset) {
        this.sunset = sunset;
    }

    public TimeStringBean getSunrise() {
        return sunrise;
    }

    public void setSunrise(TimeStringBean sunrise) {
        this.sunrise = sunrise;
    }
}
