/*
 * Extends DPreference so that writes with a null or empty key are dropped and reads fall back to a
 * local SharedPreferences file. Each getter queries the PreferenceProvider content URI built from
 * the inherited mName and the key. A returned row supplies the "value" column; with no row, the
 * SharedPreferences of the same name, opened with MODE_MULTI_PROCESS, is read instead. Any
 * exception is written to the log file and the default is returned.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.nornenix.riliframwork.utils.LogUtil;

import me.dozen.dpreference.DPreference;
import me.dozen.dpreference.PreferenceProvider;

/**
 * 封装一下
 */
public class MyDpreference extends DPreference {
    /**
     * Opened under the name also passed to the parent constructor; only the getters read it, and
     * only when the provider returns no row.
     */
    SharedPreferences sharedPreferences;
    public MyDpreference(Context context, String preferenceName) {
        super(context, preferenceName);
        sharedPreferences = context.getSharedPreferences(preferenceName,
               Context.MODE_MULTI_PROCESS);
    }
    /**
     * Null or empty keys are skipped without notice; the other setters follow the same rule.
     */
    public  void setPrefString(String key, String value){
        if(!StringUtil.isNullOrEmpty(key)){
            super.setPrefString(key, value);
        }
    }
    public  void setPrefBoolean(String key, boolean value){
        if(!StringUtil.isNullOrEmpty(key)){
            super.setPrefBoolean(key, value);
        }
    }
    public void setPrefInt(String key, int value){
        if(!StringUtil.isNullOrEmpty(key)) {
            super.setPrefInt(key, value);
        }
    }
    public void  setPrefLong(String key, long value){
        if(!StringUtil.isNullOrEmpty(key)) {
            super.setPrefLong(key, value);
        }
    }

    /**
     * With a null or empty key, defValue comes back unchanged. Otherwise a provider row wins, then
     * the local file, then defValue; if the query throws, the value held at that point is
     * returned.
     */
    public String getPrefString(String key, String defValue){
        try {
            if (!StringUtil.isNullOrEmpty(key)) {
                Uri URI = PreferenceProvider.buildUri(mName, key, 2);
                Cursor cursor = mContext.getContentResolver().query(URI, null, null, null, null);
                try {
                if(cursor != null && cursor.moveToFirst()){
                    defValue = cursor.getString(cursor.getColumnIndex("value"));
                    // The cursor is also closed in the finally block below.
                    closeQuietly(cursor);
                }else {
                    defValue = sharedPreferences.getString(key,defValue);
                }
                } finally {
                    closeQuietly(cursor);
                }
            }
        }catch (Exception e){
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    public boolean getPrefBoolean(String key, boolean defValue){
        try {
            if (!StringUtil.isNullOrEmpty(key)) {
                Uri URI = PreferenceProvider.buildUri(mName, key, 1);
                Cursor cursor = mContext.getContentResolver().query(URI, null, null, null, null);
                try {
                if (cursor != null && cursor.moveToFirst()) {
                    // The provider's value column is read as an int here, and only 1 counts as
                    // true.
                    defValue = cursor.getInt(cursor.getColumnIndex("value")) == 1;
                    closeQuietly(cursor);
                } else {
                    defValue = sharedPreferences.getBoolean(key, defValue);
                }
                } finally {
                    closeQuietly(cursor);
                }
            }
        }catch (Exception e){
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    /**
     * Same lookup order as getPrefString, reading the value column as an int.
     */
    public int getPrefInt(String key, int defValue){
        try {
            if (!StringUtil.isNullOrEmpty(key)) {
                Uri URI = PreferenceProvider.buildUri(mName, key, 3);
                Cursor cursor = mContext.getContentResolver().query(URI, null, null, null, null);
                try {
                if (cursor != null && cursor.moveToFirst()) {
                    defValue = cursor.getInt(cursor.getColumnIndex("value"));
                    closeQuietly(cursor);
                } else {
                    defValue = sharedPreferences.getInt(key, defValue);
                }
                } finally {
                    closeQuietly(cursor);
                }
            }
        }catch (Exception e){
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
        return defValue;
    }

    /**
     * Same lookup order as getPrefString, reading the value column as a long.
     */
    public long getPrefLong(String key, long defValue) {
        try {
            if (!StringUtil.isNullOrEmpty(key)) {
                Uri URI = PreferenceProvider.buildUri(mName, key, 4);
                Cursor cursor = mContext.getContentResolver().query(URI, null, null, null, null);
                try {
                if (cursor != null && cursor.moveToFirst()) {
                    defValue = cursor.getLong(cursor.getColumnIndex("value"));
                    closeQuietly(cursor);
                } else {
                    defValue = sharedPreferences.getLong(key, defValue);
                }
                } finally {
                    closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        return defValue;
    }

    /**
     * Skips null and already-closed cursors, so the second call in each finally block does nothing
     * after an early close.
     */
    private  void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }



}
