/*
 * The content's voice button behaves exactly like SoundCommentLayoutClick and appends to the
 * content field.
 */
package com.nornenix.lifecalendar.activity.recordthing;

/**
 * 内容语音按钮，同 {@link SoundCommentLayoutClick}
 */
class SoundCommentButtonClick extends SoundCommentLayoutClick {

	SoundCommentButtonClick(RecordThingShowActivity1 activity) {
		super(activity);
	}
}
