/*
 * Holds one page of records from a paged request: status, paging counters, one most-viewed record
 * and a list of records. A parser passes each field from RESPONSE_FILED_ARR to setAllFiledData,
 * using that field's position as the index. The two record-valued fields are parsed by building
 * RequestRecordResult objects and feeding them that class's own field array in the same
 * index-by-position way.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestPageViewOldResult extends EntityBase implements IRequestResultOperation
{
   /**
    * Request keys used when records are fetched together with activity flags.
    */
   public static final String[] REQUEST_PARAMS_ALL_WITH_ACTIVITY = {"isa", "ist", "aid", "cc", "pv", "ct", "uid", "p"};
	/**
	 * 按天获取记录列表与按页面获取加载“更多”数据参数一致
	 */
	public static final String[] REQUEST_PARAMS_ARR = { "cc", "pv", "ct", "uid", "p", "self", "ut", "hot", "aid", "lasttime", "isnew" };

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
	public RequestRecordResult mMostView;
		
	/**
	 * 作者对应记录列表（无圈子）
	 */
	public List<RequestRecordResult> mRecordArray;
	
	/**
	 * The index is the field's position in RESPONSE_FILED_ARR, so 0 is "status" and 10 is
	 * "recarray". An index outside 0 to 10 is ignored. Numeric cases parse value.toString() with
	 * Integer.valueOf, so non-numeric text throws NumberFormatException to the caller.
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
			// A value whose text is empty leaves mMostView unchanged. Any other value must be a
			// JSONObject, or the cast throws.
			if(!StringUtil.isNullOrEmpty(value.toString())){
				JSONObject JsonObj = (JSONObject) value;
				if (null != JsonObj) {
					RequestRecordResult result = new RequestRecordResult();
					for (int j = 0; j < RequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
						// 最红记录不解析是否赞过
						if(RequestRecordResult.RESPONSE_FILED_ARR[j].equals("islike")){
							continue;
						}
						// JSONObject.get throws when the key is absent, so every other record
						// field must be present in the object.
						result.setAllFiledData(j, JsonObj.get(RequestRecordResult.RESPONSE_FILED_ARR[j]));
					}
					mMostView = result;
				}
			}
			break;
		case 10: 
			if(!StringUtil.isNullOrEmpty(value.toString())){
				JSONArray JsonObjArr = (JSONArray) value;
				if (null != JsonObjArr) {
					// Each call builds a new list, so the array from the latest response replaces
					// any earlier list rather than adding to it.
					mRecordArray = new ArrayList<RequestRecordResult>();
					for (int i = 0; i < JsonObjArr.length(); i++) {
						JSONObject JsonObj = JsonObjArr.getJSONObject(i);
						RequestRecordResult result = new RequestRecordResult();
						for (int j = 0; j < RequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
							// Unlike the most-viewed case, this loop also reads "islike", so each
							// listed record must carry all 19 keys.
							result.setAllFiledData(j, JsonObj.get(RequestRecordResult.RESPONSE_FILED_ARR[j]));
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
		// The parser reads this array to learn which names map to which setAllFiledData index.
		return RESPONSE_FILED_ARR;
	}
}
