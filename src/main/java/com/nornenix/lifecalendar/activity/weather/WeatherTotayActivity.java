/*
 * Shows today's weather for the city whose code arrives in the "weatherCityCode" extra. onCreate
 * calls initView first, binding the views and the back button, then initData. initData resolves
 * the city name through DBHelper, gets a WeatherInfo from WeatherLoader by that name, and fills
 * the views. The date line is always written, and everything else depends on live WeatherSkData
 * being present. When the first 7-day forecast entry exists, it overrides the day icon and text
 * and also supplies the temperatures and the night weather.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.model.weatherNew.WeatherSkData;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;

import java.util.Calendar;

/**
 * 今日天气界面
 *
 */
public class WeatherTotayActivity extends BaseActivity {

    private CommonTopView mTopView;
    private TextView mDateTV;
    private ImageView mDayWeatherIV;
    private TextView mDayWeatherTV;
    private TextView mDayTempTV;
    private ImageView mNightWeatherIV;
    private TextView mNightWeatherTV;
    private TextView mNightTempTV;
    private TextView mWindyTV;
    private TextView mAqiTV;

    /**
     * Null when the city code is missing or the loader returns nothing for the city.
     */
    private WeatherInfo weatherInfo;
    /**
     * Non-null only when weatherInfo carries live data; it gates every view except the date line.
     */
    private WeatherSkData weatherSkData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_weather);
        initView();
        initData();
    }

    private void initData() {
        // A missing or empty code skips the lookup, leaving cityName and weatherInfo null.
        String cityCode = getIntent().getStringExtra("weatherCityCode");
        String cityName = null;
        if (!TextUtils.isEmpty(cityCode)){
            cityName = new DBHelper(this).queryCityName(cityCode, this);
            weatherInfo =WeatherLoader.getInstance().getServerWea7dSkDataFromFile(this,cityName);
        }

        if (weatherInfo!=null&&weatherInfo.getWeatherSkData()!=null) {
            weatherSkData = weatherInfo.getWeatherSkData();
        }

        // Today's solar month-day followed by the lunar month-day, taken from two separate
        // Calendar instances.
        mDateTV.setText(CalendarUtil.getMonthDay(Calendar.getInstance())+" 农历"+CalendarUtil.getLunarMonthDayInfo(Calendar.getInstance()));

        if (weatherSkData!=null) {//有今日的实况数据
            mTopView.setTitleText(cityName);// 标题
            // This icon and the weather text below are replaced when forecast entry 0 exists, so
            // they remain only when there is no forecast.
            mDayWeatherIV.setImageResource(WeatherUtil.getWeaICon(weatherSkData.getWeathercode(), 3));// 当前天气图标
            mDayWeatherTV.setText(weatherSkData.getWeather());// 天气
            // Direction and speed are joined with no separator.
            mWindyTV.setText(weatherSkData.getWD()+weatherSkData.getWS());
            if (!StringUtil.isEmpty(weatherSkData.getAqi())) {
                // Integer.valueOf throws NumberFormatException if the non-empty AQI string is not
                // an integer, and the exception propagates out of onCreate.
                mAqiTV.setText(weatherSkData.getAqi()+"·"+WeatherUtil.getAirQuailtyString(Integer.valueOf(weatherSkData.getAqi())));
                int color = WeatherUtil.getColorOfAqi(Integer.valueOf(weatherSkData.getAqi()));
                mAqiTV.setTextColor(color);
            }
            // Forecast entry 0 is treated as today. The night icon, night text and both
            // temperatures are set only here, so without a forecast those views keep their layout
            // content.
            if (weatherInfo!=null&&weatherInfo.getWea7dData()!=null&&weatherInfo.getWea7dData().size() >0) { //有当天预报数据
                mDayWeatherIV.setImageResource(WeatherUtil.getWeaICon(weatherInfo.getWea7dData().get(0).getImgD(), 5));// 当天天气图标
                mDayWeatherTV.setText(weatherInfo.getWea7dData().get(0).getWeaD());// 天气
                if (weatherInfo.getWea7dData().get(0).getTemD()!=null){
                    // The Celsius sign is shortened to a bare degree sign, e.g. "25℃" becomes
                    // "25°".
                    mDayTempTV.setText(weatherInfo.getWea7dData().get(0).getTemD().replace("℃", "°"));// 温度
                }

                mNightWeatherIV.setImageResource(WeatherUtil.getWeaICon(weatherInfo.getWea7dData().get(0).getImgN(), 6));// 当天天气图标
                mNightWeatherTV.setText(weatherInfo.getWea7dData().get(0).getWeaN());// 天气
                if (weatherInfo.getWea7dData().get(0).getTemN()!=null){
                    mNightTempTV.setText(weatherInfo.getWea7dData().get(0).getTemN().replace("℃", "°"));// 温度
                }

            }
        }


    }

    /**
     * Must run before initData, which writes into every view bound here.
     */
    private void initView() {
        mTopView = (CommonTopView) findViewById(R.id.activity_today_weather_top);
        mDateTV = (TextView) findViewById(R.id.activity_today_weather_date);
        mDayWeatherIV = (ImageView) findViewById(R.id.activity_today_weather_day_weather_iv);
        mDayWeatherTV = (TextView) findViewById(R.id.activity_today_weather_day_weather_tv);
        mDayTempTV = (TextView) findViewById(R.id.activity_today_weather_day_temp);
        mNightWeatherIV = (ImageView) findViewById(R.id.activity_today_weather_night_weather_iv);
        mNightWeatherTV = (TextView) findViewById(R.id.activity_today_weather_night_weather_tv);
        mNightTempTV = (TextView) findViewById(R.id.activity_today_weather_night_temp);
        mWindyTV = (TextView) findViewById(R.id.activity_today_weather_windy);
        mAqiTV = (TextView) findViewById(R.id.activity_today_weather_aqi);

        mTopView.setCloseSaveLayout();
        mTopView.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeatherTotayActivity.this.finish();
            }
        });
    }
}
