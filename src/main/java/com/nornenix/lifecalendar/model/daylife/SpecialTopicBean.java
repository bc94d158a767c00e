/*
 * Holds one page of topics: a status, error text and the topic list. getSpecials never returns
 * null: it creates and keeps an empty list when none was set, so callers can iterate at once.
 */
package com.nornenix.lifecalendar.model.daylife;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表一页的返回结果（接口 getSpecials）：状态和专题列表。
 */
public class SpecialTopicBean {
	public int status;
	public String errortext;
	private List<SpecialInfo> specials;

	public List<SpecialInfo> getSpecials() {
		if (specials == null) {
			specials = new ArrayList<SpecialInfo>();
		}
		return specials;
	}
}
