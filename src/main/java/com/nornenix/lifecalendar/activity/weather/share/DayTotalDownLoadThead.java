/*
 * Fetches a user's day total on a background thread and sends message 106 carrying the decoded
 * DayLifeTotal to the Handler when its status is 1. The user type is read from the context at
 * construction, not when the thread runs.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.model.DayLifeTotal;
import com.nornenix.riliframwork.utils.JSONDecoder;

import org.json.JSONObject;

public class DayTotalDownLoadThead {
	private Handler mHandler;
	private long userID;
	private int ut;
	public DayTotalDownLoadThead(Context mContext,Handler handler,long userID){
		this.userID = userID;
		ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
		mHandler = handler;
	}

	/**
	 * Built together with the object, so start works once; a second call throws
	 * IllegalThreadStateException.
	 */
	private Thread dayTotal = new Thread(){
		public void run() {
			dayTotalCount();
			super.run();
		}
	};

	public void start(){
		dayTotal.start();
	}

	private void dayTotalCount() {
		try {
			JSONObject Result = RecordViewUtil.getDayTotalRecord(userID, ut);
			DayLifeTotal dayLifeTotal = JSONDecoder.jsonToObject(
					Result.toString(), DayLifeTotal.class);
			// A status other than 1, or an exception, sends no message at all, so the caller
			// receives nothing in those cases.
			if(dayLifeTotal != null && dayLifeTotal.getStatus() == 1){
				Message msg =new Message();
				msg.what= 106;
				msg.obj = dayLifeTotal;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
