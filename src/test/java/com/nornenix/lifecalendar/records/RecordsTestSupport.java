/*
 * Helpers shared by the record tests. freshRecordTables runs in each @Before so that every test
 * starts with empty record tables. The other helpers drive a screen on Robolectric's main looper
 * and run whatever its clicks posted before the test reads a result. saveWithEditorContent stands
 * in for the editor page, so a test can save an edit screen without running any JavaScript.
 */
package com.nornenix.lifecalendar.records;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.util.recordthing.JsCall;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the records tests share: the editor page's answer to a save, and the main looper. */
final class RecordsTestSupport {
    private RecordsTestSupport() {
    }

    /**
     * The app makes its tables on a thread of its own when the database is first opened: wait for
     * them, then empty them (the database helper is a singleton that outlives a test).
     */
    static void freshRecordTables() throws InterruptedException {
        SQLiteDatabase db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Polls up to 200 times, 20 ms apart, so the test fails if all three tables have not
        // appeared within about four seconds.
        for (int i = 0; i < 200; i++) {
            Cursor c = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name in ('recordThing', 'remind', 'recordClassify')", null);
            c.moveToFirst();
            int n = c.getInt(0);
            c.close();
            // recordClassify is waited for but keeps its rows; only records and reminders are
            // cleared.
            if (n == 3) {
                db.delete("recordThing", null, null);
                db.delete("remind", null, null);
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("record tables not created");
    }

    static void idle() {
        // Runs every task already posted to the main looper, such as what a click or a finished
        // background job posted; tests call it after each step whose effects they read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the save button of an edit screen, checks that the screen asked its editor page for the
     * content, and answers as the page does: through the "myjscall" bridge the screen registered.
     */
    static void saveWithEditorContent(Activity activity, String html, String text, int imageCount) {
        CommonTopView top = (CommonTopView) activity.findViewById(R.id.activity_recordthing_edit_top);
        top.findViewById(R.id.rl_common_top_next).performClick();
        WebView editor = (WebView) activity.findViewById(R.id.wv_editor);
        assertEquals("javascript:getContent()", shadowOf(editor).getLastLoadedUrl());
        JsCall page = (JsCall) shadowOf(editor).getJavascriptInterface("myjscall");
        // Calls the bridge method directly on the test thread, then idles so the save that this
        // answer triggers finishes before the caller queries the database.
        page.JsContentStrToJava(html, text, imageCount);
        idle();
    }

    static View click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
        return v;
    }
}
