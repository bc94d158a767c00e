/*
 * Holds one entry of RequestLastMyCommentResult.cmtarray, read by key index from seventeen keys.
 * It carries commenter, addressed user and cmt-prefixed user, each with a type, id, name and head,
 * plus the comment id, rid, text, time and resurl. Ids and time are parsed as longs, types as
 * ints, and the rest kept as text.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestMyCommentResults implements IRequestResultOperation {

	/**
	 * Position i is the key that case i stores, and the parent's loop calls the cases in this
	 * order.
	 */
	public static final String[] RESPONSE_FILED_ARR = {"cid","rid","ut","uid","uname","uhead","atut","atuid","atuname","atuhead"
			,"comment","time","resurl","cmtut","cmtuid","cmtuname","cmtuhead"};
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
	public String resurl;
	public int cmtut;
	public long cmtuid;
	public String cmtuname;
	public String cmtuhead;

	@Override
	public void setAllFiledData(int indexNum, Object filedValue)
			throws Exception {
		// Any numeric case throws NumberFormatException on non-numeric text, which ends the
		// parent's parse of the whole array.
		switch(indexNum) {
			case 0 : cid = Long.valueOf(filedValue.toString());break;
			case 1 : rid = filedValue.toString();break;
			case 2: ut = Integer.valueOf(filedValue.toString());break;
			case 3: uid = Long.valueOf(filedValue.toString());break;
			case 4: uname = filedValue.toString();break;
			case 5: uhead = filedValue.toString();break;
			case 6: atut = Integer.valueOf(filedValue.toString());break;
			case 7: atuid = Long.valueOf(filedValue.toString());break;
			case 8: atuname = filedValue.toString();break;
			case 9: atuhead = filedValue.toString();break;
			case 10: comment = filedValue.toString();break;
			case 11: time = Long.valueOf(filedValue.toString());break;
			case 12: resurl = filedValue.toString();break;
			case 13: cmtut = Integer.valueOf(filedValue.toString());break;
			case 14: cmtuid = Long.valueOf(filedValue.toString());break;
			case 15: cmtuname = filedValue.toString();break;
			case 16: cmtuhead = filedValue.toString();break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}

}
