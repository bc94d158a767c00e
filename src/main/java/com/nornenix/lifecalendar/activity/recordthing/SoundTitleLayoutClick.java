/*
 * Starts dictation on click with itself as the listener, then appends each recognition result to
 * the field returned by target. Subclasses override target to pick another field.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.nornenix.riliframwork.utils.JsonParser;
import com.nornenix.riliframwork.utils.SpeechUtil;

/**
 * 记事查看页标题的语音输入：开始听写，识别出的文字接在标题后面
 */
class SoundTitleLayoutClick implements View.OnClickListener, RecognizerListener {

	final RecordThingShowActivity1 activity;

	SoundTitleLayoutClick(RecordThingShowActivity1 activity) {
		this.activity = activity;
	}

	/** 听写结果写入的文本框 */
	TextView target() {
		return activity.titleView;
	}

	@Override
	public void onClick(View v) {
		SpeechUtil.startRecognize(this);
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		TextView view = target();
		// Every callback appends, whatever isLast is. The result JSON is parsed by
		// JsonParser.parseIatResult, and the existing text is kept.
		view.setText(view.getText().toString() + JsonParser.parseIatResult(results.getResultString()));
	}

	/**
	 * The remaining recognizer callbacks do nothing, so volume, start, end, error and event
	 * notices have no effect on the page.
	 */
	@Override
	public void onVolumeChanged(int volume, byte[] data) {
	}

	@Override
	public void onBeginOfSpeech() {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(SpeechError error) {
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}
}
