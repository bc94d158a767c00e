/*
 * Reacts to system broadcasts for boot, connectivity, date and time changes, and to two
 * app-defined update actions. It starts LifeCalendarMainService or LifeCalendarIntentService with
 * an integer type code, or relays widget and network broadcasts. The helper methods read mContext,
 * which onReceive sets only for intents that have an action. Each service start is wrapped so that
 * a refused start is logged rather than thrown. A static flag controls when the connectivity
 * branch does its work.
 */
package com.nornenix.lifecalendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.service.LifeCalendarIntentService;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * 网络改变 日历变更广播
 */
public class SysChangeReceiver extends BroadcastReceiver {
    /**
     * Set on each broadcast that has an action, before any branch calls a helper that uses it.
     */
    private Context mContext;
    /**
     * Static, so its value is shared across receiver instances between connectivity broadcasts.
     */
    private static boolean ACTION_NET_STATUE = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            mContext = context;
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) { //开机广播
                UserUtil.startMainService(context);
                checkRecordRemind();
            } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) { //网络变化广播
                int isHasNetState = TUtil.getNetType(mContext);
                // The work here runs only when a network is present and the flag is clear. Any
                // other connectivity event, including a connected one while the flag is set,
                // clears the flag, so the next connected event does the work again.
                if (isHasNetState != TUtil.NETWORK_NONE && !ACTION_NET_STATUE) { //有网络 网路改变
                    if (mContext != null) {
                        Intent intentNet = new Intent("com.nornenix.lifecalendar.netchange");
                        mContext.sendBroadcast(intentNet);
                    }
                    requestWeather();
                    //重置设备信息上传次数
                    Constant.getDeviceIdTimes = 0;
                    //重置在线统计上传次数
                    Constant.onlineStatisticsTimes = 0;
                    ACTION_NET_STATUE = true;
                } else {
                    ACTION_NET_STATUE = false;
                }
            } else if (intent.getAction().equals("android.action.update.calendar")) {
                checkRecordRemind();
            } else if (intent.getAction().equals("android.intent.action.DATE_CHANGED")) { //日期改变
                LogUtil.e("tester", "日期被设置-------------");
                checkRecordRemind();
                // Date and time changes, unlike boot, also rebuild the alarms and refresh the
                // widgets and notification bar.
                createClock();
                updateWidget(context);
            } else if (intent.getAction().equals("android.intent.action.TIME_SET")) { //系统时间改变
                LogUtil.e("tester", "时间被设置-------------");
                checkRecordRemind();
                createClock();
                updateWidget(context);
                // Only a manual time change sets this flag; a date rollover does not.
                AppContext.isNeedReopen = true;
            } else if (intent.getAction().equals("android.action.update.publicremind")) {
                checkPublicRemind();
            }
        }
    }

    /**
     * Type 102 is handled by LifeCalendarIntentService rather than the main service.
     */
    public void requestWeather() {
        try {
            Intent serverIntent = new Intent(mContext, LifeCalendarIntentService.class);
            serverIntent.putExtra("type", 102);
            mContext.startService(serverIntent);
        }catch (Exception e){
            LogUtil.e("oppo error  user 0 is restricted");
        }

    }

    //检查记事提醒
    private void checkRecordRemind() {
        // Type 107 is sent on boot, on the app's calendar-update action and on date and time
        // changes.
        try {
            Intent serverIntent = new Intent(mContext, LifeCalendarMainService.class);
            serverIntent.putExtra("type", 107);
            mContext.startService(serverIntent);
        }catch (Exception e){
            LogUtil.e("oppo error  user 0 is restricted");
        }
    }

    //检查公共提醒
    private void checkPublicRemind() {
        try {
            Intent serverIntent = new Intent(mContext, LifeCalendarMainService.class);
            // Type 124 is sent only for the app's publicremind update action.
            serverIntent.putExtra("type", 124);
            mContext.startService(serverIntent);
        }catch (Exception e){
            LogUtil.e("oppo error  user 0 is restricted");
        }
    }

    private void createClock() {
        try {
            //启动服务 更新闹铃
            Intent mIntent = new Intent(mContext, LifeCalendarMainService.class);
            // Type 109 is sent only after date or time changes.
            mIntent.putExtra("type", 109);
            mContext.startService(mIntent);
        }catch (Exception e){
            LogUtil.e("oppo error  user 0 is restricted");
        }
    }

    /**
     * 更新窗口小部件日程及通知栏
     *
     * @param context
     */
    public void updateWidget(Context context) {
        // The first two broadcasts go through the context argument and the third through mContext;
        // when called from onReceive, both are the same object.
        Intent mIntent = new Intent("android.action.widget.week.up.data");
        context.sendBroadcast(mIntent);
        mIntent = new Intent("android.action.widget.day.up.data");
        context.sendBroadcast(mIntent);
        mIntent = new Intent("update_notification_week_action");
        mContext.sendBroadcast(mIntent);
    }
}
