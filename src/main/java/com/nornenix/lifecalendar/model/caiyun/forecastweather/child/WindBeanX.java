/*
 * Groups a date string with max, avg and min readings, each a WeatherAvgBean. The setters accept
 * any values, so nothing here keeps min at or below avg and max, and callers must not assume that
 * order.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

public class WindBeanX {

    private String date;
    private WeatherAvgBean max;
    private WeatherAvgBean avg;
    private WeatherAvgBean min;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public WeatherAvgBean getMax() {
        return max;
    }

    public void setMax(WeatherAvgBean max) {
        this.max = max;
    }

    public WeatherAvgBean getAvg() {
        return avg;
    }

    public void setAvg(WeatherAvgBean avg) {
        this.avg = avg;
    }

    public WeatherAvgBean getMin() {
        return min;
    }

    public void setMin(WeatherAvgBean min) {
        this.min = min;
    }
}
