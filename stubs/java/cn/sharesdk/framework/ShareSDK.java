package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (cn.sharesdk): keeps the platforms' settings and hands out the QQ and
 * Sina Weibo sign-in stand-ins; sends nothing anywhere.
 */
public class ShareSDK {

    private static final HashMap<String, HashMap<String, Object>> DEV_INFO = new HashMap<String, HashMap<String, Object>>();
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    /**
     * Does nothing, and getPlatform works without it, though ShareSDK needs this call first.
     */
    public static void initSDK(Context context, String appKey) {
    }

    public static synchronized void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        DEV_INFO.put(platform, info);
    }

    static synchronized HashMap<String, Object> getPlatformDevInfo(String platform) {
        HashMap<String, Object> info = DEV_INFO.get(platform);
        return info == null ? new HashMap<String, Object>() : info;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                // Any other platform name gives null here, even ones ShareSDK supports.
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static void logDemoEvent(int type, Platform platform) {
    }
}
