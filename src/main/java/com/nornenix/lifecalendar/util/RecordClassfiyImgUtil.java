/*
 * Maps the integer icon ids stored on record categories to drawable resource ids by pairing two
 * array resources index by index: recordClassifyIconId holds the ids and recordClassifyIcon the
 * drawables. Every call reads the resources again and builds a new map.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;

import java.util.HashMap;

public class RecordClassfiyImgUtil {
        /**
         * The loop runs over the id array, so the icon array needs at least as many entries, with
         * index i in one matching index i in the other. A repeated id keeps the later icon.
         */
        public static HashMap<Integer, Integer> getRecordClassfiyImgMap(){
                Context mContext =AppContext.getInstance();
                HashMap<Integer, Integer> recordClassifymap = new HashMap<Integer, Integer>();
                int[] recordClassifyIconId_array = mContext.getResources().getIntArray(R.array.recordClassifyIconId);
                int[] recordClassifyIcon_array = getRecordClassfiyImg_Array();
                for (int i = 0; i < recordClassifyIconId_array.length; i++) {
                        recordClassifymap.put(recordClassifyIconId_array[i], recordClassifyIcon_array[i]);
                }
                return recordClassifymap;
        }

        /**
         * 反转接口  根据图片id，反向拿到分类Id
         */
        public static HashMap<Integer, Integer> getTurnRecordClassfiyImgMap(){
                Context mContext =AppContext.getInstance();
                HashMap<Integer, Integer> recordClassifymap = new HashMap<Integer, Integer>();
                int[] recordClassifyIconId_array = mContext.getResources().getIntArray(R.array.recordClassifyIconId);
                int[] recordClassifyIcon_array = getRecordClassfiyImg_Array();
                // Same pairing with key and value swapped; if two ids share a drawable, the later
                // id wins.
                for (int i = 0; i < recordClassifyIconId_array.length; i++) {
                        recordClassifymap.put(recordClassifyIcon_array[i], recordClassifyIconId_array[i]);
                }
                return recordClassifymap;
        }

        public static int[] getRecordClassfiyImg_Array(){
                TypedArray ar = AppContext.getInstance().getResources().obtainTypedArray(R.array.recordClassifyIcon);
                int len = ar.length();
                int[] resIds = new int[len];
                for (int i = 0; i < len; i++) {
                        // Entries that are not resource references yield 0.
                        resIds[i] = ar.getResourceId(i, 0);
                }
                // recycle hands the TypedArray back to the framework, so it has to come after the
                // last read.
                ar.recycle();
                return  resIds;
        }

        /**
         * Builds the whole map again on every call.
         */
        public static int getRecordClassfiyImgById(int id){
                HashMap<Integer, Integer> recordClassifymap = getRecordClassfiyImgMap();
                // unknown ids fall back to the icon of id 1
                return recordClassifymap.get( (recordClassifymap.containsKey(id)?id:1) );
        }

}
