/*
 * Holds wind for one datetime string: direction in degrees and speed in km/h, as doubles.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * Wind at one time step or one daily extreme: direction in degrees and speed in km/h.
 */
public class WeatherAvgBean {

    private String datetime;
    /**
     * Degrees as a double, for example 90.0; an unset value reads 0, the same as a real 0-degree
     * reading.
     */
    private double direction;
    private double speed;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
