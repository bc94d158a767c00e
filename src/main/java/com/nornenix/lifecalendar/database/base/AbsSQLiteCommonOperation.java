/*
 * Base for table access classes: a subclass supplies the table name, an open SQLiteDatabase, and
 * the two mappings getEntity (cursor row to entity) and getContentvContentValues (entity to column
 * values). From these it inherits counting, raw queries, listing by a where fragment, lookup by id
 * and insert. The counting, first-row, where, id and insert helpers catch and log exceptions and
 * return 0, null or false. executeSqlNoResult, queryBySql and getEntityList let exceptions reach
 * the caller.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSQLiteCommonOperation<T> {
	/**
	 * Static, so setLogTag on any instance changes the tag for every instance of every subclass.
	 */
	private static String TAG = "abs sqlite common operation";

	public String TABLE_NAME = null;

	public SQLiteDatabase mDb = null;
	/**
	 * Scratch buffer reused by queryEntityByWhere and queryEntityById, each clearing it first; two
	 * calls on one instance must not overlap, or their SQL text would mix.
	 */
	public StringBuffer strBuffer = null;
	
	public AbsSQLiteCommonOperation(String pTableName, SQLiteDatabase pDb)
	{
		this.TABLE_NAME = pTableName;
		this.mDb = pDb;
		strBuffer = new StringBuffer();
	}

	public void setSqliteDatabase(SQLiteDatabase pDb)
	{
		this.mDb = pDb;
	}
	
	public void setTableName(String pTableName)
	{
		this.TABLE_NAME = pTableName;
	}
	
	public void setLogTag(String pTag) {
		TAG = pTag;
	}
	/**
	 * 取得表中所有数据数量
	 * 
	 * @return
	 */
	public long getAllDataCount() {
		long _Count = 0L;
		Cursor cursor = null;
		String columnCountName = "count(*)";
		String sql = "select count(*) from " + TABLE_NAME;
		try {
			cursor = this.mDb.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				// Reads the column by its literal name count(*), which SQLite uses as the result
				// column name for an unaliased expression.
				_Count = cursor.getLong(cursor.getColumnIndex(columnCountName));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(ex),false);
		} finally {

			if (cursor != null)
				cursor.close();
		}
		return _Count;
	}

	/**
	 * 取得表中符合条件的数据数量
	 * 
	 * @param pStrWhere
	 * @return
	 */
	public int getDataCount(String pStrWhere) {
		long _Count = 0L;

		// A null fragment skips the query and yields 0. A non-null one is appended after where
		// 1=1, so it must start with its own connector: for example, " and Status = 1" gives
		// select count(*) from T where 1=1  and Status = 1.
		if (pStrWhere != null) {
			Cursor cursor = null;
			String sql = "select count(*) from " + TABLE_NAME + " where 1=1 " + pStrWhere;
			try {
				cursor = this.mDb.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					_Count = cursor.getLong(0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(ex),false);
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		// Narrows the long count to int, so counts above Integer.MAX_VALUE would wrap.
		return (int) _Count;
	}

	/**
	 * 执行语句无返回结果
	 * 
	 * @param pStrSql
	 * 需要执行的sql语句
	 */
	public void executeSqlNoResult(String pStrSql) {
		// Exceptions from execSQL are not caught here and reach the caller.
		this.mDb.execSQL(pStrSql);
	}

	/**
	 * 直接执行sql语句，返回一个cursor
	 * 
	 * @param pStrSql 需要执行的查询语句
	 * @return cursor
	 */
	public Cursor queryBySql(String pStrSql) {
		// The caller owns the returned cursor and must close it.
		return this.mDb.rawQuery(pStrSql, null);
	}

	/**
	 * 执行sql，取得第一行实体数据
	 * 
	 * @param pStrSql
	 * 需要执行的sql语句
	 * @return 查询结果，第一行数据；关闭cursor失败时返回null
	 */
	public T queryFirstEntityInSql(String pStrSql) {
		Cursor cursor = null;
		T t = null;

		try {
			cursor = this.mDb.rawQuery(pStrSql, null);

			// With no rows the result stays null; only the first row is mapped.
			if (cursor.moveToFirst()) {
				t = getEntity(cursor);
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(ex),false);
		} finally {

			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(ex),false);
				// If closing fails, the mapped entity is dropped, so a failed close also reads as
				// no result.
				t = null;
			}
		}

		return t;
	}

	/**
	 * 将cursor转换为实体列表
	 * 
	 * @param pCursors
	 * 查询后的cursor
	 * @return 返回转换后的实体列表
	 */
	public List<T> getEntityList(Cursor pCursors) {
		List<T> lst = null;
		T t = null;

		if (pCursors != null) {
			lst = new ArrayList<T>();
			// From a fresh cursor at position -1, moveToNext starts at the first row; a cursor
			// already moved forward would skip the rows it has passed.
			while (pCursors.moveToNext()) {
				t = getEntity(pCursors);
				if (t != null) {
					lst.add(t);
				}
			}

			// An empty result gives null rather than an empty list, so callers must check for
			// null.
			if (lst.size() <= 0) {
				lst = null;
			}
		}
		return lst;
	}

	/**
	 * 取得一个对象实体
	 * @param pCursor
	 * @return T 
	 */
	public abstract T getEntity(Cursor pCursor);

	/**
	 * 查询数据库，查询条件为pStrWhere的实体数据
	 * @param pStrWhere
	 * @return 实体数据列表
	 */
	public List<T> queryEntityByWhere(String pStrWhere) {
		Cursor cursor = null;
		List<T> lst = null;

		try {

			strBuffer.delete(0, strBuffer.length());
			strBuffer.append("select * from ");
			strBuffer.append(TABLE_NAME);
			strBuffer.append(" where 1=1 ");
			strBuffer.append(pStrWhere);

			cursor = mDb.rawQuery(strBuffer.toString(), null);

			lst = getEntityList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
			LogUtil.e(TAG, "sql query wherer fail");
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return lst;
	}

	/**
	 * 插入一条实体数据
	 * @param pT
	 * @return 成功返回true，否则返回false
	 */
	public boolean insertEntity(T pT) {

		boolean _IsSuccess = false;
		try {
			ContentValues contentValues = getContentvContentValues(pT);

			// A failed insert returns -1 as the row id and is reported as failure.
			long rowId = this.mDb.insert(TABLE_NAME, null, contentValues);

			_IsSuccess = rowId != -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.e(TAG, "sql insert fail");
		}

		return _IsSuccess;
	}
	
	/**
	 * 根据id查询表中的数据实体
	 * @param pInt ID号
	 * @return 根据id返回对应的实体数据
	 */
	public T queryEntityById(int pInt) {
		T t = null;
		Cursor cursor = null;
		try {

			strBuffer.delete(0, strBuffer.length());
			strBuffer.append("select * from ");
			strBuffer.append(TABLE_NAME);
			strBuffer.append(" where id = ");
			strBuffer.append(pInt);

			cursor = mDb.rawQuery(strBuffer.toString(), null);
			// The moveToFirst result is ignored: when no row has this id, getEntity sees an empty
			// cursor, and any exception it throws is caught and null is returned.
			cursor.moveToFirst();
			t = getEntity(cursor);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.e(TAG, "sql query id fail");
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return t;
	}
	
	/**
	 * 表对应实体类对应的值
	 * @param pT
	 * @return 返回一个ContentValues
	 */
	public abstract ContentValues getContentvContentValues(T pT);
}
