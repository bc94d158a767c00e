/*
 * Caches screen size and density in static fields and converts between dip, sp and pixels with
 * that density, so init must run with an Activity before any conversion.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth = 0;     //屏幕宽度
    public static int screenHeight = 0;    //屏幕高度
    public static float screenDensity = 0;  //屏幕DPI密度

    //Screen工具初始化
    public static void init(Context context) {
        // Metrics are read only while a field is still zero, so later calls keep the first values.
        if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
    }

    public static int dip2px(float dipValue) {
        // At density 2.0, 10 dip gives 10 * 2 + 0.5 = 20.5, truncated to 20.
        return (int) (dipValue * screenDensity + 0.5f);//进行四舍五入操作（+0.5f）
    }

    public static int px2dip(float pxValue) {
        // Before init the density is 0, so the division yields infinity and the cast gives
        // Integer.MAX_VALUE.
        return (int) (pxValue / screenDensity + 0.5f);
    }

    public static int px2sp(float pxValue) {
        return (int) (pxValue / screenDensity + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * screenDensity + 0.5f);
    }

    //按图片宽高比获取适配后的高度
    public static int getPhoneHeight(int currentWidth,int imageWidth, int imageHeight) {
        int currentHeight = 0;
        if(imageWidth !=0 ) {
            // Keeps the image's aspect ratio: width 1080 for a 600x400 image gives 1080 * 400 /
            // 600 = 720; integer division truncates, and a zero image width yields 0.
            currentHeight = (currentWidth * imageHeight) / imageWidth;
        }
        return  currentHeight;
    }
}
