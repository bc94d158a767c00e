/*
 * Holds one warning from the alert list: its code, its title and its description text.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather.child;

/**
 * One warning: a four-digit code (two for the type, two for the colour) and its text.
 */
public class ForecastWeatherAlertChildBean {

    /**
     * Kept as a string so leading zeros survive; substring(0, 2) gives the type part and
     * substring(2, 4) the colour part, which throws if the code is shorter than four characters.
     */
    private String code;
    private String title;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
