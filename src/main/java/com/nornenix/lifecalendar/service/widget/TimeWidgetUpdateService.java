/*
 * Keeps a home-screen day widget current. On each start it builds a RemoteViews holding the clock,
 * the Gregorian and lunar date, the weekday, the weather for the selected city and the click
 * handlers, then pushes it to every MyNoteWidget instance. A runtime receiver refreshes the clock
 * each minute and rebuilds everything on a custom broadcast. Weather is read from a cached file;
 * when none exists, an asynchronous fetch posts to mHandler, which reads the cache again and
 * restarts the service to redraw. The last built view, context and city are held in fields shared
 * by these paths.
 */
package com.nornenix.lifecalendar.service.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.weather.WeatherCallback;
import com.nornenix.lifecalendar.activity.weather.WeatherLoader;
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.widget.MyNoteWidget;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeWidgetUpdateService extends Service {


    /**
     * This is the last built widget view. The minute tick edits and re-sends it rather than
     * rebuilding it, and a null value makes the tick fall back to a full rebuild.
     */
    private RemoteViews mUpdateView = null;

    private class UpDataTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This fires once a minute and refreshes only the clock text, while the custom day
            // broadcast redraws the whole widget.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                //每分钟更新就和挂钟是一样的
                upDataTime();
            } else if (intent.getAction().equals(
                    "android.action.widget.day.up.data")) {
                updateWidget(context);
            }
        }
    }

    private UpDataTimeReceiver upDataTimeReceiver = null;
    private IntentFilter mFilter = null;
    private int mTextColor = Color.parseColor("#ffffff");
    /**
     * This is the city the widget shows. It keeps its previous value when the stored selection is
     * missing or empty, and an empty string sends updateWidget to the location thread instead of
     * loading weather.
     */
    private String cityName = "";
    private final int UPDATE_UI_WHAT = 3;
    private Context mContext;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The success callback ignores its WeatherInfo argument, so the cache file is read
                // again here. After the data is applied, restarting this service runs
                // updateWidget, which now finds the cached data and pushes the redraw.
                case UPDATE_UI_WHAT:
                    //  获取城市所存储的天气
                    WeatherInfo mWeather = WeatherLoader.getInstance().getServerWea7dSkDataFromFile(mContext, cityName);
                    if (mWeather != null) {
                        setWeatherUIData(mWeather);
                        mContext.startService(new Intent(mContext,
                                TimeWidgetUpdateService.class));

                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //注册
        register();
    }

    private void register() {
        upDataTimeReceiver = new UpDataTimeReceiver();
        mFilter = new IntentFilter();
        //更新
        mFilter.addAction(Intent.ACTION_TIME_TICK);
        mFilter.addAction("android.action.widget.day.up.data");
        // ACTION_TIME_TICK reaches only receivers registered at runtime, so this receiver must
        // stay registered for the service's lifetime; onDestroy removes it.
        registerReceiver(upDataTimeReceiver, mFilter);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateWidget(this);

        // This check stops a second receiver from being registered when onCreate has already done
        // so.
        if (upDataTimeReceiver == null) {
            register();
        }
        return super.onStartCommand(intent, 3, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(upDataTimeReceiver);
    }

    private void updateWidget(Context context) {
        // mContext is overwritten on every rebuild, and the handler and getCurrentPositionName
        // read it later.
        mContext = context;
        Calendar calendar = Calendar.getInstance();
        mUpdateView = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout_riqi_day);

        mTextColor = Color.parseColor("#ffffff");
        mUpdateView.setTextViewText(R.id.widget_day_time,getWeatherUpdateTime(System.currentTimeMillis()));

        // Only the first selected city is used.
        List<String> selectCities = (ArrayList<String>) SPUtil.readObjectExt(mContext, "select_city");
        if (selectCities != null) {
            if (selectCities.size() > 0) {
                cityName = selectCities.get(0);
            }
        }
        //   有城市的具体操作
        if (("").equals(cityName)) {
            //  根据当前地址定位获取位置
            new Thread(getCurrentPosition).start();
        } else {
            // When a city is known, the cached file is tried first, and the network fetch runs
            // only when the cache has nothing.
            IpArea mIpArea = new DBHelper(context).queryId(cityName, context);
            WeatherInfo mWeather = WeatherLoader.getInstance().getServerWea7dSkDataFromFile(context, cityName);
            if (mWeather != null) {
                setWeatherUIData(mWeather);
            } else {
                WeatherLoader.getInstance().getServerWea7dSkData(mIpArea, context.getApplicationContext(), new WeatherCallback() {
                    @Override
                    public void success(WeatherInfo mWeatherInfo) {
                        Message mMessage = mHandler.obtainMessage();
                        mMessage.what = UPDATE_UI_WHAT;
                        mHandler.sendMessage(mMessage);
                    }

                    @Override
                    public void fail() {
                    }
                });
            }

        }



        String[] xqname = AppContext.getInstance().getResources().getStringArray(R.array.strArr_week_titile_sd);
        // 公历
        String year = "" + calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March (2) is shown as 3 after adding one.
        String month = MathUtils.LeftPad_Tow_Zero(calendar.get(Calendar.MONTH) + 1);
        String day = MathUtils.LeftPad_Tow_Zero(calendar.get(Calendar.DAY_OF_MONTH));
        mUpdateView.setTextViewText(R.id.date, year + "-" + month + "-"
                + day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one picks the array entry; for
        // example, Wednesday (4) reads index 3.
        mUpdateView.setTextViewText(R.id.ndate_week,
                CalendarUtil.getLunarMonthDayInfo(calendar)
                        + "  周" + xqname[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        mUpdateView.setTextColor(R.id.date, mTextColor);



        // The arguments are the clicked view, the action type and start number sent to
        // TimeWidgetBufferService, and a request code unique to each target.
        initListener(R.id.widget_day_rili, 0, 120,
                10);
        initListener(R.id.widget_day_record, 1, 120,
                11);
        initListener(R.id.widget_day_date, 2, 120,
                12);
        initListener(R.id.widget_day_my, 3, 120,
                13);
        initListener(R.id.widget_day_plus, 4, 120,
                14);

        initListener(R.id.widget_day_search, 7, 130,
                17);
        // The left and right layouts are bound inside updateUIFun, so every minute tick binds them
        // again before pushing the view.
        updateUIFun();
    }

    private void updateUIFun() {
        try {
            // The null checks cover a tick that arrives before any rebuild has set these fields.
            // Exceptions are logged to file instead of stopping the service.
            if (mContext != null && mUpdateView != null) {
                initListener(R.id.widget_day_left_layout, 5, 100,
                        15);
                initListener(R.id.widget_day_right_layout, 6, 110,
                        16);
                updateRemoteViews(mUpdateView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

    }

    /**
     * 获取当前位置的名字
     */
    private String getCurrentPositionName() {

        String positionName = "";
        // Because positionName starts empty, the lookup order is the stored cityname, then
        // user_location, then the default city resource. The result is empty only when mContext is
        // still null.
        if (positionName.equals("") && !"".equals(SPUtil.getString(this, "cityname", ""))) {
            positionName = SPUtil.getString(this, "cityname", "");
        } else if (!"".equals(SPUtil.getString(this, "user_location", ""))) {
            positionName = SPUtil.getString(this, "user_location", "");
        } else {
            if (mContext == null) {
                positionName = "";
            } else {
                positionName = mContext.getResources().getString(R.string.default_city);
            }
        }

        return positionName;
    }

    private void updateRemoteViews(RemoteViews views) {
        try {
            if (views != null) {
                // The ComponentName targets the MyNoteWidget provider, so every placed instance of
                // that widget receives the same views.
                AppWidgetManager awg = AppWidgetManager
                        .getInstance(TimeWidgetUpdateService.this);
                if (awg != null) {
                    awg.updateAppWidget(
                            new ComponentName(TimeWidgetUpdateService.this,
                                    MyNoteWidget.class), views);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

    }

    /**
     * Formats the given time as HH:mm.
     *
     * @param currentTimeMillis
     * @return
     */
    private String getWeatherUpdateTime(long currentTimeMillis) {
        Date mData = new Date(currentTimeMillis);
        // HH is the 24-hour field, so 9:05 pm shows as 21:05.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return sf.format(mData);
    }

    private void setWeatherUIData(WeatherInfo weatherInfo) {

        // The first entry of the daily list supplies the night and day temperatures; 18 and 26
        // give "18-26   " followed by the current weather text. This method changes only
        // mUpdateView, and the callers push it afterwards.
        if (weatherInfo != null && weatherInfo.getWeatherSkData() != null
                && weatherInfo.getWea7dData() != null && mUpdateView != null) {
            String temD = ((WeatherEverydayData) weatherInfo.getWea7dData().get(0)).getTemD();
            String temN = ((WeatherEverydayData) weatherInfo.getWea7dData().get(0)).getTemN();

            //  显示天气
            mUpdateView.setTextViewText(R.id.temper_zw_weather, temN + "-" + temD + "   " + weatherInfo.getWeatherSkData().getWeather());
            // 获取城市名字
            if (weatherInfo.getWeatherSkData().getCityName() != null) {
                // The character 市 is removed from the city name before it is shown.
                mUpdateView.setTextViewText(R.id.address, weatherInfo.getWeatherSkData().getCityName().replaceAll("市", ""));
            }

            int weath_icon = WeatherUtil.getWeaICon(weatherInfo.getWeatherSkData().getWeathercode(), 3);
            mUpdateView.setImageViewResource(R.id.weath_icon, weath_icon);
            mUpdateView.setTextColor(R.id.temper_zw_weather, mTextColor);
            mUpdateView.setTextColor(R.id.address, mTextColor);


        }

    }

    /**
     * This object serves only as a Runnable: updateWidget wraps it in a new Thread for each call,
     * so it is never started itself.
     */
    private Thread getCurrentPosition = new Thread() {
        @Override
        public void run() {
            try {
                // 获取当前位置
                String positionName = getCurrentPositionName();
                // When no name is stored, network location runs for 300000 ms (five minutes) on
                // the background thread before being stopped.
                if (("").equals(positionName)) {
                    NetworkLocation networkLoacation = NetworkLocation.getInstance(TimeWidgetUpdateService.this);
                    networkLoacation.locationStart();
                    this.sleep(300000L);
                    networkLoacation.locationStop();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
        }
    };

    /**
     * The intents differ only in their extras, and PendingIntents are matched without extras. A
     * shared request code would therefore make the targets share one PendingIntent, whose extras
     * FLAG_UPDATE_CURRENT would overwrite with the last call's.
     */
    private void initListener(int Rid, int actionType, int Snumber, int ReId) {
        Intent mIntent = new Intent(this, TimeWidgetBufferService.class);
        mIntent.setAction("120");
        mIntent.putExtra("startNumber", Snumber);
        mIntent.putExtra("action", actionType);
        PendingIntent pendingIntent = PendingIntent.getService(this, ReId, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mUpdateView.setOnClickPendingIntent(Rid,
                pendingIntent);
    }

    /**
     * When a view already exists, only the clock text changes before it is pushed again; otherwise
     * the whole widget is rebuilt.
     */
    private void upDataTime() {
        if (mUpdateView != null) {
            mUpdateView.setTextViewText(R.id.widget_day_time, getWeatherUpdateTime(System.currentTimeMillis()));
            updateUIFun();
        } else {
            updateWidget(this);
        }
    }
}
