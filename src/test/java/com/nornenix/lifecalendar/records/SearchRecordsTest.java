/*
 * Saves notes through the note edit screen, opens the search dialog of the list screen, types a
 * word and presses search. The first test waits for the background search and collects the titles
 * the result list shows. The second test holds the search's background task back, closes the
 * dialog, then lets the task finish. Both tests reach the dialog through the fragment manager
 * under the tag "SearchDialogFragmentTag".
 */
package com.nornenix.lifecalendar.records;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.NoteListActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.model.record.RecordThing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.click;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.saveWithEditorContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Search: the search dialog of the note list finds notes by a word of their content; closing it
 * while a search still runs leaves the list screen as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRecordsTest {

    @Before
    public void waitForTables() throws Exception {
        RecordsTestSupport.freshRecordTables();
    }

    /**
     * Each call builds its own edit screen and saves one note whose editor text is the given
     * words, wrapped in a paragraph as its HTML.
     */
    private static void newNote(String title, String text) {
        NoteNewActivity edit = Robolectric.buildActivity(NoteNewActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText(title);
        saveWithEditorContent(edit, "<p>" + text + "</p>", text, 0);
    }

    @Test
    public void findsNoteByContentWord() throws Exception {
        newNote("周末", "去公园放风筝");
        newNote("工作", "写周报");

        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        click(list, R.id.rl_note_to_search);
        DialogFragment search = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("SearchDialogFragmentTag");
        View content = search.getView();
        ((EditText) content.findViewById(R.id.et_record_search)).setText("风筝");
        content.findViewById(R.id.btn_record_search).performClick();

        ListAdapter results = ((ListView) content.findViewById(R.id.listview)).getAdapter();
        // The search finishes off the main thread, so this waits up to 100 rounds of 20 ms, idling
        // each time so the results can reach the adapter; a count of 0 or 1 counts as not yet
        // filled.
        for (int i = 0; i < 100 && results.getCount() <= 1; i++) {
            Thread.sleep(20);
            idle();
        }
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < results.getCount(); i++) {
            RecordThing record = (RecordThing) results.getItem(i);
            // Null items are skipped, so found holds only record titles; only 周末, whose content
            // contains 风筝, may be among them, not 工作.
            if (record != null) {
                found.add(record.getRecoarTitle());
            }
        }
        List<String> expected = new ArrayList<String>();
        expected.add("周末");
        assertEquals(expected, found);
    }

    @Test
    public void closingTheDialogWhileASearchRunsKeepsTheList() throws Exception {
        newNote("周末", "去公园放风筝");

        // the search's background work waits until the dialog is closed
        final List<Runnable> searches = new ArrayList<Runnable>();
        // Every AsyncTask started from here on is kept in searches instead of being run, so the
        // search cannot finish before the dialog is closed.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                searches.add(command);
            }
        });
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        click(list, R.id.rl_note_to_search);
        DialogFragment search = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("SearchDialogFragmentTag");
        View content = search.getView();
        ((EditText) content.findViewById(R.id.et_record_search)).setText("风筝");
        content.findViewById(R.id.btn_record_search).performClick();
        content.findViewById(R.id.view_close).performClick();
        idle();

        // Exactly one task was held back: the one started by the search button.
        assertEquals(1, searches.size());
        // Runs the held search on a thread of its own, as a background worker would, waits for it
        // to end, then idles so what it posted to the main thread runs after the dialog is already
        // gone.
        Thread worker = new Thread(searches.get(0));
        worker.start();
        worker.join();
        idle();

        assertNull(list.getSupportFragmentManager().findFragmentByTag("SearchDialogFragmentTag"));
    }
}
