package com.nornenix.lifecalendar.model.daylife;

//赞请求返回的子类
public class RequestPariseResult {


	// 赞者的用户类型,	int
	// 赞者的用户id，	long
	// 赞者的用户昵称,	string
	// 赞者的用户头像,	string
	// 赞的时间,		long

	public static final String[] RESPONSE_FILED_ARR = { "ut","uid", "uname", "uhead", "time"};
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

	/**
	 * Indexes follow RESPONSE_FILED_ARR. This method declares no checked exception, but a
	 * non-numeric ut, uid or time still throws NumberFormatException.
	 */
	public void setAllFiledData(int fieldPosition, Object value) {
		switch (fieldPosition) {
			case 0:
				this.ut = Integer.valueOf(value.toString());
				break;
			case 1:
				this.uid = Long.valueOf(value.toString());
				break;
			case 2:
				this.uname = value.toString();
				break;
			case 3:
				this.uhead = value.toString();
				break;
			case 4:
				this.time = Long.valueOf(value.toString());
				break;
		}
	}

}
