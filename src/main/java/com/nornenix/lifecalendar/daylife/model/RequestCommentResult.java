/*
 * Comment fields from a response: the same set CommentRecor holds apart from cid, with no getters
 * or serialization.
 */
package com.nornenix.lifecalendar.daylife.model;

public class RequestCommentResult implements IRequestResultOperation{
	public int ut; 
	public long uid;
	public String uname;
	public String uhead;
	public int atut;
	public long atuid;
	public String atuname;
	public String atuhead ;
	public String comment;
	public long time ;

	public static final String[] RESPONSE_FILED_ARR = { "ut","uid","uname", "uhead","atut","atuid","atuname","atuhead" ,"comment","time"};
	
	/**
	 * Index i sets the field named by RESPONSE_FILED_ARR[i]; for example index 9 with value 42
	 * goes through Long.valueOf into time. ut and atut reject text outside int range with
	 * NumberFormatException.
	 */
	@Override
	public void setAllFiledData(int index, Object obj) throws Exception {
		switch (index) {
		case 0:
			ut=Integer.valueOf(obj.toString()).intValue();
			break;
		case 1:
			uid=Long.valueOf(obj.toString());
			break;
		case 2:
			uname=obj.toString();
			break;
		case 3:
			uhead=obj.toString();
			break;
		case 4:
			atut=Integer.valueOf(obj.toString()).intValue();
			break;
		case 5:
			atuid=Long.valueOf(obj.toString());
			break;
		case 6:
			atuname=obj.toString();
			break;
		case 7:
			atuhead=obj.toString();
			break;
		case 8:
			comment=obj.toString();
			break;
		case 9:
			time=Long.valueOf(obj.toString());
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
