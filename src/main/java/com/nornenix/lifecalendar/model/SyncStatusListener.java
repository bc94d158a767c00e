package com.nornenix.lifecalendar.model;

/**
 * Callbacks for per-item progress, completion, failure and cancellation, and for the end of a
 * whole sync run.
 */
public interface SyncStatusListener {
	void OnSyncComp(int id,int syncAllStatus);
	void OnSyncProgress( int id,int syncStatus, int Progress);
	void OnSyncFailed(int error, String msg);
	void OnSyncCancel(int id);
	void OnSyncAllFailed(String msg);
	void OnSyncAllComp();
}
