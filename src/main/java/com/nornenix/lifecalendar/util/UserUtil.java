/*
 * Works out who the current user is from preferences: a logged-in user id, or a device uid fetched
 * from the server and cached. It also builds the default request parameters, sets the JPush alias,
 * and starts the main service when it is not running.
 */
package com.nornenix.lifecalendar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.nornenix.lifecalendar.model.daylife.RequestDeviceUid;
import com.nornenix.riliframwork.logic.RequestAPI;

import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 当前用户的信息：登录用户或游客（设备）
 */
public class UserUtil {
	/** 日历日记的应用id */
	private static final String APP_ID = "17";
	private static final String MAIN_SERVICE = "com.nornenix.lifecalendar.service.LifeCalendarMainService";

	/** 已登录用户的id，未登录为0 */
	private static long getLoginUserId(Context context) {
		// Stored as an int and widened to long; 0 when nobody is logged in.
		return SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "userId", 0);
	}

	/**
	 * 日历日记使用的用户id：已登录时为用户id，否则为游客的设备uid。
	 * 设备uid没有保存过时，在后台线程中向服务器申请并保存；取不到时为0
	 */
	public static long getDaylifeUserID(Context context) {
		long userId = getLoginUserId(context);
		if (userId > 0) {
			return userId;
		}
		// The device uid is stored as text; "0" or unparsable text counts as not yet obtained.
		long deviceUid = StringUtil.toLong(SPUtil.getString(context, StaticValue.DEVICE_UID, "0"), 0);
		// The network request happens only off the main thread. On the main thread a missing uid
		// simply gives 0.
		if (deviceUid <= 0 && Looper.myLooper() != Looper.getMainLooper()) {
			try {
				RequestDeviceUid result = RequestAPI.getDeviceUid(context);
				if (result != null && result.status == 1 && result.serial > 0) {
					deviceUid = result.serial;
					// Only a reply with status 1 and a positive serial is cached, so failures are
					// retried on the next call.
					SPUtil.putString(context, StaticValue.DEVICE_UID, String.valueOf(deviceUid));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any value of zero or less is reported as 0.
		return deviceUid > 0 ? deviceUid : 0;
	}

	/** 用户类型：1 登录用户，0 游客 */
	public static int getDaylifeUserType(Context context) {
		// Follows the same login test as getDaylifeUserID, so type 1 always pairs with the login
		// id.
		return getLoginUserId(context) > 0 ? 1 : 0;
	}

	/** 登录账号，未登录为"" */
	public static String getUserName(Context context) {
		String name = SPUtil.getString(context, "username", "");
		return name == null ? "" : name;
	}

	/** 显示用的用户名：昵称，没有时为账号，游客为"游客" */
	public static String initUserName(Context context) {
		String name = SPUtil.getString(context, "login_user_name", null);
		if (StringUtil.isNullOrEmpty(name)) {
			name = getUserName(context);
		}
		if (StringUtil.isNullOrEmpty(name)) {
			name = "游客";
		}
		return name;
	}

	/** 头像地址，没有时为"" */
	public static String getUserHeadUrl(Context context) {
		String url = SPUtil.getString(context, "user_icon", "");
		return url == null ? "" : url;
	}

	/**
	 * 日历日记请求的默认参数值，依次对应 openid、appid、sig、timestamp、app、version、sys
	 */
	public static String[] getDefaultVauleArr() {
		String appVersion = "";
		Context context = com.nornenix.lifecalendar.activity.AppContext.getInstance();
		if (context != null) {
			appVersion = TUtil.getAppVersionName(context);
		}
		// The order must match the parameter names: openid and sig are empty, timestamp is epoch
		// seconds, "app" gets the version name, and "version" is fixed at "1.0".
		return new String[] { "", APP_ID, "", String.valueOf(System.currentTimeMillis() / 1000), appVersion, "1.0",
				"android " + Build.VERSION.RELEASE };
	}

	/** 极光推送别名：用户类型_用户id */
	public static void SetJpushAlias(final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					// For example, "1_12345" for a logged-in user or "0_678" for a guest. It runs
					// on this worker thread so the device uid can be fetched if needed.
					String alias = getDaylifeUserType(context) + "_" + getDaylifeUserID(context);
					JPushInterface.setAlias(context.getApplicationContext(), alias, new TagAliasCallback() {
						@Override
						public void gotResult(int code, String alias, Set<String> tags) {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 名为 workName 的服务是否在运行 */
	public static boolean isServiceWorked(Context context, String workName) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 30 running services are checked, so a running service beyond that
			// limit is reported as not running.
			List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(30);
			if (services != null) {
				for (ActivityManager.RunningServiceInfo info : services) {
					if (info.service.getClassName().equals(workName)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 日历主服务没有运行时启动它 */
	public static void startMainService(Context context) {
		// Starts the service by class name only when the check finds no running instance.
		if (context != null && !isServiceWorked(context, MAIN_SERVICE)) {
			Intent intent = new Intent();
			intent.setClassName(context, MAIN_SERVICE);
			context.startService(intent);
		}
	}
}
