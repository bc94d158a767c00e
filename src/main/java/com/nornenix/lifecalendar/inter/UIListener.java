package com.nornenix.lifecalendar.inter;

/**
 * 使用接口方式 
 */
public class UIListener{
	
	/**
	 * Reports which item of a list dialog was picked; type is the number the dialog was opened with.
	 */
	public interface OnShowDialogListener {
		public void onShowDialog(int type,int index);
	}
	public interface OnShowDialogPromptListener{
		public void onShowDialogPrompt(int type,boolean confirmed);
	}
	public interface onShowDialogEditListener{
		public void onShowEdit(int type,String text);
	}
	/**
	 * The same listener receives full date picks, a picked custom value and a picked list index, each
	 * with the number the dialog was opened with.
	 */
	public interface OnDateTimePicker{
		public void onDateTimePicketDialog(int year,int month,int day,int type);
		public void onZDYPicketDialog(int value,int type);
		public void onWeekPicketDialog(int type,int index);
	}
	
	public interface OnDateAndTimePicker{
		public void onDateTimePicketDialog(int year,int month,int day,int hour, int minute,int type);
	}
}
