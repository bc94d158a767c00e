/*
 * Three sync progress states: initial, in progress, done.
 */
package com.nornenix.lifecalendar.model;

public enum SyncStatus {
	SYNC_INIT,
	SYNC_DOING,
	SYNC_DONE
}
