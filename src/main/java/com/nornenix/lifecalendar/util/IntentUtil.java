/*
 * Routes a tap on a record or an advert to the matching screen. toRecordThingShow picks an
 * activity from the record's type and passes the record id. toAdvertShow opens a web page, starts
 * an APK download service, or opens a public remind detail screen, depending on the ad type.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.ScheduleShowActivity;
import com.nornenix.lifecalendar.activity.remind.RemindShowActivity;
import com.nornenix.lifecalendar.model.AdvertBean;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.service.ApkDownloadService;

/***
 * 各个界面跳转的工具类
 */
public class IntentUtil {

	public static void toRecordThingShow(Context context,RecordThing record){
		Intent intent = null;

		if(record != null){

			// Types outside 2..7, like a null record, leave intent null, so nothing is started.
			switch (record.getRecordType()){
				case 2:	//记事
					intent = new Intent(context, NoteShowActivity.class);
					break;

				case 3:
				case 4:	//纪念日
					intent = new Intent(context, AnniversaryShowActivity.class);
					break;

				case 5:
				case 6:	//日程
					intent = new Intent(context, ScheduleShowActivity.class);
					break;

				case 7: //提醒
					intent = new Intent(context, RemindShowActivity.class);
					break;

				default:
					break;
			}

			if(intent != null){
				// Only the record id is passed, under the key "id".
				intent.putExtra("id", record.getId());
				context.startActivity(intent);
			}

		}

	}

	/**
	 * 广告段位点击触发
	 * @param context
	 * @param advertBean
	 */
	public static void toAdvertShow(Context context,AdvertBean advertBean){
		Intent intent = null;
		//1 为URL链接
		if(advertBean != null) {
			// Type 2 builds no intent: the download starts through the service and the
			// startActivity below is skipped. Unknown types do nothing.
			switch (advertBean.getAdType()) {
				case 1:    //站内H5
					intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", advertBean.getAdUrl());
					intent.putExtra("title", advertBean.getAdTitle());
					break;
				case 2:    //站外APK
					ApkDownloadService.startActionLoad(context, advertBean.getAdUrl());
					break;
				case 3:    // 公共的提醒id
					intent = new Intent(context, PublicRemindDetailActivity.class);
					// For this type the advert's URL field carries the remind id, passed on under
					// "reId".
					intent.putExtra("reId", advertBean.getAdUrl());
					break;
			}
			if(intent != null){
				context.startActivity(intent);
			}
		}
	}
}
