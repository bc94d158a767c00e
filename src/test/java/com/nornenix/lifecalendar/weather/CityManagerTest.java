package com.nornenix.lifecalendar.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.CityAddActivity;
import com.nornenix.lifecalendar.activity.weather.CityManagerActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.model.weather.CityItem;
import com.nornenix.lifecalendar.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServers;
import stubs.WeatherServer;

/** CityManagerActivity: long press shows the delete marks; deleting removes the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

    private ActivityController<CityManagerActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        StubServers.stopAll();
    }

    private GridView open(String... cities) throws Exception {
        WeatherServer.start();
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), cities);
        controller = Robolectric.buildActivity(CityManagerActivity.class).setup();
        // the manager fetches the chosen cities' weather one after another and redraws the grid
        // when it is through, which ends edit mode: the long press comes after that redraw
        final Field walked = CityManagerActivity.class.getDeclaredField("index");
        walked.setAccessible(true);
        WeatherTestSupport.waitFor(() -> walked.getInt(controller.get()) >= cities.length);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // long press on the first city starts edit mode
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        WeatherTestSupport.waitFor(() -> grid.getAdapter().getCount() == cities.length);
        return grid;
    }

    private List<String> shownCities(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((CityItem) grid.getAdapter().getItem(i)).getCityName());
        }
        return names;
    }

    private void clickDelete(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        View delete = item.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
    }

    @Test
    public void deletingACityRemovesItFromTheChosenCities() throws Exception {
        GridView grid = open("北京", "上海", "广州");

        clickDelete(grid, 1);

        assertEquals(Arrays.asList("北京", "广州"), SPUtil.readObjectExt(controller.get(), "select_city"));
        // the add tile is back at the end once edit mode ends
        assertEquals(Arrays.asList("北京", "广州", "test"), shownCities(grid));
        TextView name = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.cityname);
        assertEquals("广州", name.getText().toString());
    }

    @Test
    public void openingTheManagerShowsTheWeatherItFetches() throws Exception {
        WeatherServer.start();
        // neither city's weather is kept yet: the manager fetches 杭州's, then asks for 昆明's
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), "杭州", "昆明");
        controller = Robolectric.buildActivity(CityManagerActivity.class).setup();
        final GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
        WeatherTestSupport.waitFor(() -> ((CityItem) grid.getAdapter().getItem(0)).getWea() != null);

        View hangzhou = grid.getAdapter().getView(0, null, grid);
        assertEquals("小雪", ((TextView) hangzhou.findViewById(R.id.tv_decs_weather)).getText().toString());
        assertEquals("1℃", ((TextView) hangzhou.findViewById(R.id.tv_maxtemperature)).getText().toString());
        assertEquals("-4℃", ((TextView) hangzhou.findViewById(R.id.tv_mintemperature)).getText().toString());
    }

    @Test
    public void theLastCityCannotBeDeleted() throws Exception {
        GridView grid = open("北京");

        clickDelete(grid, 0);

        assertEquals(Arrays.asList("北京"), SPUtil.readObjectExt(controller.get(), "select_city"));
        assertEquals("请至少保留一个城市！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCityTileShowsTheDaysHighAsMaxAndTheNightsLowAsMin() throws Exception {
        WeatherServer.start();
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), "上海");
        controller = Robolectric.buildActivity(CityManagerActivity.class).setup();
        final GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
        WeatherTestSupport.waitFor(() -> ((CityItem) grid.getAdapter().getItem(0)).getTemD() != null);

        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("20℃", ((TextView) tile.findViewById(R.id.tv_maxtemperature)).getText().toString());
        assertEquals("15℃", ((TextView) tile.findViewById(R.id.tv_mintemperature)).getText().toString());
    }

    @Test
    public void fromTheCalendarTabTheManagerOpensCityAddAndTheTappedCitysWeather() throws Exception {
        WeatherServer.start();
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), "北京", "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityManagerActivity.class).putExtra("from", "monthfragment");
        controller = Robolectric.buildActivity(CityManagerActivity.class, intent).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
        assertEquals(Arrays.asList("北京", "上海", "test"), shownCities(grid));

        grid.performItemClick(null, 2, 2);
        assertEquals(CityAddActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        grid.performItemClick(null, 1, 1);
        Intent weather = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeatherNewActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals(1, weather.getIntExtra("index", -1));
    }

    @Test
    public void aManagerBroadcastFromElsewhereLeavesTheScreenRegisteredOnce() throws Exception {
        WeatherServer.start();
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), "北京");
        controller = Robolectric.buildActivity(CityManagerActivity.class).setup();
        // the add-city screen tells the manager to reload, twice
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(StaticValue.WEATHER_LOCATE_ACTION_MANAGER));
            shadowOf(Looper.getMainLooper()).idle();
        }
        int registered = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == CityManagerActivity.class) {
                registered++;
            }
        }
        assertEquals(1, registered);
    }
}
