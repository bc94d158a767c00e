/*
 * Base activity that registers a broadcast receiver for its whole lifetime, from onCreate until
 * onDestroy. When an intent arrives with flag 50 or 51 and has extras, it passes the "index" extra
 * to the subclass hook broadcaseDataChange, always with isSave false. The static
 * checkDataAndSendBroad passes a record result through DayWholeSituation.checkAndDataChange. It
 * does so for the page view list, and also for the city activity view result when one exists.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;

public abstract class DayBaseActivity extends Activity {

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int index;
			// The receiver dispatches on the intent's flags field rather than its action; any flag
			// other than 50 or 51 is ignored.
			switch (intent.getFlags()) {
			case 50:
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// Bundle.getInt returns 0 when "index" is absent, so a missing index reaches
					// the subclass as 0.
					index = bundle.getInt("index");
					broadcaseDataChange(false, index);
				}
				break;
			case 51:
				Bundle bundle2 = intent.getExtras();
				if (bundle2 != null) {
					index = bundle2.getInt("index");
					broadcaseDataChange(false, index);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcase(this);
	}

	@Override
	protected void onDestroy() {
		// Must match the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Package-private abstract, so only subclasses in this package can implement it.
	 */
	abstract void broadcaseDataChange(boolean isSave, int indexs);

	/**
	 * 注册广播到本页面
	 * 
	 * @param context
	 */
	private void broadcase(Context context) {
		/** 注册广播机制 **/
		IntentFilter filter = new IntentFilter();
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(receiver, filter);
		// Hands this activity to DaySendData as well, every time one of these activities is
		// created.
		DaySendData.setContext(context);
	}

	/**
	 * 数据检测并且发送
	 * 
	 * @param data
	 */
	public static void checkDataAndSendBroad(Context mContext, DayRequestRecordResult data) {
		DayWholeSituation dayWholeSituation = DayWholeSituation.getInstance();
		dayWholeSituation.checkAndDataChange(data, dayWholeSituation
				.getPageViewList());

		if (dayWholeSituation.getCityActivityViewResult() != null) {
			dayWholeSituation.checkAndDataChange(data, dayWholeSituation
					.getCityActivityViewResult());
		}
	}
}
