/*
 * Response to a request that sends devicetype and deviceid, carrying status, error fields and a
 * long serial.
 */
package com.nornenix.lifecalendar.daylife.model;

public class RequestDeviceUid implements IRequestResultOperation {
	
	
	public static final  String[]  REQUEST_PARAMS_ARR =new String[]{"devicetype","deviceid"};
	
	public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode","errortext","serial"};
	
	public  int  status;
	public  int  errorcode;
	public  String  errortext;
	public  long serial;

	/**
	 * serial goes through Long.valueOf, so a value beyond int range such as 3000000000 is kept,
	 * while status and errorcode must fit an int.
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
			this.serial=Long.valueOf(filedResult.toString());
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
