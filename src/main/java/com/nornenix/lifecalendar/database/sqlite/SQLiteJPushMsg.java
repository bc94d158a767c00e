/*
 * Stores received push messages, each with a title, content, url and url title, in the recjpushmsg
 * table. insertJPushMsg appends a row, and getJPushMsg hands a select of every row to the base
 * getList. findModel maps a single row into a JPushMsgInfo. createTable is static, so it can also
 * run directly on a raw database, and it creates the table only when absent.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.model.JPushMsgInfo;

import java.util.List;

/**
 * 通知消息
 */
public class SQLiteJPushMsg extends SQLiteDALBase {

	public static String TABLE_NAME = "recjpushmsg";

	private Context mContext;

	public SQLiteJPushMsg(Context pContext) {
		super(pContext);
		this.mContext = pContext;
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] {};
	}

	@Override
	protected Object findModel(Cursor cursor) {
		
		// Reads the four text columns by name; the _id column is not carried into the model.
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		String url = cursor.getString(cursor.getColumnIndex("url"));
		String urlTitle = cursor.getString(cursor.getColumnIndex("urlTitle"));
		
		JPushMsgInfo msg = new JPushMsgInfo(title, content, url, urlTitle);
		return msg;
	}

	@Override
	public void onCreate(SQLiteDatabase pSqLiteDatabase) {
		if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
			createTable(pSqLiteDatabase);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {

	}

	public static void createTable(SQLiteDatabase pSqLiteDatabase) {
		if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
			StringBuilder createTableScript = new StringBuilder();
			// The AUTOINCREMENT _id column gives each message its own row, so the same message
			// inserted twice is stored twice.
			createTableScript.append("\t\tCreate TABLE " + TABLE_NAME + "(");
			createTableScript
					.append("\t\t\t\t [_id] INTEGER PRIMARY KEY AUTOINCREMENT");
			createTableScript.append("\t\t\t\t,[title]  TEXT");
			createTableScript.append("\t\t\t\t,[content] TEXT");
			createTableScript.append("\t\t\t\t,[url] TEXT");
			createTableScript.append("\t\t\t\t,[urlTitle] TEXT");
			createTableScript.append("\t\t\t\t)");
			if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
				pSqLiteDatabase.execSQL(createTableScript.toString());
			}
		}
	}

	/**
	 * 插入推送消息
	 */
	public void insertJPushMsg(String title, String content, String Url, String UrlTitle){
		// Values go in as bind arguments to the four placeholders, so quotes or other characters
		// in the text need no escaping.
		String sql = "insert into " + TABLE_NAME
				+ " (title,content,url,urlTitle)values(?,?,?,?)";
		getDataBase().execSQL(sql, new Object[] { title, content, Url, UrlTitle });
	}
	
	/**
	 * 查询消息
	 */
	public List<JPushMsgInfo> getJPushMsg(){
		// Rows come back in no guaranteed order, as the query has no ORDER BY.
		String sqlText = "select * from " + TABLE_NAME;
		return getList(sqlText);
	}

	/**
	 * 按日期和姓名查询内容
	 * 
	 * @param date
	 *            日期
	 * @param name
	 *            姓名
	 * @return 内容，查不到或出错时返回null
	 */
	public String getIdBydateAndname(String date, String name) {
		String sqlText = "select content from " + TABLE_NAME
				+ " Where name=  '" + name + "' and date = '" + date + "'";

		Cursor cursor = null;
		String Result = null;
		try {
			// The query runs inside try, so a failure there is caught and printed, and null is
			// returned. The finally block closes any cursor, including on the early return.
			cursor = execSql(sqlText);
			if(cursor == null || cursor.getCount() == 0){
				return null ;
			}
			// The loop body runs once, taking content from the first matching row.
			while (cursor.moveToFirst()) {
				Result = cursor.getString(cursor.getColumnIndex("content"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return Result;
	}

}
