/*
 * Opens WeatherDetailActivity on two cities and checks each pager page against the air quality
 * that the local weather server returns. The cities go in twice, as the saved selection and as the
 * city_title extra, and city_page picks the page shown first, whose city the title displays. Pages
 * are created straight from the pager's adapter, so both can be read whichever page is current.
 * The test runs the main looper until both pages have their AQI.
 */
package com.nornenix.lifecalendar.weather;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.detail.WeatherDetailActivity;
import com.nornenix.lifecalendar.view.xlist.XWeatherRefreshPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.StubServers;
import stubs.WeatherServer;

/** WeatherDetailActivity: one page per city with the server's air quality and its 24-hour AQI trend. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailTest {

    /**
     * Kept so that tearDown can destroy the activity; it stays null if the test fails before
     * setup.
     */
    private ActivityController<WeatherDetailActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        StubServers.stopAll();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCityPageShowsTheServersAirQualityAndTrend() throws Exception {
        WeatherServer.start();
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), "北京", "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class);
        intent.putStringArrayListExtra("city_title", new ArrayList<String>(Arrays.asList("北京", "上海")));
        // Page index 1 is 上海, so the title asserted below is 上海 and not the first city.
        intent.putExtra("city_page", 1);
        controller = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup();
        WeatherDetailActivity activity = controller.get();

        ViewPager pager = ((XWeatherRefreshPager) activity.findViewById(R.id.xsv_RefreshWeather)).getRefreshableView();
        // instantiateItem builds the page views for positions 0 and 1 directly, so the test does
        // not depend on the pager having laid them out.
        final View beijing = (View) pager.getAdapter().instantiateItem(pager, 0);
        final View shanghai = (View) pager.getAdapter().instantiateItem(pager, 1);
        WeatherTestSupport.waitFor(() -> text(shanghai, R.id.aqi_text).length() > 0 && text(beijing, R.id.aqi_text).length() > 0);

        assertEquals("上海", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("45", text(beijing, R.id.aqi_text));
        assertEquals("空气很好，可以外出活动，呼吸新鲜空气", text(beijing, R.id.activity_suggest));
        // the trend's axis: highest, middle and lowest of the server's 24 hours
        assertEquals(Arrays.asList("52", "48", "45"), Arrays.asList(text(beijing, R.id.poly_back_data1),
                text(beijing, R.id.poly_back_data2), text(beijing, R.id.poly_back_data3)));
        // In both trends the middle label is the highest and lowest averaged and truncated: (52 +
        // 45) / 2 = 48.5 shows as 48, and (69 + 62) / 2 = 65.5 as 65. Each lowest value equals
        // that city's current AQI.
        assertEquals("62", text(shanghai, R.id.aqi_text));
        assertEquals(Arrays.asList("69", "65", "62"), Arrays.asList(text(shanghai, R.id.poly_back_data1),
                text(shanghai, R.id.poly_back_data2), text(shanghai, R.id.poly_back_data3)));
    }
}
