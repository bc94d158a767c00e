/*
 * Holds the result section of a forecast reply: hourly, minutely and daily sub-beans, an alert
 * sub-bean and an int primary value. Each accessor pair only reads or writes its field, with no
 * checks. The object fields therefore stay null, and primary stays 0, until a setter fills them.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather;

public class ForecastWeatherResultBean {

    private ForecastWeatherResultHourlyBean hourly;
    private ForecastWeatherResultMinutelyBean minutely;
    private ForecastWeatherResultDailyBean daily;
    private int primary;
    private ForecastWeatherAlertResultBean alert;

    public ForecastWeatherResultHourlyBean getHourly() {
        return hourly;
    }

    public void setHourly(ForecastWeatherResultHourlyBean hourly) {
        this.hourly = hourly;
    }

    public ForecastWeatherResultMinutelyBean getMinutely() {
        return minutely;
    }

    public void setMinutely(ForecastWeatherResultMinutelyBean minutely) {
        this.minutely = minutely;
    }

    public ForecastWeatherResultDailyBean getDaily() {
        return daily;
    }

    public void setDaily(ForecastWeatherResultDailyBean daily) {
        this.daily = daily;
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    /**
     * May return null when setAlert was never called, so check it before reading any alert
     * details.
     */
    public ForecastWeatherAlertResultBean getAlert() {
        return alert;
    }

    public void setAlert(ForecastWeatherAlertResultBean alert) {
        this.alert = alert;
    }
}
