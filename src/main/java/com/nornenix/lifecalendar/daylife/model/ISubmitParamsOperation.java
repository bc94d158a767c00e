/*
 * Exposes request parameter values by index; getFiledCount gives the count to iterate.
 */
package com.nornenix.lifecalendar.daylife.model;

public interface ISubmitParamsOperation {
	int getFiledCount();
	String getDataByIndex(int filedIndex);
}
