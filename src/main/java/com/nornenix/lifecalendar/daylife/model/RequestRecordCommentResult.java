/*
 * Holds a page of comments for one record: status, paging counters and an array of CommentRecor
 * entries. Fields arrive one at a time through setAllFiledData, indexed by their position in
 * RESPONSE_FILED_ARR. REQUEST_PARAMS_ARR lists the keys sent to ask for that page.
 */
package com.nornenix.lifecalendar.daylife.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestRecordCommentResult implements
		IRequestResultOperation {
	
	/**
	 * 接口返回数据所有字段名称（与接口定义中字段顺序一致）
	 */
	public static final String[] RESPONSE_FILED_ARR = { "status", "errorcode", "errortext", "totalcount", 
		 "pagesize", "totalpage", "pageindex", "cmtarray" };
	
	/**
	 * Keys sent to ask for a page of comments: record id, user, and paging values.
	 */
	public static final String[] REQUEST_PARAMS_ARR = {"rid", "uid", "p", "pagesize"};
	
	public int status;
	
	public int errorcode;
	
	public String errortext;
	
	public int totalcount;
	
	public int pagesize;
	
	public int totalpage;
	
	public int pageindex;
	
	public CommentRecor[] cmtarray;
	
	
	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}

	/**
	 * Index 0 to 6 sets a scalar by parsing the value's text, for example index 4 sets pagesize,
	 * and index 7 fills cmtarray. Any other index is ignored.
	 */
	@Override
	public void setAllFiledData(int index, Object value) throws Exception {
		switch(index){
   	    case 0 :
   	    	status = Integer.valueOf(value.toString());
   	    	break;
   	    case 1 : 
		   errorcode = Integer.valueOf(value.toString());
		   break;
   	    case 2 :
		   errortext = value.toString();
		   break;
   	    case 3 :
		   totalcount = Integer.valueOf(value.toString());
		   break;
   	    case 4 :
		   pagesize = Integer.valueOf(value.toString());
		   break;
   	    case 5 :
		   totalpage = Integer.valueOf(value.toString());
		   break;
   	    case 6 :
		  pageindex = Integer.valueOf(value.toString());
		  break;
   	    case 7 :
		  // This case has no empty check, so the value must be a JSONArray, or the cast throws.
		  JSONArray JsonObjArr = (JSONArray) value;
		  if ( null != JsonObjArr) {
			  // The array is sized to the JSON length, so an empty JSON array gives a zero-length
			  // cmtarray, not null.
			  cmtarray = new CommentRecor[JsonObjArr.length()];
			  for( int i = 0; i < cmtarray.length ; i++){
				JSONObject JsonObj = JsonObjArr.getJSONObject(i);
				CommentRecor result = new CommentRecor();
			    // Field names come from RequestCommentResult.RESPONSE_FILED_ARR, and each name's
			    // position j is the index passed to CommentRecor.setAllFiledData. Every named key
			    // must exist in each comment object.
			    for (int j = 0; j < RequestCommentResult.RESPONSE_FILED_ARR.length; j++) {
					result.setAllFiledData(j, JsonObj.get(RequestCommentResult.RESPONSE_FILED_ARR[j]));
				 }
			    cmtarray[i] = result;
			  }
		  }
		break;
		}
		
	}

}
