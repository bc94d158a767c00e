/*
 * Posts a JSON object to the feedback endpoint and reads the whole reply as UTF-8 text. A non-200
 * status, timeout or I/O error yields null, and the finally block always disconnects.
 */
package com.nornenix.lifecalendar.net.httpconn;

import com.nornenix.riliframwork.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 意见反馈接口：以 JSON 提交请求（Type 1 取历史反馈，Type 2 发表意见），返回服务端的 JSON 文本
 */
public class HttpJson {

	public static final String FEEDBACK_URL = "http://calendar-service.example/Service/Feedback.ashx";

	/**
	 * @return 服务端返回的文本，网络失败时为null
	 */
	public static String SendRequest(JSONObject json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(FEEDBACK_URL).openConnection();
			// 15 s each for connecting and reading, so a stalled server ends in null rather than a
			// hang.
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads 4 KB chunks until end of stream, so replies of any length are collected.
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.e("HttpJson", "feedback request failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
