/*
 * Two-step task run by ServerDataHandler: doBackground builds a JSONObject on a pool thread, then
 * onPostResult receives it on the main thread.
 */
package com.nornenix.riliframwork.logic.request;

import org.json.JSONObject;

public abstract class ServerDataDo {
	public abstract JSONObject doBackground();
	public abstract void onPostResult(JSONObject retData);
}
