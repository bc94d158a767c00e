/*
 * Drives MainActivity's calendar tab through real window touch events and reads the month grid
 * from the text its canvas draws. LEGACY graphics mode makes ShadowCanvas record each drawn text
 * with its position. monthTexts reads back the whole drawn grid, and tapDay uses the same record
 * to find where a day's number was drawn. Background loads are waited for with settle, which mixes
 * real sleeps with main-looper idling. The daily-entry tests start a stub server serving a temp
 * JSON file or a custom handler, and tearDown stops it.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AlmanacActivity;
import com.nornenix.lifecalendar.activity.CompleteYearActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryNewActivity;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.recordthing.JsCall;
import com.nornenix.lifecalendar.view.TodayHomepagePopupDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.CalendarApiServer;
import stubs.StubServers;

/**
 * The calendar tab (fragment.CalendarMonthFragmentNew) as the month widget opens it: MainActivity with
 * the widget's date, the month grid with its lunar days, festivals and holiday marks, a swipe to the next month and
 * back to today, a picked day's almanac and the day after it, a monthly reminder in a day's list, a month picked
 * in the year view (CompleteYearActivity), a drag on the day details opening and closing the month, the pull-down to
 * today's page, and the placeholders that the today page and the records banner show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen; the app keeps its first screen size (ScreenUtil)
public class CalendarTabTest {

    @After
    public void tearDown() {
        // A test that started a stub server would otherwise leave it answering for the following
        // tests.
        StubServers.stopAll();
    }

    private MainActivity openAt(int year, int month, int day) {
        // The from_widget flag plus a widgetBundle holding widgetDate {year, month, day} opens the
        // tab on that date, as the widget does. The month is 1-based: (2026, 10, 1) shows October.
        SPUtil.putBoolean(RuntimeEnvironment.getApplication(), "from_widget", true);
        Bundle widget = new Bundle();
        widget.putIntArray("widgetDate", new int[]{year, month, day});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("widgetBundle", widget);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup only starts the loads; settle lets their results reach the views before the test
        // reads them.
        settle();
        return activity;
    }

    /** Lets the background loads finish and their results reach the main thread. */
    private static void settle() {
        // 20 rounds of 20 ms real sleep plus 50 ms of looper time: about 0.4 s of real time and 1
        // s of virtual time.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The texts the month grid draws. */
    private static List<String> monthTexts(MainActivity activity) {
        View month = ((ViewGroup) activity.findViewById(R.id.main_dp)).getChildAt(0);
        // Bitmap.createBitmap rejects a zero width or height, so the size is kept at least 1 in
        // case the grid is not laid out yet.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, month.getWidth()), Math.max(1, month.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Drawing records every drawText call in order. Each day cell draws its number, then its
        // lunar or festival label, then any 休/班 mark, so a cell's texts follow its number in the
        // list.
        month.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static String text(android.app.Activity activity, int id) {
        // Searching from the decor view also finds views outside the activity's content, anywhere
        // in its window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthOfADateShowsItsLunarDaysFestivalsAndHolidays() {
        // Opens on 1 October 2026.
        MainActivity activity = openAt(2026, 10, 1);
        List<String> texts = monthTexts(activity);
        // 1 Oct: National Day; 2 Oct: lunar 8th month, 22nd day; 8 Oct: the solar term Cold Dew
        // 1-7 Oct are days off (休), 10 Oct a moved working day (班), from the holiday data
        assertEquals("国庆节", texts.get(texts.indexOf("1") + 1));
        // indexOf returns the first cell drawn with that number. Offset +1 is the cell's label and
        // +2 its holiday mark, when it has one.
        assertEquals("休", texts.get(texts.indexOf("1") + 2));
        assertEquals("廿二", texts.get(texts.indexOf("2") + 1));
        assertEquals("寒露", texts.get(texts.indexOf("8") + 1));
        // On 10 October the label is a lunar month name rather than a day number.
        assertEquals("九月", texts.get(texts.indexOf("10") + 1));
        assertEquals("班", texts.get(texts.indexOf("10") + 2));
        // Offset +3 is already the next cell's number, which shows a marked cell draws exactly
        // three texts.
        assertEquals("11", texts.get(texts.indexOf("10") + 3));
    }

    @Test
    public void aSwipeShowsTheNextMonthAndTodayComesBack() {
        MainActivity activity = openAt(2026, 10, 1);
        View month = ((ViewGroup) activity.findViewById(R.id.main_dp)).getChildAt(0);
        // The finger moves from 80% to 20% of the width, which pages the grid to the next month.
        swipeLeft(month);
        settle();
        // Paging to a month moves the header to that month's first day: 2026年11月01日.
        assertEquals("2026年11月01日", text(activity, R.id.txt_main_menu_solar_date_time));
        List<String> texts = monthTexts(activity);
        // The last two texts are the last cell's number and label. The number 30 shows the grid
        // ends on 30 November with no trailing days.
        assertEquals(30, Integer.parseInt(texts.get(texts.size() - 2)));
        assertEquals("立冬", texts.get(texts.indexOf("7") + 1));

        activity.findViewById(R.id.iv_main_menu_today).performClick();
        settle();
        Calendar today = Calendar.getInstance();
        // Today's date is built with a 1-based month and zero-padded month and day, matching the
        // header's format.
        assertEquals(String.format("%d年%02d月%02d日", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)), text(activity, R.id.txt_main_menu_solar_date_time));
    }

    @Test
    public void aMonthPickedInTheYearViewOpensInTheTab() {
        MainActivity activity = openAt(2026, 10, 1);
        // The year view is built on its own; picking a month in it must still reach the tab opened
        // above.
        CompleteYearActivity year = Robolectric.buildActivity(CompleteYearActivity.class).setup().get();
        ListView years = (ListView) year.findViewById(R.id.complete_year_listView);
        // Rows start at 1901, so row 2027 - 1901 = 126 holds 2027.
        View row2027 = years.getAdapter().getView(2027 - 1901, null, years);
        assertEquals("2027年", text(row2027, R.id.item_lift));
        GridView months = (GridView) row2027.findViewById(R.id.year_grid);
        assertEquals(12, months.getAdapter().getCount());
        // Item 2 is March (0-based), passed as both position and id.
        months.performItemClick(months.getAdapter().getView(2, null, months), 2, 2);
        settle();
        assertTrue(year.isFinishing());
        // The tab keeps the current day of the month and moves to the picked year and month. The
        // expected text uses today's day, so it differs from run to run.
        assertEquals(String.format("2027年03月%02d日", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                text(activity, R.id.txt_main_menu_solar_date_time));
    }

    @Test
    public void aPickedDayShowsItsAlmanac() {
        MainActivity activity = openAt(2026, 12, 1);
        View month = ((ViewGroup) activity.findViewById(R.id.main_dp)).getChildAt(0);
        // Opens on 1 December and then taps the 16th, located through the grid's drawn text.
        tapDay(month, 16);
        settle();
        assertEquals("2026年12月16日", text(activity, R.id.txt_main_menu_solar_date_time));
        // The shown day is read from child 1 of the day-details group.
        View day = ((ViewGroup) activity.findViewById(R.id.horizontal_view_group_data)).getChildAt(1);
        assertEquals("冬月初八", text(day, R.id.tv_lunar));
        assertEquals("出行 赴任 祈福 求财", text(day, R.id.tv_fit));
        assertEquals("动土 开仓 破土", text(day, R.id.tv_fear));

        day.findViewById(R.id.almanac_main).performClick();
        // Robolectric records the started intent instead of launching the activity, so the test
        // builds AlmanacActivity from that intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlmanacActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2026-12-16", started.getStringExtra("date"));
        AlmanacActivity almanac = Robolectric.buildActivity(AlmanacActivity.class, started).setup().get();
        settle();
        assertEquals("出行 赴任 祈福 求财", text(almanac, R.id.almanac_yi_tv));
        // iv_right in the almanac moves to the 17th, which has a 宜 list of its own.
        almanac.findViewById(R.id.iv_right).performClick();
        settle();
        assertEquals("2026年12月17日", text(almanac, R.id.tv_yangli));
        assertEquals("除服 解除 求医 祭祀 针灸", text(almanac, R.id.almanac_yi_tv));
    }

    @Test
    public void oneDragOnTheDayDetailsOpensTheMonthAndOneClosesIt() {
        MainActivity activity = openAt(2026, 12, 14);
        View main = activity.findViewById(R.id.vertical_main);
        View data = activity.findViewById(R.id.horizontal_view_group_data);
        // Dragging the day details down 600 px opens the month: the main view scrolls back to 0
        // and the single week row is hidden.
        drag(activity, data, 600);
        assertEquals(0, main.getScrollY());
        assertEquals(View.GONE, activity.findViewById(R.id.weekViewC).getVisibility());
        // Dragging up 600 px closes the month again: the main view scrolls down and the week row
        // is visible once more.
        drag(activity, data, -600);
        assertTrue(main.getScrollY() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weekViewC).getVisibility());
    }

    @Test
    public void theDayDetailsBeginBelowTheWeekRowAndTheOpenedMonthShowsItsWeekdays() {
        MainActivity activity = openAt(2026, 12, 14);
        View data = activity.findViewById(R.id.horizontal_view_group_data);
        View week = activity.findViewById(R.id.weekViewC);
        View line = ((ViewGroup) data).getChildAt(1).findViewById(R.id.tv_lunar);
        assertEquals("冬月初六", ((TextView) line).getText().toString());
        int start = windowY(line);
        // In window coordinates the lunar line starts at or below the week row's bottom; the
        // message carries the measured start.
        assertTrue(start + " under the week row", start >= windowY(week) + week.getHeight());

        drag(activity, data, 600);
        // the opened month: the weekday titles above its grid, Monday first (the default first day)
        View picker = activity.findViewById(R.id.main_dp);
        int lastX = -1;
        // Each title must appear exactly once inside main_dp, be shown, and sit fully above the
        // grid, which is main_dp's first child.
        for (String title : new String[]{"一", "二", "三", "四", "五", "六", "日"}) {
            ArrayList<View> found = new ArrayList<View>();
            picker.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(title, 1, found.size());
            assertTrue(title, found.get(0).isShown());
            assertTrue(title, windowY(found.get(0)) + found.get(0).getHeight() <= windowY(((ViewGroup) picker).getChildAt(0)));
            int[] at = new int[2];
            found.get(0).getLocationInWindow(at);
            // x must grow strictly from title to title, so the row reads Monday to Sunday, left to
            // right.
            assertTrue(title, at[0] > lastX);
            lastX = at[0];
        }

        drag(activity, data, -600);
        assertEquals(View.VISIBLE, week.getVisibility());
        // Closing the month puts the lunar line back at exactly the y it had before opening.
        assertEquals(start, windowY(line));
    }

    private static int windowY(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void theDayAfterAPickedDayShowsItsOwnData() {
        MainActivity activity = openAt(2026, 12, 1);
        // Opens on 1 December 2026 and taps the 22nd.
        tapDay(((ViewGroup) activity.findViewById(R.id.main_dp)).getChildAt(0), 22);
        settle();
        ViewGroup days = (ViewGroup) activity.findViewById(R.id.horizontal_view_group_data);
        // to the 23rd, then back to the 22nd, 21st and 20th (a Sunday: the week before the 21st's, weeks start on Monday)
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                // The first swipe goes left, to the 23rd; the next three go right, back through
                // the 22nd, 21st and 20th.
                swipeLeft(days);
            } else {
                swipeRight(days);
            }
            settle();
            // shown runs 23, 22, 21, 20, and charAt(i) picks the matching lunar day and weekday
            // from the strings below.
            int shown = 23 - i;
            assertEquals("2026年12月" + shown + "日", text(activity, R.id.txt_main_menu_solar_date_time));
            View page = days.getChildAt(1);
            assertEquals("冬月十" + "五四三二".charAt(i), text(page, R.id.tv_lunar));
            // after is the number of days from today to the shown day. It decides the weekday
            // suffix: "\tN天后" when positive, "\tN天前" when negative, nothing when zero. The
            // expected text therefore depends on the run date.
            long after = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2026, 12, shown));
            assertEquals("星期" + "三二一日".charAt(i) + (after > 0 ? "\t" + after + "天后" : after < 0 ? "\t" + -after + "天前" : ""),
                    text(page, R.id.tv_weekday));
            String title = text(activity, R.id.txt_main_menu_luna_date_time);
            // The page's week number must equal the number between the last '[' and '周' in the
            // header's lunar title, wrapped as 第…周.
            assertEquals("第" + title.substring(title.lastIndexOf('[') + 1, title.lastIndexOf('周')) + "周",
                    text(page, R.id.tv_week_index));
        }
    }

    @Test
    public void aMonthlyReminderIsListedOnItsDayWithItsDaysOfTheMonth() {
        Remind remind = new Remind();
        remind.setRemindId(77L);
        remind.setRemindIs(true);
        remind.setRemindDateType(4);// 每月
        remind.setRemindDateView(1 | 1 << 14);// the 1st and the 15th
        remind.setRemindTime(90000);
        RecordThing record = new RecordThing();
        record.setRecordId(77L);
        record.setReMainId(77L);
        record.setRecordType(7);
        record.setComid(2);
        record.setRecoarTitle("交房租");
        record.setRtStartDate(20270601);
        record.setRtCreateDate(20270601);
        record.setRemind(remind);
        // The record is inserted before launch, so the day list loaded at start already includes
        // it.
        new SQLiteRecordThing(RuntimeEnvironment.getApplication()).insertCollectIfAbsent(record);

        // 1 June 2027 is both the record's start date and one of its monthly days.
        MainActivity activity = openAt(2027, 6, 1);
        View day = ((ViewGroup) activity.findViewById(R.id.horizontal_view_group_data)).getChildAt(1);
        ListView records = (ListView) day.findViewById(R.id.calendar_fragment_ll);
        // Position getHeaderViewsCount() skips the list's header rows and gives the first record
        // row.
        View row = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
        // The row shows the repeat kind, the days joined by commas and the time, separated by
        // tabs.
        assertEquals("每月\t1日,15日\t09:00", text(row, R.id.tv_record_time));
    }

    @Test
    public void aBirthdayOn29FebruaryIsEditedWhileAShortFebruaryIsShown() {
        // February 2027 has 28 days, so the birthday's 29th is not in the shown month.
        MainActivity activity = openAt(2027, 2, 1);
        AnniversaryNewActivity add = Robolectric.buildActivity(AnniversaryNewActivity.class,
                new Intent().putExtra("recordType", 3)).setup().get();
        ((EditText) add.findViewById(R.id.et_recordthing_title)).setText("小林生日");
        // Sets the picked date to 29 February 2000 at 9:00.
        add.onDateTimePicketDialog(2000, 2, 29, 9, 0, 2);
        saveBirthday(add);
        List<RecordThing> saved = new SQLiteRecordThing(activity).getRecordThingByWheres(" and recordType = 3");
        // Exactly one birthday record is saved.
        assertEquals(1, saved.size());

        // the same birthday opened again and renamed; the calendar tab updates its February
        AnniversaryNewActivity edit = Robolectric.buildActivity(AnniversaryNewActivity.class,
                new Intent().putExtra("id", saved.get(0).getId())).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("小林的生日");
        // Editing goes through the same save path, reopened by the saved record's id.
        saveBirthday(edit);
        assertEquals("小林的生日", new SQLiteRecordThing(activity)
                .getRecordThingByWheres(" and recordType = 3").get(0).getRecoarTitle());
        // After the tab refreshes its short February, it still shows 1 February 2027.
        assertEquals("2027年02月01日", text(activity, R.id.txt_main_menu_solar_date_time));
    }

    /** Saves a birthday screen: its save button, then the editor page's answer through "myjscall". */
    private static void saveBirthday(AnniversaryNewActivity screen) {
        CommonTopView top = (CommonTopView) screen.findViewById(R.id.activity_recordthing_edit_top);
        // The top bar's next button starts the save, but the shadowed WebView does not run the
        // editor page. The test therefore answers directly through the registered "myjscall"
        // interface with empty content.
        top.findViewById(R.id.rl_common_top_next).performClick();
        WebView editor = (WebView) screen.findViewById(R.id.wv_editor);
        ((JsCall) shadowOf(editor).getJavascriptInterface("myjscall")).JsContentStrToJava("", "", 0);
        settle();
        // The screen finishes only once the save has gone through.
        assertTrue(screen.isFinishing());
    }

    /** A finger on the view moved dy pixels in ten steps and lifted, delivered through the window. */
    private static void drag(MainActivity activity, View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // The touch starts at the view's horizontal centre, a quarter of its height from the top,
        // in window coordinates.
        float y = at[1] + view.getHeight() / 4f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Events go through the decor view, so every parent's touch interception sees them as it
        // would on a device.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // 16 ms of looper time passes before each move, so scrolling and animations advance
            // between events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The up event comes at t + 176, after the last move at t + 160, and at the full dy.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    @Test
    public void thePullDownOpensTodaysPageWithTheServersEntries() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        String yesterday = String.format("%tF", day);
        day.add(Calendar.DATE, 1);
        // %tF formats the day as yyyy-MM-dd; yesterday is one day back from today.
        String today = String.format("%tF", day);
        File data = File.createTempFile("daily", ".json");
        data.deleteOnExit();
        // The file holds two entries, yesterday's and today's.
        Files.write(data.toPath(), ("{\"dailySpeech\": [" + entry(yesterday, "昨日一言") + ", " + entry(today, "今日一言")
                + "]}").getBytes("UTF-8"));
        CalendarApiServer.start(data);
        // Without widget extras the tab opens on today.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // the tab opens on the week row: a drag on the day details opens the month, whence the pull-down starts
        drag(activity, activity.findViewById(R.id.horizontal_view_group_data), 600);
        pullDown(activity);
        assertTrue(TodayHomepagePopupDialog.isShowing);
        ViewPager pages = (ViewPager) activity.findViewById(R.id.view_pager);
        // Up to 50 extra settle rounds, until the pager holds both pages.
        for (int i = 0; i < 50 && pages.getAdapter().getCount() != 2; i++) {
            settle();
        }
        assertEquals(2, pages.getAdapter().getCount());
        // The current page is the second of the two. descOn then matches each text to its own
        // date.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("今日一言", descOn(pages, today));
        assertEquals("昨日一言", descOn(pages, yesterday));
    }

    @Test
    public void withoutTodaysEntryTheTodayPageAsksAndToastsOnlyOnThePullDown() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        File data = File.createTempFile("daily", ".json");
        data.deleteOnExit();
        // Only yesterday's entry is served, so today has none.
        Files.write(data.toPath(), ("{\"dailySpeech\": [" + entry(String.format("%tF", day), "昨日一言") + "]}")
                .getBytes("UTF-8"));
        CalendarApiServer.start(data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This first refresh finds no entry for today but shows no toast; the check two lines down
        // relies on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the start's later work refreshes the page
        settle();
        assertFalse(ShadowToast.showedToast("每日一言获取失败，请重新打开"));
        drag(activity, activity.findViewById(R.id.horizontal_view_group_data), 600);
        pullDown(activity);
        settle();
        // The failure toast appears only once the pull-down asks again.
        assertTrue(ShadowToast.showedToast("每日一言获取失败，请重新打开"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the page
    }

    @Test
    public void aSuccessWithoutEntriesKeepsTodaysPageOpenable() throws Exception {
        // the server answers success but sends no entries, to the start's refresh and to the pull-down
        StubServers.serve(CalendarApiServer.DAILY_HOST, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // result 1 with no dailySpeech array: a success carrying no entries.
                byte[] body = "{\"result\": 1}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the start's later work refreshes the page
        settle();
        drag(activity, activity.findViewById(R.id.horizontal_view_group_data), 600);
        pullDown(activity);
        settle();
        assertTrue(TodayHomepagePopupDialog.isShowing);
        // The page still opens, with a single page in the pager.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the page
    }

    @Test
    public void theRecordsBannerAndTodaysPageShowTheirPlaceholdersWithoutAServer() {
        // No stub server is started, so every remote load fails.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.lin_menu_main_recordthing).performClick();
        settle();
        // The first banner page shows the default banner drawable.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.vp_banner)).getChildAt(0);
        ImageView picture = (ImageView) banner.getChildAt(0);
        assertEquals(R.drawable.record_banner_default, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Back on the calendar tab, the month has to be opened before the pull-down.
        activity.findViewById(R.id.lin_menu_main_calendar).performClick();
        settle();
        drag(activity, activity.findViewById(R.id.horizontal_view_group_data), 600);
        pullDown(activity);
        settle();
        ImageView today = (ImageView) ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0)
                .findViewById(R.id.iv_background);
        // Today's page falls back to its default background image.
        assertEquals(R.drawable.today_home_page_default, shadowOf(today.getDrawable()).getCreatedFromResId());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the page
    }

    /** A today's-page entry of the server's data file for a day (yyyy-MM-dd). */
    private static String entry(String date, String text) {
        // nDate is the date with its dashes removed, written as a JSON number.
        return "{\"imgUrl\": \"http://api.daily.example/img/daily/" + date + ".jpg\", \"nDate\": "
                + date.replace("-", "") + ", \"Des\": \"" + text + "\"}";
    }

    /** The text of today's page for a day (yyyy-MM-dd), among the pages the pager holds. */
    private static String descOn(ViewPager pages, String date) {
        // Only the pages the pager currently holds as children are searched.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (date.equals(text(pages.getChildAt(i), R.id.tv_date))) {
                return text(pages.getChildAt(i), R.id.tv_desc);
            }
        }
        // Returns null when no held page shows that date.
        return null;
    }

    /** Pulls the calendar down most of the screen and lets go, through MainActivity's own drag handling. */
    private static void pullDown(MainActivity activity) {
        View tabs = activity.findViewById(R.id.tabcontent);
        float x = tabs.getWidth() / 2f;
        // 80% of the screen height is the pull length.
        float length = activity.getResources().getDisplayMetrics().heightPixels * 0.8f;
        long t = SystemClock.uptimeMillis();
        // Events go straight to MainActivity.onTouch, starting at y = 0 and moving down in five
        // steps of 10 ms each.
        activity.onTouch(tabs, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int i = 1; i <= 5; i++) {
            activity.onTouch(tabs, MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, length * i / 5, 0));
        }
        activity.onTouch(tabs, MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, length, 0));
    }

    private static void swipeLeft(View view) {
        swipe(view, 0.8f, 0.2f);
    }

    private static void swipeRight(View view) {
        swipe(view, 0.2f, 0.8f);
    }

    /** A finger across the view's middle from one share of its width to another, in five moves. */
    private static void swipe(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float w = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * from, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Step i puts x at from + (to - from) * i / 5, so the finger moves in equal parts of
            // the width.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (from + (to - from) * i / 5), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * to, y, 0));
    }

    private static void tapDay(View month, int day) {
        // find the cell drawn with the day's number
        Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888));
        month.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = shadow.getDrawnTextEvent(i);
            // The first drawn text equal to the day's number wins.
            if (e.text.equals(String.valueOf(day))) {
                long t = SystemClock.uptimeMillis();
                // The tap lands at the text's drawing point, in the month view's own coordinates,
                // with a 50 ms press.
                month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, e.x, e.y, 0));
                month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, e.x, e.y, 0));
                return;
            }
        }
        // A day number that was never drawn fails the test instead of tapping nothing.
        throw new AssertionError("day " + day + " not drawn");
    }
}
