/*
 * Holds the common part of a reply: a status where 1 means success, an error code and error text.
 * Only the status has a setter, so the code and text come from the three-argument constructor or
 * stay at 0 and null.
 */
package com.nornenix.lifecalendar.model.daylife;

import java.io.Serializable;

/**
 * 接口返回结果的公共部分：状态（1 成功）、错误码和错误文本。
 */
public class ParserResult implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized objects fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private int status;
	private int errorcode;
	private String errortext;

	/**
	 * Leaves status at 0, which is not the success value 1, until setStatus is called.
	 */
	public ParserResult() {
	}

	public ParserResult(int status, int errorcode, String errortext) {
		this.status = status;
		this.errorcode = errorcode;
		this.errortext = errortext;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public String getErrortext() {
		return errortext;
	}
}
