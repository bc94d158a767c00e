/*
 * Reuses the title dictation flow but overrides target so that recognized text is appended to the
 * content editor.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.widget.TextView;

/**
 * 记事内容的语音输入：识别出的文字接在内容后面
 */
class SoundCommentLayoutClick extends SoundTitleLayoutClick {

	SoundCommentLayoutClick(RecordThingShowActivity1 activity) {
		super(activity);
	}

	@Override
	TextView target() {
		return activity.commentEdit;
	}
}
