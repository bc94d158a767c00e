/*
 * Holds the shared setup and small steps of the tab tests: starting servers and resetting
 * process-wide singletons for each test, running the main looper until a condition holds, reading
 * the signed-in user id, typing into fields, hosting the personal tab, and following a started
 * activity. startServers must run before anything touches the database. Every wait goes through
 * waitFor, because replies come from background threads and are delivered on the main looper.
 */
package com.nornenix.lifecalendar.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.base.SQLiteDataBaseConfig;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.fragment.PersonalAccountFragment;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.AccountServer;
import stubs.StubServers;

/** Shared steps of the "me" tab tests: the account stand-in, waiting for replies, the tab itself. */
final class MeTestSupport {
	private MeTestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Before each test: starts the account stand-in (with the register/SMS commands of
	 * api.calendar.example) and forgets the process-wide sync session and database helper, then
	 * waits for the tables, which the helper creates on a thread of its own.
	 */
	static void startServers() throws Exception {
		AccountServer.start();
		StubServers.serve(AccountServer.CALENDAR_JSON_HOST, AccountServer.calendarJsonHandler());
		// Singletons outlive a single test in the same process, so their static fields are set to
		// null to force fresh instances built on this test's application.
		resetStatic(SyncManager.class, "mInstance");
		resetStatic(SQLiteHelper.class, "INSTNCE");
		resetStatic(SQLiteDataBaseConfig.class, "INSTNCE");
		// Opening a writable database makes the new helper start creating tables. The loop below
		// then polls sqlite_master until each needed table exists.
		SQLiteDatabase db = SQLiteHelper.getInstance(context()).getWritableDatabase();
		for (String table : new String[] {"recordThing", "clock"}) {
			waitFor(() -> {
				Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[] {table});
				try {
					// moveToFirst is true only when the table's name was found. The cursor is
					// closed in finally, so polling leaves no cursors open.
					return c.moveToFirst();
				} finally {
					c.close();
				}
			});
		}
	}

	private static void resetStatic(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		Object old = f.get(null);
		// A previous helper is closed before it is dropped, so its database connection does not
		// stay open into the next test.
		if (old instanceof SQLiteHelper) {
			((SQLiteHelper) old).close();
		}
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds (background threads answer meanwhile). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The wait is bounded at fifteen seconds; after that, an AssertionError fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// The looper is idled before every check, so the condition sees work posted by
			// background threads. The 20 ms sleep gives those threads time between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	static int signedInUserId() {
		// Returns 0 when no user id is stored, which the tests read as signed out.
		return SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context(), "userId", 0);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The fourth tab, hosted as MainActivity hosts it. */
	static ActivityController<FragmentActivity> showTab() {
		// A plain FragmentActivity hosts the fragment under the tag "me", which the tests use to
		// find its view. commitNow and idling the looper make the view ready when this returns.
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		c.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new PersonalAccountFragment(), "me").commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	static String tabUserName(ActivityController<FragmentActivity> tab) {
		View root = tab.get().getSupportFragmentManager().findFragmentByTag("me").getView();
		return ((TextView) root.findViewById(R.id.tv_personal_account_user_name)).getText().toString();
	}

	/** The activity that the given one started last, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the intent in the message when nothing was started or a different activity
		// was.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
