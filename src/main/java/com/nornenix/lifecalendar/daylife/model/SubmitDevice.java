/*
 * Carries the user id, device id, device type and user type for a device submission. Values are
 * read by position, matching the keys in REQUEST_PARAMS_ARR.
 */
package com.nornenix.lifecalendar.daylife.model;

import android.content.Context;

public class SubmitDevice implements ISubmitParamsOperation{
	
	/**
	 *保存所有接口参数 
	 */
	public static final String[] REQUEST_PARAMS_ARR = {"uid","did","dtype","ut"};
	
	public long uid;
	
	public String did;
	
	public String dtype;

	public int ut;
	
	public SubmitDevice(Context context,long uid, String did, int ut) throws Exception{
		this.uid = uid;
		this.did = did;
		// The device type is set to "android" whatever Context is passed in, and the constructor
		// does not read the Context.
		this.dtype = "android";
		this.ut = ut ;
	}
	
	/**
	 * 必须按照接口参数的顺序来排列,即与上面定义属性的顺序一致
	 */
	@Override
	public String getDataByIndex(int index) {
		// Index 0 to 3 follows the key order uid, did, dtype, ut. Any other index returns "".
		String data = "";
		switch(index){
		case 0:
			data =  this.uid+"";
			break;
		case 1:
			data = this.did;
			break;
		case 2:
			data = this.dtype;
			break;
		case 3:
			data = this.ut +"";
			break;
		}
		return data;
	}

	@Override
	public int getFiledCount() {
		return REQUEST_PARAMS_ARR.length;
	}
}
