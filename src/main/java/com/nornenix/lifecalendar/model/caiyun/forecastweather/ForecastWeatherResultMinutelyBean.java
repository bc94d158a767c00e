/*
 * Maps the minutely precipitation section: a status, a text description and a list of intensities,
 * one value per minute in order.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather;

import java.util.List;

/**
 * Minutely precipitation section: status, description and the intensity per minute.
 */
public class ForecastWeatherResultMinutelyBean {

    private String status;
    private String description;
    /**
     * Boxed Double values, so an entry may be null and unboxing it into a double throws
     * NullPointerException; the list size gives the number of minutes covered.
     */
    private List<Double> precipitation;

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

    public List<Double> getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(List<Double> precipitation) {
        this.precipitation = precipitation;
    }
}
