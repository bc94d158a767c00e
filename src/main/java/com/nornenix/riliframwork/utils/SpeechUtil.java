/*
 * Wraps the speech SDK's synthesizer and recognizer as static singletons, plus a player for
 * locally cached PCM audio. The init methods register the SDK utility and configure each engine.
 * getTts and getIat fall back to AppContext.initSpeech when their field is null, and every start,
 * stop and cancel call goes through those getters. Cached playback reads a whole .pcm file into
 * memory and hands it to AudioPlayer, replacing any player already running.
 */
package com.nornenix.riliframwork.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.weathervoice.AudioParam;
import com.nornenix.lifecalendar.util.weathervoice.AudioPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 讯飞语音sdk使用辅助类
 *
 */
public class SpeechUtil {
	private static String TAG = "SpeechUtil";
	
	// 语音合成对象
	private static SpeechSynthesizer mTts;
	// 语音识别对象
	private static SpeechRecognizer mIat;
	// 缓存到本地的pcm音频播放类
	private static AudioPlayer mAudioPlayer;
	// 语音合成回调监听。
	private static SynthesizerListener mTtsListener = new SynthesizerListener() {
		// Each playback phase is reported to the user as a toast through showTip.
		@Override
		public void onSpeakBegin() {
			showTip("开始播放");
		}

		@Override
		public void onSpeakPaused() {
			showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// Progress shows as a toast of the percent followed by the begin and end positions,
			// separated by two spaces.
			showTip(percent + "  " + beginPos + "  " + endPos);
		}

		@Override
		public void onCompleted(SpeechError error) {
			// On a normal finish, mspeakListener is told that speech stopped. On an error, the
			// SDK's plain description is toasted and that listener is not called.
			if (error == null) {
				showTip("播放完成");
				
				mspeakListener.stopedSpeak();
			} else if (error != null) {
				showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	/**
	 * Listener notified by mTtsListener on completion. Cached PCM playback takes its own listener
	 * instead.
	 */
	private static SpeakListener mspeakListener;
	public interface SpeakListener {
		/**
		 * 语音播放完成或被停止
		 */
		public void stopedSpeak();
	}

	/**
	 * 初始化语音合成对象
	 */
	public static void initSpeechSyn(Context context, InitListener listener) {
		// With a null context mTts stays null, and getTts will then call AppContext.initSpeech on
		// its next use.
		if (context != null) {
			// 设置你申请的应用appid
			SpeechUtility.createUtility(context.getApplicationContext(),
					"appid=YOUR_APP_ID");
			// 初始化合成对象
			mTts = SpeechSynthesizer.createSynthesizer(
					context.getApplicationContext(), listener);

			// 设置在线合成发音人
			mTts.setParameter("voice_name", "xiaoyan");
			// 设置合成语速
			mTts.setParameter("speed", "30");
			// 设置合成音量
			mTts.setParameter("volume", "80");
			// 使用云端合成引擎
			mTts.setParameter("engine_type", "cloud");
		}
	}

	/**
	 * 初始化语音识别对象
	 */
	public static void initSpeechRec(Context context, InitListener listener) {
		if (context != null) {
			// 设置你申请的应用appid
			SpeechUtility.createUtility(context.getApplicationContext(),
					"appid=YOUR_APP_ID");
			// 初始化识别对象
			mIat = SpeechRecognizer.createRecognizer(
					context.getApplicationContext(), listener);

			// Dictation domain in Mandarin Chinese, with the recording also saved as WAV at
			// msc/iat.wav on external storage.
			mIat.setParameter("domain", "iat");
			mIat.setParameter("language", "zh_cn");
			mIat.setParameter("accent", "mandarin ");
			mIat.setParameter("audio_format", "wav");
			mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+ "/msc/iat.wav");

			mIat.setParameter("asr_dwa", "1");  //开启动态修正，1为开启，0为关闭
			mIat.setParameter("vad_eos", "100000");  // 设置语音后端点静音检测时间，单位ms
			mIat.setParameter("vad_bos", "100000");  // 设置语音前端点静音超时时间，单位ms
		}
	}

	/**
	 * 获取合成对象
	 */
	public static SpeechSynthesizer getTts() {
		// If the field is still null after initSpeech, null is returned to the caller.
		if (mTts == null)
			AppContext.getInstance().initSpeech();
		return mTts;
	}

	/**
	 * 获取识别对象
	 */
	public static SpeechRecognizer getIat() {
		if (mIat == null)
			AppContext.getInstance().initSpeech();
		return mIat;
	}
	
	/**
	 * 开始朗读文本，合成的音频保存到cachePcmPath
	 */
	public static void startSpeak(String text, String cachePcmPath, SynthesizerListener listener) {
		// 设置参数
		getTts().setParameter("tts_audio_path", cachePcmPath);
		// The audio path is set before startSpeaking so this session's audio goes to cachePcmPath.
		// Events go to the caller's listener.
		getTts().startSpeaking(text, listener);
	}
	
	/**
	 * 停止朗读
	 */
	public static void stopSpeak() {
		getTts().stopSpeaking();
	}
	
	/**
	 * 开始识别，识别后的文本数据通过{@link RecognizerListener}返回。</br>
	 */
	public static void startRecognize(RecognizerListener listener) {
		getIat().startListening(listener);
	}
	
	/**
	 * 停止识别
	 */
	public static void stopRecognize() {
		getIat().stopListening();
	}
	
	/**
	 * 取消识别
	 */
	public static void cancelRecognize() {
		getIat().cancel();
	}
	
	private static void showTip(String text) {
		ToastUtil.showToast(text);
	}
	
	/**
	 * 播放缓存的PCM音频</br>
	 * 音频文件以城市命名，存放在"./sdcard/pcm"中
	 * @param pcmName 用以命名pcm文件的字段
	 * @return 是否播放成功(如果本地没有对应的pcm则播放失败)
	 */
	public static boolean speakCachePcm(String pcmName, SpeakListener listener) {
		// Any earlier player is stopped and dropped first, so only one cached clip plays at a
		// time.
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
			mAudioPlayer = null;
		}
		mAudioPlayer = new AudioPlayer(listener);
		// 参数说明:采样率、声道配置、采样点格式
		AudioParam audioParam = new AudioParam(8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		mAudioPlayer.setAudioParam(audioParam);
		byte[] data = getPCMData(pcmName);
		// A missing file returns false after any earlier player has already been stopped.
		if (data == null)
			return false;
		mAudioPlayer.setDataSource(data);
		mAudioPlayer.prepare();
		mAudioPlayer.play();
		return true;
	}
	
	/**
	 * 停止播放缓存pcm
	 */
	public static void stopSpeakCache() {
		// The player reference is kept after stopping, so a later speakCachePcm stops it again
		// before replacing it.
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
		}
	}
	
	public static byte[] getPCMData(String pcmName) {
		// The path is relative, so pcmName x resolves to ./sdcard/pcm/x.pcm from the working
		// directory.
		File file = new File("./sdcard/pcm/" + pcmName + ".pcm");
		if (file == null)
			return null;
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		if (inStream == null)
			return null;

		long length = file.length();
		// The buffer is sized from file.length(). An IOException during the read returns null, and
		// the stream is closed either way.
		byte[] data_pack = new byte[(int) length];
		try {
			inStream.read(data_pack);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			data_pack = null;
		} finally {
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return data_pack;
	}
}
