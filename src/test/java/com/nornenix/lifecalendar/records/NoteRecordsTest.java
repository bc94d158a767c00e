package com.nornenix.lifecalendar.records;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.NoteListActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.recordthing.JsCallXWalk;
import com.nornenix.lifecalendar.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.click;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.saveWithEditorContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Notes: a saved note is listed (also after the list screen restarts); an empty note is refused; a
 * lunar 30th picked for its date, then a year whose month has 29 days, saves that month's 29th; a
 * note on a lunar date is listed with that date; under Crosswalk the editor page's auto-save
 * replace reaches the screen as through JsCall.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteRecordsTest {

    @Before
    public void waitForTables() throws Exception {
        RecordsTestSupport.freshRecordTables();
    }

    private static List<String> listedTitles(NoteListActivity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> titles = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                titles.add(((TextView) row.findViewById(R.id.tv_record_title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void savedNoteIsListedAndStillListedAfterRestart() {
        NoteNewActivity edit = Robolectric.buildActivity(NoteNewActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("买菜清单");
        saveWithEditorContent(edit, "<p>牛奶 鸡蛋</p>", "牛奶 鸡蛋", 0);
        assertTrue("the editor closes after saving", edit.isFinishing());

        ActivityController<NoteListActivity> list = Robolectric.buildActivity(NoteListActivity.class).setup();
        idle();
        assertTrue(listedTitles(list.get()).contains("买菜清单"));

        list.recreate();
        idle();
        assertTrue(listedTitles(list.get()).contains("买菜清单"));
    }

    @Test
    public void noteWithoutTitleOrContentIsRefused() {
        NoteNewActivity edit = Robolectric.buildActivity(NoteNewActivity.class).setup().get();
        saveWithEditorContent(edit, "", "", 0);

        assertEquals("请输入记事内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        List<RecordThing> notes = new SQLiteRecordThing(RuntimeEnvironment.getApplication())
                .getRecordThingByWheres(" and recordType = 2");
        assertTrue(notes == null || notes.isEmpty());
    }

    @Test
    public void lunarThirtiethKeptAcrossAYearOfTwentyNineDaysIsSavedAsTheMonthsLastDay() {
        NoteNewActivity edit = Robolectric.buildActivity(NoteNewActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("还款");

        // the date picker, in lunar: 二月三十 of 2024 (a 30-day month), then the year 2025, whose 二月 has 29 days
        click(edit, R.id.ll_recording_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.dialog_lunar_txt).performClick();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2024 - 1901);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(29);
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2025 - 1901);
        picker.findViewById(R.id.btn_datetime_sure).performClick();
        saveWithEditorContent(edit, "<p>信用卡</p>", "信用卡", 0);

        List<RecordThing> notes = new SQLiteRecordThing(RuntimeEnvironment.getApplication())
                .getRecordThingByWheres(" and recordType = 2");
        assertEquals(1, notes.size());
        // lunar dates are stored negated: 2025 二月廿九
        assertEquals(-20250229, notes.get(0).getRtStartDate());
    }

    @Test
    public void aNoteOnALunarDateIsListedWithThatDate() {
        RecordThing note = new RecordThing();
        note.setRecordId(51L);
        note.setRecordType(2);
        note.setComid(2);
        note.setRecoarTitle("还款");
        note.setRecoarContext("信用卡");
        note.setRtStartDate(-20250229);// lunar 2025 二月廿九
        note.setRtCreateDate(20250301);
        note.setRtStartTime(93000);
        note.setSynSynStatus(3);
        new SQLiteRecordThing(RuntimeEnvironment.getApplication()).insertCollect(note);

        NoteListActivity activity = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        idle();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("农历2025年二月廿九\t09:30", ((TextView) row.findViewById(R.id.tv_record_time)).getText().toString());
    }

    @Test
    public void xwalkBridgePassesTheAutoSaveReplaceOnAsJsCallDoes() throws Exception {
        final List<Message> got = new ArrayList<Message>();
        JsCallXWalk bridge = new JsCallXWalk(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        // editor.js calls the bridge by name: call('JsContentReplaceToJava', body().innerHTML)
        Method replace = JsCallXWalk.class.getMethod("JsContentReplaceToJava", String.class);
        assertTrue(replace.isAnnotationPresent(org.xwalk.core.JavascriptInterface.class));
        replace.invoke(bridge, "<p>牛奶</p>");
        idle();
        assertEquals(104, got.get(0).what);
        assertEquals("<p>牛奶</p>", got.get(0).obj);
    }
}
