/*
 * Base activity for the day-life screens. It registers a broadcast receiver in onCreate and
 * unregisters it in onDestroy. Intents flagged 50 or 51 are turned into calls to the subclass's
 * broadcaseDataChange. A static helper pushes a changed record into the shared DayWholeSituation
 * data.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DaySendData;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;

public abstract class DayBaseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate, because onDestroy unconditionally unregisters the receiver.
		// Unregistering a receiver that was never registered throws IllegalArgumentException.
		broadcase(this);
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	// 广播接收器
	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The case is chosen from the intent's flags, not from its action. Flags 50 and 51 are
			// handled identically.
			int flag = intent.getFlags();
			Bundle data;
			switch (flag) {
				case 50:
					data = intent.getExtras();
					if (data != null) {
						// getInt returns 0 when "index" is absent, so such an intent refreshes
						// index 0.
						int index = data.getInt("index");
						boolean isHot = false;
						broadcaseDataChange(isHot,index) ;
					}
					break;
				case 51:	
					data = intent.getExtras();
					if (data != null) {
						int index = data.getInt("index");
						boolean isHot = false;
						broadcaseDataChange(isHot,index) ;
					}
					break;
				default:
					break;
			}
		} 
	};
	
	/**
	 * Subclasses refresh the item at index. The receiver always passes isHot as false.
	 */
	public abstract void broadcaseDataChange(boolean isHot,int index);
	protected void broadcase(Context context){
		IntentFilter filter = new IntentFilter();
		// The highest priority places this receiver first among ordered-broadcast receivers.
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(receiver, filter);
		
		DaySendData.setContext(context);
	}
	/**
	 * 通用点赞跟点评判断并刷新数据
	 * @param mContext
	 * @param data
	 */
	public static void checkDataAndSendBroad(Context mContext,DayRequestRecordResult data){
		
		// 最近「周围」同时存在则完成数据刷新
		DayWholeSituation whole = DayWholeSituation.getInstance();
		
		// Updates the page view list first, then the city activity result only when one is loaded.
		whole.checkAndDataChange(data,whole.getPageViewList());
		
		if(whole.getCityActivityViewResult() != null) {
			int i = whole.checkAndDataChange(data,whole.getCityActivityViewResult());
			if(i > -1){
			}
		}
	}

	
}
