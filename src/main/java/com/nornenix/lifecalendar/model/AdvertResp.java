/*
 * Serializable holder for the advert response: a result code and a list of AdvertBean items.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告接口返回：result为1时成功，data为广告列表
 */
public class AdvertResp implements Serializable {

	private int result;// 1 成功
	private List<AdvertBean> data;

	public boolean isResult() {
		// Any code other than 1, including the default 0 when none was set, reads as failure.
		return result == 1;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<AdvertBean> getData() {
		return data;
	}

	public void setData(List<AdvertBean> data) {
		this.data = data;
	}
}
