/*
 * Top-level object of the forecast reply: a status string, the server time and the
 * ForecastWeatherResultBean that groups the result sections.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather;

/**
 * Reply of the forecast command: status, server time (seconds) and the result sections.
 */
public class ForecastWeatherBean {

    private String status;
    /**
     * Seconds held in a long; multiply by 1000 before handing it to Java date code, so 1500000000
     * becomes 1500000000000 milliseconds.
     */
    private long server_time;
    private ForecastWeatherResultBean result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public ForecastWeatherResultBean getResult() {
        return result;
    }

    public void setResult(ForecastWeatherResultBean result) {
        this.result = result;
    }
}
