/*
 * Callback contract for a request: Success carries the typed result, and Failed carries an integer
 * code and a message.
 */
package com.nornenix.riliframwork.logic.request;

/**
 * 请求结果回调，封装请求成功或失败的返回
 * @param <T> 成功时返回的数据类型
 */
public interface RequestResult<T> {
	public void Success(T result);
	public void Failed(int code,String msg);
}
