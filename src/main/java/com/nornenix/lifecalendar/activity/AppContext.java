/*
 * Holds the running Application in a static field and owns two shared executors. The cached pool
 * runs independent background work; the single-thread executor runs tasks one after another in
 * submission order. getInstance returns null until onCreate has run.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Application;

import com.iflytek.cloud.InitListener;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.SpeechUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用程序Application：保存全局实例与公用线程池
 */
public class AppContext extends Application {
	private static AppContext instance;

	/** 公用线程池，执行各处的后台任务 */
	public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	/** 按提交顺序逐个执行的后台任务（定时刷新、同步） */
	public static ExecutorService executor = Executors.newSingleThreadExecutor();

	/** 刚打开应用时需要做一次完整同步 */
	public static boolean JUST_OPEN_NEED_SYNC = false;
	/** 系统时间、语言等变化后，回到主界面时需要重新打开应用 */
	public static boolean isNeedReopen = false;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** 初始化讯飞语音的合成与识别对象 */
	public void initSpeech() {
		// The same listener is passed to both synthesis and recognition, so each init result is
		// logged with its code under one tag.
		InitListener listener = new InitListener() {
			@Override
			public void onInit(int code) {
				LogUtil.i("SpeechUtil", "init speech: " + code);
			}
		};
		SpeechUtil.initSpeechSyn(this, listener);
		SpeechUtil.initSpeechRec(this, listener);
	}
}
