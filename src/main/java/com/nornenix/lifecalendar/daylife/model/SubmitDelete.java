/*
 * Carries the user, user type and record id for a delete request. Values are read by position
 * through getDataByIndex, matching the keys in REQUEST_PARAMS_ARR.
 */
package com.nornenix.lifecalendar.daylife.model;

public class SubmitDelete implements ISubmitParamsOperation{
	
	/**
	 *保存所有接口参数 
	 */
	public static final String[] REQUEST_PARAMS_ARR = {"uid","ut","rid"};
	
	public long uid;
	
	public int ut;
	
	public  String rid;
	
	public SubmitDelete(long uid, int ut, String rid){
		this.uid = uid;
		this.ut = ut;
		this.rid = rid;
	}
	
	/**
	 * 必须按照接口参数的顺序来排列,即与上面定义属性的顺序一致
	 */
	@Override
	public String getDataByIndex(int index) {
		// An index other than 0, 1 or 2 yields "". A null rid is returned as null.
		String data = "";
		switch (index) {
		case 0:
			data = this.uid + "";
			break;
		case 1:
			data = this.ut + "";
			break;
		case 2:
			data = this.rid;
			break;
		}
		return data;
	}

	@Override
	public int getFiledCount() {
		return REQUEST_PARAMS_ARR.length;
	}
}
