/*
 * Builds and shows the app's modal prompts and pickers: a two-button message, a single numeric
 * wheel, a tap-to-pick list, a text editor, an hour-minute wheel pair, a multi-select week list, a
 * year-month-day wheel set that switches between solar and lunar calendars, and an icon grid. Each
 * public method inflates a layout, most tint the header with the SkinManage colour, wire the
 * buttons and hand the user's choice back through the listener passed in, usually together with
 * the caller's number so one listener can tell requests apart. Three fields hold the open dialogs:
 * dialog for the prompt and the hour or numeric wheels, selectDialog for the list, edit and week
 * dialogs, and customDialog for the date and icon dialogs. Most methods dismiss what their field
 * held before building a new one. Lunar dates travel as negative numbers into and out of the date
 * picker.
 */
package com.nornenix.lifecalendar.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.datepicker.ArrayWheelAdapter;
import com.nornenix.lifecalendar.activity.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.inter.OnWheelChangedListener;
import com.nornenix.lifecalendar.view.WheelTwoView;
import com.nornenix.lifecalendar.view.wheelview.WheelView;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface.OnDateTimePicker;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface.OnShowDialogListener;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface.OnShowDialogPromptListener;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface.onShowDialogEditListener;
import com.nornenix.lifecalendar.adapter.DialogAdapter;
import com.nornenix.lifecalendar.adapter.DialogChooAdapter;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.IsSelectWeek;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.LunarDay;
import com.nornenix.lifecalendar.util.NumberHelper;

import java.util.Calendar;
import java.util.List;

public class DialogPrompt {
	private	LayoutInflater mInflater;
	/**
	 * Two dialog slots shared across methods; each method using them dismisses the dialog its slot
	 * held before replacing it, so at most one dialog per slot is on screen.
	 */
	private Dialog dialog=null,selectDialog;
	/**
	 * The week list handed to showDialogChooSelect; its entries are toggled in place, so the
	 * caller sees the selection through its own objects.
	 */
	private List<IsSelectWeek> isSelectWeeks = null;
	private ListView listView = null;
	private DialogChooAdapter dialogAdapter = null;
	/**
	 * Fixes currentDate to today as a yyyymmdd number; todayCalendar is usable here because field
	 * initializers run before the constructor body even when declared further down.
	 * showDateTimePickerYMD uses currentDate when asked for date 0.
	 */
	public DialogPrompt(){
		//默认为今天
		int currentYear = todayCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the month as it is written.
		int currentMonth = todayCalendar.get(Calendar.MONTH)+1;
		int currentDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
		
		// For example year Y, month 3, day 5 gives Y*10000 + 305, the packing that
		// showDateTimePickerYMD decodes with / 10000, % 10000 / 100 and % 100.
		currentDate = currentYear*10000+currentMonth*100+currentDay;
	}
	/**
	 * Suffix labels for the year, month and day wheels of showDateTimePickerYMD.
	 */
	private static String str_year = "年";
	private static String str_month = "月";
	private static String str_day = "日";
	/**
	 * Shows a confirm/cancel prompt. strs must hold at least four strings: [0] the body, parsed as
	 * HTML, [1] the title, [2] the confirm text, [3] the cancel text. Either button reports number
	 * with true for confirm or false for cancel, then closes the dialog.
	 */
	public void isSaveDialogPrompt(Context context,
			final OnShowDialogPromptListener onShowDialogPromptListener, String[] strs,
			final int number) {
		this.mInflater = LayoutInflater.from(context);
 
		//原来一样的只显示一个
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(context).create();
		if (dialog != null) {
			dialog.dismiss();
		}
		// Shown before its content is set: AlertDialog installs its own layout when first shown,
		// so the window content is swapped for updateView only afterwards, at the end of the
		// method.
		dialog.show();
 
		//更新视图
		View updateView = mInflater.inflate(R.layout.layout_dialog_prompt,
				null);
		TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
		tv_text.setBackgroundResource(SkinManage.getInstance().getSelectColor(
				context));
		LinearLayout lnt_btn = (LinearLayout) updateView
				.findViewById(R.id.lnt_btn);
		lnt_btn.setVisibility(View.VISIBLE);

		TextView tv_cancel = (TextView) updateView
				.findViewById(R.id.dialog_text3);
		tv_cancel.setVisibility(View.VISIBLE);

		TextView tv_sure = (TextView) updateView
				.findViewById(R.id.dialog_text2);
		// number -1 hides the confirm button, leaving a notice that can only be cancelled; its
		// text is still set below.
		if(number==-1){
			tv_sure.setVisibility(View.GONE);
		}
		TextView tv_desc = (TextView) updateView.findViewById(R.id.dialog_desc);

		tv_desc.setText(Html.fromHtml(strs[0]));
		tv_text.setText(strs[1]);
		tv_sure.setText(strs[2]);
		tv_cancel.setText(strs[3]);
		tv_cancel.setVisibility(View.VISIBLE);
 
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		onShowDialogPromptListener.onShowDialogPrompt(number, true);
		if (dialog != null) {
			    dialog.dismiss();
			       }
		}

		});
		
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		onShowDialogPromptListener.onShowDialogPrompt(number, false);
		if (dialog != null) {
					dialog.dismiss();
				}

		   }
		});
 
		dialog.getWindow().setContentView(updateView);
		// Taps outside the dialog do not close it, so the buttons are the way out that produces a
		// callback.
		dialog.setCanceledOnTouchOutside(false);

	}
	//显示滚动 时间段
	public void showDateTimeZDY(final int x ,
			Context context, int value,
			final OnDateTimePicker onDateTimePicker,final int number) {

		// Shows one cyclic wheel running 1..x, starting at 1, for a reminder day (number 1) or an
		// hour interval (number 2); confirming reports the picked value and number through
		// onZDYPicketDialog. A plain Dialog replaces whatever the dialog field held.
		if (dialog != null) {
			dialog.dismiss();
			dialog = new Dialog(context);
		} else {
			dialog = new Dialog(context);
		}

		// Must come before setContentView below; Android refuses window features once content has
		// been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 1.0 keeps the dialog window fully opaque.
		lp.alpha = 1.0f; // 透明度
		dialog.getWindow().setAttributes(lp);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mydatepicker_dialog2, null);
		RelativeLayout title_layout = (RelativeLayout) view
				.findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(context));

		TextView title = (TextView) view.findViewById(R.id.date_text);

		final WheelView wv_hour = (WheelView) view
				.findViewById(R.id.hour);
		// Item index i shows the value i+1, e.g. with x = 24 index 0 shows 01 and index 23 shows
		// 24; "%02d" pads single digits.
		wv_hour.setAdapter(new NumericWheelAdapter(1, x, "%02d"));
		wv_hour.setCyclic(true);
		wv_hour.setCurrentItem(0);

		// Other numbers keep the layout's own title text.
		if (number == 1) {
			wv_hour.setLabel("");
			title.setText("选择提醒日");

		} else if (number == 2) {
			wv_hour.setLabel("");
			title.setText("选择时间间隔(小时)");

		}

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);

		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Adding 1 turns the zero-based index back into the displayed value, e.g. index 5
				// reports 6.
				onDateTimePicker.onZDYPicketDialog(wv_hour.getCurrentItem()+1, number);

				dialog.dismiss();
			}
		});
 
		dialog.setContentView(view);
		dialog.show();
	}
	//显示选择列表
	public void showDialogSelect(Context context,
			final OnShowDialogListener onShowDialogListener, final int number,
			String title, String[] conStrs) {
		// Shows title over a list built from conStrs; tapping a row reports number and the row's
		// position, an index into conStrs, then closes. There is no button, and outside taps do
		// not close it.
		this.mInflater = LayoutInflater.from(context);
 
		//原来一样的只显示一个
		if (selectDialog != null && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		// Same show-then-setContentView order as isSaveDialogPrompt, for the same AlertDialog
		// reason.
		selectDialog = new AlertDialog.Builder(context).create();
		if (selectDialog != null) {
			selectDialog.dismiss();
		}
		selectDialog.show();
 
		//更新视图
		View updateView = mInflater.inflate(R.layout.dialog_select, null);
		TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
		tv_text.setBackgroundResource(SkinManage.getInstance().getSelectColor(
				context));
		tv_text.setText(title);

		// These locals hide the fields of the same names, which belong to showDialogChooSelect.
		ListView listView = (ListView) updateView
				.findViewById(R.id.dialog_listview);
		DialogAdapter dialogAdapter = new DialogAdapter(context, conStrs);
		listView.setAdapter(dialogAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			onShowDialogListener.onShowDialog(number, position);

				if (selectDialog != null) {
					selectDialog.dismiss();
				}

			}
		});
 
		selectDialog.getWindow().setContentView(updateView);
		selectDialog.setCanceledOnTouchOutside(false);
	}
	//编辑输入
	public void shwoEditDialogSelect(Context context,
			final onShowDialogEditListener listener, String[] strs,
			final int number) {
		// Shows a text editor prefilled with strs[0], title strs[1], confirm text strs[2] and
		// cancel text strs[3]. Confirm reports number and the edited text through onShowEdit;
		// cancel only closes, with no callback.
		this.mInflater = LayoutInflater.from(context);
 
		//原来一样的只显示一个
		if (selectDialog != null && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		// A plain Dialog here, with the transparent window background set below so only the
		// layout's own drawing shows.
		selectDialog =  new Dialog(context);
		if (selectDialog != null) {
			selectDialog.dismiss();
		}
		selectDialog.show();
 
		//更新视图
		View updateView = mInflater.inflate(R.layout.dialog_edit, null);
		TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
		LinearLayout title_linear = (LinearLayout) updateView
				.findViewById(R.id.title_linear);
		title_linear.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(context));

		LinearLayout lnt_btn = (LinearLayout) updateView
				.findViewById(R.id.lnt_btn);
		lnt_btn.setVisibility(View.VISIBLE);

		TextView tv_cancel = (TextView) updateView
				.findViewById(R.id.dialog_text3);
		tv_cancel.setVisibility(View.VISIBLE);

		TextView tv_sure = (TextView) updateView
				.findViewById(R.id.dialog_text2);
		final EditText tv_desc = (EditText) updateView
				.findViewById(R.id.dialog_edit);

		tv_desc.setText(strs[0]);
		tv_text.setText(strs[1]);
		tv_sure.setText(strs[2]);
		tv_cancel.setText(strs[3]);
		tv_cancel.setVisibility(View.VISIBLE);
 
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			// The text is read at click time, so the callback gets whatever the user typed,
			// possibly an empty string.
			listener.onShowEdit(number, tv_desc.getText().toString());
				if (selectDialog != null) {
					selectDialog.dismiss();
				}
			}

		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (selectDialog != null) {
					selectDialog.dismiss();
				}

			}
		});

		//透明背景
		selectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		selectDialog.getWindow().setContentView(updateView);
		selectDialog.setCanceledOnTouchOutside(false);
	}
		//手机滚动  小时和分钟
	public void showDateTimePickerHM(Context mContext, 
			final OnDateTimePicker onDateTimePicker, final int number,int datetime) {
		// Shows hour and minute wheels seeded from datetime packed as hour*10000 + minute*100,
		// e.g. 93000 gives 9:30; the last two digits are not read. Confirm reports hour, minute, 0
		// and the constant 2 through onDateTimePicketDialog; the number parameter is not passed
		// on.
		if (dialog != null) {
			dialog.dismiss();
			dialog = new Dialog(mContext);
		} else {
			dialog = new Dialog(mContext);
		}
 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.alpha = 1.0f; //透明度
		dialog.getWindow().setAttributes(lp);
 
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mydatepicker_hm_dialog, null);
		RelativeLayout title_relative = (RelativeLayout) view
				.findViewById(R.id.title_relative);
		title_relative.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(mContext));
		TextView today_message = (TextView) view
				.findViewById(R.id.today_message);
		today_message.setText("选择提醒时间");
		final int hour = datetime / 10000;
		int minute = datetime % 10000/100; 		
 
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);
		final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);

		// The layout also carries year, month and day wheels; only hour and minute are shown here.
		wv_year.setVisibility(View.GONE);
		wv_month.setVisibility(View.GONE);
		wv_day.setVisibility(View.GONE);
		wv_hour.setVisibility(View.VISIBLE);
		wv_mins.setVisibility(View.VISIBLE);
 
		// These wheels start at 0, so an item index equals its value, which is why hour and minute
		// go straight into setCurrentItem and the getCurrentItem results need no offset.
		wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hour.setCyclic(true);
		wv_hour.setLabel("时");
		wv_hour.setCurrentItem(hour);
 
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(minute);

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
 
		btn_sure.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					onDateTimePicker.onDateTimePicketDialog(wv_hour.getCurrentItem(), wv_mins.getCurrentItem(), 0, 2);
					dialog.dismiss();
				}
			});
 
		dialog.setContentView(view);
		dialog.show();
	}
	//周期提醒 自定义  选择提醒周期
	public void showDialogChooSelect(Context context,
			final OnDateTimePicker onDateTimePicker, final int number,
			String title,  List<IsSelectWeek> selectWeeks) {
		// Shows weekday entries the user toggles; each tap updates the entries of selectWeeks
		// directly and reports itself, so the confirm row below only closes the dialog.
		this.isSelectWeeks = selectWeeks;
		this.mInflater = LayoutInflater.from(context);
 
		//原来一样的只显示一个
		if (selectDialog != null && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		selectDialog = new AlertDialog.Builder(context).create();
		if (selectDialog != null) {
			selectDialog.dismiss();
		}
		selectDialog.show();
 
		//更新视图
		View updateView = mInflater.inflate(R.layout.dialog_select_choo, null);
		LinearLayout titleLinear = (LinearLayout) updateView.findViewById(R.id.linear1);
		titleLinear.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));
		TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
		tv_text.setText(title);

		listView = (ListView) updateView.findViewById(R.id.lv_recordthing_dialog);
		 dialogAdapter = new DialogChooAdapter(context, isSelectWeeks);
		listView.setAdapter(dialogAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Boolean anySelected =false;
				final IsSelectWeek selectorIsSelectWeek = isSelectWeeks.get(position);
				selectorIsSelectWeek.setBool(!isSelectWeeks.get(position).isBool());
				// OR over every entry after the toggle; false means the tap just cleared the last
				// selected entry.
				for(IsSelectWeek iw:isSelectWeeks){
					anySelected|=iw.isBool();
				}
				// 至少保留一项选中
				if(!anySelected)
					selectorIsSelectWeek.setBool(true);
				else{
					// Reached only while at least one entry stays selected, so the list redraws
					// and onWeekPicketDialog gets number and the tapped position. The undo branch
					// needs neither, since the entry is back in its old state.
					dialogAdapter.notifyDataSetChanged();
					onDateTimePicker.onWeekPicketDialog(number, position);
				}
			}
		});
		LinearLayout linear_datetime_sure = (LinearLayout) updateView.findViewById(R.id.linear_datetime_sure);
		linear_datetime_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectDialog != null) {
					selectDialog.dismiss();
				}
			}
		});
 
		selectDialog.getWindow().setContentView(updateView);
		selectDialog.setCanceledOnTouchOutside(false);
	}
	//选择年月日
	private Dialog customDialog = null;
	/**
	 * Read once per object; the constructor derives currentDate from it.
	 */
	private Calendar todayCalendar = Calendar.getInstance();
	/**
	 * Year, month and day the picker last decoded or moved to. The month is 1-based when decoded
	 * from datetime but zero-based after a tab switch to solar or a month-wheel change, which is
	 * why the month listener adds 1 before use.
	 */
	private int currentYearInDatePicker =0;
	private int currentMonthInDatePicker=0;
	private int currentDayInDatePicker=0;
	private int currentDate;
	/**
	 * True while the wheels show solar dates, false for lunar; every listener of the open date
	 * picker reads and the tab handlers flip it.
	 */
	private boolean isGL = true;
	private OnWheelChangedListener wheelListener_year = null;
	private OnWheelChangedListener wheelListener_month = null;
	private OnWheelChangedListener wheelListener_day = null;
		/**
		 * Shows year, month and day wheels. datetime packs yyyymmdd; a negative value opens in
		 * lunar mode and 0 means the date captured when this object was built. number 4 hides the
		 * year wheel and both tab texts and drops the year from the title; isDisplaySolorOrLunar
		 * false hides the tabs. Confirm reports year, month, day and number.
		 */
		public void showDateTimePickerYMD(Context mContext, 
			final OnDateTimePicker onDateTimePicker, final int number,
			int datetime, boolean isDisplaySolorOrLunar) {
		isGL=true;
		if (datetime < 0) {
			isGL =false;
		} else {
			if (datetime == 0) {
				datetime = currentDate;
			}
		}

		CustomDialog.Builder builder = 	new CustomDialog.Builder(mContext);
 
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_mydatepicker_ym_dialog, null);
		RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
 
		// Closes an earlier date or icon dialog before this one takes the slot.
		if (customDialog != null){
			customDialog.dismiss();
		}
		customDialog = builder.create();
		customDialog.setContentView(view);
 
		final TextView title = (TextView) view.findViewById(R.id.date_text);
		int textSize = 12;

		WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		WheelView	wv_month = (WheelView) view.findViewById(R.id.month);
		WheelView	wv_day = (WheelView) view.findViewById(R.id.day);
 
		final LinearLayout tryCalendar_lunar_lin = (LinearLayout) view.findViewById(R.id.tryCalendar_lunar_lin);
		final TextView tryCalendar_txt = (TextView) view.findViewById(R.id.dialog_tryCalendar_txt);
		final TextView lunar_txt = (TextView) view.findViewById(R.id.dialog_lunar_txt);
		RelativeLayout rl_datepicker_dialog_return_today = (RelativeLayout) view.findViewById(R.id.rl_datepicker_dialog_return_today);

		if (number == 4) {
			wv_year.setVisibility(View.GONE);
			tryCalendar_txt.setVisibility(View.GONE);
			lunar_txt.setVisibility(View.GONE);
		}
		if (!isDisplaySolorOrLunar)
			tryCalendar_lunar_lin.setVisibility(View.GONE);

	
		// Month wheel holds numbers 1..12 for solar and names from Lunar.getLunarMonthArr for
		// lunar; the day wheel is filled further down once the date is decoded.
		if (isGL){
			tabButtonTLState(isGL, tryCalendar_txt,lunar_txt, mContext);
	 
			wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		} else {
			tabButtonTLState(isGL, tryCalendar_txt,lunar_txt, mContext);
	 
			wv_month.setAdapter(new ArrayWheelAdapter<String>(Lunar.getLunarMonthArr()));
		}
	 //阳历
		tryCalendar_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the active tab does nothing. Otherwise the wheel indexes are read as a
				// lunar date (year index + 1901), converted by Lunar.getSolarCalendarFromLunar
				// with today as fallback when it returns null, and the wheels reloaded with solar
				// adapters. Calendar.MONTH is zero-based, matching the month wheel index directly
				// while the day adapter needs the month plus 1.
				if (!isGL) {
					isGL = !isGL;
				wv_day.setLabel("日");
					
				int lunarYear = wv_year.getCurrentItem() + 1901;
				int lunarMonth = wv_month.getCurrentItem() + 1;
				int lunarDay = wv_day.getCurrentItem() + 1;
				Calendar tempCalendar = Lunar.getSolarCalendarFromLunar(lunarYear, lunarMonth, lunarDay, 10000L);
				if (tempCalendar == null) tempCalendar = Calendar.getInstance();
				int solarYear = tempCalendar.get(Calendar.YEAR);
				int solarMonth = tempCalendar.get(Calendar.MONTH);
				int solarDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
				wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
				wv_day.setAdapter(getSolarDayAdapter(solarYear, solarMonth + 1));
				wv_year.setCurrentItem(solarYear - 1901);
				wv_month.setCurrentItem(solarMonth);
				wv_day.setCurrentItem(solarDay - 1);
					currentYearInDatePicker = solarYear;
					currentMonthInDatePicker = solarMonth;
					currentDayInDatePicker = solarDay;

				String dateText = CalendarUtil.getSolarDateString(solarYear, solarMonth + 1, solarDay, true);
					title.setText(dateText);

				tabButtonTLState(isGL, tryCalendar_txt, lunar_txt, mContext);
				}
			}
		});
 
		//农历
		lunar_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Converts the solar wheel positions to a lunar date through a Lunar built from
				// the millis, reloads month names and a day list sized by Lunar.getLunarMonthDays,
				// and moves the wheels to lunar year - 1901, month - 1 and day - 1. The day label
				// is cleared in lunar mode.
				if (isGL) {
					isGL = !isGL;
				wv_day.setLabel("");
				Calendar tempCalendar = Calendar.getInstance();
				// The month index is already zero-based as Calendar.set expects; the day index
				// needs 1 added.
				tempCalendar.set(wv_year.getCurrentItem() + 1901, wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1);
				Lunar tempLunar = new Lunar(tempCalendar.getTimeInMillis());
				wv_month.setAdapter(new ArrayWheelAdapter<String>(Lunar.getLunarMonthArr()));
					
				int lunarMonthDayCount = Lunar.getLunarMonthDays(tempLunar.getLunarYear(), tempLunar.getLunarMonth());
				wv_day.setAdapter(new ArrayWheelAdapter<String>(Lunar.getLunarDayArr(lunarMonthDayCount)));
					
				wv_year.setCurrentItem(tempLunar.getLunarYear() - 1901);
				wv_month.setCurrentItem(tempLunar.getLunarMonth() - 1);
				wv_day.setCurrentItem(tempLunar.getLunarDay() - 1);
				String dateText = Lunar.getLunarDateStringInNumberYear(tempLunar.getLunarYear(), tempLunar.getLunarMonth(), tempLunar.getLunarDay());
					title.setText(dateText);

				tabButtonTLState(isGL,  tryCalendar_txt,lunar_txt,mContext);
				}
			}
		});

	
		rl_datepicker_dialog_return_today.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the wheels to today in the current mode, today's lunar date in lunar mode.
				// The adapters are left as they are; only positions and title change.
				Calendar todayCalendar = Calendar.getInstance();

				int year,month, day;
				String todayText ;
				if(isGL){
					// Wheel indexes are year - 1901, Calendar.MONTH as is, and day - 1; for number
					// 4 the title leaves out the year.
					year = todayCalendar.get(Calendar.YEAR) -1901;
					month = todayCalendar.get(Calendar.MONTH);
					day = todayCalendar.get(Calendar.DAY_OF_MONTH)-1;
					if (number == 4)
						todayText = NumberHelper.leftFillZero(month + 1) + "月"+ NumberHelper.leftFillZero(day + 1) + "日";
					else
						todayText = todayCalendar.get(Calendar.YEAR)+ "年" + NumberHelper.leftFillZero(month + 1) + "月"+ NumberHelper.leftFillZero(day + 1) + "日";

				}else{
				Lunar todayLunar = new Lunar(todayCalendar.getTimeInMillis());
					year = todayLunar.getLunarYear()-1901;
					month = todayLunar.getLunarMonth()-1;
					day = todayLunar.getLunarDay()-1;
					todayText = Lunar.getLunarDateStringInNumberYear(todayLunar.getLunarYear(), todayLunar.getLunarMonth(),
							todayLunar.getLunarDay());
				}
				wv_year.setCurrentItem(year);
				wv_month.setCurrentItem(month);
				wv_day.setCurrentItem(day);
				wv_year.invalidate();
				wv_month.invalidate();
				wv_day.invalidate();
				title.setText(todayText);
			}
		});
 
		// The sign only chose the mode above; from here the digits are decoded the same way for
		// both calendars.
		datetime = Math.abs(datetime);
		// number 4, and number 5 when only month and day are packed (below 10000), take the
		// current year, e.g. number 5 with 315 opens at month 3, day 15 of this year.
		if (number == 4 || (number == 5 && datetime < 10000)) {
			currentYearInDatePicker = Calendar.getInstance().get(Calendar.YEAR);
		} else {
			currentYearInDatePicker = datetime / 10000;
		}
		currentMonthInDatePicker = (datetime % 10000) / 100;
		currentDayInDatePicker = datetime % 100;

		// Years 1901 to 2050, so index = year - 1901, the offset every listener and the confirm
		// button use; cyclic, so scrolling past 2050 wraps to 1901.
		wv_year.setAdapter(new NumericWheelAdapter(1901, 2050));
		wv_year.setCyclic(true);
		wv_year.setLabel(str_year);
		wv_year.setCurrentItem(currentYearInDatePicker - 1901);
 
		wv_month.setCyclic(true);
		wv_month.setLabel(str_month);
		wv_month.setCurrentItem(currentMonthInDatePicker - 1);

		wv_day.setCyclic(true);
		// The day count comes from the lunar month length in lunar mode and from
		// getSolarDayAdapter otherwise, for the decoded year and month.
		if (!isGL)
			wv_day.setAdapter(new ArrayWheelAdapter<String>(Lunar
					.getLunarDayArr(Lunar.getLunarMonthDays(currentYearInDatePicker, currentMonthInDatePicker))));
		else
			wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, currentMonthInDatePicker));

		wv_day.setLabel(str_day);
		wv_day.setCurrentItem(currentDayInDatePicker - 1);
 
		String dateText = CalendarUtil.getSolarDateString(currentYearInDatePicker, currentMonthInDatePicker, currentDayInDatePicker, true);
		// Keeps what follows 年, leaving month and day; if 年 is absent indexOf gives -1 and
		// substring(0) keeps the whole string.
		if (number == 4) 
			dateText = dateText.substring(dateText.indexOf("年") + 1);
		title.setText(dateText);
 
		// A year change rebuilds the day wheel, since month length can depend on the year;
		// setCurrentItem(getCurrentItem()) reapplies the old index to the new adapter. In lunar
		// mode the index is clamped first, e.g. day 30 (index 29) in a 29-day month becomes index
		// 28.
		wheelListener_year = new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {

						int year_num = newValue + 1901;
						currentYearInDatePicker = year_num;
						String dateText ;
				if (isGL){
					wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, wv_month.getCurrentItem() + 1));
					wv_day.setCurrentItem(wv_day.getCurrentItem());
							dateText = CalendarUtil.getSolarDateString(year_num,
							wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1, true);
				} else {
					int lunarMonthDayCount = Lunar.getLunarMonthDays(year_num, wv_month.getCurrentItem() + 1);
					int lunarDayIndex = Math.min(wv_day.getCurrentItem(), lunarMonthDayCount - 1);
					wv_day.setAdapter(new ArrayWheelAdapter<String>(Lunar.getLunarDayArr(lunarMonthDayCount)));
					wv_day.setCurrentItem(lunarDayIndex);
							dateText = Lunar.getLunarDateStringInNumberYear(year_num, wv_month.getCurrentItem() 
									+ 1, wv_day.getCurrentItem() + 1);
				}
 
					title.setText(dateText);
				}

			// The WheelTwoView overload belongs to the listener interface and does nothing here.
			@Override
			public void onChanged(WheelTwoView wheel, int oldValue,
					int newValue) {
				}
				};
 
		// newValue is the month index, so month_num runs 1..12. Solar mode resizes the day wheel
		// for currentYearInDatePicker and the new month. Lunar mode first resets the day to the
		// first when it exceeds LunarDay.monthDays for the new month, then rebuilds the lunar day
		// list.
		wheelListener_month = new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						int month_num = newValue + 1;
				
				currentMonthInDatePicker = month_num - 1;
				
					String dateText;
						if (isGL) {
					wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, currentMonthInDatePicker + 1));
					wv_day.setCurrentItem(wv_day.getCurrentItem());
								dateText = CalendarUtil.getSolarDateString(wv_year.getCurrentItem() + 1901, 
								month_num, wv_day.getCurrentItem() + 1, true);
					if (number == 4) {
									dateText = dateText.substring(dateText.indexOf("年") + 1);
							}
						} else {
					int YM_CountDay = LunarDay.monthDays(wv_year.getCurrentItem() + 1901, month_num);
					if (YM_CountDay < wv_day.getCurrentItem() + 1) 
									wv_day.setCurrentItem(0);
							wv_day.setAdapter(new ArrayWheelAdapter<String>(Lunar.getLunarDayArr(Lunar.getLunarMonthDays(currentYearInDatePicker,
											currentMonthInDatePicker + 1))));
							wv_day.setCurrentItem(wv_day.getCurrentItem());
							dateText = Lunar.getLunarDateStringInNumberYear(wv_year.getCurrentItem() + 1901, month_num, 
									wv_day.getCurrentItem() + 1);
						}
			title.setText(dateText);
				}

			@Override
			public void onChanged(WheelTwoView wheel, int oldValue,
					int newValue) {
				}
				};
 
		// A day change only retitles; newValue is the new day index, so the day shown is newValue
		// + 1.
		wheelListener_day = new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelTwoView wheel, int oldValue,
							int newValue) { 

				}

					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {

						String dateText;
						if (isGL) {
					dateText = CalendarUtil.getSolarDateString(wv_year.getCurrentItem() + 1901, 
					wv_month.getCurrentItem() + 1, newValue + 1, true);
					if (number == 4) 
									dateText = dateText.substring(dateText.indexOf("年") + 1);
							} else {
					dateText = Lunar.getLunarDateStringInNumberYear(wv_year.getCurrentItem() + 1901,
									wv_month.getCurrentItem() + 1, newValue + 1);
						}
			title.setText(dateText);
		}
				};

		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(wheelListener_day);
 
		// TEXT_SIZE is set on each wheel instance, all three to textSize (12).
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;
 
		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);

		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Solar picks go out as positive numbers: year index + 1901, month index + 1, day
				// index + 1.
				if (isGL) {
				onDateTimePicker.onDateTimePicketDialog(wv_year.getCurrentItem() + 1901, 
						wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1,number);

				} else {
					LogUtil.e("json", "选着了农历:=======================");

				// 农历以负值返回
				onDateTimePicker.onDateTimePicketDialog(- (wv_year.getCurrentItem() + 1901) ,
						-(wv_month.getCurrentItem() + 1), - (wv_day.getCurrentItem() + 1),number);

				}
			 // Closes only after the callback has run.
			 customDialog.dismiss();

			}
		});
		customDialog.show();

	}
	/**
	 * Highlights the solar tab when isSolar is true and the lunar tab otherwise, using the skin
	 * colour for the active text.
	 */
	private void tabButtonTLState(boolean isSolar, TextView tryCalendar, TextView lunar, Context mContext) {
		if (isSolar) {
			tryCalendar.setBackgroundResource(R.drawable.title_menul_pressed);
			lunar.setBackgroundResource(R.drawable.title_menur_normal);
 
			// getSelectColor gives a colour resource id, used here for the active text and
			// elsewhere as header background.
			tryCalendar.setTextColor(mContext.getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
			lunar.setTextColor(mContext.getResources().getColor(R.color.upgrade_text));
		} else {
			tryCalendar.setBackgroundResource(R.drawable.title_menul_normal);
			lunar.setBackgroundResource(R.drawable.title_menur_pressed);
			tryCalendar.setTextColor(mContext.getResources().getColor(R.color.upgrade_text));
			lunar.setTextColor(mContext.getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
		}
	}
	/**
	 * Day wheel for a solar month; solarMonth is 1-based and the wheel runs from 01 to the count
	 * CalendarUtil.getSolarMonthDayCount returns.
	 */
	private NumericWheelAdapter getSolarDayAdapter(int solarYear, int solarMonth) {
		return new NumericWheelAdapter(1, CalendarUtil.getSolarMonthDayCount(solarYear, solarMonth), "%02d");
	}
	//显示  纪日icon 选择
	public void showAniversaryIcon(Context context, final UIInterface.OnIconSelectedListener iconSelectedListener, ListAdapter adapter){
		CustomDialog.Builder builder = 	new CustomDialog.Builder(context);
 
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_aniversary_icon_show, null);
		
		GridView iconGridView = (GridView)view.findViewById(R.id.gv_aniversary_icon);
		iconGridView.setAdapter(adapter);
		iconGridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items must be int[] with at least two entries for this cast and
				// the reads below.
				int icon[] = (int[]) parent.getAdapter().getItem(position);
				iconSelectedListener.onAniversaryIconSelected(icon[0], icon[1]);
				if(customDialog!=null)
					customDialog.dismiss();
			}
		});
		customDialog = builder.create();
		customDialog.setContentView(view);
		customDialog.show();
	}
}
