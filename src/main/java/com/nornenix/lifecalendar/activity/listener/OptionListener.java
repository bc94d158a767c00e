/*
 * Callback that receives the picked index of an option dialog together with the dialog's type.
 */
package com.nornenix.lifecalendar.activity.listener;

/**
 * 选项对话框的回调：type 为对话框种类，index 为所选项
 */
public interface OptionListener {
	void onOptionSelected(int type, int index);
}
