/*
 * Integer codes for sync results and for per-item data-sync states, plus an enum for the state of
 * a whole sync run; the file defines constants only, with no logic.
 */
package com.nornenix.lifecalendar.model;

public class SyncStatusInfo {
	public static final int SYNC_STATUS_SESSION_FAILED = 0;
	public static final int SYNC_STATUS_SUCCESS = 1;
	public static final int SYNC_STATUS_FAILED = 2;
	public static final int SYNC_STATUS_DATA_LENGTH_ERR = 3;
	public static final int SYNC_STATUS_DATAVER_TOO_OLD = 4;
	public static final int SYNC_STATUS_VER_TOO_OLD = 5;
	public static final int SYNC_STATUS_DATA_DELETED = 6;
	public static final int SYNC_STATUS_UPDATE_MAINVER_FAILED = 7;
	public static final int SYNC_STATUS_MAINVER_TOO_OLD = 8;

	/*数据库还未更新*/
	static int DATA_SYNC_INIT = 0;
	/* 同步完成 */
	public static final int DATA_SYNC_DONE = 1;
	public static final int DATA_SYNC_DELETE = 2;
	public static final int DATA_SYNC_ADD = 3;
	public static final int DATA_SYNC_UPDATE = 4;
	
	/* 同步状态 */
	public enum SyncStatus {
		SYNC_INIT,
		SYNC_DOING, 
		SYNC_DONE, 
	};
	
}
