/*
 * Lazily creates one AsyncHttpClient with a 15-second timeout, shared by all callers.
 */
package com.nornenix.lifecalendar.util;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 共用的异步 http 客户端
 */
public class HttpAsyncTool {

	private static AsyncHttpClient client;

	/**
	 * Synchronized so that two first calls on different threads cannot build two clients.
	 */
	public static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(15 * 1000);
		}
		return client;
	}
}
