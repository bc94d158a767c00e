/*
 * Collects the fields for a like request on a record: the record, sender and target user details,
 * an operation code, and a resource URL. A sender reads them in order through getDataByIndex up to
 * getFiledCount. Each result pairs with the key at the same position in REQUEST_PARAMS_ARR.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.model.daylife.ISubmitParamsOperation;

public class SubmitParise implements ISubmitParamsOperation{
	
	/**
	 *保存所有接口参数 
	 */
	public static final String[] REQUEST_PARAMS_ARR = {"rid","sut","suid","suname","suhead","ut","uid","uname","uhead","opr","resurl"};
	
	public String rid;
	
	public int sut;
	
	public long suid;
	
	public String suname;
	
	
	public String suhead;
	
	public int ut;
	
	public long uid;
	
	public String uname;
	
	public String uhead;
	
	public int opr;
	
	public String resurl;
	
	/**
	 * Every argument is stored unchanged, so null strings pass through to getDataByIndex as null.
	 */
	public SubmitParise(String rid, int sut, long suid, String suname, 
			String suhead, int ut, long uid, String uname, String uhead, int opr, String resurl){
		this.rid = rid;
		this.sut = sut;
		this.suid = suid;
		this.suname = suname;
		this.suhead = suhead;
		this.ut = ut;
		this.uid = uid;
		this.uname = uname;
		this.uhead = uhead;
		this.opr = opr;
		this.resurl= resurl;
	}
	
	/**
	 * 必须按照接口参数的顺序来排列,即与上面定义属性的顺序一致
	 */
	@Override
	public String getDataByIndex(int index) {
		// Int and long fields become decimal text, for example opr 1 gives "1". An index outside 0
		// to 10 returns "".
		String data = "";
		switch(index){
		case 0:
			data =  this.rid;
			break;
		case 1:
			data = this.sut+"";
			break;
		case 2:
			data = this.suid+"";
			break;
		case 3:
			data = this.suname;
			break;
		case 4:
			data =  this.suhead;
			break;
		case 5:
			data =  this.ut+"";
			break;
		case 6:
			data =  this.uid+"";
			break;
		case 7:
			data =  this.uname;
			break;
		case 8:
			data =  this.uhead;
			break;
		case 9:
			data =  this.opr+"";
			break;
		case 10:
			data =  this.resurl;
			break;
		}
		return data;
	}

	@Override
	public int getFiledCount() {
		// Returns 11, matching the cases 0 to 10 above.
		return REQUEST_PARAMS_ARR.length;
	}
}
