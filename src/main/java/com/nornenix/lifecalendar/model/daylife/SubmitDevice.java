/*
 * Carries the fields for a device registration request and serves them by index, where index i
 * gives the text value for the parameter named REQUEST_PARAMS_ARR[i].
 */
package com.nornenix.lifecalendar.model.daylife;

import android.content.Context;

/**
 * 设备注册实体类
 */
public class SubmitDevice implements ISubmitParamsOperation {
	
	/**
	 * The order must match the cases in getDataByIndex, and the array length is what getFiledCount
	 * reports.
	 */
	public static final String[] REQUEST_PARAMS_ARR = { "uid","did","dtype","ut", };

	// 用户id
	public long uid;
	// 设备id must
	public String did;
	// 设备类型 must 
	public String dtype;
	// 用户类型 must
	public int ut;	

	public SubmitDevice(Context pContext, long pUid,String pDid, int pUt)
			throws Exception {
		uid = pUid;
		did = pDid;
		dtype = "android";
		ut = pUt;
	}


	
		@Override
		public int getFiledCount() {
			return REQUEST_PARAMS_ARR.length;
		}
		@Override
		public String getDataByIndex(int pIndex) {
			// Indexes outside 0 to 3 return an empty string, and numeric fields become decimal
			// text.
			String vRet = "";
			switch (pIndex) {
			case 0:
				vRet = uid+"";
				break;
			case 1:
				vRet = did;
				break;
			case 2:
				vRet = dtype;
				break;
			case 3:
				vRet = ut+"";
				break;
			}

			return vRet;
		}
}
