/*
 * Stores a user's record categories in the recordClassify table, where each row has an
 * auto-assigned id but is found by the pair nCategoryId and userId. onCreate and createTable build
 * the table only when it is absent. findModel and getTableNameAndPK supply the SQLiteDALBase base
 * with the row mapping and key column; getList and execSql come from that base. insertCollect and
 * updateItemFile form an upsert on the pair, both built from CreatParms. deleteItem first updates
 * record things of the category through SQLiteRecordThing, then deletes the category row.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.List;

public class SQLiteRecordClassify extends SQLiteDALBase {
  private Context mContext;
	public static String TABLE_NAME = "recordClassify";
	private SQLiteRecordThing sqlRt;

	public SQLiteRecordClassify(Context pContext) {
		super(pContext);
		mContext = pContext;
		// One SQLiteRecordThing per instance, used only by deleteItem.
		sqlRt = new SQLiteRecordThing(mContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pSqLiteDatabase) {
		// Creates the table only when it is missing, so a repeat call on an existing database
		// leaves its data in place.
		if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
			createTable(pSqLiteDatabase);
		}
	}

	public void createTable(SQLiteDatabase pSqLiteDatabase) {
		if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) { 
			StringBuilder createTableScript = new StringBuilder( );  
			createTableScript.append( "\t\tCreate TABLE " + TABLE_NAME + "(" ); 
			// id is only the storage key; the methods below identify a category by nCategoryId and
			// userId together.
			createTableScript.append("\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL" );
			createTableScript.append("\t\t\t\t,[userId] integer" );
			createTableScript.append("\t\t\t\t,[nCategoryId] integer" );
			createTableScript.append("\t\t\t\t,[nIconId] integer" ); 
			createTableScript.append("\t\t\t\t,[strName] Varchar(50)" ); 
			createTableScript.append("\t\t\t\t)");
			
			 if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) 
			 {
				 pSqLiteDatabase.execSQL(createTableScript.toString());
			 }
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {

	}

	@Override
	protected String[] getTableNameAndPK() {
		// Table name first, primary key column second.
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		RecordClassify recordClassify =null;
		recordClassify = new RecordClassify();
		// Reads by column name, so the cursor must come from a select that returns all five
		// columns, as the select * queries here do.
		recordClassify.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
		recordClassify.setUserId(pCursor.getInt(pCursor.getColumnIndex("userId")));
		recordClassify.setRecordCategoryId(pCursor.getInt(pCursor.getColumnIndex("nCategoryId")));
		recordClassify.setRecordClassifyIcon(pCursor.getInt(pCursor.getColumnIndex("nIconId")));
		recordClassify.setRecordClassifyName(pCursor.getString(pCursor.getColumnIndex("strName")));
		return recordClassify;
	}

	/**
	 * 分类数据转换
	 * 
	 * @return
	 */
	public ContentValues CreatParms(RecordClassify recordClassify) {
		// id is left out, so an insert takes its id from AUTOINCREMENT and an update never changes
		// it; a null argument throws here.
		ContentValues parms = new ContentValues();
		parms.put("userId", recordClassify.getUserId());
		parms.put("nCategoryId", recordClassify.getRecordCategoryId());
		parms.put("nIconId", recordClassify.getRecordClassifyIcon());
		parms.put("strName", recordClassify.getRecordClassifyName());
		return parms;
	}

	/**
	 * 插入单条记录，如果记录不存在；已存在则更新
	 * 
	 * @param recordClassify
	 * @return
	 */
	public long insertCollect(RecordClassify recordClassify) {
		synchronized (SQLiteRecordClassify.class) {
			if (recordClassify == null)
				return 0;
			String sqlCase = "";
			// Example: category 4 of user 2 gives " and nCategoryId=4 and userId=2"; the lookup
			// returns 0 when no row matches.
			sqlCase = sqlCase + " and nCategoryId=" + recordClassify.getRecordCategoryId() + " and userId=" + recordClassify.getUserId();
			int classifyid = getRecordCategoryIdById(sqlCase);
			if (classifyid == 0) {
				ContentValues parms = CreatParms(recordClassify);
				// Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails;
				// the update branch and a null argument both return 0.
				long result = getDataBase().insert(TABLE_NAME, null, parms);
				return result;
			} else
				updateItemFile(recordClassify);
			return 0;
		}
	}
	/**
	 * 根据userid清空记录表
	 */
	public void clearTable(int userId){
		// Removes every category of this user; record things are not touched.
		String sql = "delete from "+ TABLE_NAME +" where userId = " + userId ;  
		getDataBase().execSQL(sql);  
	}
	/**
	 * 按分类id和用户id更新记录
	 */
	public void updateItemFile(RecordClassify recordClassify) {
		try {
			if (recordClassify != null) {

				ContentValues parms = CreatParms(recordClassify);

				// Every row matching the category and user pair takes the new icon and name; when
				// none matches nothing changes.
				getDataBase().update(TABLE_NAME, parms, " nCategoryId=? and  userId=? ",
						new String[] { "" + recordClassify.getRecordCategoryId(), "" + recordClassify.getUserId() });
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

	/***
	 * 获取 当前事件的 主键 keyid
	 * 
	 * @param where
	 * @return
	 */
	public int getRecordCategoryIdById(String where) {
		// Returns the id of the first matching row, or 0 when none matches, the cursor is null or
		// reading fails; the where fragment must start with "and".
		int id = 0;
		int result = 0;
		Cursor cursor = null;
		String sql = "select id from " + TABLE_NAME + " Where 1=1 " + where;
		cursor = execSql(sql);
		try {
			if (cursor != null) {
				if (cursor.getCount() == 0)
					return result;
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
					result = id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * 按条件获取数据
	 */
	public List<RecordClassify> getRecordClassifysByWhere(String where) {
		List<RecordClassify> rts = null;
		String sql = "Select * From " + TABLE_NAME + " Where  1=1 " + where;
		rts = getList(sql);
		return rts;
	}

	public int getMaxCategoryId(int userId) {
		int id = 0;
		int result = 0;
		Cursor cursor = null;
		// Example: categories 1, 3 and 8 for user 2 give 8. MAX always yields one row, so the
		// getCount check does not catch a user with no categories.
		String sql = "Select MAX(`nCategoryId`) From " + TABLE_NAME + " Where `userId` = " + userId;
		cursor = execSql(sql);
		try {
			if (cursor != null) {
				if (cursor.getCount() == 0)
					return result;
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
					result = id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
	/**
	 * 获取符合条件的第一条数据
	 */
	public RecordClassify getCollectByCondition(String where) {
		String sql = "Select * From " + TABLE_NAME + " Where  1=1 " + where;
		List<RecordClassify> datas = getList(sql);
		RecordClassify file = null;
		// Returns the first row read, or null when nothing matches.
		if (datas != null && datas.size() > 0) {
			file = (RecordClassify) datas.get(0);
		}
		return file;
	}

	/**
	 * 获取记录事件所属的分类
	 */
	public RecordClassify getCollectByRecordThing(RecordThing rThing) {
		// The thing's record type serves as the category id, paired with the thing's user id.
		String sql = "Select * From " + TABLE_NAME + " Where  1=1  and nCategoryId=" + rThing.getRecordType() + " and userId="
				+ rThing.getUserId();
		List<RecordClassify> datas = getList(sql);
		RecordClassify file = null;
		if (datas != null && datas.size() > 0) {
			file = (RecordClassify) datas.get(0);
		}
		return file;
	}
	
    /**
     * 删除记录分类
     */
	public Boolean deleteItem(RecordClassify recordClassify) {
		// Record things are updated before the category row is deleted, and only the category id
		// is passed, not the user. delete returns the count of rows removed, never negative, so
		// the result is true even when no row matched.
		sqlRt.updateWhenDeleteRecordType(recordClassify.getRecordCategoryId());
		return (getDataBase().delete(TABLE_NAME, "nCategoryId= ? and userId= ? ", new String[] { "" + recordClassify.getRecordCategoryId(), "" + recordClassify.getUserId() }) >= 0) ? true
				: false;
	}
}
