/*
 * Processes a camera result on a background thread. It gets the picture path from DayCameraManger,
 * compresses the image using the 1280 size parameter, and posts the resulting path to the Handler
 * as message 52.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.manager.DayCameraManger;

/**
 * 拍照回调获取图片地址
 */
public class DayCameraGetPicPath {
	private Intent data ;
	private Handler mHandler ;
	private Context mContext;
	
	public DayCameraGetPicPath(Context context, Intent data, Handler handler) {
		this.mContext = context ;
		this.data = data ;
		this.mHandler = handler;		
	}
	
	public void start() {
		mThread.start() ;
	}
	
	/**
	 * Runs once per instance. Nothing is caught here, so a failure in either step ends the thread
	 * without sending message 52.
	 */
	private Thread mThread = new Thread() {
		@Override
		public void run() {
			String path = DayCameraManger.GetPicAndStartEditPic(mContext, data) ;
			path = ImageLoader.compressPicAndSaveFile(path , 1280) ;
			
			Message msg = new Message();
			msg.what = 52 ;
			msg.obj = path ;
			mHandler.sendMessage(msg) ;
			
			super.run();
		}
	} ;
}
