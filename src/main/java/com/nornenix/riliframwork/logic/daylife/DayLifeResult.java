/*
 * Callback contract reporting either a typed result or a failure code with a message.
 */
package com.nornenix.riliframwork.logic.daylife;

public interface DayLifeResult<T> {
	public void Success(T result);
	
	public void Failed(int code,String msg);
}
