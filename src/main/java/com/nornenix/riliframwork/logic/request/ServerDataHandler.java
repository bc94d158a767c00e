/*
 * Runs ServerDataDo tasks on a shared cached thread pool and hands each result back on the main
 * looper. sendPost tags a task with an increasing id and parks it in sddMap. The worker posts the
 * JSONObject with that id in arg1, and InternalHandler removes the task by id and calls
 * onPostResult. All state is static and shared by every caller of the singleton.
 */
package com.nornenix.riliframwork.logic.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ServerDataHandler {
	private static InternalHandler mHandler = new InternalHandler();
	private static ExecutorService executorService = Executors.newCachedThreadPool();
	private static HashMap<Integer, ServerDataDo> sddMap = new HashMap<Integer,ServerDataDo>();
	private static AtomicInteger automic = new AtomicInteger();
	private static ServerDataHandler mServerDataHandler = new ServerDataHandler();
	public static ServerDataHandler getInstance() {
		return mServerDataHandler;
	}

	public void sendPost(final ServerDataDo sdd){
		final int id = automic.getAndIncrement();
		sddMap.put(id, sdd);
		executorService.execute(new Runnable(){
			public void run() {
				JSONObject result = sdd.doBackground();
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.obj = result;
				msg.arg1 = id;
				msg.sendToTarget();
			}
		});
	}

	private static class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The task is removed before the null check, so a null result from doBackground
				// still clears the entry but never reaches onPostResult.
				ServerDataDo sdd = sddMap.remove(msg.arg1);
				if(msg.obj!=null){
					JSONObject result = (JSONObject)msg.obj;
					if(sdd!=null){
						sdd.onPostResult(result);
					}
				}
				break;
			}
		}
		private InternalHandler() {
			super(Looper.getMainLooper());
		}
	}
}
