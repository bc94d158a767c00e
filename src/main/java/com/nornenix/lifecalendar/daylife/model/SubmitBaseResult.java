/*
 * Holds the status, error code and error text of a submit call.
 */
package com.nornenix.lifecalendar.daylife.model;

public class SubmitBaseResult {
	/**
	 * 接口返回状态
	 */
	public int status = -1;

	/**
	 * 接口返回错误码
	 */
	public int errorcode;

	/**
	 * 接口返回错误提示
	 */
	public String errortext;

}
