/*
 * Shared helpers for the calendar's HTTP API: building POST parameter maps, sending them, pulling
 * a JSON body out of a raw response and filling result objects from JSON. The request flow is to
 * build a map with getBasePostParamsInMap or getPostRequestParams, send it with
 * getResponseStrByHttpUtilsPost, cut out the JSON with getJsonStrFromResponse, then copy fields
 * into an IRequestResultOperation with getRequestResultFromJSONObject. Endpoint addresses are
 * built from the static URL_HEAD at call time, and initURL switches URL_HEAD and both upload
 * addresses between a debug host and the release hosts, so it must run before any URL is
 * requested.
 */
package com.nornenix.riliframwork.logic;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.nornenix.lifecalendar.model.daylife.IRequestResultOperation;
import com.nornenix.riliframwork.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 日历类应用使用到的一系列常用Util工具函数
 */
public class DayLifeAPI_Util {
	
	/** HTTP POST请求时，可选的默认字段值集合列表 
	 * <br>
	 * <br>
	 * 0 : openid<br>
	 * 1 : appid<br>
	 * 2 : sig<br>
	 * 3 : timestamp<br>
	 * 4 : app:用户版本号 例：3.2.11.20<br>
	 * 5 : version:版本号 例：1.0<br>
	 * 6 : sys:系统类型 例：1<br>*/
	public static final String[] DEFAULT_POST_PARAMS = {//默认POST时的字段集合，用于鉴权
		"openid",
		"appid",
		"sig",
		"timestamp",
		"app",
		"version",
		"sys"};
	
	/**
	 * Greedy and without DOTALL: it finds the text from the first brace that opens a quoted key to
	 * the last closing brace on the same line, so for the line HTTP/1.1 200 OK {"status":0} it
	 * returns {"status":0}.
	 */
	private static final Pattern mResponseJsonPattern = Pattern.compile("\\{\".+\":\"?.+\\}");//获取返回结果中的JSON数据的正则表达式
	/**
	 * Because .+ is greedy, group 1 is the last three-digit run on the line: HTTP/1.1 200 OK gives
	 * 200.
	 */
	private static final Pattern mResponseCodePattern = Pattern.compile("[Hh][Tt]{2}[Pp]/.+(\\d{3})");//获取返回结果码的正则表达式
	
	/**
	 * Not final; initURL rewrites it, and every endpoint getter below reads it when called.
	 */
	public static String URL_HEAD = "http://api.calendar.example/v1";
	
	public static String URL_FILE_UPLOAD = "http://upload.calendar.example/v1/storage/upload";
	private static String URL_FILE_FAST_UPLOAD = "http://upload.calendar.example/v1/storage/fastupload";
	
	
	/** 获取基础的必要POST请求参数列表，并返回HashMap,若第一个参数isUseDefaultParams为true，则后面的参数均以"默认值"为前提，即其他的参数可传任意值不影响
	 * @param isUseDefaultParams 是否使用默认的必要POST参数
	 * @param DefaultStringArrParamsValue 默认的必要POST参数值列表，与DEFAULT_POST_PARAMS一一对应
	 * @param DefinedStringArrParamsFiled 自定的必要POST参数列表，若不使用默认的参数值，此数组与下面的数组必须一一对应
	 * @param DefinedStringArrParamsValue 自定的必要POST参数列表
	 * @return 返回HashMap
	 */
	public static Map<String, String> getBasePostParamsInMap(boolean isUseDefaultParams , String[] DefaultStringArrParamsValue , String[] DefinedStringArrParamsFiled , String[] DefinedStringArrParamsValue) {
		// Stays null when the chosen mode's arrays do not fit, and callers get null back.
		Map<String, String> list = null;
		// Default mode needs exactly one value per name in DEFAULT_POST_PARAMS, so 7 values; with
		// 6 values the method returns null and does not fall back to the custom arrays. The value
		// array must not be null in this mode.
		if (isUseDefaultParams && DefaultStringArrParamsValue.length == DEFAULT_POST_PARAMS.length) {
			list =  new HashMap<String, String>();
			for (int j = 0; j < DefaultStringArrParamsValue.length ; j++) {
				list.put(DEFAULT_POST_PARAMS[j], DefaultStringArrParamsValue[j]);
			}
		} else if (!isUseDefaultParams) {
			// Custom mode needs both arrays non-null and of equal length, for example {"rid"} with
			// {"12"} gives a map holding rid=12.
			if (DefinedStringArrParamsFiled !=null && DefinedStringArrParamsValue !=null && DefinedStringArrParamsFiled.length == DefinedStringArrParamsValue.length) {
				list =  new HashMap<String, String>();
				for (int i = 0 ; i < DefinedStringArrParamsValue.length ; i++) {
					list.put(DefinedStringArrParamsFiled[i], DefinedStringArrParamsValue[i]);
				}
			}
		}
		
		return list;
	}
	
	/** 获取POST请求参数，并返回HashMap
	 * @param content 已有的参数HashMap,可为null，若为null，则新建HashMap后作为生成的网络请求参数
	 * @param RequestFiledArr POST请求所需参数字段数组
	 * @param RequestValueArr POST请求所需参数值数组
	 * @return 返回HashMap,HashMap中为请求字段与参数的Key-Value
	 */
	public static Map<String, String> getPostRequestParams (Map<String, String> content , String[] RequestFiledArr , String[] RequestValueArr) {
		// Fills the given map in place and returns that same map; only when the arrays are null or
		// differ in length is the map left untouched and null returned.
		if (RequestFiledArr != null && RequestValueArr != null && RequestFiledArr.length == RequestValueArr.length) {
			if (content == null) {
				content =  new HashMap<String, String>();
			}
			for (int i = 0 ; i < RequestFiledArr.length ; i++) {
				// A name that repeats, or that is already in content, keeps the last value
				// written.
				content.put(RequestFiledArr[i], RequestValueArr[i]);
			}
			return content;
		} 
		return null;
	}
	
	/** 获取所需请求类的内部返回数据集合
	 * @param irequest 所需类的对象，必须实现IRequestResultOperation接口
	 * @param jsonObject 返回数据的JSONObject
	 * @return null表示进行的操作存在错误，否则返回填充后的irequest
	 * @throws JSONException json转换异常
	 * @throws Exception 其他异常
	 */
	public static Object getRequestResultFromJSONObject (IRequestResultOperation irequest , JSONObject jsonObject) 
			throws JSONException , Exception{
		
		// irequest must not be null. Its field list fixes both the keys looked up and the index
		// passed to setAllFiledData.
		String[] resultParams = irequest.getResponseFiledParams();
		
		if (resultParams != null && jsonObject != null) {
			for (int i = 0 ; i < resultParams.length ; i++) {
				if (jsonObject.has(resultParams[i])) {
					// Keys missing from the JSON are skipped, so those fields keep whatever value
					// they had before.
					irequest.setAllFiledData(i, jsonObject.get(resultParams[i]));//将目标对象的元素成员按照顺序赋值为data中的返回值
				}
			}
			return irequest;//返回目标对象
		}
		
		return null;
	}
	
	/** 以POST方法请求，返回网络返回结果。
	 * 若@param RequestParams为null返回null
	 * 若@param RequestParams内参数中缺少app,version,sys之中的任意一个，则补充默认的参数名和值
	 * @param path 地址
	 * @param RequestParams 请求参数列表 Map形式 Key-Value
	 * @return
	 * @throws Exception
	 */
	public static String getResponseStrByHttpUtilsPost(String path , Map<String, String> RequestParams) throws Exception {
		// get also returns null for a key mapped to null, so such a key gets its default added
		// below as well.
		if (RequestParams == null) {
			return null;
		}
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> param : RequestParams.entrySet()) {
			params.addBodyParameter(param.getKey(),param.getValue());
		}
		// Defaults are added only for app, version and sys; caller values win when present.
		if (RequestParams.get("app")==null) {//根据是否存在有无用户版本号参数字段app，若无为其填上默认值
			params.addBodyParameter("app", "4.0.04.39");
		}
		if (RequestParams.get("version")==null) {//根据是否存在有无版本号参数字段version，若无为其填上默认值
			params.addBodyParameter("version", "1.0");
		}
		if (RequestParams.get("sys")==null) {//根据是否存在有无设备类型参数字段sys，若无为其填上默认值
			params.addBodyParameter("sys", DayLifeAPI.APP_SYS_VERSION);
		}
		return HttpUtil.getDataByPost(path, params);
	}
	
	/** 获取JSON字符串
	 * @param responseStr 网络请求的返回数据（String）
	 * @return 返回JSON字符串，若寻找过程出错或返回空字符串均返回null
	 */
	public static String getJsonStrFromResponse(String responseStr) { 
		String result = null;
		if (!TextUtils.isEmpty(responseStr)) {
			// Returns null for a null or empty response or when no JSON-like text is found.
			Matcher m = mResponseJsonPattern.matcher(responseStr);
			if (m.find()) {
				result = m.group(0);
			}
		}
		return result;
	}
	
	/**
	 * 生成返回结果的基类
	 *
	 */
	public static class SubmitBaseResult {
		/**
		 * Starts at -1, so a result that was never filled in reads as not successful (not 0).
		 */
		public int status = -1;// 提交结果
		public int errorcode = 0;//在status不为0的时候为错误代码
		public String errortext = null;//在status不为0的时候为错误文本
		
		
	}
	/**
	 * Replaces URL_HEAD and both upload addresses together, so all endpoints point at the same
	 * environment.
	 */
	public static void initURL(boolean isDebug) {
		if (isDebug) {
			URL_HEAD = "http://203.0.113.10:8090/v1";
			URL_FILE_UPLOAD = "http://203.0.113.10:8091/v1/storage/upload";
			URL_FILE_FAST_UPLOAD = "http://203.0.113.10:8091/v1/storage/fastupload";
		} else {
			URL_HEAD = "http://api.calendar.example/v1";
			URL_FILE_UPLOAD = "http://upload.calendar.example/v1/storage/upload";
			URL_FILE_FAST_UPLOAD = "http://upload.calendar.example/v1/storage/fastupload";
		}
	}
	
	public static String getFileUploadUrl() {
		return URL_FILE_UPLOAD;
	}
	public static String getFileFastUploadUrl(){
		return URL_FILE_FAST_UPLOAD;
	}
	
	/**
	 * Holds one %s placeholder meant to be filled with String.format.
	 */
	public static String getRecordDayListItemUrl() {//分享日记的地址
		return  "http://share.calendar.example/share/index?rid=%s&from=groupmessage&isappinstalled=0";
	}
	
	//下面是用于返回所需地址的函数，若URL发生更改，则在这里更改即可，所有用到此URL的函数均从这里取值
	public static String getSubmitDeleteUrl() {//删除日记的网址
		// Built on each call, so a later initURL switch changes the address returned.
		String URL_DEFAULT_SUBMIT_DELETE = URL_HEAD + "/IRizi/deleterec";
		return URL_DEFAULT_SUBMIT_DELETE;
	}
	public static String getSubmitDeviceUrl() {//用于上传设备信息
		String URL_DEFAULT_SUBMIT_DEVICE = URL_HEAD + "/IRizi/setDevice";
		return URL_DEFAULT_SUBMIT_DEVICE;
	}
	public static String getSubmitReportUrl() {//用于提交日记举报
		String URL_DEFAULT_SUBMIT_REPORT = URL_HEAD + "/IRizi/report";
		return URL_DEFAULT_SUBMIT_REPORT;
	}
	public static String getSubmitCommentUrl() {//用于提交留言
		String URL_DEFAULT_SUBMIT_COMMENT = URL_HEAD + "/irizi/setcomment";
		return URL_DEFAULT_SUBMIT_COMMENT;
	}
	
	public static String getSubmitPraiseUrl() {//用于提交赞
		String URL_DEFAULT_SUBMIT_PARISE = URL_HEAD + "/irizi/setlike";
		return URL_DEFAULT_SUBMIT_PARISE;
	}
	
	public static String getRecordDayBlackwords() {//日记内容屏蔽词获取地址
		String URL_RECORD_DAY_GET_BLACKWORDS = URL_HEAD + "/irizi/getblackwords";
		return URL_RECORD_DAY_GET_BLACKWORDS;
	}
	
	public static String getRecordDay_Total() {//用于获取日记记录总数
		String URL_RECORD_DAY_TOTAL = URL_HEAD + "/IRizi/gettotal2";
		return URL_RECORD_DAY_TOTAL;
	}
	
	public static String getRecordDaySpecial() {//用于获取特殊活动信息
		String URL_RECORD_DAY_SPECIAL = URL_HEAD + "/IRizi/getSpecials";
		return URL_RECORD_DAY_SPECIAL;
	}
	
	public static String getRecordDayPost() {
		String URL_RECORD_DAY_POST = URL_HEAD + "/IRizi/pubRizi";
		return URL_RECORD_DAY_POST;
	}
	
	public static String getRecordDayRecordListUrl() {
		String URL_RECORD_DAY_DETAILS_REQUEST = URL_HEAD + "/IRizi/getPubRecords";
		return URL_RECORD_DAY_DETAILS_REQUEST;
	}
	
	public static String getRecordFirstPostTimeUrl() {
		String URL_RECORD_FIRST_POST_TIME = URL_HEAD + "/IRizi/getearliesttime";
		return URL_RECORD_FIRST_POST_TIME;
	}
	
	public static String getDeviceSerialUrl() {
		String URL_DEVICE_SERIAL = URL_HEAD + "/IRizi/getserial";
		return URL_DEVICE_SERIAL;
	}
	
	public static String getRecordMyPraisedRequestUrl() {
		String URL_RECORD_MY_PARISEED_REQUEST = URL_HEAD + "/irizi/GetMyLiked";
		return URL_RECORD_MY_PARISEED_REQUEST;
	}
	
	public static String getRecordMyCommentRequestUrl() {
		String URL_RECORD_MY_COMMENT_REQUEST = URL_HEAD + "/irizi/getmycomments";
		return URL_RECORD_MY_COMMENT_REQUEST;
	}
	
	public static String getRecordPartinUrl() {
		String URL_RECORD_ACTIVITY_PEOPLE_NUM_REQUEST = URL_HEAD + "/irizi/getpartin";
		return URL_RECORD_ACTIVITY_PEOPLE_NUM_REQUEST;
	}
	
	public static String getRecordActivityRequestUrl() {
		String URL_RECORD_ACTIVITY_REQUEST = URL_HEAD + "/irizi/getactivity";
		return URL_RECORD_ACTIVITY_REQUEST;
	}
	
	public static String getRecordCommentRequestUrl() {
		String URL_RECORD_COMMENT_REQUEST = URL_HEAD + "/irizi/getcomments";
		return URL_RECORD_COMMENT_REQUEST;
	}
	
	public static String getRecordPageRequestUrl() {
		String URL_RECORD_VIEW_REQUEST = URL_HEAD + "/irizi/getpage";
		return URL_RECORD_VIEW_REQUEST;
	}
}
