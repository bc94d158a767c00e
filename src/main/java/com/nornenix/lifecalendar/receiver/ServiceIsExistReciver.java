/*
 * Starts LifeCalendarMainService on any received broadcast when UserUtil.isServiceWorked reports
 * that it is not running. An exception thrown while creating or starting the service intent is
 * caught and only logged, so the broadcast ends quietly.
 */
package com.nornenix.lifecalendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * 服务监听-广播接受者
 */

public class ServiceIsExistReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!UserUtil.isServiceWorked(context,LifeCalendarMainService.class.getName())){
			try {
				Intent serverIntent = new Intent(context, LifeCalendarMainService.class);
				context.startService(serverIntent);
			}catch (Exception e){
				LogUtil.e("oppo error  user 0 is restricted");
			}

		}
	}
}
