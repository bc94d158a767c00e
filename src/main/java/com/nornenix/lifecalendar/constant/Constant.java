package com.nornenix.lifecalendar.constant;

import android.content.res.Resources;
import android.os.Environment;

import com.nornenix.lifecalendar.activity.AppContext;

/**
 *@Description 定义一些常量和static值
 */
public class Constant {
    /**
     * Resolved once when the class is first loaded, so AppContext.getInstance() must already be
     * set by then or class initialisation fails.
     */
    public static final String DATA_PATH = AppContext.getInstance().getFilesDir().getParent();
    public static final String EDITOR_PATH = DATA_PATH + "/files/editor/";

    public static int SDK_VERSIONS = 11;

    public static final String SD_DIR = Environment
            .getExternalStorageDirectory().getPath();

    /**
     * Not final, so other code may point the image cache elsewhere at runtime.
     */
    public static String CACHE_IMAGE_PATH = SD_DIR + "/LifeCalendar/temp/cache";

    public static String userHeadUrl = "";

    /** 屏幕宽高（像素） */
    public static int PHONE_SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int PHONE_SCREEN_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * These counters and flags are mutable process-wide state, shared by every caller and reset
     * only when the process restarts.
     */
    public static int 	getDeviceIdTimes = 0;
    public static boolean getDeviceIdSuccess = false;

    public static int onlineStatisticsTimes = 0;

    public static long autoSyncInWifi = 0;

    /** False while a day-life post is uploading: no second post starts until it is done. */
    public static boolean ReleaseControl = true;

    /** Set when a push brings a new day-life message; the me tab marks it, the message list clears it. */
    public static boolean ifNewMessage;


}
