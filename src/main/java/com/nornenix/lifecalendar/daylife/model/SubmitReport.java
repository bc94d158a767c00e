/*
 * Carries a record id for a report request.
 */
package com.nornenix.lifecalendar.daylife.model;

public class SubmitReport implements ISubmitParamsOperation {
   /**
    * 定义所有接口文档参数
    */
   public static final String[] REQUSET_PARAMS_ARR = {"rid"};
   
   public String rid;
   
   public SubmitReport(String rid){
	   this.rid = rid;
   } 
   
	@Override
	public String getDataByIndex(int index) {
		// The index is not checked, and every index returns rid, which fits the single key.
		return rid;
	}

	@Override
	public int getFiledCount() {
		// Returns 1, so a sender reads only index 0.
		return REQUSET_PARAMS_ARR.length;
	}
}
