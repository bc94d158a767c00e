/*
 * Serializable holder for one weather entry, filled by ModelConvert.weatherExtVo2FutureWeather
 * from a WeatherExtVo and read back through plain getters and setters. Temperatures, icons and
 * descriptions are kept as strings, so callers format or parse them; only id and humidity are
 * ints. No field is checked or defaulted here, so unset strings stay null and unset ints stay 0.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

public class FutureWeather implements Serializable {
    /**
     * Copied from the source WeatherExtVo's id by ModelConvert; this class never generates it.
     */
    private int    id;
    /**
     * ModelConvert builds it by appending an empty string to the source value, so it is never null
     * when filled that way.
     */
    private String smallIcon;
    private String cityName;
    /**
     * Area code found by city name in ModelConvert; set to an empty string when the lookup finds
     * nothing.
     */
    private String cityCode;
    private String week_;
    /**
     * Also built by appending an empty string to the source temperature, so it is never null when
     * filled by ModelConvert.
     */
    private String curTemp;
    private String dayTemp;
    private String nigthTemp;
    private String dIcon;
    private String nIcon;
    private String pm;
    /**
     * Parsed from a string by ModelConvert; 0 when the source string is empty.
     */
    private int    humidity; // 湿度
    private String dDesc;
    private String nDesc;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getPm() {
        return pm;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setNigthTemp(String nigthTemp) {
        this.nigthTemp = nigthTemp;
    }

    public String getNigthTemp() {
        return nigthTemp;
    }

    public void setDIcon(String dIcon) {
        this.dIcon = dIcon;
    }

    public String getDIcon() {
        return dIcon;
    }

    public void setNDesc(String nDesc) {
        this.nDesc = nDesc;
    }

    public String getNDesc() {
        return nDesc;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCurTemp(String curTemp) {
        this.curTemp = curTemp;
    }

    public String getCurTemp() {
        return curTemp;
    }

    public void setWeek_(String week_) {
        this.week_ = week_;
    }

    public String getWeek_() {
        return week_;
    }

    public void setDayTemp(String dayTemp) {
        this.dayTemp = dayTemp;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public void setDDesc(String dDesc) {
        this.dDesc = dDesc;
    }

    public String getDDesc() {
        return dDesc;
    }

    public void setNIcon(String nIcon) {
        this.nIcon = nIcon;
    }

    public String getNIcon() {
        return nIcon;
    }
}
