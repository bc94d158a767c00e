/*
 * Runs ServerDataDo jobs off the main thread and delivers their JSON back on it. sendPost gives
 * each job an id, keeps it in a shared static map and runs doBackground on a pooled thread. The
 * result comes back as a message to a main-looper handler, which removes the job by id and calls
 * onPostResult.
 */
package com.nornenix.riliframwork.logic.daylife;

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
	private static HashMap<Integer,ServerDataDo> sddMap = new HashMap<Integer, ServerDataDo>();
	private static AtomicInteger automic = new AtomicInteger();
	private static ServerDataHandler mServerDataHandler = new ServerDataHandler();
	
	public static ServerDataHandler getInstance(){
		return mServerDataHandler;
	}
	
	public void sendPost(final ServerDataDo sdd){
		// Ids start at 0 and rise by one per call, so the second job gets 1; arg1 carries the id
		// back to the handler.
		final int id = automic.getAndIncrement();
		sddMap.put(id, sdd);
		executorService.execute(new Runnable() {
			
			@Override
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
	
	private static class InternalHandler extends Handler{
		
		
		private InternalHandler() {
			// Binding to the main looper makes handleMessage run on the UI thread, whichever
			// thread loads the class.
			super(Looper.getMainLooper());
		}

		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// When doBackground returns null, onPostResult is not called; the entry is removed
				// either way.
				ServerDataDo sdd = sddMap.remove(msg.arg1);
				if(msg.obj != null){
					JSONObject result = (JSONObject) msg.obj;
					if(sdd!= null){
						sdd.onPostResult(result);
					}
				}
				break;
			}
		}
	}
}
