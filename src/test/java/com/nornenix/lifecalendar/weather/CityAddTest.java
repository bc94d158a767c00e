/*
 * Opens CityAddActivity with 北京 already chosen and types into the search dialog's field. It waits
 * until the asynchronous query gives the field's CursorAdapter a cursor. One test picks the single
 * match for hz and checks that 杭州 is appended to the saved chosen cities, returned in the result
 * intent, and that the activity finishes. The other test checks that xyz gives no rows.
 */
package com.nornenix.lifecalendar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.CursorAdapter;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.CityAddActivity;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.widget.clearedittext.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** CityAddActivity: the search box finds cities in city.db by pinyin or name. */
@RunWith(RobolectricTestRunner.class)
public class CityAddTest {

    /**
     * Clicks the search bar, takes the dialog it opened from ShadowDialog, and sets the filter
     * text. It returns only once the adapter has a cursor, so callers can read counts right away.
     */
    private ClearEditText search(CityAddActivity activity, final String text) throws Exception {
        activity.findViewById(R.id.rl_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ClearEditText edit = (ClearEditText) dialog.findViewById(R.id.filter_edit);
        edit.setText(text);
        // The adapter has no cursor until the query completes; waiting for one ensures the counts
        // read afterwards belong to this text.
        WeatherTestSupport.waitFor(() -> ((CursorAdapter) edit.getAdapter()).getCursor() != null);
        return edit;
    }

    @Test
    public void cityFoundByPinyinBecomesAChosenCity() throws Exception {
        // 北京 is chosen first, so the pick must be appended, giving [北京, 杭州] rather than a one-item
        // list.
        WeatherTestSupport.chooseCities(org.robolectric.RuntimeEnvironment.getApplication(), "北京");
        ActivityController<CityAddActivity> controller = Robolectric.buildActivity(CityAddActivity.class).setup();
        CityAddActivity activity = controller.get();

        ClearEditText edit = search(activity, "hz");
        CursorAdapter adapter = (CursorAdapter) edit.getAdapter();
        // The two letters hz match exactly one city, 杭州.
        assertEquals(1, adapter.getCount());
        // the user picks the suggestion: its name goes into the box, then the item listener runs
        edit.setText(adapter.convertToString((Cursor) adapter.getItem(0)));
        edit.getOnItemClickListener().onItemClick(null, null, 0, 0);

        List<?> chosen = (List<?>) SPUtil.readObjectExt(activity, "select_city");
        assertEquals(Arrays.asList("北京", "杭州"), chosen);
        // The picked name is also returned to the caller as the city extra, and the activity
        // finishes itself.
        assertEquals("杭州", shadowOf(activity).getResultIntent().getStringExtra("city"));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void searchWithNoMatchShowsNone() throws Exception {
        WeatherTestSupport.chooseCities(org.robolectric.RuntimeEnvironment.getApplication(), "北京");
        ActivityController<CityAddActivity> controller = Robolectric.buildActivity(CityAddActivity.class).setup();

        ClearEditText edit = search(controller.get(), "xyz");
        // A query with no match still sets a cursor, so the wait ends and the count is 0.
        assertEquals(0, edit.getAdapter().getCount());
        controller.destroy();
    }
}
