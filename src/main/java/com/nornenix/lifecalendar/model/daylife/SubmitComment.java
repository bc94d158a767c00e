package com.nornenix.lifecalendar.model.daylife;

//评论提交的参数
public class SubmitComment implements ISubmitParamsOperation {

	/**
	 * getDataByIndex returns values in this order, so index n must give the field for key n.
	 */
	public static final String[] REQUEST_PARAMS_ARR = { "rid", "sut", "suid", "suname", "suhead",
		 "ut", "uid", "uname", "uhead", "atuid", "atut", "atuname", "atuhead", "res", "idata"};
	
	public String rid;
	
	public int sut;
	public long suid;
	public String suname;
	public String suhead;
	
	public int ut;
	public long uid;
	public String uname;
	public String uhead;

	public long atuid;
	public int atut;
	public String atuname;
	public String atuhead;
	
	//数据资源本身的链接，为null时提交空串
	public String res;
	//评论内容
	public String idata;
	
	/**
	 * @param rid 日记id
	 * @param sut 日记的用户类型
	 * @param suid 日记的用户ID
	 * @param suname 日记的用户名
	 * @param suhead 日记的用户头像
	 * @param ut 评论人的用户类型
	 * @param uid 评论人的用户id
	 * @param uname 评论人的用户名
	 * @param uhead 评论人的用户头像
	 * @param atuid 被回复人的用户id
	 * @param atut 被回复人的用户类型
	 * @param atuname 被回复人的用户名
	 * @param atuhead 被回复人的用户头像
	 * @param res 数据资源本身的链接
	 * @param idata 评论内容
	 */
	public SubmitComment(String rid, int sut, long suid, String suname,
						 String suhead, int ut, long uid, String uname,
						 String uhead, long atuid, int atut, String atuname,
						 String atuhead, String res, String idata) {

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

		this.atuid = atuid;
		this.atut = atut;
		this.atuname = atuname;
		this.atuhead = atuhead;

		// A null res is sent as "" so the parameter is still present. Other String fields may
		// still be null.
		this.res = (res == null ? "" : res);
		this.idata = idata;
	}

	public int getFiledCount() {		return REQUEST_PARAMS_ARR.length;	}

	/**
	 * Numbers are sent as text, so uid 123 becomes "123". Indexes outside 0 to 14 give "".
	 */
	public String getDataByIndex(int index) {
		switch (index) {

			case 0:
				//日记id
				return rid;

			case 1:
				//用户类型
				return "" + sut;
			case 2:
				//用户ID
				return "" + suid;

			case 3:
				//用户名
				return suname;

			case 4:
				//用户头像
				return suhead;

			case 5:
				//用户类型
				return "" + ut;
			case 6:
				//用户id
				return "" + uid;
			case 7:
				//用户名
				return uname;
			case 8:
				//用户头像
				return uhead;


			case 9:
				//被回复人的用户id
				return "" + atuid;
			case 10:
				//被回复人的用户类型
				return "" + atut;

			case 11:
				return atuname;
			case 12:
				return atuhead;

			case 13:
				return  res;

			case 14:
				return idata;
		}
		return "";
	}
}
