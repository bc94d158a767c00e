/*
 * Holds the paged comment list for one record. setAllFiledData is given a position in
 * RESPONSE_FILED_ARR with the matching JSON value: positions 0 to 6 are parsed from their string
 * form, and position 7 turns a JSON array into CommentRecor objects.
 */
package com.nornenix.lifecalendar.model.daylife;

import org.json.JSONArray;
import org.json.JSONObject;

//个人日记的所有回复请求返回的结构
public class RequestRecordCommentResult implements IRequestResultOperation {

	/**
	 * Index k here is case k in setAllFiledData; for example "status" at 0 sets status even though
	 * that field is declared last.
	 */
	public static final String[] RESPONSE_FILED_ARR = {
		 "status",
		 "errorcode",
		 "errortext",
		 "totalcount",
		 "pagesize",
		 "totalpage",
		 "pageindex",
		 "cmtarray"
	};
	
	public static final String[] REQUEST_PARAMS_ARR = {"rid", "uid", "p", "pagesize"};
	
	//错误代码
	public int errorcode;
	//错误信息
	public String errortext;
	//记录的总条数
	public int totalcount;
	//页面的记录大小
	public int pagesize;
	//总页数
	public int totalpage;
	//页数
	public int pageindex;
	//评论列表
	public CommentRecor[] cmtarray;
	
	//状态
	public int status;
	
	
	/**
	 * Scalar values go through value.toString() and Integer.valueOf, so null throws
	 * NullPointerException and non-numeric text throws NumberFormatException.
	 */
	public void setAllFiledData(int fieldPosition, Object value) throws Exception {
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
				// No empty-string check is made here, so any value that is not a JSONArray fails
				// this cast with ClassCastException.
				JSONArray jsonArr = (JSONArray) value;
				if (jsonArr != null) {
					cmtarray = new CommentRecor[jsonArr.length()];
					for (int i = 0; i < cmtarray.length; i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						CommentRecor commentRecor = new CommentRecor();
						// Keys come from RequestCommentResult.RESPONSE_FILED_ARR and position j is
						// passed with each, so that array's order must match what
						// CommentRecor.setAllFiledData expects; a missing key makes get throw
						// JSONException.
						for (int j = 0; j < RequestCommentResult.RESPONSE_FILED_ARR.length; j++) {
							Object obj = jsonObj.get(RequestCommentResult.RESPONSE_FILED_ARR[j]);
							commentRecor.setAllFiledData(j, obj);
						}
						cmtarray[i] = commentRecor;
					}
				}
				break;
		}
	}
	
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
		
	}

}
