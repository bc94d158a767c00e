/*
 * Maps PublicRemindBean objects to rows of the p_remind table and back, and adds reminder
 * counting, deleting, upserting and map queries to the inherited common operation base. The
 * constructor gives the base a writable database, log tag and table name, so every other method
 * depends on it having run. getEntity and getContentvContentValues are the read and write column
 * mappings. The count helpers pass "and ..." fragments to the inherited getDataCount(String). The
 * query methods reuse the inherited strBuffer to build "select * from <table> where 1=1" plus the
 * caller's fragment.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.nornenix.lifecalendar.database.base.AbsSQLiteCommonOperation;
import com.nornenix.lifecalendar.database.base.SQLitePublicRemindDBHelper;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SQLitePublicRemind extends AbsSQLiteCommonOperation<PublicRemindBean> {

	private static final String TAG = "SQLitePublicRemind";
	
	// 公用提醒表
	public static final String TABLE_NAME_PR = "p_remind";
	
	/**
	 * Passes nulls to the base, then supplies database, tag and table through setters; mDb is
	 * opened first because setSqliteDatabase and the delete, update and execSQL calls below use
	 * it.
	 */
	public SQLitePublicRemind() {
		super(null, null);
		mDb = SQLitePublicRemindDBHelper.getInstance().getWritableDatabase();
		setLogTag(TAG);
		setSqliteDatabase(mDb);
		setTableName(TABLE_NAME_PR);
	}

	@Override
	public PublicRemindBean getEntity(Cursor cursor) {
		// Returns null for a null cursor; otherwise reads the current row, looking each of the
		// fourteen columns up by name.
		PublicRemindBean info = null;
		if (null != cursor) {
			info = new PublicRemindBean();
			info.setRemindId(cursor.getInt(cursor.getColumnIndex("remindId")));
			info.setUesrId(cursor.getInt(cursor.getColumnIndex("userId")));
			info.setReTitle(cursor.getString(cursor.getColumnIndex("reTitle")));
			info.setRemindType(cursor.getInt(cursor.getColumnIndex("remindType")));
			info.setnDate(cursor.getInt(cursor.getColumnIndex("nDate")));
			info.setBeginTime(cursor.getInt(cursor.getColumnIndex("beginTime")));
			info.setEndTime(cursor.getInt(cursor.getColumnIndex("endTime")));
			info.setMyRemindTime(cursor.getInt(cursor.getColumnIndex("myRemindTime")));
			info.setIsOrder(cursor.getInt(cursor.getColumnIndex("isOrder")));
			info.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
			info.setReDes(cursor.getString(cursor.getColumnIndex("reDes")));
			info.setReVer(cursor.getInt(cursor.getColumnIndex("reVer")));
			info.setOrderCount(cursor.getInt(cursor.getColumnIndex("orderCount")));
			info.setDel(cursor.getInt(cursor.getColumnIndex("del")));
		}
		return info;
	}

	@Override
	public ContentValues getContentvContentValues(PublicRemindBean info) {
		// Returns null for a null bean; remindId is written too, so the row carries the bean's own
		// id.
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put("remindId", info.getRemindId());
			values.put("userId", info.getUesrId());
			values.put("reTitle", info.getReTitle());
			values.put("remindType", info.getRemindType());
			values.put("nDate", info.getnDate());
			values.put("beginTime", info.getBeginTime());
			values.put("endTime", info.getEndTime());
			values.put("myRemindTime", info.getMyRemindTime());
			values.put("isOrder", info.getIsOrder());
			values.put("imgUrl", info.getImgUrl());
			values.put("reDes", info.getReDes());
			values.put("reVer", info.getReVer());
			values.put("orderCount", info.getOrderCount());
			values.put("del", info.getDel());
		}
		return values;
	}
	
	/**
	 * 删除 数据<br>
	 * 
	 * 
	 * @param remindId
	 */
	public void deleteData(long remindId) {
		// The delete runs only when a row with this id exists.
		int count = getDataCount("and remindId=" + remindId);
		if(count > 0){
			mDb.delete(TABLE_NAME_PR, "remindId=?", new String[] { remindId + "" });
			
		}
	}
	/**
	 * 删除 此用户的 所有 公共提醒
	 */
	public void deleteAllData(int userId){
		// Ids of zero or below are ignored, so rows still under userId 0 are never removed here.
		if(userId > 0){
			mDb.delete(TABLE_NAME_PR, "userId=?", new String[] { userId + "" });
		}
	}
	/**
	 * Soft delete: the row stays and del becomes 1, only when a row with this remindId exists.
	 */
	public void changeStutasDelData(long remindId) {
		int count = getDataCount("and remindId=" + remindId);
		if (count > 0) {
			ContentValues values = new ContentValues();
			values.put("del", 1);

			mDb.update(TABLE_NAME_PR, values, "remindId=?", new String[] { remindId + "" });
		}
	}
	/**
	 * 根据 提醒id 和 用户id 获取数据库中有几条数据
	 * 
	 * @param remindId
	 * @param userId
	 */
	public int getDataCount(long remindId,int userId) {
		// Example: remindId 7 and userId 3 give "and remindId=7 and userId=3".
		return getDataCount("and remindId=" + remindId + " and userId=" +userId );
	}
	/***
	 * 根据 提醒id 获取数据库中有几条数据
	 * 
	 * @param remindId
	 * @return
	 */
	public int getDataCount(long remindId) {
		return getDataCount("and remindId=" + remindId );
	}
	
	/**
	 * 插入或者更新数据
	 * 
	 * @param info
	 * @return
	 */
	public boolean upOrInsertEntity(PublicRemindBean info) {
		// Stays false when isOrder is false or any step throws; a null info also ends in the
		// catch, through the NullPointerException from isOrder().
		boolean stats = false;
		try {
			// 仅处理已订阅的提醒
			if (info.isOrder()) {
				//修改
				ContentValues values = getContentvContentValues(info);     
				// A row counts as existing if it is held under userId 0 or under this bean's user;
				// the update then matches remindId alone, so every row with that id is rewritten.
				if(getDataCount(info.getRemindId(),0) > 0 || getDataCount(info.getRemindId(),info.getUesrId()) > 0){
					//更新
					mDb.update(TABLE_NAME, values, "remindId=?", new String[] { info.getRemindId() + "" });
				}else{
					insertEntity(info);
				}
				
				stats = true;
			}
		} catch (Exception e) { 
			e.printStackTrace();
			LogUtil.e(TAG, "sql insert fail"); 
		}
		return stats;
	}

	@Override
	public PublicRemindBean queryFirstEntityInSql(String where) {
		// The buffer is emptied before each statement is built; the caller's where must start with
		// "and" to follow "where 1=1".
		strBuffer.delete(0, strBuffer.length());
		strBuffer.append("select * from ");
		strBuffer.append(TABLE_NAME);
		strBuffer.append(" where 1=1 ");
		strBuffer.append(where);
		return super.queryFirstEntityInSql(strBuffer.toString());
	}
	
	/**
	 * 根据条件查询数据,返回map集合
	 * 
	 * @param where
	 * @return
	 */
	public Map<String, PublicRemindBean> queryMapEntityByWhere(String where) {
		// Stays null when the query fails or finds no usable rows, so callers test for null, not
		// for an empty map.
		Map<String, PublicRemindBean> infos = null;
		 
		Cursor cursor = null;
		try {
			strBuffer.delete(0, strBuffer.length());
			strBuffer.append("select * from ");
			strBuffer.append(TABLE_NAME);
			strBuffer.append(" where 1=1 ");
			strBuffer.append(where);
			cursor = mDb.rawQuery(strBuffer.toString(), null);
			if (null != cursor) { 
				infos = new HashMap<String, PublicRemindBean>();
				while (cursor.moveToNext()) {
					PublicRemindBean info =  getEntity(cursor);
					// Rows with remindId 0 are skipped; rows sharing an id collapse: two rows with
					// id 5 leave only the later one under key "5".
					if(info != null && info.getRemindId() != 0){
						infos.put(String.valueOf(info.getRemindId()), info);
					}
				}
				
				if(infos.keySet().size()<=0){
					infos = null;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			LogUtil.e(TAG, "sql query wherer fail");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return infos;
	}
	
	/**
	 * Example: with userId 12, every row whose userId is 0 becomes a row of user 12; rows of other
	 * users are unchanged.
	 */
	public void upUserId(int userId){
		mDb.execSQL("update "+TABLE_NAME_PR+" set userId = "+ userId +" where userId = 0");
		
	}
}
