package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: records nothing, sends nothing, only returns.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }
}
