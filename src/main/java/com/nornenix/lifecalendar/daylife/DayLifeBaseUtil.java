/*
 * Static helpers for the day-life service. The user accessors and the default parameter array
 * delegate to UserUtil, and signing delegates to MD5Util. getPostResponseJSONObject ties these
 * into one signed POST call whose JSON result can then be passed to getRequestResultFromJSONObject
 * to fill a result object.
 */
package com.nornenix.lifecalendar.daylife;

import android.content.Context;
import android.text.TextUtils;

import com.nornenix.lifecalendar.model.daylife.IRequestResultOperation;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 日子（日历日记）接口的基础工具：当前日子用户（id、类型、名字、头像），请求的默认参数，
 * 签名，以及按字段表发出 POST 请求并取回 JSON 结果。
 */
public class DayLifeBaseUtil {

	/** 日子用户id：已登录时为用户id，否则为设备uid */
	public static long getDaylifeUserID(Context context) {
		return UserUtil.getDaylifeUserID(context);
	}

	/** 日子用户类型：1 登录用户，0 游客 */
	public static int getDaylifeUserType(Context context) {
		return UserUtil.getDaylifeUserType(context);
	}

	public static String getUserName(Context context) {
		return UserUtil.getUserName(context);
	}

	/** 显示用的用户名（昵称、账号或“游客”） */
	public static String initUserName(Context context) {
		return UserUtil.initUserName(context);
	}

	public static String getUserHeadUrl(Context context) {
		return UserUtil.getUserHeadUrl(context);
	}

	/** 默认参数值，依次对应 openid、appid、sig、timestamp、app、version、sys */
	public static String[] getDefaultVauleArr() {
		return UserUtil.getDefaultVauleArr();
	}

	/** 参数签名：请求方式、接口路径和按名排序的参数 */
	public static String getEncryptionStr(String requestType, String requestMethod, Map<String, String> paramsMap) {
		return MD5Util.getEncryptionStr(requestType, requestMethod, paramsMap);
	}

	/**
	 * 以默认参数加上 keyArr/valueArr 的字段发出签名的 POST 请求，返回结果中的 JSON 对象。
	 * 请求失败或没有结果时返回空的 JSONObject（不含 status）。
	 */
	public static JSONObject getPostResponseJSONObject(String url, String encryptionStr, String[] defaultValueArr,
			String[] keyArr, String[] valueArr) throws Exception {
		// Starts empty, so every failure path still returns a non-null object.
		JSONObject jsonObj = new JSONObject();
		try {
			// The default parameters are built first and the caller's keys and values merged in,
			// so the signature covers all of them.
			Map<String, String> params = DayLifeAPI_Util.getBasePostParamsInMap(true, defaultValueArr, null, null);
			params = DayLifeAPI_Util.getPostRequestParams(params, keyArr, valueArr);
			// The signature is computed from the complete map, then written under sig in the same
			// map that is sent.
			params.put("sig", getEncryptionStr("POST", encryptionStr, params));
			String responseStr = DayLifeAPI_Util.getResponseStrByHttpUtilsPost(url, params);
			String jsonStr = DayLifeAPI_Util.getJsonStrFromResponse(responseStr);
			// If no JSON text is extracted, the empty object is returned.
			if (!TextUtils.isEmpty(jsonStr)) {
				jsonObj = new JSONObject(jsonStr);
			}
		} catch (Exception e) {
			// Exceptions are printed and written to the log file rather than rethrown, even though
			// the method declares throws.
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return jsonObj;
	}

	/** 按结果类给出的字段表，把 JSON 中的值依次填入结果对象 */
	public static Object getRequestResultFromJSONObject(IRequestResultOperation result, JSONObject jsonObject)
			throws Exception {
		return DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObject);
	}
}
