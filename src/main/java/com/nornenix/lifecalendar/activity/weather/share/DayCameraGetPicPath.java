/*
 * Resolves the picture path from a camera or picker result on a worker thread. The path is then
 * passed through ImageLoader.compressPicAndSaveFile, and the returned path goes to the Handler as
 * message 52. The intent is captured at construction, and start may be called only once.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class DayCameraGetPicPath {

	private Context mContext;
	private Intent data;
	private Handler mHandler;

	public DayCameraGetPicPath(Context mContext, Intent data, Handler mHandler) {
		this.mContext = mContext;
		this.data = data;
		this.mHandler = mHandler;
	}

	private	Thread mThread = new Thread() {
			@Override
			public void run() {
				String filePath = DayCameraManger.GetPicAndStartEditPic(mContext,
						data);
				// Whatever path the compression step returns is what the Handler receives,
				// including null.
				filePath = ImageLoader.compressPicAndSaveFile(filePath, 1280);
				Message msg = new Message();
				msg.what = 52;
				msg.obj = filePath;
				mHandler.sendMessage(msg);
				super.run();
			}
		};

	public void start() {
		mThread.start();
	}

}
