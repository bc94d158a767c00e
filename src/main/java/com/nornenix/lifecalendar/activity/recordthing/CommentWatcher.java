/*
 * TitleWatcher variant whose original() returns the activity's originalContent as the baseline for
 * comparison.
 */
package com.nornenix.lifecalendar.activity.recordthing;

/**
 * 内容改得与原内容不同时，标记退出需确认保存
 */
class CommentWatcher extends TitleWatcher {

	CommentWatcher(RecordThingShowActivity1 activity) {
		super(activity);
	}

	@Override
	String original() {
		return activity.originalContent;
	}
}
