/*
 * Keeps one version record per user and remind id in the datever table, holding a current value in
 * ver and a previous value in oldver. insertCollect and insertOldCollect act as upserts. Each
 * looks up the row through getRemindIdById, inserts when that returns 0, and otherwise hands off
 * to updateItemFile or OldupdateItemFile, which write only one column. Writers lock on the Context
 * passed to the constructor, and Java monitors are reentrant, so the nested calls between the
 * insert and update methods do not block themselves. getCollectByWhere and getOldCollectByWhere
 * read the stored values back, giving 0 when no row matches.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.model.DataVer;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

public class SQLiteDataVer extends SQLiteDALBase {

	public static String TABLE_NAME = "datever";

	/**
	 * Lock object for every write path here; instances built with the same Context share this
	 * monitor.
	 */
	private Context mContext;

	public SQLiteDataVer(Context pContext) {
		super(pContext);
		this.mContext = pContext;

	}

	@Override
	protected Object findModel(Cursor pCursor) {
		// Maps one cursor row to a DataVer, with the remindId column going into rid. Each column
		// index is looked up by name, so the cursor must include all five columns.
		DataVer _Collect = new DataVer();
		_Collect.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
		_Collect.setUserid(pCursor.getInt(pCursor.getColumnIndex("userid")));
		_Collect.setRid(pCursor.getLong(pCursor.getColumnIndex("remindId")));
		_Collect.setVer(pCursor.getLong(pCursor.getColumnIndex("ver")));
		_Collect.setOldver(pCursor.getLong(pCursor.getColumnIndex("oldver")));
		return _Collect;
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	public void onCreate(SQLiteDatabase pSqLiteDatabase) {
		if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
			createTable(pSqLiteDatabase);
		}
	}

	/**
	 * No schema changes run on upgrade; the table keeps the columns createTable gives it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {
	}

	private void createTable(SQLiteDatabase dataBase) {
		if (!isTableExist(dataBase, TABLE_NAME)) {
			// Builds the CREATE statement; the tabs and spaces are only whitespace inside the SQL,
			// and the square brackets quote the column names.
			StringBuilder createTableScript = new StringBuilder();
			createTableScript.append("\t\tCreate TABLE " + TABLE_NAME
					+ "(");
			createTableScript
					.append("\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
			createTableScript
					.append("        ,[userid] integer");
			createTableScript
					.append("\t\t\t\t,[remindId] BIGINT");
			createTableScript
					.append("\t\t\t\t,[ver] BIGINT");
			createTableScript
					.append("\t\t\t\t,[oldver] BIGINT");
			createTableScript.append("\t\t\t\t)");
			if (!isTableExist(dataBase, TABLE_NAME)) {
				dataBase.execSQL(createTableScript.toString());
			}
		}
	}

	public long insertCollect(DataVer remind) {
		// Returns the new row id from insert. It returns 0 when remind is null or an existing row
		// was updated instead, and SQLiteDatabase.insert itself returns -1 on error.
		long pNewID = 0;
		if (remind == null)
			return 0;
		ContentValues contentValues;
		synchronized (mContext) {
				// getRemindIdById returns 0 for no row; ids assigned by AUTOINCREMENT start at 1,
				// so 0 does not name a row created here.
				if (getRemindIdById(remind.getUserid(),remind.getRid()) == 0) {
					contentValues = CreatParms(remind);
					pNewID = getDataBase().insert(TABLE_NAME, null,
							contentValues);

				} else {
					updateItemFile(remind);
				}
		}
		return pNewID;

	}

	public long insertOldCollect(DataVer remind) {
		long pNewID = 0;
		if (remind == null)
			return 0;
		ContentValues contentValues;
		synchronized (mContext) {
				// Same flow as insertCollect, but the new row is built by CreatOldParms and an
				// existing row goes to OldupdateItemFile.
				if (getRemindIdById(remind.getUserid(),remind.getRid()) == 0) {
					contentValues = CreatOldParms(remind);
					pNewID = getDataBase().insert(TABLE_NAME, null,
							contentValues);

				} else {
					OldupdateItemFile(remind);
				}
		}
		return pNewID;

	}

	/**
	 * The where string is passed as is to the base delete for this table.
	 */
	public Boolean deleteItem(String where) {
		Boolean Result = delete(TABLE_NAME, where);
		return Result;
	}

	public Boolean deleteItem() {
		Boolean Result = delete(TABLE_NAME);
		return Result;
	}

	/**
	 * 根据用户和remindId获取行id，不存在时返回0
	 */
	public int getRemindIdById(int userId, long remindId) {
		// Both values are numbers concatenated into the SQL text, so the query matches on the
		// exact remindId and userid.
		String sqlText = "select id from " + TABLE_NAME + " Where remindId="
				+ remindId + " and userid = " + userId;
		int Result = 0;

		Cursor cursor = execSql(sqlText);
		if (cursor != null) {

			try {
				// An empty result returns early; the finally block still closes the cursor.
				if (cursor.getCount() == 0) {
					return 0;
				}
				// The loop runs at most once, reading id from the first row and breaking. An
				// exception leaves Result at 0, which callers treat as no row.
				while (cursor.moveToFirst()) {
					Result = cursor.getInt(0);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (cursor != null) {
					cursor.close();
				}

			}
		}
		return Result;
	}

	public void updateItemFile(DataVer remind) {
		synchronized (mContext) {
				if (remind != null) {
					// Re-checks inside the lock. If the row is missing, insertCollect creates it;
					// otherwise only ver is overwritten and oldver is kept.
					if (getRemindIdById(remind.getUserid(),remind.getRid())
							== 0) {
						insertCollect(remind);
					} else {
						String sql = "update " + TABLE_NAME + " set ver="
								+ remind.getVer() + " where remindId="
								+ remind.getRid() + " and userid = " + remind.getUserid();
						getDataBase().execSQL(sql);
					}
				}
		}
	}

	public void OldupdateItemFile(DataVer remind) {
		synchronized (mContext) {
			if (remind != null) {
				if (getRemindIdById(remind.getUserid(),remind.getRid())
						== 0) {
					insertCollect(remind);
				} else {
					// Only oldver changes here; ver and the other columns keep their values.
					String sql = "update " + TABLE_NAME + " set oldver="
							+ remind.getOldver() + " where remindId="
							+ remind.getRid() + " and userid = " + remind.getUserid();;
					getDataBase().execSQL(sql);
				}
			}
		}
	}

	public long getCollectByWhere(int userid,long remindId) {
		long _Collect = 0;
		String sqlText = "Select ver From " + TABLE_NAME + " Where remindId = "
				+ remindId + " and userid = " + userid;

		Cursor cursor = execSql(sqlText);
		if (cursor == null) {
			return 0;
		}
		try {
			// Reads ver from the first matching row; no row, a null cursor or an exception all
			// give 0.
			if (cursor.moveToFirst()) {
					_Collect = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			return 0;
		} finally {
			cursor.close();
			}
		return _Collect;
	}

	public int getCollectCountByWhere(String where) {
		int _Collect = 0;
		// where is appended directly after Where 1 = 1, so it must begin with its own connector.
		// For example, " and userid = 5" gives "... Where 1 = 1 and userid = 5".
		String sqlText = "Select ver From " + TABLE_NAME + " Where 1 = 1"
				+ where;

		Cursor cursor = execSql(sqlText);
		if (cursor == null) {
			return _Collect;
		}
		try {
			// The result is the number of matching rows, not a version value.
			_Collect = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		} finally {
			cursor.close();
		}
		return _Collect;
	}

	public long getOldCollectByWhere(int userid,long remindId) {
		long _Collect = 0;
		String sqlText = "Select oldver From " + TABLE_NAME + " Where remindId = "
				+ remindId + " and userid = " + userid;

		Cursor cursor = execSql(sqlText);
		if (cursor == null) {
			return _Collect;
		}
		try {
			// Same as getCollectByWhere but reads oldver; errors are logged and give 0.
			if (cursor.moveToFirst()) {
					_Collect = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		} finally {

			cursor.close();	
			
		}
		return _Collect;
	}

	/**
	 * Builds the insert values for a new row. oldver is left out, so it stays NULL until an
	 * old-version update writes it.
	 */
	public ContentValues CreatParms(DataVer remind) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userid", remind.getUserid());
		contentValues.put("remindId", remind.getRid());
		contentValues.put("ver", remind.getVer());
		return contentValues;
	}

	public ContentValues CreatOldParms(DataVer remind) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userid", remind.getUserid());
		contentValues.put("remindId", remind.getRid());
		contentValues.put("oldver", remind.getVer());
		return contentValues;
	}

}
