/*
 * Supplies suggestion rows to an AutoCompleteTextView from a database cursor. As the user types,
 * the framework's filter passes the typed text to runQueryOnBackgroundThread, which asks a lazily
 * created DBHelper for a matching cursor. The superclass binds the query column and "ProvinceName"
 * into each row, and convertToString gives the text put in the field when a row is picked.
 */
package com.nornenix.lifecalendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.nornenix.lifecalendar.util.DBHelper;

 /**
  * 自定义的AutoCompleteTextView的适配器
  */
 @SuppressLint("NewApi")
public class AutoCompleteAdater extends SimpleCursorAdapter {
     /**
      * Stays null until the first call to getDbHelper.
      */
     private DBHelper dbHelper = null;
     private String queryField;

     private Context context;

     /**
      * Binds the query column and a fixed "ProvinceName" column to the two view ids queryFieldViewId and provinceNameViewId,
      * so any cursor handed in must carry both columns.
      */
     public AutoCompleteAdater(Context context, int layout, Cursor c,
           String queryField, int queryFieldViewId, int provinceNameViewId) {
        super(context, layout, c, new String[] { queryField, "ProvinceName" },
              new int[] { queryFieldViewId, provinceNameViewId });
        this.context = context;
        this.queryField = queryField;
     }

     /**
      * 根据输入的内容查询地区
      */
     @Override
     public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
    	 // A null constraint returns a null cursor, so no suggestions are offered.
    	 if (constraint != null)
         return getDbHelper().query(
                         constraint.toString(), context);
    	 else return null;
     }
     /**
      * 设置在AutoCompleteTextView在文本框中显示哪一值
      */
     @Override
     public CharSequence convertToString(Cursor cursor) {
    	 String areaname = null;
    	 try {
    		 // The chosen text comes from "AreaName", not from the bound query column, so the
    		 // cursor from DBHelper.query must carry that column too; if reading it throws, the
    		 // trace is printed and null is returned.
    		 areaname = cursor.getString(cursor.getColumnIndex("AreaName"));
    	} catch (Exception e) {
    		  e.printStackTrace();
    	}
         return areaname;
     }

     public DBHelper getDbHelper() {
         // Built on first use and kept for every later query.
         if (dbHelper == null)
              dbHelper = new DBHelper(context);
         return dbHelper;
     }
}
