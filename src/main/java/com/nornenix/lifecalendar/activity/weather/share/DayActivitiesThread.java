/*
 * Downloads the activity list for one aid on a worker thread and posts message 100 with the
 * RequestActivitiesListResult to the Handler, or empty message 101 on any failure. The user type
 * is read from DayWholeSituation once, when the object is constructed. As with other single-use
 * threads, start may be called only once.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesListResult;

public class DayActivitiesThread {

	private Handler mHandler;
	private int pageIndex;
	/**用户类型**/
	private int ut;
	private String aid;

	public DayActivitiesThread(String aid, Handler mHandler) {
		this.aid = aid;
		this.pageIndex =pageIndex;
		this.mHandler = mHandler;
		ut = DayWholeSituation.getInstance().getUserType();
	}

	private Thread downLoad_Thread = new Thread() {
		@Override
		public void run() {
			downloadActivities();
			super.run();
		}
	};

	public void start() {
		downLoad_Thread.start();
	}

	private void downloadActivities() {
		try {

			RequestActivitiesListResult Result = RecordViewUtil
					.getActivitiesResult(aid);
			// An empty activity list counts as failure and sends 101 the same way as a bad status
			// or an exception.
			if (Result.status == 1&&Result != null&&Result.activities.size()>0) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = Result;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(101);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(101);
		}

	}
}
