/*
 * Holds the precipitation intensity for one date string, with maximum, average and minimum kept as
 * doubles.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * Precipitation intensity of one date: maximum, average and minimum.
 */
public class PrecipitationBeanX {

    private String date;
    /**
     * Primitive doubles read 0 when unset, which looks the same as a day with no precipitation, so
     * a missing value cannot be detected here.
     */
    private double max;
    private double avg;
    private double min;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }
}
