package com.nornenix.lifecalendar.model.daylife;

//点赞提交的参数
public class SubmitParise implements ISubmitParamsOperation {

	public static final String[] REQUEST_PARAMS_ARR = { "rid", "sut",
			"suid", "suname", "suhead", "ut", "uid", "uname", "uhead", "opr", "resurl"};
	
	/**
	 * These are the only values opr is expected to take, and opr goes out unchanged as the "opr"
	 * parameter.
	 */
	public static final int OPERATION_PARISE = 1;
	public static final int OPERATION_CANCEL_PARISE = 2;

	/**日记id*/
	public String rid;
	

	public int sut;				//原始日记的用户类型

	public long suid;				//原始日记的用户id

	public String suname;		//原始博主用户昵称
	public String suhead;		//原始博主头像url

	public int ut;				//操作人，欲点赞人
	public long uid;			//操作人对应的id
	public String uname;
	public String uhead;
	
	public int opr;   //赞的操作类型     1：增加赞、 2：取消赞

	public String resurl;		//资源本身的链接

	/**
	 * @param rid 日记id
	 * @param sut 用户类型
	 * @param suid 用户id
	 * @param suname 用户昵称
	 * @param suhead 用户头像
	 * @param ut 用户类型
	 * @param uid 用户id
	 * @param uname 用户昵称
	 * @param uhead 用户头像
	 * @param operation 赞的操作类型
	 * @param resurl 数据资源本身的链接
	 */
	public SubmitParise(String rid, int sut, long suid, String suname,
						 String suhead, int ut, long uid, String uname,
						 String uhead, int operation, String resurl) {

		super();
		this.rid = rid;
		this.sut = sut;
		this.suid = suid;
		this.suname = suname;
		this.suhead = suhead;

		this.ut = ut;
		this.uid = uid;
		this.uname = uname;
		this.uhead = uhead;

		this.opr = operation;
		
		// resurl is not defaulted, unlike SubmitComment.res, so a null passes through as null.
		this.resurl = resurl;
	}

	public int getFiledCount() {		return REQUEST_PARAMS_ARR.length;	}

	/**
	 * Index n maps to key n of REQUEST_PARAMS_ARR. For example, index 9 with
	 * OPERATION_CANCEL_PARISE returns "2".
	 */
	public String getDataByIndex(int index) {
		switch (index) {

		case 0:
			//日记id
			return rid;

			//原始日记的用户信息
		case 1:

			return "" + sut;
		case 2:

			return "" + suid;
		case 3:
			return suname;
		case 4:
			return suhead;


			//操作人的用户类型//操作人对应的id//操作人对应的name
		case 5:

			return "" + ut;

		case 6:
			return "" + uid;

		case 7:

			return uname;
		case 8:

			return uhead;

		case 9:
			return "" + opr;
		case 10:
			//资源本身的链接
			return resurl;
		}
		return "";
	}




}
