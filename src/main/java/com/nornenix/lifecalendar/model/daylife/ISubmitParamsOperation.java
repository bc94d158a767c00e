/*
 * Exposes a field count and each field's string value by index.
 */
package com.nornenix.lifecalendar.model.daylife;

public interface ISubmitParamsOperation {
	public int getFiledCount();

	public String getDataByIndex(int index);
}
