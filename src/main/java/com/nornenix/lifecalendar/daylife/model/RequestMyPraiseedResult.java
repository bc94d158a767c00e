/*
 * One entry of the paged like listing, filled by RequestLastMyPraiseResult. Index i of
 * setAllFiledData matches RESPONSE_FILED_ARR[i], from lid to resurl.
 */
package com.nornenix.lifecalendar.daylife.model;

public class RequestMyPraiseedResult implements IRequestResultOperation {
	public String  lid;
	public   String rid;
	public   int ut;
	public  long uid;
	public   String  uname;
	public    String  uhead;
	public   long  time;
	public   String resurl;
	
	public static final String[] RESPONSE_FILED_ARR={ "lid","rid","ut","uid", "uname","uhead" ,"time" ,"resurl"};

	
	/**
	 * ut is parsed as int, and uid and time as long. lid, rid and the rest keep the value's string
	 * form, so a numeric lid 12 is stored as "12".
	 */
	@Override
	public void setAllFiledData(int filedIndex, Object filedResult)
			throws Exception {
		
		switch (filedIndex) {
		case 0:
			this.lid=filedResult .toString();
			break;
		case 1:
			this.rid=filedResult .toString();
			break;
		case 2:
			this.ut=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 3:
			this.uid=Long.valueOf(filedResult.toString());
			break;
		case 4:
		    this.uname=	filedResult .toString();
			break;
		case 5:
			this.uhead=	filedResult .toString();
			break;
		case 6:
			this.time=Long.valueOf(filedResult.toString());
			break;
		case 7:
			this.resurl=filedResult .toString();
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
