/*
 * Contract for result objects filled from a network response, one value at a time by key index.
 */
package com.nornenix.lifecalendar.daylife.model;

public interface IRequestResultOperation {
	
	/*
	 * 通过网络请求回填数据
	 */
	void setAllFiledData(int filedIndex,Object  filedResult) throws Exception;
	
	/*
	 * 获取所有返回数据的字段
	 * 
	 * */
	String[] getResponseFiledParams();


}
