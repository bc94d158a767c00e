/*
 * Resolves the picture path from a camera or crop result on a background thread, compresses it
 * with a 1280 limit, and posts the resulting path to the handler as message 52 in obj.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.manager.DayCameraManger;

/**
 * 点击图片缩放、裁剪后，对图片进行压缩处理
 */
public class DayCameraGetPicPath {
	private Context mContext;
	private Intent data;
	private Handler mHandler;

	public DayCameraGetPicPath(Context context,Intent intent,Handler handler)
	{
		this.mContext=context;
		this.data=intent;
		this.mHandler=handler;
	}
	
	public void start()
	{
		mThread.start();
	}
	
	/**
	 * Created with the object, so start may be called only once per instance; a second call throws
	 * IllegalThreadStateException.
	 */
	private Thread mThread=new Thread()
	{
		public void run() {
			String FilePath=DayCameraManger.GetPicAndStartEditPic(mContext, data);
			
			FilePath = ImageLoader.compressPicAndSaveFile(FilePath, 1280);
			
			Message msg=new Message();
			msg.what=52;
			msg.obj=FilePath;
			mHandler.sendMessage(msg);
			super.run();
		}
	};
}
