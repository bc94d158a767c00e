package com.nornenix.lifecalendar.daylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayCityCommentActivity;
import com.nornenix.lifecalendar.activity.daylife.DayEditSendActivity;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyCommentListActivity;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyRecordListActivtiy;
import com.nornenix.lifecalendar.activity.daylife.UploadPublishingPictures;
import com.nornenix.lifecalendar.activity.weather.share.DayCityComment;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.daysister.DaySisterData;
import com.nornenix.lifecalendar.daysister.DaySisterDetail;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StaticValue;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import stubs.DayLifeServer;
import stubs.StubServers;

/**
 * The day-life community against its stand-in server: posting a day with a picture, commenting on
 * it, praising it, and the refusal of a post without text.
 */
@RunWith(RobolectricTestRunner.class)
public class DayLifeCommunityTest {

	@Before
	public void setUp() throws Exception {
		DayLifeServer.start();
	}

	@After
	public void tearDown() {
		dropUploadSingleton();
		StubServers.stopAll();
	}

	/** The upload singleton keeps this test's Application (its device uid): the next test has a new one. */
	private static void dropUploadSingleton() {
		try {
			Field upp = UploadPublishingPictures.class.getDeclaredField("upp");
			upp.setAccessible(true);
			upp.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void postWithPictureIsUploadedAndListedByDay() throws Exception {
		ListView list = post("今天去公园看了荷花");
		JSONObject records = api("IRizi/getPubRecords", "isself=0&page=1");
		JSONObject media = records.getJSONArray("recarray").getJSONObject(0).getJSONArray("mediaarray").getJSONObject(0);
		assertEquals(200, get(media.getString("resurl")));
		String today = String.format("%02d", java.util.Calendar.getInstance().get(java.util.Calendar.DATE));
		assertEquals(today + "\n", rowText(list, R.id.tv_daylife_record_day));
	}

	@Test
	public void guestsOnTwoPhonesListOnlyTheirOwnDays() throws Exception {
		// two phones with no IMEI or SIM serial, where Android gives every app the placeholder MAC
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "3f2a9c4e1b7d6a05");
		post("第一部手机的日子");
		// the other phone: its own ANDROID_ID, no serial stored yet, a process of its own
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "8c1e5b0d2a9f7e43");
		SPUtil.putString(RuntimeEnvironment.getApplication(), StaticValue.DEVICE_UID, "0");
		dropUploadSingleton();
		assertEquals("第二部手机的日子\n", rowText(post("第二部手机的日子"), R.id.tv_daylife_record_content));
	}

	@Test
	public void tappedCommentPushNamesTheCommenter() throws Exception {
		post("山顶的日出");
		String rid = api("IRizi/getPubRecords", "isself=0&page=1").getJSONArray("recarray").getJSONObject(0)
				.getString("rid");
		api("IRizi/SetComment", "rid=" + rid + "&ut=1&uid=77&uname=" + URLEncoder.encode("小王", "UTF-8") + "&idata="
				+ URLEncoder.encode("好壮观！下次带上我", "UTF-8"));

		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		opened.putExtra(JPushInterface.EXTRA_ALERT, "小王评论了你的日子");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		idle(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Fragment tab = Robolectric.buildActivity(DaylifeMyCommentListActivity.class, started).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.day_life_dynamic_scroll_content);
		final ListView list = ((PullToRefreshListView) tab.getView()
				.findViewById(R.id.lv_daylife_comment_list)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !rowText(list, R.id.tv_daylife_my_comment_content).isEmpty();
			}
		});
		// the row's name line, in the order it shows, then the comment
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		ViewGroup names = (ViewGroup) row.findViewById(R.id.tv_daylife_my_comment_user_name).getParent();
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < names.getChildCount(); i++) {
			line.append(((TextView) names.getChildAt(i)).getText()).append(' ');
		}
		assertEquals("小王 评论 我 好壮观！下次带上我", line + ((TextView) row.findViewById(R.id.tv_daylife_my_comment_content)).getText().toString());
	}

	@Test
	public void myCommentsTurnedShowOneList() throws Exception {
		ActivityController<DaylifeMyCommentListActivity> screen = Robolectric
				.buildActivity(DaylifeMyCommentListActivity.class, new Intent()).setup();
		idle(100);
		// turning the phone makes the screen again, with the fragments it had
		screen.recreate();
		idle(100);

		int shown = 0;
		for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
			if (!tab.isHidden()) {
				shown++;
			}
		}
		assertEquals(1, shown);
	}

	@Test
	public void postShowsAboveItsComments() throws Exception {
		DayCityCommentActivity screen = openPost(seedPost("雨后的彩虹"));

		TextView text = (TextView) screen.findViewById(R.id.user_content);
		assertEquals("雨后的彩虹", text.getText().toString());
		assertTrue(text.isShown());
		assertTrue(screen.findViewById(R.id.user_imge).isShown());
		assertTrue(screen.findViewById(R.id.user_tianzan).isShown());
	}

	@Test
	public void commentIsListedUnderItsPost() throws Exception {
		final DayCityCommentActivity screen = openPost(seedPost("傍晚的云"));
		((EditText) screen.findViewById(R.id.send_edittext)).setText("好看！");
		screen.findViewById(R.id.send).performClick();

		final ListView comments = (ListView) screen.findViewById(R.id.lv_daylife_main_comment);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowText(comments, R.id.user_content).contains("好看！");
			}
		});
	}

	@Test
	public void praiseCounts() throws Exception {
		String rid = seedPost("早上的露水");
		final DayCityCommentActivity screen = openPost(rid);
		screen.findViewById(R.id.user_tianzan).performClick();

		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(((TextView) screen.findViewById(R.id.usr_tianzan_text)).getText().toString());
			}
		});
		assertEquals(1, api("IRizi/getPubRecords", "rid=" + rid).getJSONObject("recarray").getInt("like"));
	}

	@Test
	public void sisterDetailShowsTheCountItWasGiven() throws Exception {
		DaySisterData data = new DaySisterData();
		data.url = "about:blank";
		data.cmtcount = 5;
		DaySisterDetail.setSisterdata(data);
		try {
			DaySisterDetail screen = Robolectric.buildActivity(DaySisterDetail.class).setup().get();
			assertEquals("评论5", ((TextView) screen.findViewById(R.id.sister_comment)).getText().toString());
		} finally {
			DaySisterDetail.setSisterdata(null);
		}
	}

	@Test
	public void cityPostRestoredInANewProcessCloses() throws Exception {
		// Android restores the city wall's post screen from its intent (no "rid") in a new process,
		// where the post that the wall handed over is gone.
		DayWholeSituation.getInstance().setDayRequestRecordResult(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayCityComment.class);
		intent.putExtra("DATAFROM", 1);
		intent.putExtra("DATAINDEX", 0);
		DayCityComment screen = Robolectric.buildActivity(DayCityComment.class, intent).setup().get();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void postWithoutTextIsRefused() throws Exception {
		DayEditSendActivity edit = startEdit(picture());
		((EditText) edit.findViewById(R.id.media_release_desc)).setText("  ");
		edit.findViewById(R.id.ll_daylife_post_send).performClick();
		idle(800);

		assertEquals(edit.getString(R.string.daylife_release_content_not_null), ShadowToast.getTextOfLatestToast());
		assertEquals(0, api("IRizi/getPubRecords", "isself=0&page=1").getJSONArray("recarray").length());
	}

	// ------------------------------------------------------------------ helpers

	private static DayEditSendActivity startEdit(String picture) {
		ArrayList<String> images = new ArrayList<String>();
		images.add(picture);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayEditSendActivity.class);
		intent.putStringArrayListExtra("selectImage", images);
		intent.putExtra("pageSourceIntent", 4);
		return Robolectric.buildActivity(DayEditSendActivity.class, intent).setup().get();
	}

	/** Opens a post the way the record list does: its id under "rid". */
	private static DayCityCommentActivity openPost(String rid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayCityCommentActivity.class);
		intent.putExtra("rid", rid);
		final DayCityCommentActivity screen = Robolectric.buildActivity(DayCityCommentActivity.class, intent).setup()
				.get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.findViewById(R.id.user_tianzan) != null;
			}
		});
		return screen;
	}

	private static String picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "day.jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9 });
		}
		return file.getAbsolutePath();
	}

	/** A post with one stored picture, made on the stand-in as another user; returns its id. */
	private static String seedPost(String text) throws Exception {
		String boundary = "b0und4ry";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"itype\"\r\n\r\n1\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"idata\"; filename=\"a.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(new byte[] { 9, 8, 7, 6 });
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		JSONObject res = new JSONObject(post("http://upload.calendar.example/v1/storage/upload",
				"multipart/form-data; boundary=" + boundary, body.toByteArray()));
		JSONArray medias = new JSONArray().put(new JSONObject().put("resid", res.getString("resourceid"))
				.put("resurl", res.getString("resourceurl")).put("restype", 1));
		JSONObject made = api("IRizi/pubRizi", "ut=1&uid=77&uname=" + URLEncoder.encode("小林", "UTF-8") + "&txt="
				+ URLEncoder.encode(text, "UTF-8") + "&medias=" + URLEncoder.encode(medias.toString(), "UTF-8"));
		return made.getString("rid");
	}

	private static JSONObject api(String call, String form) throws Exception {
		return new JSONObject(post("http://api.calendar.example/v1/" + call, "application/x-www-form-urlencoded",
				form.getBytes(StandardCharsets.UTF_8)));
	}

	private static String post(String url, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		}
	}

	private static int get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		return c.getResponseCode();
	}

	/** The texts of view id in every data row the list shows (header and footer rows left out). */
	/** Posts a day with a picture from the device, as its edit screen sends it; the device's list once it shows. */
	private static ListView post(final String text) throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(DaylifeMyRecordListActivtiy.class, new Intent())
				.setup().get().findViewById(R.id.lv_daylife_record_list);
		DayEditSendActivity edit = startEdit(picture());
		((EditText) edit.findViewById(R.id.media_release_desc)).setText(text);
		edit.findViewById(R.id.ll_daylife_post_send).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowText(list, R.id.tv_daylife_record_content).contains(text);
			}
		});
		return list;
	}

	private static String rowText(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		int end = adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
		for (int i = list.getHeaderViewsCount(); i < end; i++) {
			View row = adapter.getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper (and its clock) while the app's threads talk to the stand-in. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 150; i++) {
			idle(100);
			if (condition.call()) {
				return;
			}
			Thread.sleep(40);
		}
		fail("the screen did not show the expected result in time");
	}

	@Test
	public void sixPhotosShowWithoutTheAddTile() throws Exception {
		ArrayList<String> images = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			images.add(picture());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayEditSendActivity.class);
		intent.putStringArrayListExtra("selectImage", images);
		intent.putExtra("pageSourceIntent", 4);
		// the screen's list before the grid is first drawn: six photos, no add tile
		DayEditSendActivity edit = Robolectric.buildActivity(DayEditSendActivity.class, intent).create().get();
		GridView grid = (GridView) edit.findViewById(R.id.photo_release_gv);
		assertEquals(6, grid.getAdapter().getCount());
	}
}
