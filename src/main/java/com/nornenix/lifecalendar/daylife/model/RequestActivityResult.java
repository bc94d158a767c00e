/*
 * Single-activity response requested by aid. setAllFiledData maps indices 0 to 8 onto the keys of
 * RESPONSE_FILED_ARR in the same order.
 */
package com.nornenix.lifecalendar.daylife.model;

public class RequestActivityResult implements IRequestResultOperation {
	
	public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode","errortext","aid","atype","subject","surl","burl","view"};
	public static final  String[]  REQUEST_PARAMS_ARR =new String[]{"aid"};  	
	public  int  statuts;
	public  int  errorcode;
	public  String  errortext;
	public  String  aid;
	public  int  atype;
	public  String  subject;
	public  String  surl;
	public  String  burl;
	public  int  view;
	
	/**
	 * Unlike RequestActivitiesResult, atype and view are parsed as int here. Text such as "2" is
	 * accepted, but a non-numeric value throws NumberFormatException from this method.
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
			this.aid=filedResult.toString();
			break;
		case 4:
			this.atype=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 5:
			this.subject=filedResult.toString();
			break;
		case 6:
			this.surl=filedResult.toString();
			break;
		case 7:
			this.burl=filedResult.toString();
			break;
		case 8:
			this.view=Integer.valueOf(filedResult.toString()).intValue();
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
