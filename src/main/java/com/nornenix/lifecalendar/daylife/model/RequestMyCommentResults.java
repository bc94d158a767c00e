/*
 * One entry of the paged comment listing, filled by RequestLastMyCommentResult through
 * setAllFiledData. Its seventeen keys cover cid, rid, comment, time and resurl, plus the plain
 * ut/uid/uname/uhead group, the at-prefixed group and the cmt-prefixed group.
 */
package com.nornenix.lifecalendar.daylife.model;

public class RequestMyCommentResults  implements IRequestResultOperation {
	public long cid;
	public String rid;
	public int ut;
	public long uid;
	public String uname;
	public String uhead;
	public int atut;
	public long atuid;
	public String atuname;
	public String atuhead;
	public String comment;
	public long time;
	public String  resurl;
	public int cmtut;
	public long cmtuid;
	public String cmtuname;
	public String cmtuhead;

	public static final String[] RESPONSE_FILED_ARR={"cid","rid","ut","uid","uname","uhead","atut" ,"atuid","atuname","atuhead","comment","time","resurl","cmtut","cmtuid","cmtuname","cmtuhead"};

	
	/**
	 * Index i sets the field named at RESPONSE_FILED_ARR[i]. ut, atut and cmtut use
	 * Integer.valueOf; cid, uid, atuid, time and cmtuid use Long.valueOf; the rest are kept as
	 * text. A value "7" at index 13 therefore becomes cmtut 7.
	 */
	@Override
	public void setAllFiledData(int filedIndex, Object filedResult)
			throws Exception {
		
		switch (filedIndex) {
		case 0:
			this.cid=Long.valueOf(filedResult.toString());
			break;
		case 1:
			this.rid=filedResult.toString();
			break;
		case 2:
			this.ut=Integer.valueOf(filedResult.toString()).intValue();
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
			this.atut=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 7:
			this.atuid=Long.valueOf(filedResult.toString());
			break;
		case 8:
			this.atuname=filedResult.toString();
			break;
		case 9:
			this.atuhead=filedResult.toString();
			break;
		case 10:
			this.comment=filedResult.toString();
			break;
		case 11:
			this.time=Long.valueOf(filedResult.toString());
			break;
		case 12:
			this.resurl=filedResult.toString();
			break;
		case 13:
			this.cmtut=Integer.valueOf(filedResult.toString()).intValue();
			break;
		case 14:
			this.cmtuid=Long.valueOf(filedResult.toString());
			break;
		case 15:
			this.cmtuname=filedResult.toString();
			break;
		case 16:
			this.cmtuhead=filedResult.toString();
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
