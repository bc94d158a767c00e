/*
 * Asks the server whether a text contains banned words, on a new thread for each start() call. The
 * Handler receives message 300 with the "words" value as a string when the response has that key.
 * It receives 400 otherwise, or on any exception.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONObject;

/**
 * 检测日历短消息是否有违禁词
 *
 */
public class DayEditCheckContentThread {
	private String txt;
	private Handler mHandler;

	public DayEditCheckContentThread(String txt, Handler handler) {
		this.txt = txt;
		this.mHandler = handler;		
	}
	
	public void start(){
		new Thread() {
			@Override
			public void run() {

				try {
					JSONObject result = DayLifeAPI.getContentIllegal(txt);

					Message msg = new Message();
					msg.what = 26 ;

					// A null response and a response without "words" are both treated as clean
					// text (400).
					if (result != null && result.has("words")) {
						msg.what = 300;
						msg.obj = JSONUtil.GetJsonItemDataToString(result, "words");
						mHandler.sendMessage(msg);
					} else {
						msg.what = 400;
						mHandler.sendMessage(msg);
					}
				} catch(Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e) ,false);
					// Exceptions also report 400, so a failed check looks the same to the Handler
					// as a passed one.
					Message msg = new Message();
					msg.what = 400;
					mHandler.sendMessage(msg);
				}
				super.run();
			}
		}.start() ;
	}

}
