/*
 * The title's voice button behaves exactly like SoundTitleLayoutClick.
 */
package com.nornenix.lifecalendar.activity.recordthing;

/**
 * 标题语音按钮，同 {@link SoundTitleLayoutClick}
 */
class SoundTitleButtonClick extends SoundTitleLayoutClick {

	SoundTitleButtonClick(RecordThingShowActivity1 activity) {
		super(activity);
	}
}
