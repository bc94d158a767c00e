/*
 * Converts parsed weather objects into the app's TodayWeather and FutureWeather models, adding a
 * city code looked up in the database by city name. Both converters return null for null input and
 * otherwise build a fresh object. Each call opens a new DBHelper with the stored Context and
 * passes that Context to queryId again, so a usable Context must be supplied at construction.
 */
package com.nornenix.lifecalendar.model;

import android.content.Context;

import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.StringUtils;
import com.nornenix.lifecalendar.util.xmlutil.Pm25;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;
import com.nornenix.lifecalendar.vo.ext.WeatherExtVo;

public class ModelConvert {

    /**
     * Used both to build each DBHelper and as the argument to its queryId lookup.
     */
    private Context mContext;

    public ModelConvert(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds a TodayWeather from the weather and PM2.5 parts of wPm; wi is used without a null
     * check, so wPm must carry weather info.
     */
    public TodayWeather weatherPm2TodayWeather(WeatherPm wPm) {
        if (wPm == null)
            return null;

        TodayWeather todayWeather = new TodayWeather();
        WeatherInfo wi = wPm.getWeatherInfo();
        Pm25 pm25 = wPm.getPm25();
        todayWeather.setCityName(wi.getCityName());
        todayWeather.setCurTemp(wi.getTemperature() + "");
        todayWeather.setDayTemp(wi.getTempDay() + "");
        todayWeather.setNigthTemp(wi.getTempNigth() + "");
        todayWeather.setDDesc(wi.getWeatherText());
        // The night description reuses the same weather text as the day description, since only
        // one text is read from WeatherInfo.
        todayWeather.setNDesc(wi.getWeatherText());
        todayWeather.setWeatherIcon(wi.getWeatherImage());
        // Missing PM2.5 data yields empty strings rather than null for both air-quality fields.
        if (pm25 != null) {
            todayWeather.setPm25(pm25.getPm25() + "");// 空气质量指标
            todayWeather.setAqi(pm25.getAqi() + "");// 空气质量指数
        } else {
            todayWeather.setPm25("");
            todayWeather.setAqi("");
        }
        IpArea ipArea = new DBHelper(mContext).queryId(wi.getCityName(), mContext);
        // When the lookup misses, cityCode is left unset here, whereas the future converter stores
        // an empty string.
        if (ipArea != null)
            todayWeather.setCityCode(ipArea.getAreaCode() + "");

        return todayWeather;
    }

    public FutureWeather weatherExtVo2FutureWeather(WeatherExtVo wev) {
        if (wev == null)
            return null;

        FutureWeather futureWeather = new FutureWeather();
        futureWeather.setId(wev.getId());
        IpArea ipArea = new DBHelper(mContext).queryId(wev.getCityName(), mContext);
        futureWeather.setCityCode(ipArea == null ? "" : ipArea.getAreaCode() + "");
        futureWeather.setCityName(wev.getCityName());
        futureWeather.setCurTemp(wev.getTemperature() + "");
        futureWeather.setDayTemp(wev.getTempDay());
        futureWeather.setDDesc(wev.getdDesc());
        futureWeather.setDIcon(wev.getWeatherImage());
        String sHumidity = wev.getHumidity();
        // An empty string, as judged by StringUtils.isEmpty, maps to 0; otherwise Integer.valueOf
        // parses it, so "45" becomes 45 and non-numeric text throws NumberFormatException.
        int humidity = StringUtils.isEmpty(sHumidity) ? 0 : Integer.valueOf(wev.getHumidity());
        futureWeather.setHumidity(humidity);
        futureWeather.setNDesc(wev.getnDesc());
        futureWeather.setNIcon(wev.getWeatherNImage());
        futureWeather.setNigthTemp(wev.getTempNigth());
        futureWeather.setPm(wev.getPm());
        futureWeather.setSmallIcon(wev.getSmallImage() + "");
        futureWeather.setWeek_(wev.getWeek_());
        return futureWeather;
    }

}
