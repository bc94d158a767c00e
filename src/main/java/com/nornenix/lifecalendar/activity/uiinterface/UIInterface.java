/*
 * Groups callback interfaces as nested types of one holder class. Each hands a list position back
 * to its implementer, along with picked data such as a date or weekday, a dialog type, an icon id
 * or an old label to edit.
 */
package com.nornenix.lifecalendar.activity.uiinterface;

public class UIInterface {

		public interface OnDateTimePicker{
			public void onDateTimePicketDialog(int year, int month, int day, int position);
			
			public void onWeekPicketDialog(int day, int position);
			
			/** 自定义 */
			public void onZDYPicketDialog(int state, int position);	
		}
		
		
		public interface OnShowDialogListener{
			public void onShowDialog(int type, int position);
		}
		
		public interface OnShowDialogPromptListener{
			public void onShowDialogPrompt(int position, boolean aniversary);
		}
		
		public interface OnIconSelectedListener{
			/** 纪念日图标选中 */
			public void onAniversaryIconSelected(int icon, int position);
		}
		
		public interface onShowDialogEditListener{
			/** alerdialog eidt */
			public void onShowEdit(int position, String oldLabel);
		}

}
