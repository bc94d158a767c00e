/*
 * One message entry from a response. Index i of setAllFiledData matches key i of
 * RESPONSE_FILED_ARR, which starts with type and txt, not rid.
 */
package com.nornenix.lifecalendar.daylife.model;

public class RequestMessageResult implements IRequestResultOperation {

	public String rid;
	public String  type;
	public String  txt;
	public long  uid;
	public String  uname;
	public String  uhead;
	public long time;
	public String  mid;
	public static final String[] RESPONSE_FILED_ARR = {"type", "txt","rid","uid", "uname","uhead","time","mid"};
	
	
	/**
	 * Only uid and time are parsed as numbers, through Long.valueOf; type, rid and mid stay text
	 * even when they hold digits.
	 */
	@Override
	public void setAllFiledData(int filedIndex, Object filedResult)
			throws Exception {
		
		switch (filedIndex) {
		
		case 0:
			this.type=filedResult.toString();
			break;
		case 1:
			this.txt=filedResult.toString();
			break;
		case 2:
			this.rid=filedResult.toString();
			break;
		case 3:
			this.uid=Long.valueOf(filedResult.toString());
			break;
		case 4:
			this.uname=filedResult.toString();
			break;
		case 5:
			this.uhead=filedResult.toString();
			break;
		case 6:
			this.time=Long.valueOf(filedResult.toString());
			break;
		case 7:
			this.mid=filedResult.toString();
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
