/*
 * Keeps a reference count behind synchronized methods, so concurrent holders update it one at a
 * time. Releasing at zero leaves the count at zero.
 */
package com.nornenix.lifecalendar.util;

public class BasicRefrenceCounter {

	/** 引用计数 */
	protected volatile int nRefrenceCount = 0;

	/**
	 * 
	 * 功能描述：引用数据数加1；
	 * 
	 * @return 加1之前的引用计数
	 */
	public synchronized int AddRefrence() {
		return nRefrenceCount++;
	}

	/**
	 * 
	 * 功能描述：引用数据数减1。
	 * 
	 * @return 当前引用计数，计数已为0时返回-1
	 */
	public synchronized int ReleaseRefrence() {
		int nRet = -1;
		if (nRefrenceCount > 0) {
			nRet = --nRefrenceCount;
		}
		return nRet;
	}

}
