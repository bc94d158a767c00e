/*
 * Response holder for daily quotes: a result code and a list of OneWordDataBean, with no isResult
 * helper, unlike AdvertResp.
 */
package com.nornenix.lifecalendar.model;

import java.util.List;

/**
 * 每日一句接口返回：result为1时成功，data为每日一句列表
 */
public class OneWordResp {

	private int result;// 1 成功
	private List<OneWordDataBean> data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<OneWordDataBean> getData() {
		return data;
	}

	public void setData(List<OneWordDataBean> data) {
		this.data = data;
	}
}
