/*
 * Holds the four parameters of a view report and exposes them by position: getDataByIndex returns
 * the value whose name sits at the same index of REQUEST_PARAMS_ARR.
 */
package com.nornenix.lifecalendar.model.daylife;

/**
 * 浏览上报请求参数
 */
public class SubmitView implements ISubmitParamsOperation{

  /** 所有请求参数 **/
    public static final String[] REQUEST_PARAMS_ARR = new String[]{
    	"isa",
    	"rid", 
    	"ut",
    	"uid"
    };
	
	/** 活动类型 **/
	public int isa;
	/** 记录ID **/
	public String rid;  
	/**用户类型**/
	public int ut; 
	/**用户ID**/
	public String uid; //用户标识 
	
	public SubmitView(int isa, String rid, int ut, String uid) {
		super();
		this.isa = isa;
		this.rid = rid;
		this.ut = ut;
		this.uid = uid;
	}
	
	@Override
	public int getFiledCount() {
		return REQUEST_PARAMS_ARR.length;
	}

	@Override
	public String getDataByIndex(int index) {
		// Indexes outside 0 to 3 return an empty string; rid and uid are returned as given and may
		// be null.
		String data = "";
		switch (index) {
		case 0:
			data = isa+"";
			break;
		case 1:
			data = rid;
			break;
		case 2:
			data = ut +"";
			break;
		case 3:
			data =uid;
			break;
		default:
			break;
		}
		return data;
	}

}
