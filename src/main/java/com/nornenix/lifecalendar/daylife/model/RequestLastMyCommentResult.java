/*
 * Parses one page of a paged comment listing requested with ut, uid and p. Page counters and error
 * fields come as scalars. The cmtarray value becomes a list of RequestMyCommentResults, each
 * filled by walking that class's key array.
 */
package com.nornenix.lifecalendar.daylife.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLastMyCommentResult implements IRequestResultOperation{
	public static final String[] RESPONSE_FILED_ARR = {"totalcount", "pagesize","errortext","status", "pageindex","errorcode","totalpage","cmtarray"};
	
	public static final  String[]  REQUEST_PARAMS_ARR =new String[]{"ut","uid", "p"};  

	public  int totalcount;
	public  int pagesize;
	public  String errortext;
	public  int status;
	public  int pageindex;
	public  int errorcode;
	public  int totalpage;
	public  List<RequestMyCommentResults> cmtarray;
	
	
	/**
	 * Keys are not in status-first order. Index i must match RESPONSE_FILED_ARR[i], so index 3 is
	 * status and index 7 is the comment array.
	 */
	@Override
	public void setAllFiledData(int index, Object obj)
			throws Exception {
		switch (index) {
		case 0:
			this.totalcount=Integer.valueOf(obj.toString()).intValue();
			break;
		case 1:
			this.pagesize=Integer.valueOf(obj.toString()).intValue();
			break;
		case 2:
			this.errortext=obj.toString();
			break;
		case 3:
			this.status=Integer.valueOf(obj.toString()).intValue();
			break;
		case 4:
			this.pageindex=Integer.valueOf(obj.toString()).intValue();
			break;
		case 5:
			this.errorcode=Integer.valueOf(obj.toString()).intValue();
			break;
		case 6:
			this.totalpage=Integer.valueOf(obj.toString()).intValue();
			break;
		case 7:
			
				// Unlike the activity list parser, nothing here is caught. A value that is not a
				// JSONArray, or an element missing any key, throws out of the method and leaves
				// cmtarray holding only the elements added so far. A null value casts to null and
				// leaves cmtarray unchanged.
				JSONArray jsonArr = (JSONArray) obj;
				if (jsonArr != null) {
					cmtarray = new ArrayList<RequestMyCommentResults>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						RequestMyCommentResults  cntiy = new RequestMyCommentResults();
						for (int j = 0; j < RequestMyCommentResults.RESPONSE_FILED_ARR.length; j++) {
							cntiy.setAllFiledData(j,
									jsonObj.get(RequestMyCommentResults.RESPONSE_FILED_ARR[j]));
						}
						cmtarray.add(cntiy);
						}	
				}
			break;
	
		default:
			break;
		}
	
}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
}
