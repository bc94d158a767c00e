package com.nornenix.lifecalendar.constant;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import com.nornenix.riliframwork.logic.RequestAPIUtil;

public class TransConfig {
    /**
     * 初始化配置
     */
    @TargetApi(19)
    public static void initConfig() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Keeps WebView contents from being inspected from desktop Chrome; the API exists from level
            // 19.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // Sets the request base URL mode before any request is made.
        RequestAPIUtil.initURL(false);
    }
}
