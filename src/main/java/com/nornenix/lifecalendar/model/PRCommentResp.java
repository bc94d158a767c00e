/*
 * Wraps a list of PRCommentBean with an int result code from a comment request.
 */
package com.nornenix.lifecalendar.model;

import java.util.List;

public class PRCommentResp {

	private List<PRCommentBean> data;
	private int result;

	public List<PRCommentBean> getData() {
		return data;
	}

	public void setData(List<PRCommentBean> data) {
		this.data = data;
	}

	/**
	 * True only when result equals 1; getResult gives the raw code.
	 */
	public boolean isResult() {

		return result == 1;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}

}
