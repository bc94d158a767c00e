/*
 * Watches the title field and, after each edit, marks the page changed when the text differs from
 * the original title.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 标题改得与原标题不同时，标记退出需确认保存
 */
class TitleWatcher implements TextWatcher {

	final RecordThingShowActivity1 activity;

	TitleWatcher(RecordThingShowActivity1 activity) {
		this.activity = activity;
	}

	/** 编辑前的原文 */
	String original() {
		return activity.originalTitle;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A null original counts as empty. The comparison is exact, so added spaces count as a
		// change, and this watcher never clears the mark.
		String original = original() == null ? "" : original();
		if (!original.equals(s.toString())) {
			RecordThingShowActivity1.markNumberChanged(activity);
		}
	}
}
