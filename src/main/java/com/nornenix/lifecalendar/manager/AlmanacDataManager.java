/*
 * Fetches almanac data for a date from a URL on a three-thread pool, parses the JSON body with
 * Gson into AlmanacResp, and reports back on the main thread through AlmanacBeanResult. A response
 * with status 1 stores its data in almanacsMap under the date string before the success callback
 * is posted. Any other status, an exception while parsing, or a null body posts FailResult
 * instead, so each request ends in exactly one callback. The request method writes the cache but
 * never reads it.
 */
package com.nornenix.lifecalendar.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.nornenix.lifecalendar.model.AlmanacBean;
import com.nornenix.lifecalendar.model.AlmanacResp;
import com.nornenix.riliframwork.utils.HttpUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**云端黄历数据管理类
 * 
 *
 */
public class AlmanacDataManager {
	/**
	 * volatile so the double-checked read in getInstance sees a fully built instance.
	 */
	private static volatile AlmanacDataManager instance = null;
	/**缓存数据--对应云端数据*/
	public static HashMap<String, AlmanacBean> almanacsMap = new HashMap<>();
	private ExecutorService mExcutor = Executors.newFixedThreadPool(3);
	/**
	 * Main-looper handler; every callback is posted through it, so implementers run on the UI
	 * thread.
	 */
	private InternalHandler handler = new InternalHandler();
	private static class InternalHandler extends Handler {

		private InternalHandler() {
			super(Looper.getMainLooper());
		}
	}
	public static AlmanacDataManager getInstance() {
		if (instance == null) {
			synchronized (AlmanacDataManager.class) {
				if (instance == null) {
					instance = new AlmanacDataManager();
				}
			}
		}
		return instance;
	}
	
	private AlmanacDataManager() {
	}
	/**根据日期获取黄历数据
	 * @param date
	 * @param url
	 * @param almanacBeanResult 返回黄历数据接口
	 */
	public  void getAlmanacDataSync(final String date,final String url,final AlmanacBeanResult almanacBeanResult) {
		// The call returns immediately; the request, the parse and the cache write all happen on a
		// pool thread.
		mExcutor.execute(new Runnable() {
			
			@Override
			public void run() {
				// A null body from the request, such as on a network failure, posts FailResult.
				String result = HttpUtil.getDataByGet(url);
				if (result != null) {
					Gson gson = new Gson();
					try {
						final AlmanacResp almanacBean = gson.fromJson(result,
							AlmanacResp.class);
						if(almanacBean.getStatus()==1){
							// The cache write happens on the pool thread before the success post.
							almanacsMap.put(date, almanacBean.getData());
							handler.post(new Runnable() {
								@Override
								public void run() {
									almanacBeanResult.AlmanacResult(almanacBean.getData());
								}
							});
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									almanacBeanResult.FailResult();
								}
							});
						}
					} catch (Exception e) {
						// Any exception while parsing or reading the status ends as a failure
						// callback rather than escaping the pool thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								almanacBeanResult.FailResult();
							}
						});
					}
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							almanacBeanResult.FailResult();
						}
					});
				}
			}
		});
	}
	public static interface AlmanacBeanResult{
		/**获取黄历云端数据后返回成功回调*/
		void AlmanacResult(AlmanacBean almanacBean);
		/**获取黄历云端数据返回失败回调*/
		void FailResult();
	}
}
