/*
 * Request layer over HttpBaseUtils that adds JSON bodies, duplicate suppression and a weather
 * response cache. The async JSON POST records url+body in requestList while it is in flight and
 * drops identical requests until onSuccess or onFailure clears the entry. A successful response is
 * decoded by JSONDecoder into the caller's type. The weather POST caches each response by its
 * request body in memory maps, backed by SPUtil timestamps and FileUtilsExt files, and serves it
 * for 30 minutes.
 */
package com.nornenix.riliframwork.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class HttpUtil {

	/**
	 * Each key is the url concatenated with the JSON body. An entry lives from send until the
	 * response or failure callback removes it.
	 */
	private static List<String> requestList = new ArrayList<String>();

	/**
	 * Both maps are keyed by cookie_ plus the JSON body. COOKIE_TIME holds the save time in
	 * milliseconds: -1 means never saved, and 0 forces a refetch.
	 */
	private static Map<String, String> COOKIE_DATA = new HashMap<String, String>();
	private static Map<String, Long> COOKIE_TIME = new HashMap<String, Long>();

	public static String getDataByGet(String url) {
		return HttpBaseUtils.httpGet(url);
	}
	
	public static void getDataByGet(String url, RequestCallBack<String> callBack) {
		HttpBaseUtils.httpGetAsync(url, callBack);
	}

	public static String getDataByPost(String url, RequestParams params) {
		if (params == null)
			return null;
		return HttpBaseUtils.httpPost(url, params);
	}

	public static void getDataByPost(String url, RequestParams params, RequestCallBack<String> callBack) {
		// With null params nothing is sent and callBack is never invoked.
		if (params != null) {
			HttpBaseUtils.httpPostAsync(url, params, callBack);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getDataByPostJson(final String url,final String jsonString,final RequestCallBack callBack,final Type type) {
		// An empty body returns without sending and without invoking callBack.
		if (StringUtil.isNullOrEmpty(jsonString)){
			return;
		}
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		StringEntity entity = null;
		try {
			entity = new StringEntity(jsonString, "utf-8");
			entity.setContentType("application/json");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		// A duplicate of an in-flight request returns silently, so only the first caller's
		// callBack hears the result.
		if (requestList.contains(url+jsonString)) {
			LogUtil.e("req data", "重复请求："+jsonString);
			return;
		}
		LogUtil.e("req data", jsonString);
		requestList.add(url+jsonString);
		params.setBodyEntity(entity);
		
		HttpBaseUtils.httpPostAsync(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				LogUtil.e("req success", responseInfo.result);
				requestList.remove(url+jsonString);
				// Only a non-empty result starting with { counts as success. Anything else, a JSON
				// array included, reaches callBack as onFailure with the message 空数据.
				if (callBack != null && !StringUtil.isNullOrEmpty(responseInfo.result) && responseInfo.result.startsWith("{")) {
					// The decoded object is wrapped in a new ResponseInfo with a null response in
					// place of the original one.
					callBack.onSuccess(new com.lidroid.xutils.http.ResponseInfo<Object>(null,JSONDecoder.jsonToObject(responseInfo.result, type), responseInfo.resultFormCache));
				} else if (callBack != null) {
					callBack.onFailure(new HttpException("null"), "空数据");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				requestList.remove(url+jsonString);
				if (callBack != null) {
					callBack.onFailure(error,msg);
				}
			}
		});
	}
	
	public static String getDataByPostJson(String url,String jsonString) {
		if (StringUtil.isNullOrEmpty(jsonString)){
			return null;
		}
		LogUtil.e("req data", jsonString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		StringEntity entity = null;
		try {
			entity = new StringEntity(jsonString, "utf-8");
			entity.setContentType("application/json");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		
		return HttpBaseUtils.httpPost(url, params);
	}
	
	public static String getDataByPostJsonForWeather(String url,String jsonString) {
		long curTime = System.currentTimeMillis();
		String cookie = "cookie_" + jsonString;
		long lastTime;
		// The in-memory time takes priority. Otherwise the stored preference is read once and
		// memoised, including -1 when nothing was saved.
		if (COOKIE_TIME != null && COOKIE_TIME.containsKey(cookie)) {
			lastTime = COOKIE_TIME.get(cookie);
		} else {
			lastTime = SPUtil.getLong(AppContext.getInstance(), cookie, -1L);
			COOKIE_TIME.put(cookie, lastTime);
		}
		String ret = null;
		// 30分钟内使用缓存数据
		if (lastTime != -1 && curTime - lastTime < 30 * 60 * 1000) {
			// Inside the window, for example a save made 10 minutes ago, memory is tried first and
			// the file second.
			if (COOKIE_DATA != null && COOKIE_DATA.containsKey(cookie)) {
				ret = COOKIE_DATA.get(cookie);
			} else {
				ret = FileUtilsExt.read(AppContext.getInstance(), cookie);
			}
			// A cached body containing neither ok nor result is rejected. Its time is reset to 0
			// in memory and in preferences, so the recursive call finds curTime minus 0 beyond 30
			// minutes. That sends it to the network branch and ends the recursion.
			if (StringUtil.isNullOrEmpty(ret) || !(ret.contains("ok") || ret.contains("result"))) {
				COOKIE_TIME.put(cookie, 0l);
				SPUtil.putLong(AppContext.getInstance(), cookie, 0l);
				
				ret = getDataByPostJsonForWeather(url, jsonString);
			}
			LogUtil.i("weather", "load from cookie");
		} else {
			ret = getDataByPostJson(url, jsonString);
			// Only a response containing both ok and result is stored, and its save time starts a
			// new 30-minute window.
			if (!StringUtil.isNullOrEmpty(ret) && ret.contains("ok") && ret.contains("result")) {
				curTime = System.currentTimeMillis();
				SPUtil.putLong(AppContext.getInstance(), cookie, curTime);
				FileUtilsExt.write(AppContext.getInstance(), cookie, ret);

				COOKIE_TIME.put(cookie, curTime);
				COOKIE_DATA.put(cookie, ret);
			} else {
				// After a rejected or failed fetch, the last stored body is returned even if it is
				// older than 30 minutes.
				if (COOKIE_DATA != null && COOKIE_DATA.containsKey(cookie)) {
					ret = COOKIE_DATA.get(cookie);
				} else {
					ret = FileUtilsExt.read(AppContext.getInstance(), cookie);
				}
				LogUtil.i("weather", "load from cookie2");
			}
		}
		return ret;
	}

}
