/*
 * Holds one page of day records from a paged request: status, paging counters, one most-viewed
 * record and a list of records, all typed as DayRequestRecordResult. Each response field is handed
 * to setAllFiledData by its position in RESPONSE_FILED_ARR. Nested records are filled the same way
 * from DayRequestRecordResult.RESPONSE_FILED_ARR. The class also gathers the request key arrays
 * for several related calls.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.model.daylife.IRequestResultOperation;
import com.nornenix.lifecalendar.database.sqlite.EntityBase;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestPageViewResult extends EntityBase implements IRequestResultOperation
{
   public static final String[] REQUEST_PARAMS_ALL_WITH_ACTIVITY = {"isa", "ist", "aid", "cc", "pv", "ct", "uid", "p"};
	/**
	 * 按天获取记录列表与按页面获取加载“更多”数据参数一致
	 */
	public static final String[] REQUEST_PARAMS_ARR = { "cc", "pv", "ct", "uid", "p", "isself", "ut", "hot", "aid", "lasttime", "isnew", "page", "specid" };

	/**
	 * 按日期获取记录，参数不需要新鲜度（isnew）、开始页（lasttime）
	 */
	public static final String[] REQUEST_PARAMS_ARR_DAY = { "cc", "pv", "ct", "uid", "p", "self", "ut", "hot", "aid" };
	
	/**
	 * 获取评论
	 */
	public static final String[] REQUEST_PARAMS_ARR_COMMENT = { "cc", "pv", "ct", "uid", "p", "self", "ut", "hot", "aid", "lasttime", "isnew", "rid" };

	/**
	 * 接口返回数据所有字段名称（与接口定义中字段顺序一致）
	 */
	public static final String[] RESPONSE_FILED_ARR = { "status", "errorcode", "errortext", "totalcount", "pagesize", "totalpage", "pageindex", "photonum", "usernum", "mostview", "recarray" };

	/**
	 * 用户中心数据参数
	 */
	public static final String[] REQUEST_PARAMS_TOTAL  = {"uid","ut"};
	
	/**
	 * Holds the single key for a page request.
	 */
	public static final String[] REQUEST_PARAMS_SPECIAL = {"page"};
	
	
	/**
	 * Holds the single text key for a content-text request.
	 */
	public static final String[] REQUEST_PARAMS_CONTENT_ILLEGAL_TEXT = {"txt"};
	/**
	 * 接口返回状态
	 */
	public int mStatus;

	/**
	 * 接口调用返回错误码
	 */
	public int mErrorCode;

	/**
	 * 接口调用失败错误提示
	 */
	public String mErrorText;

	/**
	 * 需要返回的记录总的条数
	 */
	public int mTotalCount;

	/**
	 * 每页的记录条数
	 */
	public int mPageSize;
	
	/**
	 * 总页数
	 */
	public int mTotalPage;
	
	/**
	 * 当前页ID
	 */
	public int mPageIndex;

	/**
	 * 所有图片个数
	 */
	public int mPhotoNum;
	
	/**
	 * 用户数
	 */
	public int mUserNum;
	
	/**
	 * 最红的记录
	 */
	public DayRequestRecordResult mMostView;
		
	/**
	 * 作者对应记录列表（无圈子）
	 */
	public List<DayRequestRecordResult> mRecordArray;
	
	
	/**
	 * The index is the field's position in RESPONSE_FILED_ARR, for example 3 is "totalcount" and 9
	 * is "mostview". Indices outside 0 to 10 do nothing. The integer cases use Integer.valueOf on
	 * the value's text, so non-numeric input throws NumberFormatException out of this method.
	 */
	@Override
	public void setAllFiledData(int index, Object value) throws Exception {
		switch (index) {
		case 0: 
			mStatus = Integer.valueOf(value.toString());
			break;
		case 1:
			mErrorCode = Integer.valueOf(value.toString());
			break;
		case 2:
			mErrorText = value.toString();
			break;
		case 3:
			mTotalCount = Integer.valueOf(value.toString());
			break;
		case 4:
			mPageSize = Integer.valueOf(value.toString());
			break;
		case 5:
			mTotalPage = Integer.valueOf(value.toString());
			break;
		case 6: 
			mPageIndex = Integer.valueOf(value.toString());
			break;
		case 7: 
			mPhotoNum = Integer.valueOf(value.toString());
			break;
		case 8:
			mUserNum = Integer.valueOf(value.toString());
			break;
		case 9:
			// An empty value leaves mMostView as it was. Otherwise the value is cast to
			// JSONObject, and a value of another type throws ClassCastException.
			if(!StringUtil.isNullOrEmpty(value.toString())){
				JSONObject JsonObj = (JSONObject) value;
				if (null != JsonObj) {
					DayRequestRecordResult result = new DayRequestRecordResult();
					for (int j = 0; j < DayRequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
						// 最红记录不解析是否赞过
						if(DayRequestRecordResult.RESPONSE_FILED_ARR[j].equals("islike")){
							continue;
						}
						result.setAllFiledData(j, JsonObj.get(DayRequestRecordResult.RESPONSE_FILED_ARR[j]));
					}
					mMostView = result;
				}
			}
			break;
		case 10: 
			if(!StringUtil.isNullOrEmpty(value.toString())){
				JSONArray JsonObjArr = (JSONArray) value;
				if (null != JsonObjArr) {
					// A fresh list is made on each call, so a second "recarray" value replaces the
					// first list rather than adding to it.
					mRecordArray = new ArrayList<DayRequestRecordResult>();
					for (int i = 0; i < JsonObjArr.length(); i++) {
						JSONObject JsonObj = JsonObjArr.getJSONObject(i);
						DayRequestRecordResult result = new DayRequestRecordResult();
						for (int j = 0; j < DayRequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
							// All names in DayRequestRecordResult.RESPONSE_FILED_ARR, including
							// "islike", are read for list entries, so each entry object must hold
							// every one of them.
							result.setAllFiledData(j, JsonObj.get(DayRequestRecordResult.RESPONSE_FILED_ARR[j]));
						}
						mRecordArray.add(result);
					}
				}
			}
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
}
