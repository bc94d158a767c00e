/*
 * Persists and queries the calendar's cached server results through the xUtils DbUtils library.
 * Each method opens its own handle with DbUtils.create, turns on transactions and debug logging,
 * and runs one operation. Most methods catch errors by logging them or by returning null, false or
 * zero, rather than throwing. A cached page is split across two tables: a RequestPageViewOldResult
 * row keyed by mPageIndex, and RequestRecordResult rows whose form holds the page index. Those
 * record rows use formMode false for the most-viewed record and true for the newest list.
 * savePageViewResult, getRequestPageViewResult(context, pageIndex) and detPageViewResult all rely
 * on that tagging.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nornenix.lifecalendar.model.daylife.RequestCommentResult;
import com.nornenix.lifecalendar.model.daylife.RequestMyCommentResult;
import com.nornenix.lifecalendar.model.daylife.RequestPageViewOldResult;
import com.nornenix.lifecalendar.daylife.model.RequestPageViewResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordResult;
import com.nornenix.lifecalendar.model.record.RecordResource;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.List;

/**
 * 日历数据库
 *比如可以把今日，最热门 ，最新的，精选等存放在数据库中
 */
public class DayDbutils {

    public static DbUtils mDb = null;
    
	/**
	 * 保存数据
	 * 
	 * @param context
	 * @param data
	 */
	public static void saveRequestPageViewResult(Context context,
			RequestPageViewResult data) {
		// A DbException is logged to the log file and otherwise ignored, so the caller gets no
		// signal of failure.
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);

			mDb.saveBindingId(data);
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	/**
	 * 查询 日历督查，包括最热门者，与最新的
	 * @param context
	 * @return
	 */
	public static List<RequestPageViewResult> getRequestPageViewResult(
			Context context) {
		// Returns every stored RequestPageViewResult row, or null when the query throws.
		List<RequestPageViewResult> list = null;
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);

		try {
			list = mDb.findAll(Selector.from(RequestPageViewResult.class));
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return list;
	}
	public static RequestPageViewOldResult getRequestPageViewResult(
			Context context,int pageIndex) {
		// Rebuilds one cached page from three lookups: the page row whose mPageIndex matches, the
		// most-viewed record (form equals the page, formMode false) and the newest list (formMode
		// true).
		List<RequestPageViewOldResult> data = null;
		List<RequestRecordResult> mMostView = null;
		List<RequestRecordResult> mRecordArray = null;
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);

		try {
			data = mDb.findAll(Selector.from(RequestPageViewOldResult.class)
					.where("mPageIndex", "=", pageIndex));
			mMostView = mDb.findAll(Selector
					.from(RequestRecordResult.class).where("form", "=", pageIndex)
					.and("formMode", "=", false));
			mRecordArray = mDb.findAll(Selector
					.from(RequestRecordResult.class).where("form", "=", pageIndex)
					.and("formMode", "=", true));
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		
		// Null unless all three lookups found at least one row; only the first page row and the
		// first most-viewed record are used. A page saved with an empty newest list therefore
		// reads back as null.
		RequestPageViewOldResult result = null;
		if(data!=null && mMostView!=null && mRecordArray!=null &&
				data.size()>0 && mMostView.size()>0 && mRecordArray.size()>0){
			result =data.get(0);
			result.mMostView = mMostView.get(0);
			result.mRecordArray = mRecordArray;
		}
		
		return result;
	}
	public static void savePageViewResult(Context context,RequestPageViewOldResult data){
		// data, its mMostView and its mRecordArray are dereferenced without checks, and only
		// DbException is caught, so all three must be non-null.
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		int pageIndex = data.mPageIndex;
		RequestRecordResult mMostView = data.mMostView;
		List<RequestRecordResult> mRecordArray = data.mRecordArray;
		// Only form is set here; the reader looks this record up with formMode false, so its
		// formMode must already be false when it arrives.
		mMostView.form = pageIndex;
		try {
			// The page row is saved first, and if that throws no record is written. Each record
			// save catches its own DbException, so one failed record does not stop the loop.
			mDb.saveBindingId(data);
			saveRequestRecordResult(context, mMostView);//最热門的需要單獨保存
			int len = mRecordArray.size();
			for(int i=0;i<len;i++){
				RequestRecordResult dat = mRecordArray.get(i);
				dat.form = pageIndex;
				dat.formMode = true;//最新的模式，区分最热者
				saveRequestRecordResult(context, dat);
			}
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		
	}
	 /**返回当前数据库中该用户有多少数据
     * @param context 
     * @param uid 
     * @return
     */
    public static int getDayCount(Context context,long uid){
    	// Counts by loading every RequestRecordResult whose uid matches and taking the list size;
    	// any exception, not only DbException, yields 0.
    	List<RequestRecordResult> mUserRecordResults = null;
		int count = 0;
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		
		try {
			
			mUserRecordResults = mDb.findAll(Selector
					.from(RequestRecordResult.class).where("uid", "=", uid));
			
			if(mUserRecordResults == null)
			{
				count = 0;
			}else
			{
				count = mUserRecordResults.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return count;
    }
    
    /**返回当前数据库中有多少数据
     * @param context 
     * @return
     */
    public static int getDayAllCount(Context context){
    	// Same counting as getDayCount, but over all RequestRecordResult rows with no uid filter.
    	List<RequestRecordResult> mUserRecordResults = null;
		int count = 0;
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		
		try {
			
			mUserRecordResults = mDb.findAll(Selector
					.from(RequestRecordResult.class));
			
			if(mUserRecordResults == null)
			{
				count = 0;
			}else
			{
				count = mUserRecordResults.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return count;
    }
	public static void detPageViewResult(Context context,int page){
		// Deletes the rows that getRequestPageViewResult(context, page) reads: the page rows and
		// both record groups for that index. All queries and deletes share one try, so a
		// DbException stops every delete after it.
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		try {
			List<RequestPageViewOldResult> pages = mDb.findAll(Selector.from(RequestPageViewOldResult.class)
			.where("mPageIndex", "=", page));
			List<RequestRecordResult> mMostView = mDb.findAll(Selector
			.from(RequestRecordResult.class).where("form", "=", page)
			.and("formMode", "=", false));
			List<RequestRecordResult> mRecordArray = mDb.findAll(Selector
			.from(RequestRecordResult.class).where("form", "=", page)
			.and("formMode", "=", true));
			
			int len = 0;
			if(pages!=null)
				len = pages.size();
			for(int i=0;i<len;i++){
				mDb.delete(pages.get(i));
			}
			
			// len is taken from each list in turn, and a null list counts as empty.
			len = 0;
			if(mMostView != null)
				len = mMostView.size();
			for(int i=0;i<len;i++){
				mDb.delete(mMostView.get(i));
			}
			
			len = 0;
			if(mRecordArray!=null)
				len = mRecordArray.size();
			for(int i=0;i<len;i++){
				mDb.delete(mRecordArray.get(i));
			}

		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

	public static void delRequestPageViewResult(Context context,int index){
		// index is a zero-based position in the findAll result and must be below the number of
		// stored rows.
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		try {
			List<RequestPageViewResult> list = mDb.findAll(Selector.from(RequestPageViewResult.class));
			mDb.delete(list.get(index));
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	/**
	 * 
	 *删除所有的表
	 * @param context
	 */
	public static void clearRequestPageViewResult(Context context){
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		try {
			// Clears only the RequestPageViewResult table; cached records are removed by
			// clearRequestRecordResult.
			mDb.deleteAll(RequestPageViewResult.class);
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	/**
	 * 保存记录
	 * 
	 * @param data
	 * 
	 * @return
	 */
	public static boolean saveRecordResource(Context context, RecordResource data) {
		// Stays true only if create, save and close all succeed; any exception sets false without
		// logging.
		boolean boolresult = true;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);
			mDb.save(data);
			mDb.close();
		} catch (Exception e) {
			boolresult = false;
		}
		return boolresult;
	}
	/**
	 * 获取单个记录
	 * 
	 * @param selector
	 * 
	 * @return
	 */
	public static RecordResource getRecoRecordResource(Context context, Selector selector) {
		// Returns the first row the caller's selector matches, or null on any exception; if the
		// selector targets another class, the cast fails and null comes back the same way.
		RecordResource data;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);

			data = (RecordResource) mDb.findFirst(selector);
			mDb.close();
		} catch (Exception e) {
			data = null;
		}
		return data;
	}
	/**
	 * 保存记录
	 * 
	 * @param data
	 * 
	 * @return
	 */
	public static boolean saveRequestMyCommentResult(Context context, RequestMyCommentResult data) {
		// Same save-and-close pattern as saveRecordResource, returning false on any exception.
		boolean boolresult = true;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);
			mDb.save(data);
			mDb.close();
		} catch (Exception e) {
			boolresult = false;
		}
		return boolresult;
	}
	
	/**
	 * 获取单个记录
	 * 
	 * @param selector
	 * 
	 * @return
	 */
	public static RequestMyCommentResult getRequestMyCommentResult(Context context, Selector selector) {
		RequestMyCommentResult data;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);

			data = (RequestMyCommentResult) mDb.findFirst(selector);
			mDb.close();
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	/**
	 * 获取多个记录
	 * 
	 * @param selector
	 * @return
	 */
	public static List<RequestMyCommentResult> getRequestMyCommentResults(Context context, Selector selector) {
		// Returns the selector's matches, or null if the query or close throws.
		List<RequestMyCommentResult> datas;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);

			datas = mDb.findAll(selector);
			mDb.close();
		} catch (Exception e) {
			datas = null;
		}
		return datas;
	}
	public static boolean saveRequestCommentResult(Context context, RequestCommentResult data) {
		// Any exception, including one from close, turns the result to false without logging.
		boolean boolresult = true;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);
			mDb.save(data);
			mDb.close();
		} catch (Exception e) {
			boolresult = false;
		}
		return boolresult;
	}
	public static RequestCommentResult getRequestCommentResult(Context context, Selector selector) {
		// Starts as null, so a swallowed exception returns null; nothing is logged here.
		RequestCommentResult data = null;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);

			data = (RequestCommentResult) mDb.findFirst(selector);
		} catch (Exception e) {
		}
		return data;
	}
	public static List<RequestCommentResult> getRequestCommentResults(Context context, Selector selector) {
		// Stays null when the query throws; the exception is swallowed without logging.
		List<RequestCommentResult> datas = null;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);

			datas = mDb.findAll(selector);
		} catch (Exception e) {
		}
		return datas;
	}
	/**
	 * 获取单个记录
	 * 
	 * @param selector
	 * @return
	 */
	public static RequestRecordResult getRequestRecordResult(Context context, Selector selector) {
		// Like the other single-row lookups, but logs the exception to the log file before
		// returning null.
		RequestRecordResult data;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);
			data = (RequestRecordResult) mDb.findFirst(selector);
			mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			data = null;
		}
		return data;
	}
    /**
     * 获取多个记录
     * 
     * @param selector
     *        selector
     * @return
     */
    public static List<RequestRecordResult> getRequestRecordResults(
    		Context context,
            Selector selector) {
        // Returns null, after logging, if the query or close throws.
        List<RequestRecordResult> datas;
        try {
            DbUtils mDb = DbUtils.create(context);
            mDb.configAllowTransaction(true);
            mDb.configDebug(true);

            datas = mDb.findAll(selector);
            mDb.close();
        } catch (Exception e) {
        	e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            datas = null;
        }
        return datas;
    }
	/**
	 * 保存记录
	 * @param data
	 */
	public static void saveRequestRecordResult(Context context, RequestRecordResult data) {
		// savePageViewResult calls this once per record; it catches and logs its own DbException,
		// so the caller never sees a failure.
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);

			mDb.saveBindingId(data);
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	public static void clearRequestRecordResult(Context context){
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);
		try {
			// Deletes every cached RequestRecordResult row, across all pages and both formMode
			// groups.
			mDb.deleteAll(RequestRecordResult.class);
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	//form:页码，mode:true为最新记录,false为最热记录
	public static List<RequestRecordResult> getRequestRecordResult(
			Context context,int form,boolean mode) {
		// Stays null when the query throws; the form and mode pair selects the same groups that
		// savePageViewResult writes.
		List<RequestRecordResult> list = null;
		DbUtils mDb = DbUtils.create(context);
		mDb.configAllowTransaction(true);
		mDb.configDebug(true);

		try {
			list = mDb.findAll(Selector.from(RequestRecordResult.class)
					.where("form", "=", form)
					.and("formMode", "=", mode));
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return list;
	}
	//删除数据
	public static boolean delSingleData(Context context, Class<?> tClass,WhereBuilder wb){
		// Deletes every row of tClass that wb matches; returns false on any exception without
		// logging.
		boolean isSuccess = true;
		try {
			DbUtils mDb = DbUtils.create(context);
			mDb.configAllowTransaction(true);
			mDb.configDebug(true);
			mDb.delete(tClass, wb);
			mDb.close();
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}
	
}
