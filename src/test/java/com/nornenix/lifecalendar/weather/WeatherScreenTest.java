package com.nornenix.lifecalendar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.Weather24HourDetailActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherTotayActivity;
import com.nornenix.lifecalendar.model.weatherNew.TwentyfourWeather;
import com.nornenix.lifecalendar.model.weatherNew.WeatherObserve24hData;
import com.nornenix.lifecalendar.view.weather.WeatherChart24View;
import com.nornenix.lifecalendar.view.xlist.XWeatherRefreshPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServers;
import stubs.WeatherServer;

/** WeatherNewActivity against the stand-in weather server (stubs/weather-data.json). */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

    private ActivityController<WeatherNewActivity> controller;

    @Before
    public void setUp() throws Exception {
        WeatherServer.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        StubServers.stopAll();
    }

    private WeatherNewActivity open(String city) {
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), city);
        controller = Robolectric.buildActivity(WeatherNewActivity.class).setup();
        return controller.get();
    }

    private TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void showsTheTemperaturesTheServerHoldsForTheCity() throws Exception {
        WeatherNewActivity activity = open("上海");
        final TextView temp = text(activity.getWindow().getDecorView(), R.id.weather_head_temp_tv);
        WeatherTestSupport.waitFor(() -> temp.getText().length() > 0);

        assertEquals("18", temp.getText().toString());
        assertEquals("小雨", text(activity.getWindow().getDecorView(), R.id.weather_head_weather_tv).getText().toString());

        // tapping the temperature opens today's weather with the day's high and low
        temp.performClick();
        Intent today = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherTotayActivity.class.getName(), today.getComponent().getClassName());
        WeatherTotayActivity todayActivity = Robolectric.buildActivity(WeatherTotayActivity.class, today).setup().get();
        assertEquals("20°", text(todayActivity.getWindow().getDecorView(), R.id.activity_today_weather_day_temp).getText().toString());
        assertEquals("15°", text(todayActivity.getWindow().getDecorView(), R.id.activity_today_weather_night_temp).getText().toString());
    }

    @Test
    public void hourlyChartHasTheServersHours() throws Exception {
        WeatherNewActivity activity = open("广州");
        final WeatherChart24View chart = (WeatherChart24View) activity.findViewById(R.id.item_weather_24hours_chart);
        final Field items = WeatherChart24View.class.getDeclaredField("mItemList");
        items.setAccessible(true);
        WeatherTestSupport.waitFor(() -> items.get(chart) != null);

        List<String> shown = new ArrayList<String>();
        for (Object item : (List<?>) items.get(chart)) {
            Field time = item.getClass().getDeclaredField("time");
            Field temp = item.getClass().getDeclaredField("temp");
            time.setAccessible(true);
            temp.setAccessible(true);
            shown.add(time.get(item) + " " + temp.get(item));
        }
        assertEquals("[14时 29°, 15时 30°, 16时 31°, 17时 31°, 18时 30°, 19时 29°, 20时 28°, 21时 27°]", shown.toString());

        // a tap opens the hourly detail with the same hours
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 60, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 60, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Weather24HourDetailActivity.class.getName(), detail.getComponent().getClassName());
        List<String> hours = new ArrayList<String>();
        for (TwentyfourWeather hour : ((WeatherObserve24hData) detail.getSerializableExtra("weatherData")).getWeather24hData()) {
            hours.add(hour.getTimePoint());
        }
        assertEquals("[14, 15, 16, 17, 18, 19, 20, 21]", hours.toString());
        View hourly = Robolectric.buildActivity(Weather24HourDetailActivity.class, detail).setup().get()
                .getWindow().getDecorView();
        assertEquals("24小时内 最高温度：31°, 最低温度：27°",
                text(hourly, R.id.activity_weather_24hour_detail_temp_remind).getText().toString());
        assertEquals("24小时内AQI最高值：45", text(hourly, R.id.activity_weather_24hour_detail_aqi_remind).getText().toString());
    }

    @Test
    public void windArrowsTurnClockwiseAsTheCompassDoes() {
        // WeatherChartWindyView turns the arrow by Matrix.postRotate, clockwise on screen
        String[] compass = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
        TwentyfourWeather hour = new TwentyfourWeather();
        hour.setWindDirection("西北风");
        int last = hour.getWindDirectionAngle();
        for (String wind : compass) {
            hour.setWindDirection(wind);
            assertEquals(wind, (last + 45) % 360, hour.getWindDirectionAngle());
            last = hour.getWindDirectionAngle();
        }
    }

    @Test
    public void cityTheServerDoesNotKnowLeavesTheNoDataState() throws Exception {
        WeatherNewActivity activity = open("昆明");
        WeatherTestSupport.waitFor(() -> ShadowToast.showedToast("获取实时天气失败"));

        View root = activity.getWindow().getDecorView();
        assertEquals("昆明", text(root, R.id.weather_new_title_iv).getText().toString());
        assertEquals("", text(root, R.id.weather_head_temp_tv).getText().toString());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.weather_head_weather_tv).getVisibility());
    }

    @Test
    public void tapsOnTheHeadBeforeAnyWeatherAreHarmless() throws Exception {
        WeatherNewActivity activity = open("昆明");
        WeatherTestSupport.waitFor(() -> ShadowToast.showedToast("获取实时天气失败"));

        // the temperature and the read-aloud button of a city that has no weather yet
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.weather_head_temp_tv).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        root.findViewById(R.id.weather_head_play_voice_iv).performClick();
        assertTrue(ShadowToast.showedToast("暂无播报数据"));
    }

    @Test
    public void aPullDownRefreshThatFailsEnds() throws Exception {
        WeatherNewActivity activity = open("昆明");
        WeatherTestSupport.waitFor(() -> ShadowToast.showedToast("获取实时天气失败"));
        XWeatherRefreshPager pull = (XWeatherRefreshPager) activity.findViewById(R.id.xsv_RefreshWeather);

        // the user pulls the page down and lets go; the server still has no weather for the city
        ShadowToast.reset();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        for (int i = 1; i <= 20; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, 300 + i * 40, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, 1100, 0));
        assertTrue(pull.isPullRefreshing());
        WeatherTestSupport.waitFor(() -> ShadowToast.showedToast("获取实时天气失败") && ShadowToast.showedToast("获取天气预报失败"));

        // the refresh ends, so a later pull can refresh again
        assertFalse(pull.isPullRefreshing());
    }
}
