/*
 * Tests the older records tab, RecordFragment, which is hosted in a bare FragmentActivity with its
 * note and anniversary child pages. It also tests the search and detail screens and the ad banner
 * on the records tab in MainActivity. Records are written straight to the table through store.
 * Because the pages load on worker threads, the tests poll with settle until the widgets show the
 * expected counts. List contents are read from the screen's own adapter, found by unwrapping
 * header and swipe-menu wrappers. Deletions are checked through the status column, which becomes 2
 * while the row stays in place. The banner test serves a temporary JSON file through a stub API
 * server and stops it in finally.
 */
package com.nornenix.lifecalendar.records;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.activity.aniversary.AniversaryFragment;
import com.nornenix.lifecalendar.activity.recordthing.RecordFragment;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingDetailsActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingFragment;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingSearchActivity;
import com.nornenix.lifecalendar.adapter.RecordThingAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.view.advertisement.LoopViewPagerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import stubs.CalendarApiServer;
import stubs.StubServers;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.click;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older records tab (RecordFragment with its note and anniversary pages), the note detail screen, and the
 * records tab's ad banner.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListScreensTest {

    @Before
    public void waitForTables() throws Exception {
        RecordsTestSupport.freshRecordTables();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * comid chooses the page, as the tests use it: 2 for notes, 3 for anniversaries. The creation
     * date equals the start date, and the modify date and time are fixed. The returned object is
     * the one that was built, so tests that need the database id query the row again.
     */
    private static RecordThing store(int comid, String title, String content, int startDate, long recordId) {
        RecordThing r = new RecordThing();
        r.setComid(comid);
        r.setRecoarTitle(title);
        r.setRecoarContext(content);
        r.setRtStartDate(startDate);
        r.setRtCreateDate(startDate);
        r.setRtModifyDate(20240315);
        r.setRtModifyTime(93000);
        r.setRecordId(recordId);
        r.setSynSynStatus(3);
        new SQLiteRecordThing(app()).insertCollect(r);
        return r;
    }

    private static int today() {
        Calendar c = Calendar.getInstance();
        // Packs today as yyyymmdd. Calendar.MONTH counts from 0, hence the +1; for month index 2
        // and day 15 the lower part is 315.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE);
    }

    /** Lets the screens' worker threads finish and delivers what they post to the main thread. */
    private static void settle(Check check) throws InterruptedException {
        // Waits at most 200 times at 20 ms, about 4 s. Each pass runs queued main-thread work so
        // worker results are delivered, and the assertion reports a timeout clearly.
        for (int i = 0; i < 200 && !check.done(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("screen did not update", check.done());
    }

    /** The screen's own adapter inside the list's header/footer and swipe-menu wrappers. */
    private static ListAdapter rows(View list) {
        ListAdapter a = ((ListView) list).getAdapter();
        // The loop peels every wrapper layer, however many are nested. It returns null before an
        // adapter is set, which the settle checks test for.
        while (a instanceof WrapperListAdapter) {
            a = ((WrapperListAdapter) a).getWrappedAdapter();
        }
        return a;
    }

    interface Check {
        /**
         * The condition settle polls, written as a lambda by each test.
         */
        boolean done();
    }

    @Test
    public void recordsTabCountsAndListsNotesAndAnniversaries() throws Exception {
        store(2, "周会", "准备材料", today(), 11L);
        store(3, "结婚纪念日", "", 20100520, 22L);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordFragment tab = new RecordFragment();
        // commitNow adds the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = tab.getView();
        // Each tab label ends with its count in parentheses, and the counts appear only after the
        // worker has loaded.
        settle(() -> ((TextView) root.findViewById(R.id.tv_record_holiday)).getText().toString().endsWith("(1)"));
        assertTrue(((TextView) root.findViewById(R.id.tv_record_record)).getText().toString().endsWith("(1)"));

        final ListView notes = ((PullToRefreshListView) root.findViewById(R.id.recordthing_listview)).getRefreshableView();
        // Two rows: one date-group row and the note under it.
        settle(() -> rows(notes) != null && rows(notes).getCount() == 2);// 日期分组行 + 记事
        List<RecordThing> shown = ((RecordThingAdapter) rows(notes)).applist;
        // The first adapter item is the group marker, not a note.
        assertTrue(shown.get(0).isIfTag());
        assertEquals("周会", shown.get(1).getRecoarTitle());

        // Switching to the anniversary page also changes the title.
        click(host, R.id.tv_record_holiday);
        assertEquals(host.getString(R.string.str_record_all_aniversary),
                ((TextView) root.findViewById(R.id.tv_record_title_name)).getText().toString());
        final View anniversaries = root.findViewById(R.id.aniversary_listview);
        settle(() -> rows(anniversaries) != null && rows(anniversaries).getCount() == 1);
        assertEquals("结婚纪念日", ((RecordThing) rows(anniversaries).getItem(0)).getRecoarTitle());
    }

    @Test
    public void anniversariesOnTodaysDateShowTodayComeFirstAndTheHeaderCountsToTheNext() throws Exception {
        Calendar now = Calendar.getInstance();
        Lunar lunarNow = new Lunar(now.getTimeInMillis());
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DATE, 5);
        // The birth year is fixed at 1962, with the month and day of five days ahead, so this
        // anniversary is upcoming rather than today.
        store(3, "妈妈生日", "", 19620000 + (soon.get(Calendar.MONTH) + 1) * 100 + soon.get(Calendar.DATE), 21L);
        // Subtracting 80000 lowers only the yyyy part by 8, giving today's month and day eight
        // years earlier.
        store(3, "结婚纪念日", "", today() - 80000, 22L);// 八年前的今天
        // The lunar counterpart: today's lunar month and day with the lunar year minus 8, negated
        // to mark it as lunar.
        store(3, "农历生日", "", -((lunarNow.getLunarYear() - 8) * 10000 + lunarNow.getLunarMonth() * 100
                + lunarNow.getLunarDay()), 23L);// 八年前农历的今天
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordFragment tab = new RecordFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = tab.getView();
        settle(() -> ((TextView) root.findViewById(R.id.tv_record_holiday)).getText().toString().endsWith("(3)"));

        click(host, R.id.tv_record_holiday);
        final View anniversaries = root.findViewById(R.id.aniversary_listview);
        settle(() -> rows(anniversaries) != null && rows(anniversaries).getCount() == 3);
        // The upcoming anniversary comes last; both of today's anniversaries come first.
        assertEquals("妈妈生日", ((RecordThing) rows(anniversaries).getItem(2)).getRecoarTitle());
        for (int i = 0; i < 2; i++) {
            // Each row is built with no view to recycle and the list as parent, and its
            // date-interval text must read 今.
            View row = rows(anniversaries).getView(i, null, (ViewGroup) anniversaries);
            assertEquals(((RecordThing) rows(anniversaries).getItem(i)).getRecoarTitle(), "今",
                    ((TextView) row.findViewById(R.id.tv_date_interval)).getText().toString());
        }
        // The header counts to the next anniversary that is not today.
        assertTrue(((TextView) root.findViewById(R.id.tv_aniversary_distance_item)).getText().toString()
                .startsWith("距离妈妈生日"));
    }

    @Test
    public void noteListLoadsTenAtATimeAndTheRestOnLoadMore() throws Exception {
        // Twelve notes dated today, each with its own recordId.
        for (int i = 0; i < 12; i++) {
            store(2, "记事" + i, "", today(), 100 + i);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordFragment tab = new RecordFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = host.findViewById(android.R.id.content);
        // The note page is inflated after the tab, so the list view itself is awaited before its
        // adapter.
        settle(() -> root.findViewById(R.id.recordthing_listview) != null);
        final ListView notes = ((PullToRefreshListView) root.findViewById(R.id.recordthing_listview)).getRefreshableView();
        // 11 is one group row plus the first ten notes; the last two wait for the next page.
        settle(() -> rows(notes) != null && rows(notes).getCount() == 11);// 分组行 + 10 条
        RecordThingFragment page = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof RecordThingFragment) {
                page = (RecordThingFragment) f;
            }
        }
        // Calls the page's load-more directly instead of scrolling; 13 is the group row plus all
        // 12 notes.
        page.onLoadNext();
        settle(() -> rows(notes).getCount() == 13);
    }

    @Test
    public void swipeDeleteMarksTheAnniversaryDeleted() throws Exception {
        store(3, "生日", "", 19900101, 33L);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordFragment tab = new RecordFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View root = host.findViewById(android.R.id.content);
        settle(() -> root.findViewById(R.id.aniversary_listview) != null
                && rows(root.findViewById(R.id.aniversary_listview)) != null
                && rows(root.findViewById(R.id.aniversary_listview)).getCount() > 0);
        AniversaryFragment page = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof AniversaryFragment) {
                page = (AniversaryFragment) f;
            }
        }

        // Position 0 with menu index 0 is the swipe menu's delete action.
        page.onMenuItemClick(0, null, 0);// 删除
        idle();
        List<RecordThing> stored = new SQLiteRecordThing(app()).getRecordThingByWhere(" and recordId = 33");
        // The row is kept and marked 2, not removed.
        assertEquals(2, stored.get(0).getSynSynStatus());
    }

    @Test
    public void swipeDeleteInTheBirthdayListDeletesTheShownBirthday() throws Exception {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DATE, 5);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 60);
        store(3, "结婚纪念日", "", 20000000 + (soon.get(Calendar.MONTH) + 1) * 100 + soon.get(Calendar.DATE), 34L);
        // One anniversary five days ahead and one birthday sixty days ahead, so each filter keeps
        // one row.
        store(3, "妈妈生日", "", 19920000 + (later.get(Calendar.MONTH) + 1) * 100 + later.get(Calendar.DATE), 35L);
        Remind remind = new Remind();
        remind.setRemindId(666L);
        // The record linked to this reminder is expected to drop out of the birthday filter below,
        // so only record 35 remains as a birthday.
        remind.setRemindParam("HOLIDAYTYPE\r1\n");// 纪念日
        new SQLiteRemind(app()).insertCollect(remind);
        SQLiteRecordThing records = new SQLiteRecordThing(app());
        RecordThing saved = records.getRecordThingByWhere(" and recordId = 34").get(0);
        saved.setReMainId(666L);
        // Writes the reMainId link to the table, after which the record is tied to reminder 666.
        records.updateRemainId(saved);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
        final View root = host.findViewById(android.R.id.content);
        settle(() -> root.findViewById(R.id.aniversary_listview) != null
                && rows(root.findViewById(R.id.aniversary_listview)) != null
                && rows(root.findViewById(R.id.aniversary_listview)).getCount() == 2);
        click(host, R.id.tv_record_holiday);
        click(host, R.id.lin_record_title);// 纪念日栏目选择 -> 生日
        // The type selector opens as a popup, reached through the application's latest popup
        // window.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_aniversary_type_select);
        // Position 1 of the selector filters the list to birthdays.
        types.performItemClick(null, 1, 1);
        final ListAdapter birthdays = rows(root.findViewById(R.id.aniversary_listview));
        assertEquals(1, birthdays.getCount());
        assertEquals("妈妈生日", ((RecordThing) birthdays.getItem(0)).getRecoarTitle());
        // The page may sit under a child fragment manager or directly in the host, so both are
        // searched.
        AniversaryFragment page = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof AniversaryFragment) {
                    page = (AniversaryFragment) child;
                }
            }
            if (f instanceof AniversaryFragment) {
                page = (AniversaryFragment) f;
            }
        }

        // Position 0 now refers to the filtered list, so the birthday must be deleted while the
        // anniversary at position 0 of the full list keeps status 3.
        page.onMenuItemClick(0, null, 0);// 删除
        idle();
        assertEquals(2, records.getRecordThingByWhere(" and recordId = 35").get(0).getSynSynStatus());
        assertEquals(3, records.getRecordThingByWhere(" and recordId = 34").get(0).getSynSynStatus());
    }

    @Test
    public void recordListSearchesAndTheResultCanBeDeleted() {
        store(2, "周会", "准备材料", today(), 11L);
        store(2, "买菜", "", today(), 12L);
        RecordThingActivity list = Robolectric.buildActivity(RecordThingActivity.class).setup().get();
        // Both notes appear before any search.
        assertEquals(2, rows(list.findViewById(R.id.sysspec_listview)).getCount());

        click(list, R.id.lay_add_search);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText("周");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordThingSearchActivity.class.getName(), search.getComponent().getClassName());
        // The query reaches the search screen as the query_condition extra.
        assertEquals("周", search.getStringExtra("query_condition"));

        RecordThingSearchActivity results = Robolectric.buildActivity(RecordThingSearchActivity.class, search).setup().get();
        ListAdapter found = rows(results.findViewById(R.id.sysspec_listview));
        assertEquals(1, found.getCount());
        results.onSwipeMenuItemClick(0, 0);// 删除
        // Deletion removes the row from the adapter at once, with no idle needed, and marks the
        // stored record 2.
        assertEquals(0, found.getCount());
        assertEquals(2, new SQLiteRecordThing(app()).getRecordThingByWhere(" and recordId = 11").get(0).getSynSynStatus());
    }

    @Test
    public void detailShowsTheNoteAndItsSwitchTurnsTheReminderOff() {
        Remind remind = new Remind();
        remind.setRemindId(555L);
        remind.setRemindDateType(2);// 每天
        remind.setRemindTime(83000);
        remind.setRemindType(1);
        remind.setRemindIs(true);
        new SQLiteRemind(app()).insertCollect(remind);
        RecordThing note = store(2, "晨跑", "五公里", 20240315, 44L);
        SQLiteRecordThing records = new SQLiteRecordThing(app());
        RecordThing saved = records.getRecordThingByWhere(" and recordId = 44").get(0);
        saved.setReMainId(555L);
        records.updateRemainId(saved);

        Intent open = new Intent(app(), RecordThingDetailsActivity.class).setAction(String.valueOf(saved.getId()));
        RecordThingDetailsActivity detail = Robolectric.buildActivity(RecordThingDetailsActivity.class, open).setup().get();
        assertEquals("晨跑", ((TextView) detail.findViewById(R.id.txt_detail_title_txt)).getText().toString());
        assertEquals("五公里", ((TextView) detail.findViewById(R.id.txt_detail_content_txt)).getText().toString());
        // The date comes from rtStartDate. The time comes from 93000, the only time store sets, as
        // rtModifyTime.
        assertEquals("2024-03-15 09:30", ((TextView) detail.findViewById(R.id.txt_detail_date_show)).getText().toString());
        assertEquals("08:30", ((TextView) detail.findViewById(R.id.txt_detail_remind_time)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_detail_remind_relative).getVisibility());

        click(detail, R.id.txt_detail_remind_imag);
        Remind after = new SQLiteRemind(app()).getCollectById(" and remindId = 555");
        // Turning the switch off writes remindType 0 to the reminder row.
        assertEquals(0, after.getRemindType());
    }

    @Test
    public void tappingTheRecordsBannerOpensTheAdItShows() throws Exception {
        // the server's first ad has no image, so the banner shows only the second
        File data = File.createTempFile("adverts", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"adverts\": {\"3\": ["
                + "{\"adId\": 311, \"adTitle\": \"无图\", \"adImgUrl\": \"\", \"adUrl\": \"http://calendar.example/ad/311\", \"adType\": 1},"
                + "{\"adId\": 312, \"adTitle\": \"记录生活点滴\", \"adImgUrl\": \"http://api.calendar.example/img/ad312.png\","
                + " \"adUrl\": \"http://calendar.example/ad/312\", \"adType\": 1}]}}").getBytes("UTF-8"));
        CalendarApiServer.start(data);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main, R.id.lin_menu_main_recordthing);
            final LoopViewPagerLayout banner = (LoopViewPagerLayout) main.findViewById(R.id.vp_banner);
            // The banner's first image is that of the second advert, which shows that the advert
            // without an image was skipped.
            settle(() -> banner.getdata() != null && banner.getdata().get(0).url.equals("http://api.calendar.example/img/ad312.png"));

            ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://calendar.example/ad/312", opened.getStringExtra("url"));
        } finally {
            // Stopping the servers in finally keeps a failed assertion from leaving them running
            // for other tests.
            StubServers.stopAll();
        }
    }
}
