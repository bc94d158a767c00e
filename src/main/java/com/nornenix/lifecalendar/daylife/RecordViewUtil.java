/*
 * Wraps each calendar and mood-record endpoint in a static call that fetches the shared default
 * values from DayLifeBaseUtil, builds a per-call value array and posts both, with a full URL and a
 * separate path string, through DayLifeBaseUtil.getPostResponseJSONObject. Typed calls then pass a
 * fresh result object and the response to getRequestResultFromJSONObject, while the others hand
 * the raw JSONObject back to the caller. The device helpers work out a local ID that getDeviceUid
 * sends to the server. The rest set the push alias on a background thread and start
 * LifeCalendarMainService only when it is not already running. No state is kept between calls
 * apart from the constants.
 */
package com.nornenix.lifecalendar.daylife;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivityPeopleNumResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivityResult;
import com.nornenix.lifecalendar.model.daylife.RequestDeviceUid;
import com.nornenix.lifecalendar.model.daylife.RequestFirstPostTime;
import com.nornenix.lifecalendar.model.daylife.RequestLastMyCommentResult;
import com.nornenix.lifecalendar.model.daylife.RequestLastMyPraiseResult;
import com.nornenix.lifecalendar.model.daylife.RequestPageViewOldResult;
import com.nornenix.lifecalendar.daylife.model.RequestPageViewResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordCommentResult;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import org.json.JSONObject;

/**
 * 日历接口
 */
public class RecordViewUtil {
	public final static String[] DEFAULT_REQUEST_PARAMS = { "isa", "ist",
			"aid", "cc", "pv", "ct", "uid", "p" };

	public final static String[] USER_PAGE_VIEW_REQUEST = { "cc", "pv", "ct",
			"uid", "p" };
	/**
	 * Built once when the class loads, from the OS release string; for example, release 9 gives
	 * "android 9".
	 */
	public final static String APP_SYS_VERSION = "android "
			+ Build.VERSION.RELEASE;

	/***
	 * 获取用户最早的发布时间
	 */
	public static RequestFirstPostTime getFirstPostTime(long userID,
			int userType) throws Exception {
		// The shared default values go with every request; only the per-call value array below
		// changes from one endpoint to the next.
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// Numbers become strings by concatenation, so userID 42 and userType 1 are sent as "42"
		// and "1", in the order of RequestFirstPostTime.REQUEST_PARAMS_ARR.
		String[] getParamsValueArr = new String[] { userID + "", userType + "" };
		// The path string is passed separately and is not derived from the URL, so moving an
		// endpoint means changing both strings.
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/IRizi/getearliesttime",
				"/v1/IRizi/getearliesttime", defaultArr,
				RequestFirstPostTime.REQUEST_PARAMS_ARR, getParamsValueArr);
		RequestFirstPostTime firstPostTimeResult = new RequestFirstPostTime();
		// The cast assumes that the object handed back is the RequestFirstPostTime that was passed
		// in, now filled from the response.
		firstPostTimeResult = (RequestFirstPostTime) DayLifeBaseUtil
				.getRequestResultFromJSONObject(firstPostTimeResult,
						requestJsonObj);
		return firstPostTimeResult;
	}

	/***
	 * 获取某一条心情的评论信息
	 */
	public static RequestRecordCommentResult getUserRecordComment(
			String recordID, long userID, int pageIndex, int size)
			throws Exception {
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// Values are record ID, user ID, page index and page size; for example, page 2 of size 20
		// sends "2" and "20".
		String[] getParamsValueArr = new String[] { recordID, userID + "",
				pageIndex + "", size + "" };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/irizi/getcomments",
				"/v1/IRizi/GetComments", defaultArr,
				RequestRecordCommentResult.REQUEST_PARAMS_ARR,
				getParamsValueArr);
		RequestRecordCommentResult recordCommentResult = new RequestRecordCommentResult();
		recordCommentResult = (RequestRecordCommentResult) DayLifeBaseUtil
				.getRequestResultFromJSONObject(recordCommentResult,
						requestJsonObj);
		return recordCommentResult;
	}

	/****
	 * 获取活动参与人数
	 */
	public static RequestActivityPeopleNumResult getActivityNum(String aid)
			throws Exception {

		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// Only the activity ID is sent. The name array comes from RequestActivityResult, while the
		// response fills a RequestActivityPeopleNumResult.
		String[] getParamsValueArr = new String[] { aid };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/irizi/getpartin",
				"/v1/IRizi/getpartin", defaultArr,
				RequestActivityResult.REQUEST_PARAMS_ARR, getParamsValueArr);
		RequestActivityPeopleNumResult activityResult = new RequestActivityPeopleNumResult();
		activityResult = (RequestActivityPeopleNumResult) DayLifeBaseUtil
				.getRequestResultFromJSONObject(activityResult, requestJsonObj);
		return activityResult;
	}

	/**** 获取我的评论 ****/
	public static RequestLastMyCommentResult getUserRecordMyComment(int ut,
			long uid, int page) throws Exception {
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// User type, user ID and page number, all sent as decimal strings.
		String[] getParamsValueArr = new String[] { ut + "", uid + "",
				page + "" };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/irizi/getmycomments",
				"/v1/IRizi/GetMyComments", defaultArr,
				RequestLastMyCommentResult.REQUEST_PARAMS_ARR,
				getParamsValueArr);
		RequestLastMyCommentResult objResult = new RequestLastMyCommentResult();
		objResult = (RequestLastMyCommentResult) DayLifeBaseUtil
				.getRequestResultFromJSONObject(objResult, requestJsonObj);
		return objResult;
	}

	/*** 获取我赞过的心情 **/
	public static RequestLastMyPraiseResult getUserRecordMyPraise(int ut,
			long uid, int page) throws Exception {
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// The same three values as the comment query, sent to the liked-records endpoint.
		String[] getParamsValueArr = new String[] { ut + "", uid + "",
				page + "" };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/irizi/GetMyLiked",
				"/v1/IRizi/GetMyLiked", defaultArr,
				RequestLastMyPraiseResult.REQUEST_PARAMS_ARR, getParamsValueArr);
		RequestLastMyPraiseResult objResult = new RequestLastMyPraiseResult();
		objResult = (RequestLastMyPraiseResult) DayLifeBaseUtil
				.getRequestResultFromJSONObject(objResult, requestJsonObj);
		return objResult;
	}

	/**** 分页获取心情 ****/
	public static RequestPageViewOldResult getUserRecord(String cc,
			String pv, String ct, long uid, int pIndex, boolean isSelfRecord,
			int userType, int hot, String aid) throws Exception {
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// The flag is sent as "1" for the user's own records and "0" otherwise; appending the int
		// to an empty string produces that text.
		String isSelfRecordStr = "";
		if (isSelfRecord) {
			isSelfRecordStr += 1;
		} else {
			isSelfRecordStr += 0;
		}
		// Nine values in a fixed order, ending with hot and aid; aid is passed as given.
		String[] getParamsValueArr = new String[] { cc, pv, ct, uid + "",
				pIndex + "", isSelfRecordStr, userType + "", hot + "",aid };
		// Names come from RequestPageViewResult.REQUEST_PARAMS_ARR_DAY, while the response fills
		// the RequestPageViewOldResult type.
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/irizi/getpage",
				"/v1/IRizi/GetPage", defaultArr,
				RequestPageViewResult.REQUEST_PARAMS_ARR_DAY, getParamsValueArr);
		RequestPageViewOldResult pageResult = new RequestPageViewOldResult();
		pageResult = (RequestPageViewOldResult) DayLifeBaseUtil
				.getRequestResultFromJSONObject(pageResult, requestJsonObj);
		return pageResult;
	}

	/**** 获取公开心情（按专题） ****/
	public static JSONObject getUserDayRecord(String cc, String pv, String ct,
			long uid, int pIndex, boolean isSelfRecord, int userType, int hot,
			String aid, String lasttime, int isnew,int page,String specid) throws Exception {
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		String isSelfRecordStr = "";
		if (isSelfRecord) {
			isSelfRecordStr += 1;
		} else {
			isSelfRecordStr += 0;
		}
		// Extends the paged values with lasttime, isnew, page and the topic ID specid, thirteen
		// values in all.
		String[] getParamsValueArr = new String[] { cc, pv, ct, uid + "",
				pIndex + "", isSelfRecordStr, userType + "", hot + "", aid,
				lasttime, isnew + "", page + "", specid };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/IRizi/getPubRecords",
				"/v1/IRizi/getPubRecords", defaultArr,
				RequestPageViewResult.REQUEST_PARAMS_ARR, getParamsValueArr);
		// Returned as raw JSON, so the caller reads the status and the records itself.
		return requestJsonObj;
	}

	/**** 获取公开心情（按心情ID） ****/
	public static JSONObject getUserDayRecord(String cc, String pv, String ct,
			long uid, int pIndex, boolean isSelfRecord, int userType, int hot,
			String aid, String lasttime, int isnew,String rid) throws Exception {
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		String isSelfRecordStr = "";
		if (isSelfRecord) {
			isSelfRecordStr += 1;
		} else {
			isSelfRecordStr += 0;
		}
		// Same leading eleven values as the topic overload, but ending with the record ID rid
		// instead of page and specid, matched by REQUEST_PARAMS_ARR_COMMENT.
		String[] getParamsValueArr = new String[] { cc, pv, ct, uid + "",
				pIndex + "", isSelfRecordStr, userType + "", hot + "", aid,
				lasttime, isnew + "", rid };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				"http://api.service.example/v1/IRizi/getPubRecords",
				"/v1/IRizi/getPubRecords", defaultArr,
				RequestPageViewResult.REQUEST_PARAMS_ARR_COMMENT, getParamsValueArr);
		return requestJsonObj;
	}

	/**** 根据 活动ID 获取活动信息 ****/
	public static RequestActivitiesListResult getActivitiesResult(String aid)
			throws Exception {
		// Stays null unless the response carries status 1, so a missing status or any other value
		// returns null instead of throwing.
		RequestActivitiesListResult activityResult = null;
		String requestUrl = "http://api.service.example/v1/irizi/getactivity";
		String encrySt = "/v1/IRizi/GetActivity";
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		String[] valuesArrs = new String[] { aid };
		// The single parameter name is given inline rather than taken from a model class.
		String[] params = new String[] { "aid" };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				requestUrl, encrySt, defaultArr, params, valuesArrs);
		// For example, status 0 skips parsing altogether and the method returns null.
		if (requestJsonObj.has("status")) {
			int status = requestJsonObj.getInt("status");
			if (status == 1) {
				activityResult = new RequestActivitiesListResult();
				activityResult = (RequestActivitiesListResult) DayLifeBaseUtil
						.getRequestResultFromJSONObject(activityResult,
								requestJsonObj);
			}

		}
		return activityResult;
	}


	/***
	 * 获取设备唯一ID
	 */
	public static String getDeivceOnlyId(Context context) {
		// Sources are tried in a fixed order and the first usable one wins: IMEI, then SIM serial,
		// then Wi-Fi MAC, then a UUID made from ANDROID_ID.
		String deivceId = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deivceId = tm.getDeviceId(); // 获得IMEI
		// 如果获取IMEI 失败，我们再去试试 Sim card number
		if (deivceId == null)
		{
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simSerialNumber = telephonyManager.getSimSerialNumber();
			// An empty serial counts as missing, just like null.
			if (simSerialNumber != null && !simSerialNumber.isEmpty()) {
				deivceId = simSerialNumber;
			} else {
				// 如果Sim card number获取不到，获取wifi mac address.
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
				// A null MAC, or exactly this fixed address, is treated as unavailable and falls
				// through to ANDROID_ID.
				if (m_szWLANMAC != null
						&& !"02:00:00:00:00:00".equals(m_szWLANMAC)) {
					deivceId = m_szWLANMAC;
				} else {
					// 获取Android_Id
					UUID uuid = null;
					String tmDevice = Settings.Secure.getString(
							context.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
					try {
						// nameUUIDFromBytes builds a name-based UUID, so the same ANDROID_ID
						// always maps to the same ID string.
						uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
					} catch (UnsupportedEncodingException e) {
						// If the charset lookup failed, uuid would stay null and the method would
						// return null.
						e.printStackTrace();
					}
					if (uuid != null) {
						String uniqueID = uuid.toString();
						deivceId = uniqueID;
					} else {
						deivceId = null;
					}
				}
			}
		}
		return deivceId;
	}

	/**** 获取app 唯一标识ID ****/
	public synchronized static RequestDeviceUid getDeviceUid(Context mContext)
			throws Exception {
		// The method is synchronized on the class, so two threads never run this request at the
		// same time. An empty local ID throws before any network call is made.
		String deivceId = getDeivceOnlyId(mContext);
		if (StringUtil.isNullOrEmpty(deivceId)) {
			throw new Exception(
					"获取不到IMEI or SimSerialNumber or m_szWLANMAC");
		}
		String requestUrl = "http://api.service.example/v1/IRizi/getserial";
		String encrySt = "/v1/IRizi/getserial";
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// The platform name is sent first and the local ID second.
		String[] valuesArrs = new String[] { "android", deivceId };

		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				requestUrl, encrySt, defaultArr,
				RequestDeviceUid.REQUEST_PARAMS_ARR, valuesArrs);
		RequestDeviceUid deviceUidResult = new RequestDeviceUid();
		deviceUidResult = (RequestDeviceUid) DayLifeBaseUtil
				.getRequestResultFromJSONObject(deviceUidResult, requestJsonObj);
		return deviceUidResult;

	}

	/**
	 * Generic pass-through: the caller supplies the URL, path string, names and values, and only
	 * the default values are added here.
	 */
	public static JSONObject getSister(String requestUrl, String encrySt,
			String[] paramsArr, String[] valuesArr) throws Exception {
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				requestUrl, encrySt, defaultArr, paramsArr, valuesArr);
		return requestJsonObj;
	}

	/**** 获取专题列表 ****/
	public static JSONObject getSpecialTopics(int page) throws Exception {
		String requestUrl = "http://api.service.example/v1/IRizi/getSpecials";
		String encrySt = "/v1/IRizi/getSpecials";
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// Only the page number is sent, and the raw response is returned.
		String[] valuesArrs = new String[] { page + "" };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				requestUrl, encrySt, defaultArr,
				RequestPageViewResult.REQUEST_PARAMS_SPECIAL, valuesArrs);
		return requestJsonObj;
	}

	public static JSONObject getDayTotalRecord(long uid, int userInt)
			throws Exception {
		String requestUrl = "http://api.service.example/v1/IRizi/gettotal2";
		String encrySt = "/v1/IRizi/gettotal2";
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// Sends the user ID and the user type value and returns the raw response.
		String[] valuesArrs = new String[] { uid + "", userInt + "" };
		JSONObject requestJsonObj = DayLifeBaseUtil.getPostResponseJSONObject(
				requestUrl, encrySt, defaultArr,
				RequestPageViewResult.REQUEST_PARAMS_TOTAL, valuesArrs);
		return requestJsonObj;
	}

	public static JSONObject getContentIllegal(String txt) throws Exception {
		String requestUrl = "http://api.service.example/v1/irizi/getblackwords";
		String encrySt = "/v1/IRizi/getblackwords";
		String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();
		// The text is the only value sent; the raw response is returned for the caller to inspect.
		String[] valuesArrs = new String[] { txt };
		JSONObject requestJsonObj = DayLifeBaseUtil
				.getPostResponseJSONObject(
						requestUrl,
						encrySt,
						defaultArr,
						RequestPageViewResult.REQUEST_PARAMS_CONTENT_ILLEGAL_TEXT,
						valuesArrs);
		return requestJsonObj;
	}

	/***
	 * app用户极光推送别名设置
	 */
	public static void SetJpushAlias(final Context mContext) {
		// Runs on a new background thread so the caller returns at once; each call starts its own
		// thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// 别名格式：用户类型前缀_用户ID
					String alias;
					// The alias is a prefix plus the user ID: user type 0 gives "0_", any other
					// type gives "1_". For example, type 2 and ID 57 give "1_57".
					if (DayLifeBaseUtil.getDaylifeUserType(mContext) == 0) {
						alias = "0_"
								+ DayLifeBaseUtil.getDaylifeUserID(mContext);
					} else {
						alias = "1_"
								+ DayLifeBaseUtil.getDaylifeUserID(mContext);
					}
					// The callback ignores the result code, so a failed alias setting is never
					// reported.
					JPushInterface.setAlias(mContext.getApplicationContext(), alias,
							new TagAliasCallback() {
								@Override
								public void gotResult(int code, String alias,
										Set<String> tags) {
								}
							});
				} catch (Exception e) {
					// Any exception is printed and dropped, and the thread simply ends.
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceWorked(Context context,String workName) {
		try {
			ActivityManager myManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 30 running services returned by the system are checked.
			ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
					.getRunningServices(30);
			if (runningService != null) {
				for (int i = 0; i < runningService.size(); i++) {
					// Matching is by fully qualified class name, so workName must be the full
					// name, as startMainService passes it.
					if (runningService.get(i).service.getClassName().toString()
							.equals(workName)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure here, including the cast of the returned list, ends in false.
			e.printStackTrace();
		}
		return false;
	}

	/***
	 * 开启日历服务
	 */
	public static void startMainService(Context mContext) {
		// A null context or an already running service skips the start, so repeated calls send no
		// further start intent.
		if (mContext != null
				&& !RecordViewUtil.isServiceWorked(mContext, LifeCalendarMainService.class.getName())) {
			Intent intent = new Intent();
			intent.setClass(mContext, LifeCalendarMainService.class);
			mContext.startService(intent);
		}
	}
}
