package com.nornenix.lifecalendar.inter;

/**
 * 使用接口方式 
 */
public class UIListener{
	
	/**
	 * Callbacks the calendar UI uses to ask its host to open a dialog for a given year and month.
	 */
	public interface OnShowDialogListener {
		public void onShowDialog(int year,int month);
	}
	public interface OnShowDialogPromptListener{
		public void onShowDialogPrompt(int type,boolean isExist);
	}
	public interface onShowDialogEditListener{
		public void onShowEdit(int year,String month);
	}
	/**
	 * The same listener receives full date picks and separate hour and minute picks for the two
	 * time modes.
	 */
	public interface OnDateTimePicker{
		public void onDateTimePicketDialog(int year,int month,int day,int type);
		public void onZDYPicketDialog(int hour,int minute);
		public void onWeekPicketDialog(int hour,int minute);
	}
	
	public interface OnDateAndTimePicker{
		public void onDateTimePicketDialog(int year,int month,int day,int hour, int minute,int type);
	}
}
