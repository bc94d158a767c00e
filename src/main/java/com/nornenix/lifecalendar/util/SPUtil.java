/*
 * Thin wrappers over SharedPreferences for strings, ints, longs and booleans, plus per-user note
 * passwords, string maps and serializable objects. Overloads without a file name go to
 * DEFAULT_PREFERENCES_NAME. Overloads without a default use fixed fallbacks: null, -1 or false.
 * Every write goes through edit() and commit(), so it runs synchronously and returns whether the
 * write reached disk. Maps are stored as JSON text and objects as Base64 text through putString,
 * so they share one key space with plain strings in the default file.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences读写工具。不带文件名的方法都读写 DEFAULT_PREFERENCES_NAME。
 */
public class SPUtil {
	/** 默认的配置文件名，与各处 getSharedPreferences("calendar_user", ...) 为同一个文件 */
	public static final String DEFAULT_PREFERENCES_NAME = "calendar_user";
	/** 记事密码所在的键名前缀，后接用户名 */
	private static final String RECORD_PASSWORD_KEY = "record_password_";

	/**
	 * Every accessor ends here, always in MODE_PRIVATE, so a given name refers to the same file
	 * wherever it is used.
	 */
	public static SharedPreferences getSharedPreferencesByName(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences sp(Context context) {
		return getSharedPreferencesByName(context, DEFAULT_PREFERENCES_NAME);
	}

	// ---- String ----
	public static boolean putString(Context context, String key, String value) {
		return putString(DEFAULT_PREFERENCES_NAME, context, key, value);
	}

	public static boolean putString(String name, Context context, String key, String value) {
		// commit() blocks the calling thread until the file is written; the boolean it returns is
		// the result of every put method in this class.
		return getSharedPreferencesByName(context, name).edit().putString(key, value).commit();
	}

	/** 没有该键时返回null */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getString(DEFAULT_PREFERENCES_NAME, context, key, defaultValue);
	}

	public static String getString(String name, Context context, String key, String defaultValue) {
		return getSharedPreferencesByName(context, name).getString(key, defaultValue);
	}

	// ---- int ----
	public static boolean putInt(Context context, String key, int value) {
		return putInt(DEFAULT_PREFERENCES_NAME, context, key, value);
	}

	public static boolean putInt(String name, Context context, String key, int value) {
		return getSharedPreferencesByName(context, name).edit().putInt(key, value).commit();
	}

	/** 没有该键时返回-1 */
	public static int getInt(Context context, String key) {
		// A stored -1 and a missing key both come back as -1, so callers that need to tell them
		// apart must pass their own default.
		return getInt(context, key, -1);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getInt(DEFAULT_PREFERENCES_NAME, context, key, defaultValue);
	}

	public static int getInt(String name, Context context, String key, int defaultValue) {
		return getSharedPreferencesByName(context, name).getInt(key, defaultValue);
	}

	// ---- long ----
	public static boolean putLong(Context context, String key, long value) {
		return putLong(DEFAULT_PREFERENCES_NAME, context, key, value);
	}

	public static boolean putLong(String name, Context context, String key, long value) {
		return getSharedPreferencesByName(context, name).edit().putLong(key, value).commit();
	}

	/** 没有该键时返回-1 */
	public static long getLong(Context context, String key) {
		return getLong(context, key, -1L);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getLong(DEFAULT_PREFERENCES_NAME, context, key, defaultValue);
	}

	public static long getLong(String name, Context context, String key, long defaultValue) {
		return getSharedPreferencesByName(context, name).getLong(key, defaultValue);
	}

	// ---- boolean ----
	public static boolean putBoolean(Context context, String key, boolean value) {
		return putBoolean(DEFAULT_PREFERENCES_NAME, context, key, value);
	}

	public static boolean putBoolean(String name, Context context, String key, boolean value) {
		return getSharedPreferencesByName(context, name).edit().putBoolean(key, value).commit();
	}

	/** 没有该键时返回false */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getBoolean(DEFAULT_PREFERENCES_NAME, context, key, defaultValue);
	}

	public static boolean getBoolean(String name, Context context, String key, boolean defaultValue) {
		return getSharedPreferencesByName(context, name).getBoolean(key, defaultValue);
	}

	// ---- 记事密码（按用户保存） ----
	public static boolean putRecordPassword(Context context, String userName, String password) {
		// The key is the prefix plus the user name, so each user has a separate entry; for user
		// "a" the key is "record_password_a".
		return sp(context).edit().putString(RECORD_PASSWORD_KEY + userName, password).commit();
	}

	/** 该用户没有设置记事密码时返回null */
	public static String getRecordPassword(Context context, String userName) {
		return sp(context).getString(RECORD_PASSWORD_KEY + userName, null);
	}

	// ---- Map<String, String>，以JSON保存 ----
	public static boolean putHashMap(Context context, String key, Map<String, String> map) {
		// A null map is written as "{}", and getMap turns that back into an empty map.
		JSONObject json = new JSONObject();
		try {
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// With org.json, putting a null value removes the name, so entries whose value
					// is null are not saved. A failure here, such as a null key, returns false
					// before anything is written.
					json.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
			return false;
		}
		return putString(context, key, json.toString());
	}

	/** 没有保存过时返回空表 */
	public static HashMap<String, String> getMap(Context context, String key) {
		HashMap<String, String> map = new HashMap<String, String>();
		String str = getString(context, key);
		// Both a missing key and an empty string give an empty map rather than null.
		if (str == null || str.length() == 0) {
			return map;
		}
		try {
			JSONObject json = new JSONObject(str);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				// An explicit JSON null becomes a null value. getString coerces other JSON types
				// to text, so a stored 5 is read back as "5".
				map.put(k, json.isNull(k) ? null : json.getString(k));
			}
		} catch (Exception e) {
			// If the text cannot be parsed, the exception is printed and the empty map is
			// returned, the same result as a key that was never saved.
			e.printStackTrace();
		}
		return map;
	}

	// ---- 可序列化对象，以Base64保存 ----
	public static boolean saveObjectExt(Context context, String key, Object object) {
		// Saving null deletes the key, so a later readObjectExt returns null.
		if (object == null) {
			return sp(context).edit().remove(key).commit();
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The object graph must be Serializable; otherwise writeObject throws, and the method
			// returns false without touching the stored value.
			oos.writeObject(object);
			oos.close();
			// NO_WRAP keeps the text on one line; readObjectExt decodes with the same flag.
			return putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 没有保存过或无法读出时返回null */
	public static Object readObjectExt(Context context, String key) {
		String str = getString(context, key);
		if (str == null || str.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Bad Base64, a class that no longer matches, or any other read failure gives null,
			// the same as a missing key.
			return null;
		}
	}
}
