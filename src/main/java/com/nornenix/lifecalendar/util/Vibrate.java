package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.os.Vibrator;

public class Vibrate {
	/** 
     * 震动milliseconds毫秒 
     * @param activity 
     * @param milliseconds 
     */ 
    public void Vibrate(Context activity, long milliseconds) { 
            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE); 
            vib.vibrate(milliseconds); 
    } 
    /** 
     *  
     * @param activity 
     * @param pattern   new long[] { 10, 1000, 1000, 10000 }  等待10ms震动1s，等待1s震动1s，等待10s 
     * @param isRepeat  true为从pattern的下标1开始重复，false不重复     
     */ 
    public void Vibrate(Context activity, long[] pattern,boolean isRepeat) { 
            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE); 
            vib.vibrate(pattern, isRepeat ? 1 : -1); 
    }
}
