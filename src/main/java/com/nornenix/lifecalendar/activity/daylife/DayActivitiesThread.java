/*
 * Fetches the activity list for one aid on a background thread and reports the outcome to the
 * caller's Handler. The message is 100 with the RequestActivitiesListResult as obj on success, and
 * 101 otherwise. Call start() once per instance.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.utils.LogUtil;

public class DayActivitiesThread {
	
	private Handler mHandler ;
	
	private String aid = "";
	private int ut;
	
	public DayActivitiesThread(String id, Handler handler) {
		this.aid = id ; 
		this.mHandler = handler ;
		// Reads the user type from the DayWholeSituation singleton at construction time.
		ut = DayWholeSituation.getInstance().getUserType();
		
	}
	
	public void start() {
		// The thread object is created with the instance, so calling start() a second time throws
		// IllegalThreadStateException.
		downLoad_Thread.start();
	}
	
	private Thread downLoad_Thread = new Thread() {
		@Override
		public void run() {
			
			downloadActivities();
			
			super.run();
		}
	} ;
	
	private void downloadActivities() {
		try {
			RequestActivitiesListResult Result = DayLifeAPI.getActivitiesResult(aid);
			// Success needs a non-null result, status 1 and at least one activity. A null
			// activities list throws, and the catch also sends 101.
			if (Result != null && Result.status == 1 && Result.activities.size() > 0 ) {
				Message msg = new Message();
				msg.what = 100 ;
				msg.obj = Result ;
				mHandler.sendMessage(msg) ;
			} else {
				mHandler.sendEmptyMessage(101);
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e) ,false);
			mHandler.sendEmptyMessage(101);
		}
	}

}
