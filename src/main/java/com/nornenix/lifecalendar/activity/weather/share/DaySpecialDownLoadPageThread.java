/*
 * Fetches one page of special topics on a background thread and reports to the given Handler. It
 * sends message 0 carrying the decoded SpecialTopicBean when its status is 1, and otherwise the
 * empty message 1, which is also sent on any exception.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.model.SpecialTopicBean;
import com.nornenix.lifecalendar.util.JsonDecoder;

import org.json.JSONObject;

/**
 * 特别下载
 *
 */
public class DaySpecialDownLoadPageThread {
	private int pageIndex;
	private Handler mHandler;
	public DaySpecialDownLoadPageThread(Handler handler,int pageIndex){
		mHandler = handler;
		this.pageIndex = pageIndex;
	}

	/**
	 * The thread is created with the object, so start works only once; a second call throws
	 * IllegalThreadStateException.
	 */
	private Thread downLoad_Thread = new Thread() {
		public void run() {
			downloadPage();
			super.run();
		}
	};
	public void start(){
		downLoad_Thread.start();
	}

	private void downloadPage() {
		try {
			JSONObject Result = RecordViewUtil.getSpecialTopics(pageIndex);
			SpecialTopicBean specialTopicBean = (SpecialTopicBean) JsonDecoder.jsonToObject(Result.toString(), new TypeToken<SpecialTopicBean>() {}.getType());
			// A response that does not decode to a bean with status 1 takes the same failure path
			// as an exception.
			if (specialTopicBean != null && specialTopicBean.status == 1) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = specialTopicBean;
				mHandler.sendMessage(msg);
			}else {
				mHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}
	}


}
