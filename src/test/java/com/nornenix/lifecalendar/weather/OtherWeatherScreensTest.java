package com.nornenix.lifecalendar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.CityAddActivity;
import com.nornenix.lifecalendar.activity.weather.UpdateCityActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherDataMgr;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.activity.weather.ext.CityListActivity;
import com.nornenix.lifecalendar.activity.weather.ext.WeatherExtActivity;
import com.nornenix.lifecalendar.activity.weather.ext.Weather_Ext_Activity;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.vo.ext.WeatherExtVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.StubServers;
import stubs.WeatherServer;

/** The other-version weather screens (WeatherActivity, UpdateCityActivity, ext.*) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OtherWeatherScreensTest {

    @After
    public void tearDown() {
        StubServers.stopAll();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cityPickedInUpdateCityIsShownWithTheServersWeather() throws Exception {
        WeatherServer.start();
        // nothing fetched yet: the weather screen sends the user to pick a city
        WeatherExtActivity empty = Robolectric.buildActivity(WeatherExtActivity.class).setup().get();
        Intent pick = shadowOf(empty).getNextStartedActivity();
        assertEquals(UpdateCityActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(empty.isFinishing());

        final UpdateCityActivity update = Robolectric.buildActivity(UpdateCityActivity.class, pick).setup().get();
        GridView hotCities = (GridView) update.findViewById(R.id.gridview);
        hotCities.performItemClick(null, 6, 6);
        AutoCompleteTextView box = (AutoCompleteTextView) update.findViewById(R.id.autoCompleteTextView1);
        assertEquals("杭州", box.getText().toString());
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        WeatherTestSupport.waitFor(() -> update.isFinishing());

        WeatherExtActivity weather = Robolectric.buildActivity(WeatherExtActivity.class).setup().get();
        View page = weather.findViewById(R.id.w_cityname).getRootView();
        assertEquals("杭州", text(page, R.id.w_cityname));
        assertEquals("-2℃", text(page, R.id.w_cur_temp));
        assertEquals("小雪", text(page, R.id.w_desc));
        assertEquals("-4℃", text(page, R.id.w_templ));
        assertEquals("1℃", text(page, R.id.w_temph));
        // the list holds the next five days from the six-day forecast
        ListView days = (ListView) weather.findViewById(R.id.weater_list);
        assertEquals(5, days.getAdapter().getCount());
        assertEquals("2℃~-3℃", ((WeatherExtVo) days.getAdapter().getItem(0)).getTempDdayAndNigth());
    }

    @Test
    public void weatherExtShowsTheLocatedCitysWeatherAndSixDays() throws Exception {
        WeatherServer.start();
        SPUtil.putString(RuntimeEnvironment.getApplication(), "user_location", "广州");
        final Weather_Ext_Activity activity = Robolectric.buildActivity(Weather_Ext_Activity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        WeatherTestSupport.waitFor(() -> text(root, R.id.cur_temp).length() > 0 && !"无".equals(text(root, R.id.desc_1))
                && text(root, R.id.desc_1).length() > 0 && text(root, R.id.aqi).length() > 0);

        assertEquals("30°", text(root, R.id.cur_temp));
        assertEquals("多云", text(root, R.id.desc));
        assertTrue(text(root, R.id.aqi), text(root, R.id.aqi).startsWith("今日空气指数   38"));
        assertEquals("多云", text(root, R.id.desc_1));
        assertEquals("今天", text(root, R.id.week_1));
    }

    @Test
    public void weatherActivityShowsTheSavedCitysWeather() throws Exception {
        WeatherServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SPUtil.putString(RuntimeEnvironment.getApplication(), "cityname", "北京");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        WeatherTestSupport.waitFor(() -> text(root, R.id.weather_city_text).length() > 0);

        assertEquals("北京", text(root, R.id.weather_city_text));
        assertEquals("21", text(root, R.id.temp));
        assertEquals("25", text(root, R.id.txt_weather_du00));
        assertEquals("12", text(root, R.id.txt_weather_du01));
    }

    @Test
    public void cityListAddsFromCityAddAndDeletesAChosenCity() throws Exception {
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), "北京", "上海");
        ActivityController<CityListActivity> controller = Robolectric.buildActivity(CityListActivity.class).setup();
        CityListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.city_list);
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.lay_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent add = shadow.getNextStartedActivity();
        assertEquals(CityAddActivity.class.getName(), add.getComponent().getClassName());
        shadow.receiveResult(add, android.app.Activity.RESULT_OK, new Intent().putExtra("city", "杭州"));
        list = (ListView) activity.findViewById(R.id.city_list);
        assertEquals(3, list.getAdapter().getCount());

        // the swipe menu's delete on the second row
        activity.onMenuItemClick(1, null, 0);
        assertEquals(Arrays.asList("北京", "杭州"), SPUtil.readObjectExt(activity, "select_city"));

        activity.findViewById(R.id.lay_back).performClick();
        assertEquals(WeatherNewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("北京", SPUtil.getString(activity, "cityname"));
    }

    @Test
    public void theWeatherThreadStopsWhenItsUserClosesItAfterFourFetches() throws Exception {
        WeatherServer.start();
        WeatherDataMgr.getInstance(RuntimeEnvironment.getApplication());
        // a manager of its own, so no other test's thread or count is in the way
        final WeatherDataMgr mgr = new WeatherDataMgr();
        final AtomicInteger passes = new AtomicInteger();
        mgr.attachAction(nError -> passes.incrementAndGet());
        mgr.InitWeather();
        Field field = WeatherDataMgr.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread worker = (Thread) field.get(mgr);
        IpArea beijing = new DBHelper(RuntimeEnvironment.getApplication()).queryId("北京", RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            mgr.addCity(beijing);
        }
        WeatherTestSupport.waitFor(() -> passes.get() == 4);
        Thread.sleep(200);

        mgr.CloseWeather();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
