/*
 * Carries the single parameter of a report request, the record ID, and hands it out through a
 * field count and an indexed value lookup.
 */
package com.nornenix.lifecalendar.model.daylife;

/**
 * 举报操作请求参数
 */
public class SubmitReport implements ISubmitParamsOperation{

	/** 记录ID **/
	public String rid;
	
	/** 所有请求参数 **/
    public static final String[] REQUSET_PARAMS_ARR = new String[]{
    	//0
    	"rid" // 记录ID 必要参数
    };
	
    /**
	 * 创建举报请求参数
	 * @param recordID
	 */
	public SubmitReport(String recordID) {
		super();
		this.rid = recordID;
	}
	
	@Override
	public int getFiledCount() {
		return REQUSET_PARAMS_ARR.length;
	}
	
	@Override
	public String getDataByIndex(int index) {
		// Starts as rid, so any index, not only 0, yields the record ID.
		String res = rid;
		switch(index){
		case 0:
			res = rid;
			break;
		}
		return res;
	}

}
