/*
 * Lets a response bean name its fields and accept each value by index.
 */
package com.nornenix.lifecalendar.model.daylife;

public interface IRequestResultOperation {	
	public void setAllFiledData(int index, Object obj) throws Exception;
	
	public String[] getResponseFiledParams();
}
