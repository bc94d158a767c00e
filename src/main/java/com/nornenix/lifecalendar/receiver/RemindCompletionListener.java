/*
 * The volume passed in is restored on the music stream once playback ends, after the player is
 * released; with no AudioManager on the receiver only the release happens.
 */
package com.nornenix.lifecalendar.receiver;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 提醒铃声播放完：释放播放器，媒体音量恢复为响铃前的音量
 */
class RemindCompletionListener implements MediaPlayer.OnCompletionListener {

	private final MyReceiver receiver;
	private final int volume;

	RemindCompletionListener(MyReceiver receiver, int volume) {
		this.receiver = receiver;
		this.volume = volume;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		if (receiver.audioManager != null) {
			receiver.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}
	}
}
