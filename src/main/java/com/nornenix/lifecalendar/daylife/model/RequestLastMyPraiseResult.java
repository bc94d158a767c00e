/*
 * Same paged shape as the comment listing, but the array key is likearray and its elements become
 * RequestMyPraiseedResult objects.
 */
package com.nornenix.lifecalendar.daylife.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLastMyPraiseResult implements IRequestResultOperation{
	public static final String[] RESPONSE_FILED_ARR ={ "totalcount", "pagesize","errortext","status", "pageindex","errorcode","totalpage","likearray"};
	
	public static final  String[]  REQUEST_PARAMS_ARR =new String[]{"ut","uid", "p"};  

	public  int totalcount;
	public  int pagesize;
	public  String errortext;
	public  int status;
	public  int pageindex;
	public  int errorcode;
	public  int totalpage;
	public  List<RequestMyPraiseedResult> likearray;

	
	/**
	 * Index 7 expects a JSONArray. Each element is read key by key using
	 * RequestMyPraiseedResult.RESPONSE_FILED_ARR, so a missing key there throws JSONException out
	 * of this method.
	 */
	@Override
	public void setAllFiledData(int index, Object obj)
			throws Exception {
		switch (index) {
		case 0:
			totalcount=Integer.valueOf(obj.toString()).intValue();
			break;
		case 1:
			pagesize=Integer.valueOf(obj.toString()).intValue();
			break;
		case 2:
			errortext=obj.toString();
			break;
		case 3:
			status=Integer.valueOf(obj.toString()).intValue();
			break;
		case 4:
			pageindex=Integer.valueOf(obj.toString()).intValue();
			break;
		case 5:
			errorcode=Integer.valueOf(obj.toString()).intValue();
			break;
		case 6:
			totalpage=Integer.valueOf(obj.toString()).intValue();
			break;
		case 7:
			
				// The list is replaced, not appended to, on every call with index 7. With an array
				// of 4 elements where the third fails, likearray ends up with 2 entries. A null
				// value skips the block.
				JSONArray jsonArr = (JSONArray) obj;
				if (jsonArr != null) {
					likearray = new ArrayList<RequestMyPraiseedResult>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						RequestMyPraiseedResult  cntiy = new RequestMyPraiseedResult();
						for (int j = 0; j < RequestMyPraiseedResult.RESPONSE_FILED_ARR.length; j++) {
							cntiy.setAllFiledData(j,
									jsonObj.get( RequestMyPraiseedResult.RESPONSE_FILED_ARR[j]));
						}
						likearray.add(cntiy);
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
