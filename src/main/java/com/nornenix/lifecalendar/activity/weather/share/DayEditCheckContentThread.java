/*
 * Checks a text through RecordViewUtil.getContentIllegal on a new thread and posts the verdict to
 * a Handler. When the response has "words", it sends what 300 with that field as a string;
 * otherwise it sends 400.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.util.JSONUtil;

import org.json.JSONObject;

/**
 * 内容检测开启新线程
 *
 */
public class DayEditCheckContentThread {
	private String txt;
	private Handler mHandler;
	public DayEditCheckContentThread(String txt,Handler mHandler){
		this.txt = txt;
		this.mHandler = mHandler;
	}
	
	public void start(){
		// Each call starts a fresh thread, so one instance can run the check repeatedly.
		new Thread(){
			@Override
			public void run() {
				try {
					JSONObject result = RecordViewUtil.getContentIllegal(txt);
					Message msg = new Message();
					msg.what = 26;
					if(result != null && result.has("words")){
						msg.what = 300;//含有敏感词
						String c = JSONUtil.GetJsonItemDataToString(result, "words");
						msg.obj = c;
						mHandler.sendMessage(msg);
					}else{
						msg.what = 400;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// An exception also yields 400, so a failed check looks the same as a text
					// with no flagged words.
					e.printStackTrace();
					mHandler.sendEmptyMessage(400);
				}
				super.run();
			}
		}.start();
	}
}
