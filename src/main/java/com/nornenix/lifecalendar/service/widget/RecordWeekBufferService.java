/*
 * Handles taps from the record-week widget. It first shifts the static dayWeekNumber counter on
 * RecordWeekUpdateService, then either sends a password-record tap to login, password setup or the
 * lock screen, or forwards the action to RecordWeekUpdateService. Each request ends with stopSelf,
 * so the service lasts only for one tap.
 */
package com.nornenix.lifecalendar.service.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

public class RecordWeekBufferService extends Service {
    public RecordWeekBufferService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        Intent updateIntent = new Intent(this, RecordWeekUpdateService.class);
        // The value 99 decrements the shared counter and 101 increments it. Any other value,
        // including a missing extra (default 0), leaves it unchanged. The shift runs before the
        // action checks, so it also applies to password taps.
        if (intent.getIntExtra("dayWeekNumber", 0) == 99) {
            RecordWeekUpdateService.dayWeekNumber--;
        } else if (intent.getIntExtra("dayWeekNumber", 0) == 101) {
            RecordWeekUpdateService.dayWeekNumber++;
        }
        if ("onClickPassWrodRecord".equals(action)) {
            int recordId = intent.getIntExtra("recordId", 0);
            String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, this, "username", "");
            Intent sitenceIntent = new Intent(this, SplashActivity.class);
            sitenceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (StringUtil.isNullOrEmpty(mUserName)) {
                //引导用户登录
                ToastUtil.showToast(this, "请先登录");
                getApplication().startActivity(sitenceIntent);
            } else if (StringUtil.isEmpty(SPUtil.getRecordPassword(this, mUserName))) {
                //设置密码
                ToastUtil.showToast(this, "请先设置密码");
                getApplication().startActivity(sitenceIntent);
            } else {
                Intent passWordIntent = new Intent(this, LockSettingActivity.class);
                passWordIntent.putExtra("state", 3);
                // The record id reaches LockSettingActivity as the intent action string, so id 42
                // becomes action "42".
                passWordIntent.setAction(recordId + "");

                passWordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(passWordIntent);
            }
        }
        // "-2" and the password action skip the update. Any other action, such as "3", is
        // converted with StringUtil.toInt and passed as widgetWeekData. A null action starts the
        // update without that extra.
        if (!"-2".equals(action) && !"onClickPassWrodRecord".equals(action)) {
            if (intent.getAction() != null) {
                updateIntent.putExtra("widgetWeekData", StringUtil.toInt(intent.getAction()));
            }
            startService(updateIntent);
        }
        // Stopping with startId takes effect only when no later start request is pending.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
