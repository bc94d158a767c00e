/*
 * Wraps android.util.Log so every message carries the milliseconds elapsed since startTime.
 * Separately, it gathers timestamped lines in a shared buffer that is appended to log.txt under
 * LOG_DIR. The buffer is flushed when a caller asks or when it grows past MAX_BUFFER characters,
 * and all buffer use goes through the synchronized writeLogToFile.
 */
package com.nornenix.riliframwork.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：输出到logcat，并可把日志记录到SD卡的日志文件中
 */
public class LogUtil {
	private static final String TAG = "LifeCalendar";
	/** 日志文件所在目录 */
	public static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/LifeCalendar/log";
	private static final String LOG_FILE = "log.txt";

	/**
	 * Start of elapsed-time measurement; resetTime moves it.
	 */
	private static long startTime = System.currentTimeMillis();
	private static final StringBuffer buffer = new StringBuffer();
	/** 缓存超过此长度时也写入文件 */
	private static final int MAX_BUFFER = 8 * 1024;

	/** 计时重新开始，之后的日志带上距此的毫秒数 */
	public static void resetTime() {
		startTime = System.currentTimeMillis();
	}

	private static String withTime(String msg) {
		// For example, startTime 1000 and a current time of 1250 give "[250ms] msg".
		return "[" + (System.currentTimeMillis() - startTime) + "ms] " + msg;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into "null" before it reaches Log.
		Log.d(tag, withTime(String.valueOf(msg)));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, withTime(String.valueOf(msg)));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, withTime(String.valueOf(msg)));
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, withTime(String.valueOf(msg)));
	}

	/**
	 * 调用处的位置：类名.方法名(文件:行号)
	 */
	public static String getStackTraceMsg() {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			StackTraceElement el = trace[i];
			// The frame right after this method's own frame is its caller; if this frame is not
			// found, the result is an empty string.
			if (el.getClassName().equals(LogUtil.class.getName()) && "getStackTraceMsg".equals(el.getMethodName())
					&& i + 1 < trace.length) {
				StackTraceElement caller = trace[i + 1];
				return caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getFileName() + ":"
						+ caller.getLineNumber() + ") ";
			}
		}
		return "";
	}

	/**
	 * 把一条日志加入缓存；writeNow为true（或缓存已满）时把缓存写入日志文件。msg为null时只写出缓存。
	 */
	public static synchronized void writeLogToFile(String msg, boolean writeNow) {
		if (msg != null) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			buffer.append(time).append("  ").append(msg).append('\n');
			Log.e(TAG, msg);
		}
		// Writes only when asked or when the buffer passes 8192 characters, and never for an empty
		// buffer; writeLogToFile(null, true) only flushes.
		if ((writeNow || buffer.length() > MAX_BUFFER) && buffer.length() > 0) {
			Writer out = null;
			try {
				File dir = new File(LOG_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Opened in append mode, so each flush adds to the end of the file.
				out = new OutputStreamWriter(new FileOutputStream(new File(dir, LOG_FILE), true), "UTF-8");
				out.write(buffer.toString());
				// Cleared only after a successful write; if the write throws, the text stays
				// buffered for the next flush.
				buffer.setLength(0);
			} catch (Exception e) {
				Log.e(TAG, "write log file failed: " + e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
	}
}
