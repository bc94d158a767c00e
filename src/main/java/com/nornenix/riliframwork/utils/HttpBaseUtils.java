/*
 * Thin HTTP helpers. There is a blocking GET over HttpURLConnection, and blocking or
 * callback-based GET and POST through xUtils HttpUtils. The blocking methods return the body as
 * UTF-8 text, or null when an exception is thrown. Every caught exception is printed and also
 * written to the log file through LogUtil.
 */
package com.nornenix.riliframwork.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nornenix.lifecalendar.model.ByteBean;
import com.nornenix.lifecalendar.util.TUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class HttpBaseUtils {
	
	public static String httpGet(String url) {
		String result = null;
		try {
			URL serverUrl = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) serverUrl
					.openConnection();
			// Only the connect timeout is set here, at 8 seconds; no read timeout is configured on
			// this connection.
			conn.setConnectTimeout(8 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			int code = conn.getResponseCode();

			if (code == 200) { // 服务器是否成功响应
				InputStream is = conn.getInputStream();

				byte[] buffer = new byte[1024];
				int len = -1;
				ByteBean byteBean = new ByteBean();
				// read can return fewer than 1024 bytes. Copying just len bytes per chunk keeps
				// stale buffer contents out of ByteBean.
				while ((len = is.read(buffer)) != -1) {
					byteBean.add(Arrays.copyOfRange(buffer, 0, len));
				}
				is.close();

				byte[] data = byteBean.getBytesWithoutPrefix();
				// An empty body leaves result null, the same value an exception produces.
				if (data != null && data.length > 0) {
					result = new String(data, 0, data.length, "UTF-8");
				}
			} else {
				// A non-200 status yields text rather than null. For example, 404 returns 返回码：404,
				// so callers must not assume the string is a body.
				result = "返回码：" + code;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}

		return result;
	}
	
	public static void httpGetAsync(String url, RequestCallBack<String> callBack) {
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(30 * 1000);
			httpUtils.configSoTimeout(30 * 1000);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			
			// Setup errors go to the same callback with a null exception and a null message, so
			// the async caller still gets an onFailure.
			callBack.onFailure(null, null);
		}
	}

	public static String httpPost(String url, RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configSoTimeout(30*1000);
		httpUtils.configTimeout(30*1000);
		String resString = null;

		try {
			ResponseStream res = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params);
			byte[] data = StreamUtils.readInputStream(res);
			// The body is decoded as UTF-8 whatever charset the server declares.
			resString = new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return resString;
	}
	
	public static void httpPostAsync(String url, RequestParams params, RequestCallBack<String> callBack) {
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(30 * 1000);
			httpUtils.configSoTimeout(30 * 1000);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			
			callBack.onFailure(null, null);
		}
	}
}
