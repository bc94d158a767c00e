/*
 * Serializable response for the discovery list: a result code and FindBean items.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页接口返回：result为1时成功，data为列表
 */
public class FindResp implements Serializable {

	private int result;// 1 成功
	private List<FindBean> data;

	public boolean isResult() {
		// Only result 1 counts as success; the default 0 reads as failure.
		return result == 1;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<FindBean> getData() {
		return data;
	}

	public void setData(List<FindBean> data) {
		this.data = data;
	}
}
