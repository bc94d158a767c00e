/*
 * Holds the wait that the widget tests need before they touch the app's database.
 */
package com.nornenix.lifecalendar.widgets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteHelper;

import org.robolectric.RuntimeEnvironment;

/** What the widgets tests share. */
final class WidgetsTestSupport {
	/**
	 * Only static helpers live here, so no instance is made.
	 */
	private WidgetsTestSupport() {
	}

	/** The app makes its tables on a thread of its own when the database is first opened: wait for them. */
	static void awaitTables() throws InterruptedException {
		// Opening the writable database is what sets off the app's table creation.
		SQLiteDatabase db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Polls up to 200 times, 20 ms apart, so it gives up after about 4 seconds of sleeping.
		for (int i = 0; i < 200; i++) {
			Cursor c = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name in ('recordThing', 'remind', 'clock', 'recjpushmsg')", null);
			c.moveToFirst();
			int n = c.getInt(0);
			c.close();
			// All four listed tables must exist. A partial count, such as 3 while the creating
			// thread is still working, keeps the loop waiting.
			if (n == 4) {
				return;
			}
			Thread.sleep(20);
		}
		// Fails the test here, rather than letting it run against tables that are not there.
		throw new AssertionError("tables not created");
	}
}
