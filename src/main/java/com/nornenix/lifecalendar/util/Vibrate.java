package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.os.Vibrator;

public class Vibrate {
	/** 
     * 震动milliseconds毫秒 
     * @param context 
     * @param milliseconds 
     */ 
    public void Vibrate(Context context, long milliseconds) { 
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
            vib.vibrate(milliseconds); 
    } 
    /** 
     *  
     * @param context 
     * @param pattern   new long[] { 10, 1000, 1000, 10000 }  等待10ms震动1s，等待1s震动1s，等待10s 
     * @param isRepeat  true为从pattern的下标1开始重复，false不重复     
     */ 
    public void Vibrate(Context context, long[] pattern,boolean isRepeat) { 
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
            vib.vibrate(pattern, isRepeat ? 1 : -1); 
    }
}
