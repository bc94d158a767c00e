/*
 * Starts MainActivity with one chosen city, served by the stub weather server. It finds the
 * calendar tab's weather line by searching list rows for a current-temperature text that is not
 * empty. The rows are built through adapter.getView, so the helpers first collect every ListView
 * in the window and then scan each adapter position. The test clicks the line's container twice:
 * first with a chosen city, expecting the weather screen and its info extra, then after emptying
 * the chosen cities.
 */
package com.nornenix.lifecalendar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.weather.CityManagerActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServers;
import stubs.WeatherServer;

/** The calendar tab's weather line: it shows the chosen city's weather and opens the weather screens. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWeatherLineTest {

    @After
    public void tearDown() {
        // Stops every stub server, so the weather server started in the test does not outlive it.
        StubServers.stopAll();
    }

    /**
     * Walks the tree depth-first, checking a view before its children and adding every match, so
     * nested views with the same id are all found.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The filled temperature text of the weather line, a footer of the day page's list. */
    private static TextView temperature(View root) {
        // Each adapter is asked for its rows with no view to reuse, and the first temperature view
        // that has text is returned. A null result means none is filled yet, which is the
        // condition waitFor polls on.
        List<View> lists = new ArrayList<View>();
        collectLists(root, lists);
        for (View list : lists) {
            ListAdapter adapter = ((ListView) list).getAdapter();
            // The adapter null check skips lists that have no adapter set.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<View> found = new ArrayList<View>();
                collect(adapter.getView(i, null, (ListView) list), R.id.tv_curr_temperature, found);
                for (View view : found) {
                    if (((TextView) view).getText().length() > 0) {
                        return (TextView) view;
                    }
                }
            }
        }
        return null;
    }

    private static void collectLists(View view, List<View> found) {
        // The walk stops at a ListView and does not descend into its children, because rows are
        // read through the adapter instead.
        if (view instanceof ListView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void weatherLineShowsTheChosenCityAndOpensTheWeatherScreens() throws Exception {
        // External storage is reported as mounted before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WeatherServer.start();
        WeatherTestSupport.chooseCities(RuntimeEnvironment.getApplication(), "上海");
        // Stores the city name under cityname, next to the chosen-city list set by chooseCities.
        SPUtil.putString(RuntimeEnvironment.getApplication(), "cityname", "上海");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The weather is filled in asynchronously, so the test polls until a filled temperature
        // appears instead of reading the text right away.
        WeatherTestSupport.waitFor(() -> temperature(root) != null);

        TextView temp = temperature(root);
        assertEquals("18°", temp.getText().toString());
        ViewParent line = temp.getParent();
        // Climbs the parents until it reaches the view with id iv_weather_container_ll, the view
        // the test clicks.
        while (((View) line).getId() != R.id.iv_weather_container_ll) {
            line = line.getParent();
        }
        ((View) line).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // activity started by the second click.
        Intent weather = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherNewActivity.class.getName(), weather.getComponent().getClassName());
        assertNotNull(weather.getSerializableExtra("mNewWeatherInfo"));

        // with no chosen city the line leads to the city manager
        SPUtil.saveObjectExt(activity, "select_city", new ArrayList<String>());
        ((View) line).performClick();
        assertEquals(CityManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
