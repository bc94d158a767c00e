/*
 * Holds one page of a paged list response and fills itself one field at a time. setAllFiledData
 * takes a position in RESPONSE_FILED_ARR and the JSON value found under that key, parses scalar
 * fields from their string form, and turns the nested "mostview" object and "recarray" array into
 * RequestRecordResult entities. getResponseFiledParams hands out the key array that drives this
 * positional mapping.
 */
package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//分页请求数据
public class RequestPageViewOldResult extends EntityBase implements IRequestResultOperation {
	//请求参数
	public static final String[] REQUEST_PARAMS_ALL_WITH_ACTIVITY = { "isa", "ist", "aid", "cc", "pv", "ct" ,"uid", "p" };
	
	public static final String[] REQUEST_PARAMS_ARR = { "cc", "pv", "ct", "uid", "p",  "self","ut", "hot", "aid", "lasttime","isnew"};
	//请求参数
	public static final String[] REQUEST_PARAMS_ARR_DAY = { "cc", "pv", "ct", "uid", "p", "self", "ut", "hot", "aid" };
	//请求参数,评论用的
	public static final String[] REQUEST_PARAMS_ARR_COMMENT = { "cc", "pv", "ct", "uid", "p" , "self", "ut", "hot", "aid", "lasttime","isnew","rid" };

	/**
	 * Key order is the contract with setAllFiledData: the key at index k is handled by case k, so
	 * inserting or reordering a key shifts every later case.
	 */
	public static final String[] RESPONSE_FILED_ARR = {
	// 状态
	"status",
	// 错误代码
	"errorcode",
	// 错误消息
	"errortext",
	// 总条数
	"totalcount",
	// 页码大小
	"pagesize",
	// 总页数
	"totalpage",
	// 页码
	"pageindex",
	//相册的相片数
	"photonum",
	//相册的画友数目
	"usernum",
	// 最赞的一条,
	"mostview",
	// 数据集合
	"recarray" };

	// 状态
	public int mStatus;
	// 错误代码
	public int mErrorCode;
	// 错误消息
	public String mErrorText;
	// 总条数
	public int mTotalCount;
	// 页码大小
	public int mPageSize;
	// 总页数
	public int mTotalPage;
	// 页码
	public int mPageIndex;
	//相册的相片数
	public int mPhotoNum;
	//相册的画友数目
	public int mUserNum;
	// 最赞的一条,
	public RequestRecordResult mMostView;
	// 数据集合
	public List<RequestRecordResult> mRecordArray;

	/**
	 * Scalars are parsed from value.toString(), so a JSON number 3 and a string "3" both give 3,
	 * while non-numeric text throws NumberFormatException and a null value throws
	 * NullPointerException; positions above 10 fall through and change nothing.
	 */
	public void setAllFiledData(int fieldPosition, Object value) throws Exception {
		switch (fieldPosition) {
			case 0:
				this.mStatus =  Integer.valueOf(value.toString());
				break;
			case 1:
				this.mErrorCode = Integer.valueOf(value.toString());
				break;
			case 2:
				this.mErrorText = value.toString();
				break;
			case 3:
				this.mTotalCount = Integer.valueOf(value.toString());
				break;
			case 4:
				this.mPageSize = Integer.valueOf(value.toString());
				break;
			case 5:
				this.mTotalPage = Integer.valueOf(value.toString());
				break;
			case 6:
				this.mPageIndex =Integer.valueOf(value.toString());
				break;
			case 7: 
				this.mPhotoNum = Integer.valueOf(value.toString());
				break;
			case 8:
				this.mUserNum = Integer.valueOf(value.toString());
				break;
			case 9:
				// An empty string form skips the entry and leaves mMostView unchanged; any other
				// value that is not a JSONObject fails the cast below with ClassCastException.
				if(StringUtil.isNullOrEmpty(value.toString())) {
					break;
				}
				JSONObject jsonObj = (JSONObject) value;
				if (jsonObj != null) {
					RequestRecordResult entity = new RequestRecordResult();
					// "islike" 不在最赞的一条里
					for (int j = 0; j < RequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
						// Skipping "islike" keeps j unchanged for the other keys, so the entity
						// still receives each key at its own position; every remaining key must be
						// present, because JSONObject.get throws JSONException for a missing key.
						if(!RequestRecordResult.RESPONSE_FILED_ARR[j].equals("islike")) {
							entity.setAllFiledData(j, jsonObj.get(RequestRecordResult.RESPONSE_FILED_ARR[j]));
						}
					}
					mMostView = entity;
				}
				break;
			case 10:
				if(StringUtil.isNullOrEmpty(value.toString())){
					break;
				}
				JSONArray jsonArr = (JSONArray) value;
				if(jsonArr != null){
					// Each call replaces mRecordArray with a new list instead of appending, so
					// only the last "recarray" value survives.
					mRecordArray = new ArrayList<RequestRecordResult>();
					for (int i = 0; i < jsonArr.length(); i++) {
						// This reuses the jsonObj declared in case 9, since all cases share the
						// switch's single block scope; here "islike" is required too, and a
						// non-object element makes getJSONObject throw.
						jsonObj = jsonArr.getJSONObject(i);
						RequestRecordResult entity = new RequestRecordResult();
						for (int j = 0; j < RequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
							entity.setAllFiledData(j, jsonObj.get(RequestRecordResult.RESPONSE_FILED_ARR[j]));	
						}
						mRecordArray.add(entity);
					}
				}
				break;
		}
	}

	/**
	 * Returns the static array itself, so a change made through this reference is seen by every
	 * instance.
	 */
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}

}
