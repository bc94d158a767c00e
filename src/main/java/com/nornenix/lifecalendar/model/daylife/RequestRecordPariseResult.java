/*
 * Holds one page of likes for a record. setAllFiledData receives a position in RESPONSE_FILED_ARR
 * with the JSON value under that key, parses positions 0 to 6 from their string form, and expands
 * "likearray" into RequestPariseResult objects, each filled by its own positional setter.
 */
package com.nornenix.lifecalendar.model.daylife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//个人日记的所有赞请求返回的结构
public class RequestRecordPariseResult{

//					 	Status			状态
//					 	Errorcode		错误代码
//					 	Errortext		错误消息
//					 	Totalcount		总条数
//					 	Pagesize		页码大小
//					 	Totalpage		总页数
//					 	Pageindex		页码
//					 	Likearray		赞的列表

	public static final String[] RESPONSE_FILED_ARR = {
		"status",
		"errorcode",
		"errortext",
		"totalcount",
		"pagesize",
		"totalpage",
		"pageindex",
		"likearray"
	};
	public static final String[] REQUEST_PARAMS_ARR = {"rid", "uid", "p"};
	//状态
	public int status;
	//错误代码
	public int errorcode;
	//错误信息
	public String errortext;
	//总条数
	public int totalcount;
	//页码大小
	public int pagesize;
	//总页数
	public int totalpage;
	//页码
	public int pageindex;
	//赞列表
	public RequestPariseResult[] likearray;


	/**
	 * Only JSONException is declared; NumberFormatException from non-numeric text and
	 * NullPointerException from a null value are unchecked and still propagate; positions outside
	 * 0 to 7 are ignored.
	 */
	public void setAllFiledData(int fieldPosition, Object value) throws JSONException {
		switch (fieldPosition) {
			case 0:
				this.status = Integer.valueOf(value.toString());
				break;
			case 1:
				this.errorcode = Integer.valueOf(value.toString());
				break;
			case 2:
				this.errortext = value.toString();
				break;
			case 3:
				this.totalcount = Integer.valueOf(value.toString());
				break;
			case 4:
				this.pagesize = Integer.valueOf(value.toString());
				break;
			case 5:
				this.totalpage = Integer.valueOf(value.toString());
				break;
			case 6:
				this.pageindex = Integer.valueOf(value.toString());
				break;
			case 7:
				// A value that is not a JSONArray fails this cast; an empty JSON array yields a
				// zero-length likearray rather than null.
				JSONArray jsonArr = (JSONArray) value;
				if (jsonArr != null) {
					this.likearray = new RequestPariseResult[jsonArr.length()];
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						RequestPariseResult entity = new RequestPariseResult();
						// RequestPariseResult maps positions 0 to 4 to ut, uid, uname, uhead and
						// time, so an element with "ut":1 and "uid":42 gives ut 1 and uid 42; a
						// missing key throws JSONException.
						for (int j = 0; j < RequestPariseResult.RESPONSE_FILED_ARR.length; j++) {
							entity.setAllFiledData(j, jsonObj.get(RequestPariseResult.RESPONSE_FILED_ARR[j]));
						}
						this.likearray[i] = entity;
					}
				}
				break;
		}
	}



}
