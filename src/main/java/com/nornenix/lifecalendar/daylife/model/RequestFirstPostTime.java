/*
 * Response to a request sent with uid and ut, carrying status, error fields and posttime as a
 * long.
 */
package com.nornenix.lifecalendar.daylife.model;

public class RequestFirstPostTime implements IRequestResultOperation {
	
	
	public static final  String[]  REQUEST_PARAMS_ARR =new String[]{"uid","ut"};
	
	public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode","errortext","posttime"};
	
	public  int  status;
	public  int  errorcode;
	public  String  errortext;
	public  long  posttime ;

	/**
	 * Index 3 parses posttime with Long.valueOf on the text, so "0" gives 0 and empty text throws
	 * NumberFormatException. Indices past 3 change nothing.
	 */
	@Override
	public void setAllFiledData(int filedIndex, Object filedResult)
			throws Exception {
		
		switch (filedIndex) {
		case 0:
			this.status=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 1:
			this.errorcode=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 2:
			this.errortext=filedResult.toString();
			break;
		case 3:
			this.posttime=Long.valueOf(filedResult.toString());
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
