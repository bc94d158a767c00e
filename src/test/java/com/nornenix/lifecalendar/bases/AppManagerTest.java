/*
 * Checks the activity stack kept by the AppManager singleton. The top is the most recently added
 * activity that is not finishing. Adding an activity again moves it to the top, and AppExit
 * finishes every tracked activity. The singleton lives for the whole test JVM, so tearDown empties
 * it after each test.
 */
package com.nornenix.lifecalendar.bases;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nornenix.lifecalendar.manager.AppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	@After
	public void tearDown() {
		// Without this, activities added here would stay in the shared singleton, and a later
		// test's opening null-top check would fail.
		AppManager.getInstance().killAllActivity();
	}

	@Test
	public void topIsTheLastLiveActivityAndKillAllFinishesEveryOne() {
		AppManager manager = AppManager.getInstance();
		// This precondition relies on tearDown: an empty stack reports no top activity at all,
		// rather than throwing.
		assertNull(manager.getTopActivity());

		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
		manager.addActivity(first);
		manager.addActivity(second.get());
		assertSame(second.get(), manager.getTopActivity());

		// A finished activity no longer counts as the top one.
		second.get().finish();
		// The top is found by skipping finishing activities, so first counts as top again even
		// though second is still in the stack.
		assertSame(first, manager.getTopActivity());

		// Adding an activity again moves it to the top.
		Activity third = Robolectric.buildActivity(Activity.class).setup().get();
		manager.addActivity(third);
		// first was added before third, but adding it again puts it above third.
		manager.addActivity(first);
		assertSame(first, manager.getTopActivity());

		// Only first is passed, yet third also finishes, so AppExit covers every tracked activity.
		// With all of them finishing, getTopActivity returns null again.
		manager.AppExit(first);
		assertTrue(first.isFinishing());
		assertTrue(third.isFinishing());
		assertNull(manager.getTopActivity());
	}
}
