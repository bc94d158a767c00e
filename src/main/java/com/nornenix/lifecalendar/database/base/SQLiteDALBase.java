/*
 * Base class for table access classes. Each subclass names its table and primary key and turns a
 * cursor row into an object. The base supplies lazy access to the writable database from
 * SQLiteHelper, transaction pass-throughs, counting, deleting and conversion of query results into
 * lists. Conditions are joined into the SQL text as given, not bound as arguments.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表操作基类：每个表的操作类继承它，由SQLiteHelper按SQLiteDALClassName反射创建并建表
 */
public abstract class SQLiteDALBase implements SQLiteHelper.SQLiteDataTable {
	private Context mContext;
	/**
	 * Opened on the first getDataBase call, then reused for the life of this object.
	 */
	protected SQLiteDatabase mDataBase;

	public SQLiteDALBase(Context pContext) {
		mContext = pContext;
	}

	protected Context getContext() {
		return mContext;
	}

	/**
	 * 取得数据库，第一次使用时打开
	 */
	public SQLiteDatabase getDataBase() {
		// Lazy, so constructing a subclass does no database work.
		if (mDataBase == null) {
			mDataBase = SQLiteHelper.getInstance(mContext).getWritableDatabase();
		}
		return mDataBase;
	}

	/**
	 * Callers pair begin with end and call setTransactionSuccessful in between to commit; all of
	 * these run on the same database as the other calls here.
	 */
	public void beginTransaction() {
		getDataBase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDataBase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDataBase().endTransaction();
	}

	/**
	 * 表名和主键名：{表名, 主键}
	 */
	protected abstract String[] getTableNameAndPK();

	/**
	 * 把当前行转为实体
	 */
	protected abstract Object findModel(Cursor pCursor);

	/**
	 * 统计符合条件的行数
	 *
	 * @param pCondition 以" and ..."开头的条件，可为空串
	 */
	public int getCount(String pCondition) {
		String[] _TableNameAndPK = getTableNameAndPK();
		// Index 0 is the table name and index 1 the key, as getTableNameAndPK returns them.
		return getCount(_TableNameAndPK[1], _TableNameAndPK[0], pCondition);
	}

	public int getCount(String pPK, String pTableName, String pCondition) {
		// pCondition follows "Where 1=1 ", so it must start with " and " or be empty, for example
		// " and recordType = 3". The count is the cursor's row count, so every matching key is
		// fetched.
		Cursor _Cursor = execSql("Select " + pPK + " From " + pTableName + " Where 1=1 " + pCondition);
		int _Count = _Cursor.getCount();
		_Cursor.close();
		return _Count;
	}

	/**
	 * 按条件删除
	 *
	 * @param pCondition 整个where子句
	 * @return 删掉了行时为true
	 */
	protected Boolean delete(String pTableName, String pCondition) {
		// Unlike getCount, this takes the whole where clause without the keyword. A null clause
		// deletes every row.
		return getDataBase().delete(pTableName, pCondition, null) > 0;
	}

	/**
	 * 清空表
	 */
	protected Boolean delete(String pTableName) {
		return getDataBase().delete(pTableName, null, null) > 0;
	}

	/**
	 * 执行查询，把每行转为实体
	 */
	protected List getList(String pSqlText) {
		Cursor _Cursor = execSql(pSqlText);
		return cursorToList(_Cursor);
	}

	/**
	 * The cursor is read from its current position onward and is closed even if findModel throws.
	 */
	protected List cursorToList(Cursor pCursor) {
		List _List = new ArrayList();
		try {
			while (pCursor.moveToNext()) {
				Object _Object = findModel(pCursor);
				_List.add(_Object);
			}
		} finally {
			pCursor.close();
		}
		return _List;
	}

	public Cursor execSql(String pSqlText) {
		return getDataBase().rawQuery(pSqlText, null);
	}

	/**
	 * 表是否存在
	 */
	protected static boolean isTableExist(SQLiteDatabase pDataBase, String pTableName) {
		Cursor _Cursor = null;
		try {
			_Cursor = pDataBase.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
					new String[]{pTableName.trim()});
			// The name is matched after trimming, and any failure counts as the table not
			// existing.
			return _Cursor.moveToFirst() && _Cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (_Cursor != null) {
				_Cursor.close();
			}
		}
	}
}
