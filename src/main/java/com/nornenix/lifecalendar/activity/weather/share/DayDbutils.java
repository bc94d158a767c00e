/*
 * Static helpers that read, save and delete RequestRecordResult rows through the xUtils DbUtils
 * database. Each call opens a fresh DbUtils with transactions and debug logging turned on.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nornenix.lifecalendar.daylife.model.RequestRecordResult;

import java.util.List;

public class DayDbutils {

	public static DbUtils mDb = null;

	/**
	 * Returns null, not an empty list, when the query throws; database errors are only printed.
	 */
	public static List<RequestRecordResult> getRequestRecordResults(Context context,Selector where) {
		List<RequestRecordResult> reusts = null;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);
			reusts = mDb.findAll(where);
			mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reusts;
	}
	
	public static void saveRequestRecordResult(Context context,RequestRecordResult data){
		 try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);
			mDb.saveBindingId(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes every stored RequestRecordResult row; a DbException is printed and not rethrown.
	 */
	public static void clearRequestRecordResult(Context context){
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		try {
			mDb.deleteAll(RequestRecordResult.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
