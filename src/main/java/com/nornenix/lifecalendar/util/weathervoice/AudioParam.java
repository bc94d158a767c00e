/*
 * Value holder whose package-private fields AudioPlayer.prepare reads to build its AudioTrack.
 */
package com.nornenix.lifecalendar.util.weathervoice;

/**
 * PCM音频参数：采样率、声道配置、采样点格式（取值同AudioTrack/AudioFormat）。
 */
public class AudioParam {

	int mFrequency;// 采样率
	int mChannel;// 声道配置
	int mSampBit;// 采样点格式

	public AudioParam(int frequency, int channel, int sampBit) {
		this.mFrequency = frequency;
		this.mChannel = channel;
		this.mSampBit = sampBit;
	}
}
