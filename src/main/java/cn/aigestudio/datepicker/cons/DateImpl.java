/*
 * Groups three callback interfaces: year and month changes, a bare complete signal, and a
 * year-month-day date.
 */
package cn.aigestudio.datepicker.cons;

public class DateImpl{

	public interface OnDateChangeListener{
		void onYearChange(int year);
		void onMonthChange(int year,int month);
	}
	
	public interface OnSizeChangedListener{
		void complete();
	}

	public interface OnNoThisMonthDateCheckedListener{

		void onDateChange(int year,int month,int day);
	}
	
}
