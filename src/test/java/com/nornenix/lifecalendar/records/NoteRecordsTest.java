package com.nornenix.lifecalendar.records;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.saveWithEditorContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notes: a saved note is listed (also after the list screen restarts); an empty note is refused. */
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
}
