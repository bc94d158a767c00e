/*
 * Launch screen that shows an animated splash inside a FlipperLayout, then swaps it for the main
 * flipping views. onCreate sends a broadcast, connects, sets up the splash and posts message 2 to
 * WelcomeHandler after 500 ms. startMain rebuilds the layout with a FlipPresenter and an
 * AppSettings controller and starts a DayLoadThread for today. The public static flags outlive any
 * one instance, and onResume reads and resets several of them.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.main.FlipCallback;
import com.nornenix.lifecalendar.activity.main.FlipPresenter;
import com.nornenix.lifecalendar.activity.main.FlipperLayout;
import com.nornenix.lifecalendar.net.connection.ConnectionManager;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.StartupHelper;
import com.nornenix.lifecalendar.util.net.NetworkInitializer;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

import java.util.Calendar;

public class WelcomeActivity extends Activity implements FlipCallback {

	private RelativeLayout splashLayout;
	com.nornenix.lifecalendar.model.ScreenMetrics updateInfo = null; // 更新详细内容
	Handler splashHandler = new WelcomeHandler(this);
	Thread loaderThread;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	AppSettings flipController;
	FlipPresenter flipPresenter;
	FlipperLayout flipperLayout;
	
	// 标识当前活动的Activity是否是首次加载
	public static boolean firstLaunch = true;
	/**
	 * onResume treats 2 as the resting value: -1 restarts the presenter, and any value other than
	 * 2 resets the controller before being put back to 2.
	 */
	public static int dayCount = 2;
	// 标识窗口的前后台状态
	public static boolean paused = true;
	public static boolean flipping = false;
	public static boolean exiting = false;

	// 加载完成后切换到主界面
	static void startMain(WelcomeActivity activity) {
		// startMain needs onCreate to have run first, since it uses the flipperLayout and prefs
		// created there.
		StartupHelper.init(activity);
		activity.startService(new Intent(activity, LifeCalendarMainService.class));
		ActivityHelper.active = false;
		ActivityHelper.setup(activity);
		// DAYS_OVERVIEW is written back with default 3, so the key always exists afterwards. 3 is
		// bits 0x01|0x02, so TodaysOverviewActivity then shows only its first two sections.
		int overview = activity.prefs.getInt("DAYS_OVERVIEW", 3);
		activity.prefsEditor.putInt("DAYS_OVERVIEW", overview);
		activity.prefsEditor.commit();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// If a class needed for the main views cannot be loaded, the activity finishes with the
		// same result code 20 instead of crashing.
		try {
			activity.flipperLayout.removeAllViews();
			activity.flipController = new AppSettings(activity, activity.flipperLayout);
			activity.flipPresenter = new FlipPresenter(activity, activity.flipController);
			activity.flipperLayout.addView(activity.flipPresenter.getView(), params);
			activity.flipperLayout.addView(activity.flipController.getView(), params);
			activity.setContentView(activity.flipperLayout);
			activity.flipController.setFlipCallback(activity);
			activity.flipPresenter.setListener(new MainFlipListener(activity));
			activity.setResult(20);
		} catch (NoClassDefFoundError e) {
			activity.setResult(20);
			activity.finish();
		}
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so adding 1 gives the yyyymmdd form used by the other
		// screens.
		int yearMonth = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100;
		int today = cal.get(Calendar.DAY_OF_MONTH) + yearMonth;
		activity.loaderThread = new DayLoadThread(activity, today);
		activity.loaderThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		prefs = getSharedPreferences("calendar_user", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		Intent newIntent = new Intent();
		newIntent.setAction("enter_main_action");
		sendBroadcast(newIntent);
		ConnectionManager connManager = ConnectionManager.getInstance(); 
		connManager.connect();
		
		NetworkInitializer data = new NetworkInitializer();
		data.init(1, this);
		flipperLayout = new FlipperLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		flipperLayout.setLayoutParams(params);
		splashLayout = new RelativeLayout(this);
		splashLayout.setBackgroundResource(R.drawable.mohu);
		splashLayout.setLayoutParams(params);
		splashLayout.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(this, null);
		// The cast requires R.anim.loading to be an animation-list drawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.loading);
		imageView.setBackgroundDrawable(animationDrawable);
		splashLayout.addView(imageView);
		flipperLayout.addView(splashLayout);
		animationDrawable.start();
		setContentView(flipperLayout);
		Message msg = new Message();
		msg.what = 2;
		splashHandler.sendMessageDelayed(msg, 500);
	}

	@Override
	protected void onDestroy() {
		// Disconnects and releases the helper only when firstLaunch is set and
		// ActivityHelper.active is false, which startMain sets.
		if(firstLaunch && !ActivityHelper.active){
			ConnectionManager connManager = ConnectionManager.getInstance(); 
			connManager.disconnect();
			ActivityHelper.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		firstLaunch = true;
		paused = false;
		// These may still be null, because onResume runs right after onCreate, before startMain
		// has built them.
		if(flipController != null) flipController.refresh();
		if(flipPresenter != null) flipPresenter.resume();
		if(dayCount == -1 && flipPresenter != null)
			flipPresenter.start();
		if(dayCount != 2) {
			dayCount = 2;
			if(flipController != null)
				flipController.reset();
		}
		// The flipping flag is consumed once: it is cleared here, and the settings are reloaded
		// only if the controller exists.
		if(flipping){
			flipping = false;
			if(flipController != null){
				AppSettings.reload();
			}
		}
		// The month widget service is started on every resume.
		Intent intent = new Intent(this, WidgetMonthUpdateService.class);
		startService(intent);
	}
	
	@Override
	protected void onStop() {
		// onStop runs the base stop handling.
		super.onStop();
	}

}
