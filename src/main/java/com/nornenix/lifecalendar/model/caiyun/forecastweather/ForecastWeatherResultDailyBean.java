/*
 * Maps the daily forecast section as parallel lists, one per measure, where the entry at the same
 * index in each list belongs to the same day. Sky condition, temperature, wind, precipitation and
 * AQI each have their own per-day bean, while the four life indexes share LifeIndexBeanX. Every
 * list starts null and is replaced whole by its setter; no copying or length check happens here.
 */
package com.nornenix.lifecalendar.model.caiyun.forecastweather;

import java.util.List;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.AqiBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.LifeIndexBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.PrecipitationBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.SkyconBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.TemperatureBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.WindBeanX;

/**
 * Daily forecast section. Each list holds one bean per day, in date order.
 */
public class ForecastWeatherResultDailyBean {

    /**
     * Status of this section alone, separate from the top-level status of the whole reply.
     */
    private String status;
    /**
     * Index i here lines up with index i of every other list, so reading the third day means
     * taking get(2) from each; the lists are not checked to have equal length, so guard each get
     * against the list's own size.
     */
    private List<SkyconBeanX> skycon;
    private List<TemperatureBeanX> temperature;
    /**
     * Daily wind entries use WindBeanX, a different type from the per-step WeatherAvgBean.
     */
    private List<WindBeanX> wind;
    private List<PrecipitationBeanX> precipitation;
    private List<AqiBeanX> aqi;
    /**
     * Ultraviolet, cold risk, dressing and car washing share one element type, so swapping two of
     * these lists compiles without error; pick the getter by name, not by type.
     */
    private List<LifeIndexBeanX> ultraviolet;
    private List<LifeIndexBeanX> coldRisk;
    private List<LifeIndexBeanX> dressing;
    private List<LifeIndexBeanX> carWashing;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SkyconBeanX> getSkycon() {
        return skycon;
    }

    public void setSkycon(List<SkyconBeanX> skycon) {
        this.skycon = skycon;
    }

    public List<TemperatureBeanX> getTemperature() {
        return temperature;
    }

    public void setTemperature(List<TemperatureBeanX> temperature) {
        this.temperature = temperature;
    }

    public List<WindBeanX> getWind() {
        return wind;
    }

    public void setWind(List<WindBeanX> wind) {
        this.wind = wind;
    }

    public List<PrecipitationBeanX> getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(List<PrecipitationBeanX> precipitation) {
        this.precipitation = precipitation;
    }

    public List<AqiBeanX> getAqi() {
        return aqi;
    }

    public void setAqi(List<AqiBeanX> aqi) {
        this.aqi = aqi;
    }

    public List<LifeIndexBeanX> getUltraviolet() {
        return ultraviolet;
    }

    public void setUltraviolet(List<LifeIndexBeanX> ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

    public List<LifeIndexBeanX> getColdRisk() {
        return coldRisk;
    }

    public void setColdRisk(List<LifeIndexBeanX> coldRisk) {
        this.coldRisk = coldRisk;
    }

    public List<LifeIndexBeanX> getDressing() {
        return dressing;
    }

    public void setDressing(List<LifeIndexBeanX> dressing) {
        this.dressing = dressing;
    }

    public List<LifeIndexBeanX> getCarWashing() {
        return carWashing;
    }

    public void setCarWashing(List<LifeIndexBeanX> carWashing) {
        this.carWashing = carWashing;
    }
}
