/*
 * Records the start_main_service analytics event, starts LifeCalendarMainService, and finishes.
 * finish sits inside the try, so if startService throws, the exception is only logged and the
 * activity stays open.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * Starts the main service and closes itself.
 */
public class StartServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"start_main_service");
        try {
            Intent intent = new Intent();
            intent.setClass(this, LifeCalendarMainService.class);
            startService(intent);
            finish();
        } catch (Exception e) {
            LogUtil.e("oppo error  user 0 is restricted");
        }
    }


}
