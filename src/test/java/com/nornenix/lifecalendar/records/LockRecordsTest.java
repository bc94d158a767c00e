/*
 * Tests the pattern lock for records by drawing strokes on LocusPassWordView with synthetic touch
 * events. One test sets a pattern by drawing it twice, saves a note, then opens that note through
 * the lock screen. The other stores a pattern in advance and checks that the records tab in
 * MainActivity stays behind a LockFragment until the right pattern is drawn. The pattern is stored
 * per user name, so each test sets the "username" preference first.
 */
package com.nornenix.lifecalendar.records;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteShowActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.fragment.LockFragment;
import com.nornenix.lifecalendar.fragment.NewRecordFragment;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.view.locuspassword.LocusPassWordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.saveWithEditorContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record lock: a pattern is set (drawn twice) and then unlocks a record; the records tab stays locked until the right pattern. */
@RunWith(RobolectricTestRunner.class)
public class LockRecordsTest {

    @Before
    public void waitForTables() throws Exception {
        RecordsTestSupport.freshRecordTables();
    }

    /** Draws a pattern (points 0-8 of the 3x3 grid, row by row) with one finger stroke. */
    private static void draw(Activity activity, int... points) {
        // Finds the pattern view by its fixed id on the given screen.
        draw((LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView), points);
    }

    private static void draw(LocusPassWordView view, int... points) {
        // A view that has never been laid out has zero size. Forcing it to 300 by 300 gives every
        // cell a real position to touch.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        float side = Math.min(view.getWidth(), view.getHeight());
        // Uses the largest centred square, split into 3 by 3 cells. For a 300 by 300 view, left
        // and top are 0 and each cell is 100.
        float left = (view.getWidth() - side) / 2f, top = (view.getHeight() - side) / 2f, cell = side / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = left + cell * (points[i] % 3) + cell / 2f;
            // The column is point % 3 and the row is point / 3, and the touch lands in the centre
            // of that cell. Point 5 is column 2, row 1, which gives x 250 and y 150.
            float y = top + cell * (points[i] / 3) + cell / 2f;
            // Every event shares the down time t, and event times step by 10 ms, so the view sees
            // one continuous stroke: DOWN, then MOVEs.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == points.length - 1) {
                // UP comes 5 ms after the last point, at the same position, and ends the stroke.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs what the view or screen posts after the stroke, such as saving, toasts or
        // finishing.
        idle();
    }

    @Test
    public void patternSetTwiceThenUnlocksTheRecord() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.putString(context, "username", "tester");

        // Opened with state 0, the screen sets a new pattern.
        Activity setting = Robolectric.buildActivity(LockSettingActivity.class, new Intent().putExtra("state", 0)).setup().get();
        draw(setting, 0, 1, 2, 5, 8);
        // A single drawing saves nothing; the same pattern has to be drawn a second time.
        assertNull(SPUtil.getRecordPassword(context, "tester"));
        draw(setting, 0, 1, 2, 5, 8);
        // The pattern is stored as its point indices joined together: 0, 1, 2, 5, 8 gives "01258".
        assertEquals("01258", SPUtil.getRecordPassword(context, "tester"));
        assertTrue(setting.isFinishing());

        NoteNewActivity edit = Robolectric.buildActivity(NoteNewActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("日记");
        saveWithEditorContent(edit, "<p>秘密</p>", "秘密", 0);
        // The record's database id is needed because the lock screen takes it in its intent.
        int id = new SQLiteRecordThing(context).getRecordThingByWheres(" and recoarTitle = '日记'").get(0).getId();

        // State 3 makes the lock screen check the pattern. The record id travels as the intent
        // action, in string form.
        Intent check = new Intent().putExtra("state", 3).setAction("" + id);
        Activity lock = Robolectric.buildActivity(LockSettingActivity.class, check).setup().get();
        draw(lock, 0, 1, 2, 5, 8);
        Intent opened = shadowOf(lock).getNextStartedActivity();
        assertEquals(NoteShowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra("id", 0));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void recordTabStaysLockedUntilTheRightPattern() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.putString(context, "username", "tester");
        // Stores the pattern in advance so that opening the records tab meets the lock.
        SPUtil.putRecordPassword(context, "tester", "01258");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin_menu_main_recordthing).performClick();
        idle();
        Fragment lock = main.getSupportFragmentManager().findFragmentByTag("recordThingFirstLockFragment");
        assertTrue(lock instanceof LockFragment && lock.isVisible());

        // The diagonal 2, 4, 6 does not match, so the error toast appears and the lock stays
        // visible.
        draw((LocusPassWordView) lock.getView().findViewById(R.id.mLocusPassWordView), 2, 4, 6);
        assertEquals(context.getString(R.string.password_error_reset), ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isVisible());

        draw((LocusPassWordView) lock.getView().findViewById(R.id.mLocusPassWordView), 0, 1, 2, 5, 8);
        assertFalse(lock.isVisible());
        boolean recordsShown = false;
        // The records fragment is found by type among all fragments, and only a visible one
        // counts.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            recordsShown |= f instanceof NewRecordFragment && f.isVisible();
        }
        assertTrue(recordsShown);
    }
}
