/*
 * Counts clicks and events with MobclickAgent (Umeng). Click tracking wraps a view's listener and
 * uses the view's resource entry name as the event id.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计：统计各功能、栏目的点击
 */
public class UmengUtil {

	/**
	 * 给 view 设置点击监听：每次点击先以 view 的id名为事件统计一次，再交给 listener
	 */
	public static void setViewOnClick(final Context context, final View view, final View.OnClickListener listener) {
		if (view == null) {
			return;
		}
		// This replaces any click listener already set on the view; the original behaviour runs
		// only if it is passed in as listener.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is recorded before the wrapped listener runs, so a listener that
				// throws still leaves the click counted.
				String event = getViewEventId(context, v);
				if (event != null) {
					MobclickAgent.onEvent(context, event);
				}
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	private static String getViewEventId(Context context, View v) {
		// A view with no id, or a null context, is not counted, but the listener still runs.
		if (context == null || v.getId() == View.NO_ID) {
			return null;
		}
		try {
			// For a view declared with id btn_share, the event name is "btn_share". Ids that are
			// not resources throw and give null.
			return context.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	/** 统计一次事件 tag（UmengTag 中的值） */
	public static void setViewOnClickEvent(Context context, String tag) {
		if (context != null) {
			MobclickAgent.onEvent(context, tag);
		}
	}

	/**
	 * 统计一次事件 tag，带上清单文件中的渠道（meta-data "UMENG_CHANNEL"）；返回该渠道，没有时为""
	 */
	public static String getAppMetaData(Context context, String tag) {
		String channel = "";
		if (context == null) {
			return channel;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) {
				channel = String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channel", channel);
		// The event is sent even when no channel was found, in which case "channel" is "".
		MobclickAgent.onEvent(context, tag, map);
		return channel;
	}
}
