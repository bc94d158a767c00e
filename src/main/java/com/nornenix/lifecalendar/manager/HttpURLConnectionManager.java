/*
 * Small blocking HTTP helpers on HttpURLConnection: each call opens a connection, applies caller
 * headers, sends the request and returns the body read by HttpHelper.read only for a 200 response,
 * or null for any other status or any exception. The one-argument GET and two-argument POST forms
 * pass null headers.
 */
package com.nornenix.lifecalendar.manager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpURLConnectionManager {

	/**
	 * 执行Get命令
	 * 
	 * @param url
	 * @param headers
	 * @return
	 */
	public static String doHttpGet(String url, Map<String, String> headers) {
		String resData = null;
		HttpURLConnection connection = null;
		InputStream is = null;

		try {
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();
			// The 15 000 ms limit covers connecting only; reading uses the connection's default.
			connection.setConnectTimeout(15 * 1000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// add headers
			if (headers != null) {
				for (String keyString : headers.keySet()) {
					connection.setRequestProperty(keyString, headers.get(keyString));
				}
			}
			// getResponseCode sends the GET; a non-200 status leaves resData null.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// get stream
				is = connection.getInputStream();
				// read data
				resData = HttpHelper.read(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// resData is still null here, since reading the body is the last step that can fail,
			// so any exception yields null.
			return resData;
		}

		return resData;
	}

	/**
	 * 执行Post命令
	 * 
	 * @param url
	 * @param date
	 * @param headers
	 * @return
	 */
	public static String doHttpPost(String url, String date, Map<String, String> headers) {
		String resData = null;
		HttpURLConnection connection = null;
		InputStream is = null;

		try {
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();
			connection.setConnectTimeout(15 * 1000);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			// add headers
			if (headers != null) {
				// Caller headers are applied after the defaults, so an entry named Connection or
				// Charset replaces them.
				for (String keyString : headers.keySet()) {
					connection.setRequestProperty(keyString, headers.get(keyString));
				}
			}
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();

			OutputStream out = connection.getOutputStream();
			// The body is encoded with the platform default charset; a null body throws here and
			// the method returns null.
			out.write(date.getBytes());// 将参数输出到连接
			out.close();

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// get stream
				is = connection.getInputStream();
				// read data
				resData = HttpHelper.read(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return resData;
		}

		return resData;
	}

	/**
	 * 不带请求头执行Get命令
	 * 
	 * @param url
	 * @return
	 */
	public static String doHttpGet(String url) {
		return doHttpGet(url, null);
	}

	/**
	 * 不带请求头执行Post命令
	 * 
	 * @param url
	 * @param date
	 * @return
	 */
	public static String doHttpPost(String url, String date) {
		return doHttpPost(url, date, null);
	}

}
