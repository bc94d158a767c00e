/*
 * Fetches the participant count for one activity id on a worker thread and reports back through
 * the caller's Handler: message 18 carries the result object, and empty message 1 signals failure.
 * The Thread is built with the object, so start may be called only once; a second call throws
 * IllegalThreadStateException.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.daylife.model.RequestActivityPeopleNumResult;

/****
 * 活动人数
 *
 */
public class ActivitiesPeopleNumThread {

	private Handler mHandler;
	private String aid;

	public ActivitiesPeopleNumThread(Handler mHandler,String aid) {
		this.mHandler = mHandler;
		this.aid = aid;
	}

	private	Thread downLoad_Thread = new Thread() {
			@Override
			public void run() {
				downloadPage();
				super.run();
			}
		};

	public void start() {
		downLoad_Thread.start();
	}

	private void downloadPage() {
		try {
			// Any exception from the request or the Handler lands in the catch below, so the
			// caller always gets exactly one message.
			RequestActivityPeopleNumResult Result =RecordViewUtil.getActivityNum(aid);
			if (Result.statuts==1&&Result != null) {
				Message msg = new Message();
				msg.what = 18;
				msg.obj = Result;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}

	}
}
