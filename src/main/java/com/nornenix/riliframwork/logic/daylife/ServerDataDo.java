/*
 * A work unit whose doBackground runs on a worker thread and whose onPostResult gets its non-null
 * JSON on the main thread.
 */
package com.nornenix.riliframwork.logic.daylife;

import org.json.JSONObject;

public abstract class ServerDataDo {
	public abstract JSONObject doBackground();
	
	public abstract void onPostResult(JSONObject result);
}
