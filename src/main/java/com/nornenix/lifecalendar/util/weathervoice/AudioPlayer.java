/*
 * Plays one PCM byte array through a streaming AudioTrack. Callers set the parameters and data,
 * call prepare, then play; a worker thread writes the data and then calls release, which tells the
 * listener and returns the state to MPS_UNINIT, so prepare must run again before another play. The
 * state is volatile so that stop, called from another thread, ends the write loop.
 */
package com.nornenix.lifecalendar.util.weathervoice;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.nornenix.riliframwork.utils.SpeechUtil;

/**
 * 用AudioTrack在后台线程播放一段PCM数据（天气播报的缓存）。播放完或被停止时通知监听者。
 */
public class AudioPlayer implements PlayState {

	private SpeechUtil.SpeakListener mListener;
	private AudioParam mAudioParam;
	private byte[] mData;
	private AudioTrack mAudioTrack;
	private volatile int mPlayState = MPS_UNINIT;
	private Thread mPlayThread;

	public AudioPlayer(SpeechUtil.SpeakListener listener) {
		this.mListener = listener;
	}

	public void setAudioParam(AudioParam audioParam) {
		this.mAudioParam = audioParam;
	}

	public void setDataSource(byte[] data) {
		this.mData = data;
	}

	/**
	 * 按参数建立AudioTrack；参数或数据缺失时不做准备。
	 */
	public boolean prepare() {
		if (mData == null || mAudioParam == null) {
			return false;
		}
		if (mPlayState != MPS_UNINIT) {
			return true;
		}
		try {
			int minBufSize = AudioTrack.getMinBufferSize(mAudioParam.mFrequency,
					mAudioParam.mChannel, mAudioParam.mSampBit);
			// The buffer is twice the larger of the platform minimum and 1024 bytes, which also
			// keeps it positive when getMinBufferSize returns an error code.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioParam.mFrequency,
					mAudioParam.mChannel, mAudioParam.mSampBit, Math.max(minBufSize, 1024) * 2,
					AudioTrack.MODE_STREAM);
		} catch (Exception e) {
			mAudioTrack = null;
			return false;
		}
		mPlayState = MPS_PREPARE;
		return true;
	}

	public boolean play() {
		if (mPlayState != MPS_PREPARE || mAudioTrack == null) {
			return false;
		}
		mPlayState = MPS_PLAYING;
		mPlayThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mAudioTrack.play();
					int offset = 0;
					// Writes in chunks of at most 4096 bytes and checks the state between chunks,
					// so a stop takes effect after the current chunk; a write of zero or less ends
					// playback early.
					while (mPlayState == MPS_PLAYING && offset < mData.length) {
						int len = Math.min(4096, mData.length - offset);
						int written = mAudioTrack.write(mData, offset, len);
						if (written <= 0) {
							break;
						}
						offset += written;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				release();
			}
		});
		mPlayThread.start();
		return true;
	}

	public void stop() {
		if (mPlayState == MPS_PLAYING || mPlayState == MPS_PAUSE) {
			// While playing, this only changes the state; the worker thread sees it, leaves its
			// loop and releases the track itself.
			mPlayState = MPS_PREPARE;
		} else {
			release();
		}
	}

	private synchronized void release() {
		if (mAudioTrack != null) {
			try {
				mAudioTrack.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAudioTrack.release();
			mAudioTrack = null;
			// The listener is told only when a track existed, so a repeated release does not
			// report twice.
			if (mListener != null) {
				mListener.stopedSpeak();
			}
		}
		mPlayState = MPS_UNINIT;
	}
}
