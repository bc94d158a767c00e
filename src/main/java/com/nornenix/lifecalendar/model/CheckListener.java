/*
 * Callback reporting check progress as a current count nOpt against a total nMax.
 */
package com.nornenix.lifecalendar.model;

public interface CheckListener {
	public void OnSyncChecking(int nOpt, int nMax);
	//nOpt nMax相等则表示完成
}
