/*
 * Builds POST parameter maps, sends them, pulls the JSON text out of raw responses and copies JSON
 * fields into result objects. It also holds the server base URLs. URL_HEAD and the upload URLs are
 * mutable statics set by initURL. getSubmitDeviceUrl and getDeviceSerialUrl read URL_HEAD on every
 * call, so they follow the latest initURL. The map builders pair keys with values by array index
 * and return null when the two counts differ.
 */
package com.nornenix.riliframwork.logic;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.nornenix.lifecalendar.model.daylife.IRequestResultOperation;
import com.nornenix.riliframwork.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAPIUtil {

	//post请求默认需要的参数
	public static final String[] DEFAULT_POST_PARAMS = {"openid", "appid", "sig", "timestamp", "app", "version", "sys"};

	/**
	 * Matches from an opening {" with a key, a colon and an optional quote up to the last } on the
	 * same line, because .+ is greedy and doesn't cross line breaks. Example: OK {"status":1}
	 * yields {"status":1}.
	 */
	private static final Pattern mResponseJsonPattern = Pattern.compile("\\{\".+\":\"?.+\\}");
	private static final Pattern mResponseCodePattern = Pattern.compile("[Hh][Tt]{2}[Pp]/.+(\\d{3})");

	public RequestAPIUtil() {
	}

	/**
	 * Reassigned by initURL; URLs derived from it are built on demand, so they pick up the change.
	 */
	public static String URL_HEAD = "http://api.service.example/v1";
	public static String URL_FILE_UPLOAD = "http://files.service.example/v1/storage/upload";
	private static String URL_FILE_FAST_UPLOAD = "http://files.service.example/v1/storage/fastupload";

	/**
	 * 获取一个RequestParams表单
	 * 针对 参数列表固定，即DEFAULT_POST_PARAMS 或者  参数列表不固定，则需要keyList、valueList参数
	 * 其中 key[i] 对应 value[i] 如果number不符合条件，则返回null
	 *
	 * @param isUseDafualtParams 为true则为固定的基础参数格式
	 * @param paramsDefaultValue 提交的值的list
	 * @param keyList 具体参数对应的key值
	 * @param valueList 具体的value值
	 * @return Map<String,String>或者null
	 */
	public static Map<String, String> getBasePostParamsInMap(boolean isUseDafualtParams, String[] paramsDefaultValue, String[] keyList ,String[] valueList) {
		Map<String, String> tempMap = null;
		// A default array of the wrong length skips both branches, because the second needs
		// isUseDafualtParams to be false. Example: six values give null.
		if (isUseDafualtParams && paramsDefaultValue.length == DEFAULT_POST_PARAMS.length) {// 按照默认的构造请求
			tempMap = new HashMap<String, String>();
			for (int i = 0; i < paramsDefaultValue.length; i++) {
				tempMap.put(DEFAULT_POST_PARAMS[i], paramsDefaultValue[i]);
			}
		} else if (!isUseDafualtParams && keyList != null && valueList != null && keyList.length == valueList.length) {// 按照具体的请求字段传递
			tempMap = new HashMap<String, String>();
			for (int i = 0; i < valueList.length; i++) {
				tempMap.put(keyList[i], valueList[i]);
			}
		}
		return tempMap;
	}

	/**
	 * 获取PostRequests 格式参数，key与value数量不符时返回null
	 */
	public static Map<String, String> getPostRequestParams(Map<String, String> requestParams, String[] key, String[] value) {
		// Given a map, it extends that same map in place and returns it, and later keys overwrite
		// earlier ones with the same name.
		if (key == null || value == null || key.length != value.length) {
			return null;
		}
		if (requestParams == null) {
			requestParams = new HashMap<String, String>();
		}
		for (int i = 0; i < key.length; i++) {
			requestParams.put(key[i], value[i]);
		}
		return requestParams;
	}

	/**
	 * 将JSONObject 中的字段按IRequestResultOperation 提供的字段列表写入result，
	 * 字段列表或obj为null时返回null
	 */
	public static Object getRequestResultFromJSONObject(IRequestResultOperation result, JSONObject obj) throws JSONException, Exception {
		// result must be non-null because its field list is read before the null checks. Index i
		// tells setAllFiledData which field to set, and absent keys are skipped.
		String[] fields = result.getResponseFiledParams();
		if (fields == null || obj == null) {
			return null;
		}
		// 遍历所有字段
		for (int i = 0; i < fields.length; i++) {
			if (obj.has(fields[i])) {
				result.setAllFiledData(i, obj.get(fields[i]));
			}
		}

		return result;
	}

	/**
	 * 向指定的服务器地址post相关参数
	 */
	public static String getResponseStrByHttpUtilsPost(String url, Map<String, String> commitParams) throws Exception {
		// A null map returns null without sending anything.
		if (commitParams == null) {
			return null;
		}
		RequestParams params = new RequestParams();
		for (Entry<String, String> entry : commitParams.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		//补全部分参数
		if (commitParams.get("app") == null) {
			params.addBodyParameter("app", "4.0.04.39");
		}
		if (commitParams.get("version") == null) {
			params.addBodyParameter("version", "1.0");
		}
		if (commitParams.get("sys") == null) {
			params.addBodyParameter("sys", RequestAPI.APP_SYS_VERSION);
		}
		return HttpUtil.getDataByPost(url, params);
	}

	/**
	 * 获取Json字符串中的内容，并提取
	 */
	public static String getJsonStrFromResponse(String receiveDataStr) {
		String JsonStr = null;
		// Returns null for null or empty input, or when no JSON-like text is found.
		if (!TextUtils.isEmpty(receiveDataStr)) {
			Matcher jsonMatcher = mResponseJsonPattern.matcher(receiveDataStr);// 模式匹配
			if (jsonMatcher.find()) {
				JsonStr = jsonMatcher.group(0);
			}
		}
		return JsonStr;
	}



	/*
	 * 初始化url地址
	 */
	public static void initURL(boolean isdebug) {
		// true selects the debug host with ports 8090/8091, false the release hosts; all three
		// URLs are always set together.
		if (isdebug) {
			URL_HEAD = "http://203.0.113.23:8090/v1";
			URL_FILE_UPLOAD = "http://203.0.113.23:8091/v1/storage/upload";
			URL_FILE_FAST_UPLOAD = "http://203.0.113.23:8091/v1/storage/fastupload";
		} else {
			URL_HEAD = "http://api.service.example/v1";
			URL_FILE_UPLOAD = "http://files.service.example/v1/storage/upload";
			URL_FILE_FAST_UPLOAD = "http://files.service.example/v1/storage/fastupload";
		}
	}
	/**
	 * 获取文件上传地址
	 */
	public static String getFileUploadUrl() {
		return URL_FILE_UPLOAD;
	}

	/**
	 * 获取文件快速上传地址
	 */
	public static String getFileFastUploadUrl() {
		return URL_FILE_FAST_UPLOAD;
	}

	/*
	 * 上传设备相关属性信息
	 */
	public static String getSubmitDeviceUrl() {
		// Built fresh on each call, so it reflects the current URL_HEAD.
		String URL_DEFAULT_SUBMIT_DEVICE = URL_HEAD + "/IRizi/setDevice";
		return URL_DEFAULT_SUBMIT_DEVICE;
	}
	/*
	 * 获取设备唯一ID
	 */
	public static String getDeviceSerialUrl() {
		String URL_DEVICE_SERIAL = URL_HEAD + "/IRizi/getserial";
		return URL_DEVICE_SERIAL;
	}

//------------------------------提交返回结果--------------------------------------

	/**
	 * 提交请求的通用返回结果
	 */
	public static class SubmitBaseResult {
		/**
		 * -1 stays when the reply carries no status, which callers treat as failure.
		 */
		public int status = -1;//状态，1：成功  其余失败
		public int errorcode;//错误编号
		public String errortext;//错误的文本描述
	}

}
