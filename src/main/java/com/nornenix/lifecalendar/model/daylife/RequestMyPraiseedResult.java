package com.nornenix.lifecalendar.model.daylife;

//赞请求返回的子类
public class RequestMyPraiseedResult implements IRequestResultOperation {

	// 赞id,		string		
	// 对应的日记id，		string
	// 赞者的用户类型,	int
	// 赞者的用户id，	long
	// 赞者的用户昵称,	string
	// 赞者的用户头像,	string		
	// 赞的时间,		long  
	// 赞的资源链接,	string

	public static final String[] RESPONSE_FILED_ARR = { "lid", "rid", "ut","uid", "uname", "uhead", "time", "resurl" };

	// 赞id
	public String lid;
	// 对应的日记id
	public String rid;
	// 赞者的用户类型
	public int ut;
	// 赞者的用户id
	public long uid;
	// 赞者的用户昵称
	public String uname;
	// 赞者的用户头像
	public String uhead;
	// 赞的时间
	public long time;
	// 赞的资源链接
	public String resurl;

	/**
	 * fieldPosition is an index into RESPONSE_FILED_ARR, so case n must match entry n of that
	 * array. A null value throws on toString, a non-numeric value makes ut, uid or time throw
	 * NumberFormatException, and an unknown index changes nothing.
	 */
	public void setAllFiledData(int fieldPosition, Object value) throws Exception {
		switch (fieldPosition) {
		case 0:
			this.lid = value.toString();
			break;
		case 1:
			this.rid = value.toString();
			break;
		case 2:
			this.ut = Integer.valueOf(value.toString());
			break;
		case 3:
			this.uid = Long.valueOf(value.toString());
			break;
		case 4:
			this.uname = value.toString();
			break;
		case 5:
			this.uhead = value.toString();
			break;
		case 6:
			this.time = Long.valueOf(value.toString());
			break;
		case 7:
			this.resurl = value.toString();
			break;
		}
	}

	/**
	 * Callers get the shared static array, so writing into it changes the key order for every
	 * instance.
	 */
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}

}
