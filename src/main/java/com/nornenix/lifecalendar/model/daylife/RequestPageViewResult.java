/*
 * Holds one page of a paged record list plus its album counters and is filled field by field
 * through setAllFiledData. Each call gets a position in RESPONSE_FILED_ARR with the value stored
 * under that key. Numbers are parsed from the value's string form, while "mostview" and "recarray"
 * become DayRequestRecordResult entities built by passing every one of their keys to the entity's
 * own positional setter. The REQUEST_PARAMS arrays list parameter names for request building and
 * are not read inside this class.
 */
package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//分页请求数据
public class RequestPageViewResult extends EntityBase implements IRequestResultOperation {
	//请求参数
	public static final String[] REQUEST_PARAMS_ALL_WITH_ACTIVITY = { "isa", "ist", "aid", "cc", "pv", "ct" ,"uid", "p" };
	
	public static final String[] REQUEST_PARAMS_ARR = { "cc", "pv", "ct", "uid", "p",  "isself","ut", "hot", "aid", "lasttime","isnew","page",
		"specid","myuid","myut"};
	//请求参数
	public static final String[] REQUEST_PARAMS_ARR_DAY = { "cc", "pv", "ct", "uid", "p", "self", "ut", "hot", "aid" };
	//请求参数,评论用的
	public static final String[] REQUEST_PARAMS_ARR_COMMENT = { "cc", "pv", "ct", "uid", "p" , "self", "ut", "hot", "aid", "lasttime","isnew","rid" };

	public static final String[] REQUEST_PARAMS_TOTAL = {"uid", "ut"};

	public static final String[] REQUEST_PARAMS_SPECIAL = {"page"};

	public static final String[] REQUEST_PARAMS_CONTENT_ILLEGAL_TEXT = {"txt"};
/**
 * Position k here selects case k in setAllFiledData, so this order and the switch cases must
 * change together.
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
	public DayRequestRecordResult mMostView;
	// 数据集合
	public List<DayRequestRecordResult> mRecordArray;

	/**
	 * Parses scalar positions with Integer.valueOf on value.toString(): "20" gives 20, "abc"
	 * throws NumberFormatException, and a null value throws NullPointerException before any
	 * parsing happens; unknown positions are ignored.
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
				// Treats an empty string form as "no most-viewed record" and keeps the previous
				// mMostView; a non-empty value that is not a JSONObject fails the cast.
				if(StringUtil.isNullOrEmpty(value.toString())) {
					break;
				}
				JSONObject jsonObj = (JSONObject) value;
				if (jsonObj != null) {
					DayRequestRecordResult entity = new DayRequestRecordResult();
					// "islike" 不在最赞的一条里
					for (int j = 0; j < DayRequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
						// The "islike" key is skipped but j still advances, so for example a key
						// at index 3 still reaches the entity as position 3; any other missing key
						// makes JSONObject.get throw JSONException.
						if(!DayRequestRecordResult.RESPONSE_FILED_ARR[j].equals("islike")) {
							entity.setAllFiledData(j, jsonObj.get(DayRequestRecordResult.RESPONSE_FILED_ARR[j]));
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
					// A fresh list is created on every call, so a second "recarray" value replaces
					// the first instead of adding to it.
					mRecordArray = new ArrayList<DayRequestRecordResult>();
					for (int i = 0; i < jsonArr.length(); i++) {
						// jsonObj comes from the declaration in case 9 because switch cases share
						// one scope; each element must be an object and must contain every key,
						// "islike" included.
						jsonObj = jsonArr.getJSONObject(i);
						DayRequestRecordResult entity = new DayRequestRecordResult();
						for (int j = 0; j < DayRequestRecordResult.RESPONSE_FILED_ARR.length; j++) {
							entity.setAllFiledData(j, jsonObj.get(DayRequestRecordResult.RESPONSE_FILED_ARR[j]));	
						}
						mRecordArray.add(entity);
					}
				}
				break;
		}
	}

	/**
	 * Hands back the shared static array, not a copy, so modifying it affects all instances.
	 */
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}

}
