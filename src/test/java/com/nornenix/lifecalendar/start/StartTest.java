/*
 * Exercises the app's launch under Robolectric. SplashActivity picks Guide or Main from stored
 * preferences and storage state, GuideActivity pages to its enter button, and MainActivity shows
 * tab fragments, the add popup and back-key handling. Each test builds every activity itself and
 * follows the Intent that a screen starts through next(), so screens never chain on their own.
 * Static fields of the app carry state between activities, and setUp returns them to their launch
 * values before every test. Delayed work is driven by idling the main looper, either at once with
 * idle() or for a set time.
 */
package com.nornenix.lifecalendar.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.GuideActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.fragment.FindFragment;
import com.nornenix.lifecalendar.fragment.LockFragment;
import com.nornenix.lifecalendar.fragment.NewRecordFragment;
import com.nornenix.lifecalendar.fragment.PersonalAccountFragment;
import com.nornenix.lifecalendar.service.DownLoadService;
import com.nornenix.lifecalendar.service.LifeCalendarIntentService;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.view.TodayHomepagePopupDialog;

import cn.aigestudio.datepicker.views.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** The start: Splash -> Guide (first run of a version) -> Main, its tabs, add popup and widget routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the device's storage is mounted (Robolectric reports it removed, with no free space)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new process: the app's statics start over
        SplashActivity.isFirstIn = true;
        // These statics would otherwise keep their values from an earlier test in the same JVM.
        MainActivity.fragmentPosition = 0;
        TodayHomepagePopupDialog.isShowing = false;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so posts
        // delayed into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        // Takes the next started Intent off the queue, so a second call sees the screen started
        // after it. A failure here names the activity that started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    private static String today(Calendar day) {
        // Formats a day the way the calendar header shows it. Calendar.MONTH is zero-based, hence
        // the +1, so 5 January 2024 gives 2024年01月05日.
        return String.format("%d年%02d月%02d日", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same point, 50 ms apart, make a tap for views that read raw
        // touch events. Idling for one second then lets anything the view posted in response run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void guideSeen() {
        // The key carries the current version name, and false marks the guide as seen for that
        // version, so Splash goes straight to Main.
        SPUtil.putBoolean(app, "Splashversion" + TUtil.getAppVersionName(app), false);
    }

    private static Fragment shown(MainActivity main, String tag) {
        // Hidden tab fragments stay in the manager under their tags, so only a visible one is
        // returned. A hidden fragment and a missing one both give null.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void firstStartRunsGuideThenMainWithTodaysMonthAndItsServices() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toGuide = next(splash);
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        // Splash finishes itself once it starts the guide.
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guideViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping without smooth scrolling makes the last page current at once, with no scroll
        // left to run.
        pager.setCurrentItem(2, false);
        // the last page trades the "skip" link for the enter button
        assertTrue(guide.findViewById(R.id.guideBtnIn).isShown());
        assertFalse(guide.findViewById(R.id.guideTvJumpIn).isShown());
        guide.findViewById(R.id.guideBtnIn).performClick();
        Intent toMain = next(guide);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Lets the work posted while Main was set up run before the calendar fragment is looked
        // up.
        idle();
        Fragment calendar = shown(main, "mCalendarMonthFragment");
        assertTrue(calendar instanceof CalendarMonthFragmentNew);
        TextView date = (TextView) calendar.getView().findViewById(R.id.txt_main_menu_solar_date_time);
        assertEquals(today(Calendar.getInstance()), date.getText().toString());

        // the rest of the startup runs five seconds later: it starts the app's services
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Set<String> services = new HashSet<String>();
        // Drains every service started so far into a set. The order does not matter, only that all
        // three are among them.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(LifeCalendarMainService.class.getName()));
        assertTrue(services.toString(), services.contains(DownLoadService.class.getName()));
        assertTrue(services.toString(), services.contains(LifeCalendarIntentService.class.getName()));
    }

    @Test
    public void secondStartSkipsTheGuide() {
        // The first start records that the guide was seen for this version.
        Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity.isFirstIn = true; // the app is started again in a new process

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void fullStorageStopsTheStartWithAPrompt() {
        // no storage mounted: the data directory reports no free space
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null means Splash started no screen while storage reports no free space.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(((TextView) prompt.findViewById(R.id.dialog_desc)).getText().toString().contains("存储空间已满"));
        assertFalse(splash.isFinishing());
        // Tapping the close button finishes Splash only once the looper runs, hence the idle
        // before the check.
        prompt.findViewById(R.id.dialog_text2).performClick(); // 关闭
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachTabOpensItsScreenAndHighlightsItsItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The four arrays run in parallel: index i is one tab's menu item, its label, the fragment
        // tag and the fragment type it must show.
        int[] items = {R.id.lin_menu_main_recordthing, R.id.lin_menu_main_day_life,
                R.id.lin_menu_main_personal_account, R.id.lin_menu_main_calendar};
        int[] texts = {R.id.tv_menu_main_recordthing, R.id.tv_menu_main_day_life,
                R.id.tv_menu_main_personal_account, R.id.tv_menu_main_calendar};
        String[] tags = {"recordThingFragment", "dayShareFragment", "accountFragment", "mCalendarMonthFragment"};
        Class<?>[] types = {NewRecordFragment.class, FindFragment.class, PersonalAccountFragment.class,
                CalendarMonthFragmentNew.class};
        // This is the label color of an unselected tab. The tapped tab's label must differ from
        // it, and every other label must match it.
        int normal = app.getResources().getColor(R.color.black_name);
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            idle();
            assertTrue(tags[i], types[i].isInstance(shown(main, tags[i])));
            // After every tab press, the other three fragments must be hidden and their labels
            // back to the normal color.
            for (int j = 0; j < tags.length; j++) {
                int color = ((TextView) main.findViewById(texts[j])).getCurrentTextColor();
                if (j == i) {
                    assertNotEquals(tags[j], normal, color);
                } else {
                    assertNull(tags[j], shown(main, tags[j]));
                    assertEquals(tags[j], normal, color);
                }
            }
        }
    }

    @Test
    public void recordLockStandsInFrontOfTheRecordsTab() {
        // Storing a record password puts the lock fragment in front of the records tab.
        SPUtil.putRecordPassword(app, "", "14789");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.lin_menu_main_recordthing).performClick();
        idle();
        assertTrue(shown(main, "recordThingFirstLockFragment") instanceof LockFragment);
        // While locked, the records fragment is never added at all, not merely hidden, so it
        // cannot be found by its tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("recordThingFragment"));
    }

    @Test
    public void addPopupOpensTheNewNoteScreenForToday() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        MainActivity main = controller.get();
        idle();
        main.findViewById(R.id.iv_menu_main_middle).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Every entry of the add popup must be on screen, not just present in its layout.
        for (int id : new int[]{R.id.tv_to_note, R.id.tv_to_schedule, R.id.tv_to_willdo, R.id.tv_to_anniversary,
                R.id.tv_to_birthday, R.id.tv_to_remind, R.id.btn_to_public_remind}) {
            assertTrue(popup.getContentView().findViewById(id).isShown());
        }

        popup.getContentView().findViewById(R.id.tv_to_note).performClick();
        idle();
        Intent note = next(main);
        assertEquals(NoteNewActivity.class.getName(), note.getComponent().getClassName());
        Calendar now = Calendar.getInstance();
        // Today is packed as yyyymmdd. For example, 5 January 2024 gives 2024*10000 + 1*100 + 5 =
        // 20240105, the form the note screen receives.
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        assertEquals(today, note.getIntExtra("createDateFromMonthView", 0));
        // Choosing an entry dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void backFirstClosesTheTodayPageThenExitsOnTheSecondPress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // the today page (pulled down over the calendar) is open: back closes it
        TodayHomepagePopupDialog.isShowing = true;
        TodayHomepagePopupDialog.isAnimationing = false;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(TodayHomepagePopupDialog.isShowing);
        // No exit toast yet, because this press only closed the page.
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The second press only warns; Main finishes on the third.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void widgetBundlesOpenTheDayAndTheTabTheyCarry() {
        // With the guide marked seen, Splash goes straight to Main and passes the widget's bundle
        // on to it.
        guideSeen();
        // month widget: a day, passed on to the calendar
        SPUtil.putBoolean(app, "from_widget", true);
        Bundle month = new Bundle();
        // The month here is read as 1-based, since 5 must show as 2020年05月 below.
        month.putIntArray("widgetDate", new int[]{2020, 5, 20});
        Intent launch = new Intent(app, SplashActivity.class).putExtra("widgetBundle", month);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent toMain = next(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        idle();
        // getBoolean is given true as its default, so reading false proves Main stored false for
        // the flag.
        assertFalse(SPUtil.getBoolean(app, "from_widget", true));
        // the month grid shows the widget's month: a day tapped in its third row is a day of May 2020
        Fragment calendar = shown(main, "mCalendarMonthFragment");
        View grid = ((ViewGroup) calendar.getView().findViewById(R.id.main_dp)).getChildAt(0);
        // Aims at the centre column and the middle of the third week row. With six weeks and a
        // height of 600, y = 600 * 2.5 / 6 = 250, inside the row spanning 200 to 300. The third
        // row always lies inside the shown month, so the tapped day must start with 2020年05月.
        tap(grid, grid.getWidth() / 2f, grid.getHeight() * 2.5f / ((DatePicker) grid.getParent()).getWeekCount());
        TextView date = (TextView) calendar.getView().findViewById(R.id.txt_main_menu_solar_date_time);
        assertTrue(date.getText().toString(), date.getText().toString().startsWith("2020年05月"));

        // day widget: a tab index (2: find)
        SplashActivity.isFirstIn = true;
        SPUtil.putBoolean(app, "from_widget", true);
        Bundle day = new Bundle();
        // Index 2 of the tab order, which the check below expects to be the find tab under
        // dayShareFragment.
        day.putInt("widgetDayData", 2);
        launch = new Intent(app, SplashActivity.class).putExtra("widgetDayBundle", day);
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        idle();
        assertTrue(shown(main, "dayShareFragment") instanceof FindFragment);
    }
}
