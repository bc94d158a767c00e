/*
 * Turns reminder alarm broadcasts into a tone, a pop-up activity and a custom notification. For
 * the COLOK action, a Remind extra counts only when its time lies between the value
 * DateUtil.getTimeValueHHMM gives for now and that value plus 99. The receiver then picks a
 * built-in or custom tone in the shared RingToneUtil, opens NoteRemindActivity for a linked
 * record, adds the remind to a per-user daily list in preferences and posts a notification. For
 * pr_clock, a PublicRemindBean must match the current hour-minute value exactly. Both notification
 * paths start ScreenService, and mHandler stops it five seconds later.
 */
package com.nornenix.lifecalendar.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindRingActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteRemindActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.ScheduleShowActivity;
import com.nornenix.lifecalendar.activity.remind.RemindShowActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.service.ScreenService;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.common.WeakHandler;

import java.util.Calendar;
import java.util.Map;

/**
 * 提醒响铃模块
 */
public class RemindRingReceiver extends BroadcastReceiver {

    /**
     * Set again at the start of each onReceive; sendNotification, addRemind and the mHandler
     * callback read it instead of taking a context.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        if (action != null) {
            if (intent.getAction().equals("com.udprv.lifecalendar.COLOK")) {
                RingToneUtil mRingToneUtil = RingToneUtil.getInstance(mContext.getApplicationContext());
                // Stays 0 if reading the stored user ID throws, so the delay list is then kept
                // under the key delayRemind_0.
                long userId = 0;
                try {
                    userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "userId", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar c = Calendar.getInstance();

                // The lunar month and day feed the date line shown in the notification body.
                LunarInfo lunarinfo = CalendarUtil.getLunarInfoFromCalendar(c);
                Remind remind = (Remind) intent.getSerializableExtra("remind");
                //添加延时提醒的判断逻辑 不同的时间下，延时才成立 否则 没任何操作
                int currentIsContainedTime = DateUtil.getTimeValueHHMM(c);
                // The window is the current value plus up to 99, so a current value of 1430
                // accepts remind times from 1430 through 1529. Anything outside it makes the whole
                // broadcast a no-op.
                int endIsContainedTime = currentIsContainedTime + 99;
                if ((remind.getRemindTime() >= currentIsContainedTime) && (remind.getRemindTime() <= endIsContainedTime)) {
                    // Built from the year, the one-based month and the day, followed by the lunar
                    // month and day text, for example 2030-3-7 农历 plus the lunar part.
                    String currentSDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " 农历"
                            + DateUtil.getNongStrMonth(lunarinfo.lunmonth, lunarinfo.lunday);

                    // Only these two remind types choose a tone here; for other types,
                    // RingToneUtil and MainReceiver.mIsCustomRingTone keep whatever the previous
                    // ring left.
                    if (remind.getRemindType() == 2 || remind.getRemindType() == 7) { //2、闹铃 7、倒计时事件
                        if (remind.getRemindParam() == null) {
                            // Seeds a default parameter with STYPE 0, in the key and value text
                            // that StringUtil.getMaps reads below.
                            remind.setRemindParam("STYPE" + "\r" + 0 + "\n"); //系统默认铃声
                        }
                        String remindTypeed = remind.getRemindParam();
                        if (remindTypeed != null) {
                            // A one-character parameter is a bare index: "0", "1" and "2" select
                            // the three bundled raw tones, and any other character falls back to
                            // naoling.
                            if (remindTypeed.length() == 1) {//表示新的系统铃声
                                if ("0".equals(remindTypeed)) {
                                    mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
                                } else if ("1".equals(remindTypeed)) {
                                    mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.niaojiao);
                                } else if ("2".equals(remindTypeed)) {
                                    mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.jijiao);
                                } else {
                                    mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
                                }
                                MainReceiver.mIsCustomRingTone = false; //默认响铃
                            } else if (remindTypeed.length() > 1) {
                                // A longer parameter is parsed into keys. A null map, or a map
                                // with no STYPE key, plays naoling.
                                Map<String, String> maps = StringUtil.getMaps(remindTypeed);
                                if (maps == null) {
                                    mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
                                } else {
                                    String styeStr = maps.get("STYPE");
                                    if (styeStr != null) {
                                        // A STYPE that fails to parse keeps -1, so it goes to the
                                        // default branch the same way as any index above 2.
                                        int stype = -1;
                                        try {
                                            stype = StringUtil.toInt(styeStr);
                                        } catch (NumberFormatException e) {
                                        }
                                        switch (stype) {
                                            case 0:
                                                mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
                                                MainReceiver.mIsCustomRingTone = false; //默认响铃
                                                break;
                                            case 1:
                                                mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.niaojiao);
                                                MainReceiver.mIsCustomRingTone = false; //默认响铃
                                                break;
                                            case 2:
                                                mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.jijiao);
                                                MainReceiver.mIsCustomRingTone = false; //默认响铃
                                                break;
                                            default:
                                                // The default branch plays the URI stored under PATH
                                                // and marks the ring as custom, so the notification
                                                // built below carries isCustomRingTone true.
                                                Uri strMediaUrl = Uri.parse(maps.get("PATH"));
                                                MainReceiver.mIsCustomRingTone = true;
                                                mRingToneUtil.setCustomRingTonePlayerSource(strMediaUrl);
                                                break;
                                        }
                                    } else {
                                        mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
                                    }
                                }
                            }
                        }
                    }
                    SQLiteRecordThing sqLiteRecordThing = new SQLiteRecordThing(context);
                    // The record is looked up by its reMainId column equal to the remind ID; only
                    // reminds linked to a record open NoteRemindActivity.
                    RecordThing rThing = sqLiteRecordThing.getRecordThingById("and reMainId = " + remind.getRemindId());
                    if (rThing != null) {
                        Intent intentNoteRemind = new Intent(mContext, NoteRemindActivity.class);
                        intentNoteRemind.putExtra("id", rThing.getId());
                        // A receiver context has no activity task, so the activity must be started
                        // with the new-task flag.
                        intentNoteRemind.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intentNoteRemind);
                    }
                    // Runs before the notification for every remind that passed the time window,
                    // whether or not a linked record exists.
                    addRemind(remind, userId, c);
                    // This overload does nothing unless the same reMainId lookup finds a record.
                    sendNotification(remind.getRemindContext(), currentSDate, mContext, remind.getRemindId(), MainReceiver.mIsCustomRingTone);
                }
            } else if (intent.getAction().equals("pr_clock")) {
                Calendar c = Calendar.getInstance();
                LunarInfo lunarinfo = CalendarUtil.getLunarInfoFromCalendar(c);
                PublicRemindBean remind = (PublicRemindBean) intent.getSerializableExtra("remind");
                int currentTime = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
                // This must be an exact match against the hour times 100 plus the minute, so 08:05
                // must equal 805. The 99 window used for COLOK does not apply here.
                if (remind.getMyRemindTime() == currentTime) {
                    // PublicRemindRingActivity opens only when the stored exit value is non-zero;
                    // the notification and tone below run either way.
                    if (SPUtil.getInt(mContext, "exit", 0) != 0) {
                        Intent ringIntent = new Intent(mContext, PublicRemindRingActivity.class);
                        ringIntent.putExtra("remind", remind);
                        ringIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(ringIntent);
                    }
                    String currentSDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " 农历"
                            + DateUtil.getNongStrMonth(lunarinfo.lunmonth, lunarinfo.lunday);
                    sendNotification(remind.getReTitle(), currentSDate, mContext, remind.getRemindId());
                    RingToneUtil mRingToneUtil = RingToneUtil.getInstance(mContext.getApplicationContext());
                    // Public reminds always use the naoling tone and never change
                    // MainReceiver.mIsCustomRingTone.
                    mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
                }
            }
        }
    }

    //发布通知
    private void sendNotification(String contentTitle, String content, Context context, long id, boolean isCustomRingTone) {
        // Looks up the same linked record as onReceive. When there is none, no notification, SMS
        // or ScreenService start happens.
        SQLiteRecordThing sqLiteRecordThing = new SQLiteRecordThing(context);
        RecordThing rThing = sqLiteRecordThing.getRecordThingById("and reMainId = " + id);
        if (rThing != null) {
            String recordTitle = rThing.getRecoarTitle();
            // The notification shows only the title up to its first newline, so "Buy milk\nat
            // store" shows as "Buy milk".
            int firstNewLine = rThing.getRecoarTitle().indexOf("\n");
            if (firstNewLine != -1) {
                recordTitle = rThing.getRecoarTitle().substring(0, firstNewLine);
            }
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The record ID, cast to int, serves as the notification ID and as every PendingIntent
            // request code. StopRingReceiver gets it back in the requestCode extra and cancels the
            // notification with it.
            int requestCode = (int) rThing.getRecordId();
            CharSequence tickerText = "提醒";
            Intent notificationIntent = new Intent();
            // Using the record ID as the action makes each record's content intent distinct,
            // because PendingIntent matching ignores extras.
            notificationIntent.setAction(rThing.getId() + "");
            // LockSettingActivity is the target by default. Only records whose password type is 0
            // are redirected to a type-specific show activity, and record types outside 2 to 7
            // keep LockSettingActivity.
            notificationIntent.setClass(context, LockSettingActivity.class);
            notificationIntent.putExtra("id", rThing.getId());
            notificationIntent.putExtra("notify", true);// 标识是通知栏过来的intent
            notificationIntent.putExtra("isCustomRingTone", isCustomRingTone);
            Bundle bundle = new Bundle();
            // The state value 3 travels in the extras next to the notify flag that marks the
            // intent as coming from the notification bar.
            bundle.putInt("state", 3);
            notificationIntent.putExtras(bundle);
            String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
            SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
            if (StringUtil.isEmpty(SPUtil.getRecordPassword(mContext, mUserName))) {
            }
            if (rThing.getnPasswordType() == 0) {
                switch (rThing.getRecordType()) {
                    case 2:// 笔记
                        notificationIntent.setClass(context, NoteShowActivity.class);
                        break;
                    case 3:// 生日
                    case 4:// 纪念日
                        notificationIntent.setClass(context, AnniversaryShowActivity.class);
                        break;
                    case 5:// 事项
                    case 6:// 日程
                        notificationIntent.setClass(context, ScheduleShowActivity.class);
                        break;
                    case 7:// 提醒
                        notificationIntent.setClass(context, RemindShowActivity.class);
                        break;
                }
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
            // later ring for the same record carries the fresh isCustomRingTone value.
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 通知消失时候广播
            PendingIntent deleteIntent = PendingIntent.getBroadcast(mContext, requestCode, new Intent("cleanNotification"), 0);
            // 点击关闭按钮时发送停止铃声广播
            Intent stop = new Intent("stopCustomRingTone");
            stop.putExtra("requestCode", requestCode);
            // Tapping the close view in the custom layout broadcasts stopCustomRingTone with the
            // request code, which StopRingReceiver uses to stop the tone and cancel this
            // notification.
            PendingIntent stopIntent = PendingIntent.getBroadcast(mContext, requestCode, stop, 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            // The colour string stored in preferences, defaulting to #888888, is applied to the
            // title, the content and the close text.
            String colorId = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "notificationTextColorId", "#888888");
            int textColor = Color.parseColor(colorId);
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_remind_remote);
            remoteViews.setTextViewText(R.id.tv_title, recordTitle);
            remoteViews.setTextViewText(R.id.tv_content, content);
            remoteViews.setTextColor(R.id.tv_title, textColor);
            remoteViews.setTextColor(R.id.tv_content, textColor);
            remoteViews.setTextColor(R.id.tv_close, textColor);
            remoteViews.setOnClickPendingIntent(R.id.tv_close, stopIntent);
            mBuilder.setContent(remoteViews);
            mBuilder.setSmallIcon(R.drawable.r_logo);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setTicker(tickerText);
            // Tapping the notification body opens the content intent and removes the notification.
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setDeleteIntent(deleteIntent);
            // A second ring for the same record reuses the ID and replaces the earlier
            // notification.
            mNotificationManager.notify(requestCode, mBuilder.build());
            // The SMS body is the record content, or the title when the content is empty,
            // converted from HTML to plain text. Nothing is sent when both are empty.
            if (rThing.isSendSms() && !StringUtil.isNullOrEmpty(rThing.getSmsTel())) {
                String smsContext = rThing.getRecoarContext();//获取短信内容
                if (StringUtil.isNullOrEmpty(smsContext)) {
                    smsContext = rThing.getRecoarTitle();
                }
                if (!StringUtil.isNullOrEmpty(smsContext)) {
                    sendSmsWithBody(mContext, rThing.getSmsTel(), StringUtil.htmlToTxt(smsContext));
                }
            }
            Intent intent = new Intent(context, ScreenService.class);
            context.startService(intent);
            // Message 101 reaches mHandler after 5000 ms and stops the ScreenService started just
            // above.
            mHandler.sendEmptyMessageDelayed(101, 5000);//五秒钟   关闭屏蔽屏幕服务

        }
    }

    //发布通知
    private void sendNotification(String contentTitle, String content, Context context, long id) {
        // Posts a notification for a public remind. The remind ID is the notification ID, the
        // request code and the action of the content intent.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int requestCode = (int) id;
        CharSequence tickerText = "提醒";
        Intent notificationIntent = new Intent();
        notificationIntent.setAction(id + "");
        notificationIntent.setClass(context, PublicRemindDetailActivity.class);

        // reId is put as a string both directly and through the bundle, so
        // PublicRemindDetailActivity finds it under the same key.
        notificationIntent.putExtra("reId", id + "");

        Bundle bundle = new Bundle();
        bundle.putString("reId", id + "");
        notificationIntent.putExtras(bundle);

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 通知消失时候广播
        PendingIntent deleteIntent = PendingIntent.getBroadcast(mContext, requestCode, new Intent("cleanNotification"), 0);
        // 点击关闭按钮时发送停止铃声广播
        Intent stop = new Intent("stopCustomRingTone");
        // The close intent carries reId instead of requestCode. StopRingReceiver therefore only
        // cancels this notification and does not broadcast NOTE_REMIND_CLOSE.
        stop.putExtra("reId", requestCode);
        PendingIntent stopIntent = PendingIntent.getBroadcast(mContext, requestCode, stop, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        String colorId = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "notificationTextColorId", "#888888");
        int textColor = Color.parseColor(colorId);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_remind_remote);
        remoteViews.setTextViewText(R.id.tv_title, contentTitle);
        remoteViews.setTextViewText(R.id.tv_content, content);
        remoteViews.setTextColor(R.id.tv_title, textColor);
        remoteViews.setTextColor(R.id.tv_content, textColor);
        remoteViews.setTextColor(R.id.tv_close, textColor);
        remoteViews.setOnClickPendingIntent(R.id.tv_close, stopIntent);
        mBuilder.setContent(remoteViews);
        mBuilder.setSmallIcon(R.drawable.r_logo);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setTicker(tickerText);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDeleteIntent(deleteIntent);
        mNotificationManager.notify(requestCode, mBuilder.build());

        Intent intent = new Intent(context, ScreenService.class);
        context.startService(intent);
        mHandler.sendEmptyMessageDelayed(101, 5000);//五秒钟   关闭屏蔽屏幕服务
    }

    //发送短信功能
    public void sendSmsWithBody(Context mContext, String smsTelToString, String body) {
        // Opens the messaging app on a smsto: URI with the body pre-filled; the user still has to
        // send the message.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri smsUri = Uri.parse("smsto:" + smsTelToString);
        sendIntent.setData(smsUri);
        sendIntent.putExtra("sms_body", body);
        mContext.startActivity(sendIntent);
    }

    /**
     * Keeps the preference delayRemind_<userId> in the form dateKey_id1_id2. The date key is the
     * sum of the year, the zero-based month index and the day of month, so month index 4 and day
     * 10 add 14 to the year. An empty value, a value with no underscore, or a stale date key is
     * replaced by the current key and this remind ID. A matching key gets the ID appended unless
     * it is already listed, so stored 2014_5_9 with ID 7 becomes 2014_5_9_7, while ID 5 leaves it
     * unchanged.
     */
    private void addRemind(Remind remind, long mUserId, Calendar calendar) {
        String remindDelayArr = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "delayRemind_" + mUserId, "");
        String result;
        if (StringUtil.isEmpty(remindDelayArr) || !remindDelayArr.contains("_")) {
            result = String.valueOf(calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH)) + "_" + remind.getRemindId();
        } else {
            String recordDate = remindDelayArr.split("_")[0];
            if (!recordDate.equals(String.valueOf(calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH)))) {
                result = String.valueOf(calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH)) + "_" + remind.getRemindId();
            } else {
                String[] arrs = remindDelayArr.split("_");
                boolean isHasRemind = false;
                // Starts at index 1 because index 0 holds the date key, not a remind ID.
                for (int i = 1; i < arrs.length; i++) {
                    if (arrs[i].equals("" + remind.getRemindId())) {
                        isHasRemind = true;
                    }
                }
                if (!isHasRemind) {
                    result = remindDelayArr + "_" + remind.getRemindId();
                } else {
                    result = remindDelayArr;
                }
            }
        }
        SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "delayRemind_" + mUserId, result);
    }

    /**
     * Only message 101 does any work: it stops ScreenService through mContext. Returning true
     * marks every message as handled.
     */
    private Handler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    mContext.stopService(new Intent(mContext, ScreenService.class));//关闭屏蔽屏幕服务
                    break;
            }
            return true;
        }
    });
}
