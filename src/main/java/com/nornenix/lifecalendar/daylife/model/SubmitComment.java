/*
 * Collects the fields for posting a comment on a record. A sender builds the request by calling
 * getDataByIndex for each index up to getFiledCount and pairing each result with the key at the
 * same position in REQUEST_PARAMS_ARR. So the switch cases, the key array and the field order must
 * stay aligned.
 */
package com.nornenix.lifecalendar.daylife.model;

public class SubmitComment implements ISubmitParamsOperation{
	
	/**
	 *保存所有接口参数 
	 */
	public static final String[] REQUEST_PARAMS_ARR = {"rid","sut","suid","suname","suhead","ut","uid","uname",
		"uhead","atuid","atut","atuname","atuhead","res","idata"};
	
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
	
	public String res;
	
	public String idata;
	
	/**
	 * Arguments are stored as given, except resUrl. Other string fields may stay null and are
	 * later returned as null by getDataByIndex.
	 */
	public SubmitComment(String rid, int sut, long suid, String suname,
			 String suhead, int ut ,long uid ,String uname,
			String uhead, long atuid, int atut, String atuname, String atuhead, String resUrl,String idata){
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
		 // A null resource URL becomes an empty string, so index 13 never yields null.
		 this.res = resUrl == null ? "" : resUrl;
		 this.idata = idata;
	}
	
	/**
	 * 必须按照接口参数的顺序来排列,即与上面定义属性的顺序一致
	 */
	@Override
	public String getDataByIndex(int index) {
		// Numeric fields are turned into text by concatenation, for example sut 2 gives "2". An
		// index outside 0 to 14 returns "".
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
			data =  this.atuid+"";
			break;
		case 10:
			data =  this.atut+"";
			break;
		case 11:
			data =  this.atuname;
			break;
		case 12:
			data =  this.atuhead;
			break;
		case 13:
			data =  this.res;
			break;
		case 14:
			data =  this.idata;
			break;
		}
		return data;
	}

	/**
	 * Returns 15, the number of keys, which is the loop bound for getDataByIndex.
	 */
	@Override
	public int getFiledCount() {
		return REQUEST_PARAMS_ARR.length;
	}
}
