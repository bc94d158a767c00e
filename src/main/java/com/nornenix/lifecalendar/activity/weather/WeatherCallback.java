/*
 * Callback that receives a loaded WeatherInfo on success, or signals failure.
 */
package com.nornenix.lifecalendar.activity.weather;

import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;

public interface WeatherCallback {
    void success(WeatherInfo info);
    void fail();
}
