/*
 * Result of a request sent with an aid parameter, holding status, error code, error text and the
 * num value kept as a String.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.model.daylife.IRequestResultOperation;

public class RequestActivityPeopleNumResult implements IRequestResultOperation {
	
	public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode","errortext","num"};
	
	public static final  String[]  REQUEST_PARAMS_ARR =new String[]{"aid"};  	
	public  int  statuts;
	public  int  errorcode;
	public  String  errortext;
	public  String  num;
	
	/**
	 * Indices follow RESPONSE_FILED_ARR: 0 and 1 parse integer text into statuts and errorcode,
	 * while 2 and 3 store the text as is.
	 */
	@Override
	public void setAllFiledData(int filedIndex, Object filedResult)
			throws Exception {
		
		switch (filedIndex) {
		case 0:
			this.statuts=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 1:
			this.errorcode=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 2:
			this.errortext=filedResult.toString();
			break;
		case 3:
			this.num=filedResult.toString();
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
