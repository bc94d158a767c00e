/*
 * Sends JPush and system broadcasts through the application, idles the main looper so the
 * registered receivers run, and checks what they leave behind: posted notifications, rows in the
 * JPush message table, started activities and services, and sent broadcasts. Stub servers answer
 * the network calls some tests cause; they and the database helper are torn down after each test.
 * The tab tests build the started activity and poll its view tree, because its fragments load on
 * other threads.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyCommentListActivity;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.database.sqlite.SQLiteJPushMsg;
import com.nornenix.lifecalendar.fragment.DaylifeMyCommentListFragment;
import com.nornenix.lifecalendar.fragment.DaylifeMyPraiseListFragment;
import com.nornenix.lifecalendar.model.JPushMsgInfo;
import com.nornenix.lifecalendar.service.UpdateService;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.widget.service.CountdownWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.DayLabelWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.AccountServer;
import stubs.DayLifeServer;
import stubs.StubServers;

/**
 * Jobs of the push receivers: a JPush message and a tapped JPush notification (MainReceiver, the
 * only receiver that checks the JPush actions) and the unlock and network broadcasts, which the
 * manifest gives to MyReceiver alone (MainReceiver and SysChangeReceiver check them too: registered
 * twice, the work runs twice).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	/**
	 * JUnit builds a new instance for each test, so this is read once per test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopServers() throws Exception {
		AccountServer.reset();
		StubServers.stopAll();
		// the helper is process-wide: the next test opens its own (empty) database
		Field helper = SQLiteHelper.class.getDeclaredField("INSTNCE");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((SQLiteHelper) helper.get(null)).close();
		}
		helper.set(null, null);
	}

	/** A push message (国庆放假) received through MainReceiver. */
	private void sendHolidayPushMessage() throws Exception {
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.addCategory(app.getPackageName());
		// The extra is a JSON string carrying the running app's version with the title and
		// content.
		push.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("version", TUtil.getAppVersionName(app))
				.put("title", "国庆放假").put("content", "10月1日至7日放假").toString());
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessageIsShownOnceAndKept() throws Exception {
		// The message table must exist before the receiver stores the message into it.
		WidgetsTestSupport.awaitTables();
		sendHolidayPushMessage();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification: the message must not be posted twice.
		assertEquals(1, shadowOf(nm).size());
		View shown = shadowOf(nm).getNotification(20020).contentView.apply(app, new FrameLayout(app));
		assertEquals("国庆放假", ((TextView) shown.findViewById(R.id.holiday_name)).getText().toString());
		assertEquals("10月1日至7日放假", ((TextView) shown.findViewById(R.id.holiday_date)).getText().toString());
		List<JPushMsgInfo> kept = new SQLiteJPushMsg(app).getJPushMsg();
		// Exactly one stored row: the message is kept once.
		assertEquals(1, kept.size());
		assertEquals("国庆放假", kept.get(0).getTitle());
	}

	@Test
	public void tappedPushOpensPraiseOrCommentTab() throws Exception {
		DayLifeServer.start();
		// The same path runs for a praise alert and a comment alert; only the alert text chooses
		// the tab.
		for (String alert : new String[] { "小林赞了你的日子", "小林评论了你的日子" }) {
			Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
			opened.addCategory(app.getPackageName());
			opened.putExtra(JPushInterface.EXTRA_ALERT, alert);
			app.sendBroadcast(opened);
			shadowOf(Looper.getMainLooper()).idle();

			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(DaylifeMyCommentListActivity.class.getName(), started.getComponent().getClassName());
			// The receiver starts the activity from a non-activity context, which Android allows
			// only with FLAG_ACTIVITY_NEW_TASK.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// setup runs the lifecycle so the fragment is attached to
			// day_life_dynamic_scroll_content before it is looked up.
			Fragment tab = Robolectric.buildActivity(DaylifeMyCommentListActivity.class, started).setup().get()
					.getSupportFragmentManager().findFragmentById(R.id.day_life_dynamic_scroll_content);
			// The alert is the failure message, naming which of the two alerts opened the wrong
			// fragment.
			assertEquals(alert, alert.contains("赞") ? DaylifeMyPraiseListFragment.class : DaylifeMyCommentListFragment.class,
					tab.getClass());
		}
	}

	@Test
	public void noticeTabShowsNoMessageUntilAPushMessageArrives() throws Exception {
		DayLifeServer.start();
		WidgetsTestSupport.awaitTables();
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.addCategory(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_ALERT, "小林评论了你的日子");
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		Activity screen = Robolectric.buildActivity(DaylifeMyCommentListActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();

		// The click switches to the notice tab, whose list loads on another thread; hence the
		// polling below.
		screen.findViewById(R.id.activites_default_layout_jpush_txt).performClick();
		assertTrue("暂无消息 not shown", awaitShown(screen, "暂无消息"));
		for (View v : shownViews(screen.getWindow().getDecorView())) {
			// No ListView may be on screen while the message table is empty.
			assertFalse("list shown while empty", v instanceof ListView);
		}

		sendHolidayPushMessage();
		screen.findViewById(R.id.activites_default_layout_jpush_txt).performClick();
		assertTrue("message title not shown", awaitShown(screen, "国庆放假"));
		// Here awaitShown polls its full two seconds before returning false.
		assertFalse("暂无消息 still shown", awaitShown(screen, "暂无消息"));
	}

	/** Waits a while for the fragments' loading threads until a shown TextView says text. */
	private static boolean awaitShown(Activity screen, String text) throws InterruptedException {
		// Up to 100 rounds of 20 ms, about two seconds; each round idles the main looper so
		// updates posted by loader threads are applied before the views are scanned.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (View v : shownViews(screen.getWindow().getDecorView())) {
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
					return true;
				}
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The views under root that are on screen: they and all their ancestors VISIBLE, in a window. */
	private static List<View> shownViews(View root) {
		List<View> shown = new ArrayList<View>();
		// isShown fails for a view under a hidden parent, so a hidden group prunes its whole
		// subtree.
		if (root.isShown()) {
			shown.add(root);
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					shown.addAll(shownViews(((ViewGroup) root).getChildAt(i)));
				}
			}
		}
		return shown;
	}

	@Test
	public void unlockRefreshesTheWidgetsOnThisWeek() {
		RecordWeekUpdateService.dayWeekNumber = 101; // the week widget was moved to next week
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();

		List<String> started = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Class name and action are joined so the checks tell a plain start (action null) from
			// the week service started with action -1.
			started.add(intent.getComponent().getClassName() + " " + intent.getAction());
		}
		assertTrue(started.toString(), started.contains(DayLabelWidgetUpdateService.class.getName() + " null"));
		assertTrue(started.toString(), started.contains(CountdownWidgetUpdateService.class.getName() + " null"));
		// Exactly one week refresh must be started for the single unlock.
		assertEquals(started.toString(), 1, Collections.frequency(started, RecordWeekUpdateService.class.getName() + " -1"));
		// The refresh must bring the week widget back from 101 to 100.
		assertEquals(100, RecordWeekUpdateService.dayWeekNumber);
	}

	@Test
	public void networkBackDownloadsANewerVersion() throws Exception {
		AccountServer.start();
		AccountServer.setUpdate("99.0", "http://update.lifecalendar.example/LifeCalendar_99.apk", "新版本");
		// Threads alive before the broadcast are noted so only the ones it creates are waited on.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only new non-daemon threads with the default Thread-N name are joined, up to 10
			// seconds each.
			if (!before.contains(t) && !t.isDaemon() && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}

		List<String> downloads = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (UpdateService.class.getName().equals(intent.getComponent().getClassName())) {
				downloads.add(intent.getStringExtra("url"));
			}
		}
		// The offered download URL must be queued for UpdateService exactly once.
		assertEquals("[http://update.lifecalendar.example/LifeCalendar_99.apk]", downloads.toString());
		// the open screens are told once that the network is back
		int told = 0;
		// getBroadcastIntents lists every broadcast sent, including the test's own, so only the
		// netchange action is counted.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.nornenix.lifecalendar.netchange".equals(sent.getAction())) {
				told++;
			}
		}
		assertEquals(1, told);
	}
}
