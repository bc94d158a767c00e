/*
 * Parses an activity list response into scalar status and error fields plus a list. Each array
 * element becomes a RequestActivitiesResult filled key by key from that class's
 * RESPONSE_FILED_ARR.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestActivitiesListResult extends EntityBase implements IRequestResultOperation {
	public  int  status;
	public  String  errortext;
	public  int  errorcode;
	public  List<RequestActivitiesResult> activities;
	public static final String[] RESPONSE_FILED_ARR = {"status", "activities","errortext","errorcode"};
	
	@Override
	public void setAllFiledData(int filedIndex,Object filedResult) {
		switch (filedIndex) {
		case 0:
			// status and errorcode must be integer text: "1" parses, while anything else throws
			// NumberFormatException out of this method, unlike the array branch.
			status = Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 1:

			// Any failure in this branch is caught and printed, not thrown, for example a value
			// that is not a JSONArray or an element missing a key (JSONObject.get throws
			// JSONException). The list is created before the loop, so a failure at element 3
			// leaves activities holding elements 0 to 2.
			try {
				String activitiesArrayStr = filedResult.toString();
				// Parsing runs only when StringUtil.isNullOrEmpty rejects the value's text; a
				// non-empty value must still be a JSONArray for the cast to succeed.
				if(!StringUtil.isNullOrEmpty(activitiesArrayStr)){
				JSONArray jsonArr = (JSONArray) filedResult;
				if (jsonArr != null) {
					activities= new ArrayList<RequestActivitiesResult>();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						RequestActivitiesResult requestActivitiesResult = new RequestActivitiesResult();
						for (int j = 0; j < RequestActivitiesResult.RESPONSE_FILED_ARR.length; j++) {
							requestActivitiesResult.setAllFiledData(j, jsonObj.get(RequestActivitiesResult.RESPONSE_FILED_ARR[j]));
						}
						activities.add(requestActivitiesResult);
					}
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 2:
			errortext = filedResult.toString();
			break;
		case 3:
			errorcode = Integer.valueOf(filedResult.toString()).intValue();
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
