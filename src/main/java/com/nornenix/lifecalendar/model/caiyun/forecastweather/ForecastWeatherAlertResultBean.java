/*
 * Maps the alert section of a forecast reply: a status string and the list of warnings in force,
 * each one a ForecastWeatherAlertChildBean.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather;

import java.util.List;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.ForecastWeatherAlertChildBean;

/**
 * Alert section: status and the warnings in force.
 */
public class ForecastWeatherAlertResultBean {

    private String status;
    /**
     * Null until setContent is called; no empty list is created here, so callers check for null
     * before iterating.
     */
    private List<ForecastWeatherAlertChildBean> content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ForecastWeatherAlertChildBean> getContent() {
        return content;
    }

    public void setContent(List<ForecastWeatherAlertChildBean> content) {
        this.content = content;
    }
}
