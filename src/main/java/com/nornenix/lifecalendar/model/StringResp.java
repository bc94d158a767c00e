/*
 * Holds a server reply that carries only a result code and a message.
 */
package com.nornenix.lifecalendar.model;

/**
 * 只带提示文字的接口返回：result为1时成功，msg为服务端的提示
 */
public class StringResp {

	private int result;// 1 成功
	private String msg;

	/**
	 * Only a code of exactly 1 gives true, so 0, 2 or an unset field (default 0) all read as
	 * failure.
	 */
	public boolean isResult() {
		return result == 1;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
