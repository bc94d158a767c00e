/*
 * Forwards saving and loading of an object under a string key to SPUtil's object storage, so a
 * value written through either class can be read through the other.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

/**
 * 保存可序列化的设置对象；与 SPUtil.saveObjectExt/readObjectExt 为同一存储
 */
public class PrefsStore {

	public static void save(Context context, String key, Object value) {
		SPUtil.saveObjectExt(context, key, value);
	}

	/** 没有保存过时返回null */
	public static Object load(Context context, String key) {
		return SPUtil.readObjectExt(context, key);
	}

	/** 同 load */
	public static Object readObject(Context context, String key) {
		// Same stored value as load; the two names are interchangeable.
		return SPUtil.readObjectExt(context, key);
	}
}
