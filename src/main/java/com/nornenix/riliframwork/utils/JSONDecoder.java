/*
 * Converts between JSON and objects with one shared Gson instance. The decode methods catch any
 * exception, log it through LogUtil and return null, so a null result may mean a failed parse.
 * Encoding lets exceptions through.
 */
package com.nornenix.riliframwork.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON与对象互转（Gson）
 */
public class JSONDecoder {
	private static final Gson gson = new Gson();

	/** 解析失败返回null */
	public static <T> T jsonToObject(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			LogUtil.e("JSONDecoder", "jsonToObject: " + e);
			return null;
		}
	}

	/** 按 TypeToken 的类型解析，失败返回null */
	public static <T> T jsonToObject(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			LogUtil.e("JSONDecoder", "jsonToObject: " + e);
			return null;
		}
	}

	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

	public static String listObjectToJson(List<?> list) {
		return gson.toJson(list);
	}
}
