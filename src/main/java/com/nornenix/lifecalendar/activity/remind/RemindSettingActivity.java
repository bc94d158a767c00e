/*
 * Shows and edits the reminder settings of one note, carried as a Remind object that arrives in
 * the "remind" intent extra and goes back to the caller under result code 257. Every change from a
 * picker dialog, the frequency screen or the ringtone screen writes into mRemind first, and
 * setUIViewData then redraws the whole screen from it. That method decodes the date value
 * according to the date type: a yyyymmdd integer, a weekday or month-day bitmask, or the multi-day
 * string. It also parses the parameter string into mapsPrm, which the sound callbacks rewrite and
 * serialize back. initView must run before initListener and initData, because both use the
 * looked-up views.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.clock.ClockSelectRingToneActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.IsSelectWeek;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.datetimepicker.SlideDateTimeListener;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 记事提醒设置页面
 */
public class RemindSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, UIListener.OnDateTimePicker,
		UIListener.OnShowDialogListener, UIListener.OnShowDialogPromptListener {
	/**
	 * Loaded from resources in initData before the first setUIViewData call, which indexes these
	 * arrays.
	 */
	private static String REMIND_SOUND_TYPE_ARR[] = null;
	private static String REMIND_COUNT_ARR[] = null;
	private static String WEEK_DAY_ARR[] = null;
	private static String MONTH_DAY_ARR[] = null;
	private CheckBox cb_isremind;
	private LinearLayout ll_back;
	private LinearLayout ll_save;
	private LinearLayout ll_remind_time;
	private LinearLayout ll_remind_date;
	private LinearLayout ll_remind_pinlv;
	private LinearLayout ll_remind_starttime;
	private LinearLayout ll_remind_endtime;
	private LinearLayout ll_remind_bell;
	private RelativeLayout title;
	private TextView tv_remind_time;
	private TextView tv_remind_date;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_remind_pinlv;
	private TextView tv_remind_bell;
	private MyDialog dialogPrompt = null;
	private Remind mRemind;
	private final int ALARM_TYPE_I = 3;
	private int mStartDate = 0;

	private Map<String, String> mapsPrm = null;
	private Context mContext;
	private SQLiteRecordThing sqlRT = null;
	/**
	 * Index i holds the weekday label for bit i of the weekly bitmask, or "" when that day is not
	 * selected; rebuilt in setUIViewData.
	 */
	private String[] checked = new String[] { "", "", "", "", "", "", ""};
	/**
	 * Thirty-one slots, one per bit of the monthly bitmask; slot i is the label for day i+1 or "".
	 */
	private String[] monthchecked = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	/**
	 * Selection state handed to the single-week dialog; rebuilt from the bitmask in setUIViewData
	 * and reset in onWeekPicketDialog.
	 */
	private boolean[] weekReminds = new boolean[] {false,false,false,false,false,false,false} ;
	private int usersId; // 用户id
	/**
	 * Counts of selected weekdays and month days. A count above 1 sends date and frequency clicks
	 * to the custom multi-select screen instead of the single-choice dialog.
	 */
	private int moreWeek = 0;
	private int moreMonth = 0;
	private SlideDateTimeListener listener = new SlideDateTimeListener() {};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_recording);
		mContext = this;
		initView();
		initListener();
		initData();
	}
	//根据提醒数据刷新界面
	private void setUIViewData() {
		// The box is only ever ticked here, never unticked, so turning the reminder off goes
		// through onCheckedChanged.
		if (mRemind.getRemindIs()) {  
			cb_isremind.setChecked(true);
		}
		// Remind time is an HHMMSS integer, for example 83000 for 8:30, as built in
		// onDateTimePicketDialog case 2.
		tv_remind_time.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));	
		
		// A type below 1 is treated as a one-off date, so the frequency label index type-1 is
		// never negative; type 3 shows REMIND_COUNT_ARR[2].
		if(mRemind.getRemindDateType() < 1)
			mRemind.setRemindDateType(1);
		int minus = mRemind.getRemindDateType() - 1 >= 0 ? mRemind.getRemindDateType() - 1 : 0;
		if (REMIND_COUNT_ARR.length > minus) {
			tv_remind_pinlv.setText(REMIND_COUNT_ARR[mRemind.getRemindDateType() - 1]);
		}
		
		// A missing parameter string is seeded with "STYPE\r0\n", so parsing yields a sound type
		// of 0 and initbell shows the first sound entry.
		if(mRemind.getRemindParam() == null || "".equals(mRemind.getRemindParam()))
			mRemind.setRemindParam("STYPE\r0\n");
		
		mapsPrm = StringUtil.getMaps(mRemind.getRemindParam());// 解析参数
		
		if(mapsPrm.get("STYPE") == null)
			mapsPrm.put("STYPE", "0");
		initbell();
		// Zero means no start or end date was set, so the label keeps its layout text.
		if(mRemind.getnEndDate()!=0){
			tv_end_time.setText(DateUtil.dateYYYY_MM_DD(mRemind.getnEndDate()));
		}
		if(mRemind.getnStartDate()!=0){
			tv_start_time.setText(DateUtil.dateYYYY_MM_DD(mRemind.getnStartDate()));
		}
		// All three rows are made visible first, and the switch below hides the ones the type does
		// not use.
		ll_remind_starttime.setVisibility(View.VISIBLE);
		ll_remind_endtime.setVisibility(View.VISIBLE);	
		ll_remind_date.setVisibility(View.VISIBLE);
		switch (mRemind.getRemindDateType()) { 
		case 1:
			ll_remind_starttime.setVisibility(View.GONE);
			ll_remind_endtime.setVisibility(View.GONE);
			
			tv_remind_date.setText(DateUtil.getDateStr(mRemind.getRemindDateView()));
			break;
		case 2:
			ll_remind_date.setVisibility(View.GONE);
			break;
		case 3:
			moreWeek = 0;
			for(int i=0;i<7;i++){
				// Bit i selects weekday i. A view value of 5 (binary 101) selects indices 0 and 2
				// and sets moreWeek to 2.
				if((mRemind.getRemindDateView() & (1 << i)) != 0){
					weekReminds[i] =true;
					checked[i] = WEEK_DAY_ARR[i];
					moreWeek++;
				}else{
					weekReminds[i] = false;
					checked[i] = "";
				}
			}
			// Joins the selected labels with commas, with no leading comma before the first one.
			StringBuffer weekDays=new StringBuffer();
			for (String s : checked) {
				if (s != null && !"".equals(s)) {
					if (StringUtil.isNullOrEmpty(weekDays.toString())) {
						weekDays.append(s);
					} else {
						weekDays.append("," + s);
					}	
				}
			}
			tv_remind_date.setText(weekDays.toString());
			break;
		case 4:
			moreMonth = 0;
			// Same decoding for month days: bit i is day i+1, so a value of 4 selects only day 3.
			for(int i=0;i<31;i++){
				if((mRemind.getRemindDateView() & (1 << i)) != 0){
					monthchecked[i] = MONTH_DAY_ARR[i];
					moreMonth++;
				}else{
					monthchecked[i] ="";
				}
			}
			StringBuffer monthDays=new StringBuffer();
			for (String s : monthchecked) {
				if (s != null && !"".equals(s)) {
					if (StringUtil.isNullOrEmpty(monthDays.toString())) {
						monthDays.append(s);
					} else {
						monthDays.append("," + s);
					}	
				}
			}
			tv_remind_date.setText(monthDays.toString());
			break;
		case 5:
			// The value is yyyymmdd, and the remainder by 10000 keeps only the month and day, so
			// Y0307 is shown from 307.
			tv_remind_date.setText(DateUtil.getDateStr(mRemind.getRemindDateView() % 10000));
			break;
		case 6:
			tv_remind_pinlv.setText("多天");
			String date = "";
			if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {
				// The multi-day string holds entries "solar=-lunar" separated by "|". The pipe is
				// escaped because split takes a regex, and only each solar part is listed, each
				// followed by a comma.
				String[] strings = mRemind.getMoreDayParam().split("\\|");
				for (String s : strings) {
					if (!StringUtil.isNullOrEmpty(s.split("=-")[0])) {
						date += s.split("=-")[0] + ",";
					}
				}
			}
			tv_remind_date.setText(date);
			break;
		case 7:
			tv_remind_pinlv.setText("工作日");
			ll_remind_date.setVisibility(View.GONE);
			break;
		default:
			
			break;
		}
		
	}
	
	/**
	 * 初始化
	 */
	private void initData() {

		// 当天日期
		Calendar now = Calendar.getInstance();
		// Today as a yyyymmdd integer, e.g. year Y, month 3, day 7 gives Y*10000+307.
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DATE);
		int today = year * 10000 + month * 100 + day;

		DBApi mDbApi = new DBApi(mContext);

		Intent intent = getIntent();
		// The remind is marked enabled as soon as it arrives, so the checkbox starts ticked after
		// setUIViewData.
		mRemind = (Remind) intent.getSerializableExtra("remind");// 获取传递过来的记事提醒

		if (null != mRemind) {
			mRemind.setRemindIs(true);
		} 
		
		title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		REMIND_SOUND_TYPE_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_sound_type);
		REMIND_COUNT_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
		
		WEEK_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		MONTH_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
		
		sqlRT = new SQLiteRecordThing(this);
		// User id from the default preferences, 0 when none is stored.
		this.usersId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0); //用户id
		
		setUIViewData();
	
	}

	private void initListener() {
		cb_isremind.setOnCheckedChangeListener(this);
		ll_back.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		ll_remind_time.setOnClickListener(this);
		ll_remind_date.setOnClickListener(this);
		//友盟统计点击频率
		UmengUtil.setViewOnClick(mContext,ll_remind_pinlv, this);
		ll_remind_starttime.setOnClickListener(this);
		ll_remind_endtime.setOnClickListener(this);
		ll_remind_bell.setOnClickListener(this);
	}
	/**
	 * 初始化界面
	 */
	private void initView() {
		dialogPrompt = new MyDialog();
		cb_isremind = (CheckBox) findViewById(R.id.cb_isremind);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_remind_time = (LinearLayout) findViewById(R.id.ll_remind_time);
		ll_remind_date = (LinearLayout) findViewById(R.id.ll_remind_date);
		ll_remind_pinlv = (LinearLayout) findViewById(R.id.ll_remind_pinlv);
		ll_remind_starttime = (LinearLayout) findViewById(R.id.ll_remind_starttime);
		ll_remind_endtime = (LinearLayout) findViewById(R.id.ll_remind_endtime);
		ll_remind_bell = (LinearLayout) findViewById(R.id.ll_remind_bell);
		title = (RelativeLayout) findViewById(R.id.title);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
		tv_remind_date = (TextView) findViewById(R.id.tv_remind_date);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_remind_pinlv = (TextView) findViewById(R.id.tv_remind_pinlv);
		tv_remind_bell = (TextView) findViewById(R.id.tv_remind_bell);

	}

	/**
	 * 点击事件 : 返回、保存、提醒时间、提醒日期、提醒频率、开始日期、结束日期、提醒声音
	 */
	@Override
	public void onClick(View v) {
		// Each row opens its own picker, and the picker callbacks below update mRemind and redraw
		// the screen.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_save:
			
			// A disabled remind is returned without date checks.
			if(mRemind.getRemindIs()){
				if (mRemind.getRemindDateType()==1) {
					// Any prompt shown here returns early. The remind is then only sent back
					// through onShowDialogPrompt when the user confirms prompt 1.
					if (DateUtil.isDateBeforeToday(mRemind.getRemindDateView())) {
						dialogPrompt.isSaveDialogPrompt(mContext, this, new String[]{"亲，您设置的时间为过去时间，将不会提醒，是否保存？","温馨提示","是","否"},1);
						return;
					}
					Calendar c = Calendar.getInstance();
					int date = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100+ c.get(Calendar.DATE);
					// Same HHMMSS form as the remind time with seconds at 0, e.g. 14:05 gives
					// 140500, so a remind set for the current minute is not treated as past.
					int nowTime = c.get(Calendar.HOUR_OF_DAY)*10000+c.get(Calendar.MINUTE)*100;
					if (DateUtil.isToday(mRemind.getRemindDateView()) && mRemind.getRemindTime() < nowTime) {
						dialogPrompt.isSaveDialogPrompt(mContext, this, new String[]{"亲，您设置的时间为过去时间，将不会提醒，是否保存？","温馨提示","是","否"},1);
						return;
					}
				}else{
					 // For repeating types only an end date that is set (above 0) and already past
					 // triggers the prompt.
					 if (DateUtil.isDateBeforeToday(mRemind.getnEndDate())&&mRemind.getnEndDate()>0) {
						dialogPrompt.isSaveDialogPrompt(mContext, this, new String[]{"亲，您设置的提醒结束日期为过去时间，将不会提醒，是否保存？","温馨提示","是","否"},1);
						return;
				      }
			        }
			
			}
			Intent intent = new Intent();
			intent.putExtra("remind", mRemind);
			// 257 is the result code under which the caller receives the edited remind.
			setResult(257, intent);
			finish();
			break;
		case R.id.ll_remind_time:
			dialogPrompt.showDateTimePickerHM(mContext, this, 2,mRemind.getRemindTime());
			break;
			
		case R.id.ll_remind_date:
			onDateTypeDialog();
			break;
		case R.id.ll_remind_pinlv:
			Intent mIntent = new Intent(
					RemindSettingActivity.this, RemindPinlvActivity.class);
			// The current bitmask is only passed on when several days are selected, so a single
			// selection opens the frequency screen without a preset.
			switch (mRemind.getRemindDateType()) {
			case 3:
				if (moreWeek > 1) {
					mIntent.putExtra("num", mRemind.getRemindDateView());
				}
				break;
			case 4:
				if (moreMonth > 1) {
					mIntent.putExtra("num", mRemind.getRemindDateView());
				}
				break;
			case 6:
				mIntent.putExtra("moreDay", mRemind.getMoreDayParam());
				break;
			default:
				break;
			}
			mIntent.putExtra("remindDateType", mRemind.getRemindDateType());
			startActivityForResult(mIntent, 0);
			break;
		case R.id.ll_remind_starttime:
			// Request number 11 for start and 12 for end come back to onDateTimePicketDialog to
			// pick which field to set.
			dialogPrompt.showDateTimePickerYMD(mContext, this, 11, mRemind.getnStartDate(),false);
			break;
		case R.id.ll_remind_endtime:
			dialogPrompt.showDateTimePickerYMD(mContext, this, 12, mRemind.getnEndDate(),false);
			break;
		case R.id.ll_remind_bell:
			// Choice id 3 and the sound labels; the answer arrives in onShowDialog.
			dialogPrompt.showDialogSelect(this, this, 3,"选择提醒声音", REMIND_SOUND_TYPE_ARR);
			break;
		default:
			break;
		}
	}
	

	/**
	 * 选择提醒日期
	 */
	private void onDateTypeDialog() {
		if (null != mRemind) {
			// Only types 1, 3, 4, 5 and 6 react to a date click, because the rows of the other
			// types are hidden or need no date.
			switch (mRemind.getRemindDateType()) {
			case 1:
				//日期单选日历
				dialogPrompt.showDateTimePickerYMD(this, this, 1, mRemind.getRemindDateView(),true);
				break;
			case 3:
				if (moreWeek > 1) {
					Intent mIntent = new Intent(mContext, RemindCustomPinlvActivity.class);
					mIntent.putExtra("type", 3);
					mIntent.putExtra("num", mRemind.getRemindDateView());
					startActivityForResult(mIntent, 0);
				}else {
					List<IsSelectWeek> isSelectWeeks = new ArrayList<IsSelectWeek>();
					for (int i = 0; i < weekReminds.length; i++) {
						// Builds the dialog's list from WEEK_DAY_ARR and weekReminds, which share
						// the same index order.
						IsSelectWeek week = new IsSelectWeek(WEEK_DAY_ARR[i], weekReminds[i]);
						isSelectWeeks.add(week);
					}
					dialogPrompt.showDialogChooSelect(this, this, 1, "选择周", isSelectWeeks);
				}
				break;
			case 4:
				if (moreMonth > 1) {
					Intent mIntent = new Intent(mContext, RemindCustomPinlvActivity.class);
					mIntent.putExtra("type", 4);
					mIntent.putExtra("num", mRemind.getRemindDateView());
					startActivityForResult(mIntent, 0);
				}else {
					// The single-day month dialog opens at today's day of month, and its pick
					// comes back through onZDYPicketDialog number 1.
					int time = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					dialogPrompt.showDateTimeZDY(31, this, time,this,1);
				}
				break;
			case 5:
				dialogPrompt.showDateTimePickerYMD(this, this, 4,mRemind.getRemindDateView(),true);
				break;
			case 6:
				ToastUtil.showToast(mContext, "多天提醒功能将在后续开放使用！");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 开关按钮点击事件 开 ：显示布局 ； 关 ：隐藏
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Order matters: setViewVisible shows every row, and setUIViewData then hides the rows the
		// current date type does not use.
		if (isChecked) {
			mRemind.setRemindIs(true);
			//显示
			setViewVisible();
			setUIViewData();
		} else {
			mRemind.setRemindIs(false);
			//隐藏
			setViewGone();
		}
	}
	public void setViewGone(){
		ll_remind_bell.setVisibility(View.GONE);
		ll_remind_date.setVisibility(View.GONE);
		ll_remind_endtime.setVisibility(View.GONE);
		ll_remind_pinlv.setVisibility(View.GONE);
		ll_remind_starttime.setVisibility(View.GONE);
		ll_remind_time.setVisibility(View.GONE);
	}
	public void setViewVisible(){
		ll_remind_bell.setVisibility(View.VISIBLE);
		ll_remind_date.setVisibility(View.VISIBLE);
		ll_remind_endtime.setVisibility(View.VISIBLE);
		ll_remind_pinlv.setVisibility(View.VISIBLE);
		ll_remind_starttime.setVisibility(View.VISIBLE);
		ll_remind_time.setVisibility(View.VISIBLE);
		
	}
	/**
	 * 接收Activity带回来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// 258 is the result code of the frequency and custom selection screens.
		case 258://自定义提醒选择
			int num = data.getIntExtra("num", 0);
			int type = data.getIntExtra("Type", -1);
			@SuppressWarnings("unchecked")
			List<String> datelist = (List<String>) data.getSerializableExtra("datelist");
			// A positive "Type" with a nonzero "num" replaces the type and the bitmask together.
			if (type != -1) {
				if (num != 0) {
					mRemind.setRemindDateType(type);
					mRemind.setRemindDateView(num);
				}
				if (datelist != null && datelist.size() != 0) {
					SimpleDateFormat dashedFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
					SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
					Date lunarDate;
					Date solarDate;
					String time ="";
					String split ="|";
					try {
						for (int i = 0; i < datelist.size(); i++) {
							// Each date is "yyyy-MM-dd". Its lunar date comes from the native
							// CalendarUtil, and the lunar parts are joined with dashes, parsed and
							// reformatted so that single digits are zero-padded, e.g. Y-3-7
							// becomes Y0307.
							String[] str = datelist.get(i).split("-");
							int y = StringUtil.toInt(str[0]);
							int m = StringUtil.toInt(str[1]);
							int d = StringUtil.toInt(str[2]);
							java.util.Calendar tempCalendar = java.util.Calendar.getInstance();
							tempCalendar.set(y, m - 1, d);
							LunarInfo lunarinfo = CalendarUtil.getLunarInfoFromCalendar(tempCalendar);
							String newstr = (int) lunarinfo.lunyear+"-"+(int) lunarinfo.lunmonth+"-"+(int) lunarinfo.lunday;
							lunarDate = dashedFormat.parse(newstr);
							newstr =compactFormat.format(lunarDate);
							
							solarDate = dashedFormat.parse(datelist.get(i));
							String datestr = compactFormat.format(solarDate);
							// Builds entries of the form solar=-lunar followed by "|", the layout
							// that setUIViewData splits apart for type 6.
							time = time+datestr+"=-"+newstr+split;
						}
					} catch (ParseException e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
					}
					// The multi-day list is kept both in the parameter map and in moreDayParam,
					// and the map is serialized back into the remind param.
					mapsPrm.put("MOREDAYREMINDLIST", time);
					mRemind.setRemindDateType(type);
					mRemind.setMoreDayParam(time); 
					mRemind.setRemindParam(StringUtil.setStringPrm(mapsPrm));
				}
				
			}
			// A returned "remindDateType" resets the date value to today in that type's encoding.
			int remindDateType = data.getIntExtra("remindDateType", -1);
			if (remindDateType != -1) {
				mRemind.setRemindDateType(remindDateType);
				Calendar now = Calendar.getInstance();
				int mYear = now.get(Calendar.YEAR);
				int mMonth = now.get(Calendar.MONTH) + 1;
				int mDay = now.get(Calendar.DAY_OF_MONTH);
				switch (mRemind.getRemindDateType()) {
				case 1:
					mRemind.setRemindDateView(mYear * 10000 + mMonth * 100
							+ mDay);
					break;
				case 3:
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Sunday is moved to 8
					// so that Monday gives bit 0 and Sunday bit 6; Wednesday (4) gives 1<<2 = 4.
					int sWeek = now.get(Calendar.DAY_OF_WEEK);
					if(sWeek == 1){
						sWeek = 8;
					}
					mRemind.setRemindDateView(1 << (sWeek -2));
					break;
				case 4:
					// Today's day of month becomes its bit, e.g. day 15 gives 1<<14.
					mRemind.setRemindDateView(1 << (mDay - 1));
					break;
				case 5:
					mRemind.setRemindDateView(mYear * 10000 + mMonth * 100
							+ mDay);
					break;
				default:
					break;
				}
			}
			setUIViewData();
			break;
		}
		
		// Request 1 is the ringtone screen started from onShowDialog, and result 101 carries the
		// picked tone.
		if (requestCode == 1) {
			if (resultCode == 1) {
				data.getExtras().getInt("tagColor");
				data.getExtras().getString("tagContent");
			} else if (resultCode == 101) {

				try {
					int ringType = data.getIntExtra("ringType", 0);
					if (mapsPrm == null) {
						mapsPrm = new HashMap<String, String>();
					}
					
					String urlPath=data.getStringExtra("urlPath");
					
					// ringType 1 or 2 selects STYPE 3 or 4.
					switch (ringType) {
					case 1:
						mapsPrm.put("STYPE", "3");
						
						break;
					case 2:
						mapsPrm.put("STYPE", "4");
						break;
					default:
						break;
					}
					String musicName = data.getStringExtra("name");
					
					// Without a returned name the label falls back to "自定义".
					tv_remind_bell.setText(StringUtil.isEmpty(musicName) ? "自定义"
							: musicName);
					
					// STYPE is then set to 3 and PATH to the picked path, so initbell shows the
					// custom sound entry and resolves its name from PATH.
					mapsPrm.put("STYPE", "3");
					
					STYPE = "3";
					mapsPrm.put("PATH", urlPath);
					PATH = urlPath;
					flag = true;
					
					mRemind.setRemindParam(StringUtil.setStringPrm(mapsPrm));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * 日期时间选择回调 : 参数4：设置哪一项
	 */
	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int number) {
		switch (number) {
		case 1:
			// Number 1 is the one-off date picker. The date is stored as yyyymmdd and only warned
			// about, not rejected, when it is in the past.
			mRemind.setRemindDateView(year * 10000 + month * 100 + day);
			if (mRemind.getRemindDateType() == 1) {
				boolean isBeforeToday = DateUtil.isDateBeforeToday(mRemind.getRemindDateView());
				if (isBeforeToday) {
					ToastUtil.showToast(this, "你选择的日期在今天之前，将无提醒");
				}
			}
			break;
		case 2:
			// The time picker reuses the three arguments as hour, minute and second, so 8, 30, 0
			// is stored as 83000.
			mRemind.setRemindTime(year * 10000 + month * 100 + day);
			break;
		case 4:
			mRemind.setRemindDateView(year * 10000 + month * 100 + day);
			break;
		case 11:
			// A start date later than a set end date is rejected before storing; an end date of 0
			// means unset and allows any start.
			if (mRemind.getnEndDate() > 0 && mRemind.getnEndDate() < year * 10000 + month * 100 + day) {
				ToastUtil.showToast(mContext, "请重新设置，提醒结束日期需大于开始日期");
				return;
			}
			mRemind.setnStartDate(year * 10000 + month * 100 + day);
			break;
		case 12:
			// An end date earlier than the start is rejected, and a past end date is stored with a
			// warning.
			if (mRemind.getnStartDate() > year * 10000 + month * 100 + day) {
				ToastUtil.showToast(mContext, "请重新设置，提醒结束日期需大于开始日期");
				return;
			}
			boolean isBeforeToday = DateUtil.isDateBeforeToday(year * 10000 + month * 100 + day);
			if (isBeforeToday) {
				ToastUtil.showToast(this, "你选择的日期在今天之前，将无提醒");
			}
			mRemind.setnEndDate(year * 10000 + month * 100 + day);
			break;
		default:
			break;
		}
		setUIViewData();
	}

	/**
	 * 自定义数值选择回调 : 1：每月的日期 2：分钟提醒间隔
	 */
	@Override
	public void onZDYPicketDialog(int day, int number) {
		switch (number) {
		case 1:
			if (mRemind != null) {
				// The chosen day of month becomes a single-bit mask: day 3 gives 2^2 = 4, the same
				// as 1<<(day-1).
				mRemind.setRemindDateView((int) Math.pow(2.0, day - 1));
			}
			break;
		case 2:
			if (mRemind == null && mapsPrm == null) {
				break;
			}
			// The picked value is stored multiplied by 60, so 5 becomes "300", and the map is
			// serialized back into the remind param.
			mapsPrm.put("PERIODTM", "" + day * 60);
			mRemind.setRemindParam(StringUtil.setStringPrm(mapsPrm));
			break;
		default:
			break;
		}
		setUIViewData();
	}

	/**
	 * 选择周回调 : 只保留选中的那一天
	 */
	@Override
	public void onWeekPicketDialog(int number, int weekday) {
		// Only the chosen weekday stays selected, so the mask is 1<<weekday; weekday 2 gives 4.
		for (int i = 0; i < weekReminds.length; i++) {
			weekReminds[i] = false;
		}
		weekReminds[weekday] = true;
		int num = 0;
		for (int i = 0; i < weekReminds.length; i++) {
			if (weekReminds[i]) {
				num += 1 << i;
			}
		}
		mRemind.setRemindDateView(num);
		setUIViewData();
	}

	/**
	 * 确定点击事件 : 参数1：设置哪个按钮 参数2：点击位置
	 */
	@Override
	public void onShowDialog(int resID, int index) {
		
		// The last sound entry opens the ringtone screen, and any other index is stored directly
		// as the sound type.
		if (index == REMIND_SOUND_TYPE_ARR.length - 1) {
			Intent selectRingToneIntent = new Intent(this,
					ClockSelectRingToneActivity.class);
			selectRingToneIntent.putExtra("flag_type", 1);
			// 如果有本地Ringtone
			if (mRemind != null) {
				Map<String, String> maps = StringUtil.getMaps(mRemind.getRemindParam());
				String tmpPath = maps.get("PATH");
				if (tmpPath != null) {
					// A content URI is resolved through the _data column to a file path, whose
					// file name without extension is passed as "ringName" so the ringtone screen
					// can show the current tone.
					if (tmpPath.startsWith("content://")) {
						Uri uri = Uri.parse(tmpPath);
						String[] proj = { "_data" };
						Cursor actualaudiocursor = null;
						try {
							actualaudiocursor = getContentResolver().query(
									uri, proj, null, null, null);
							if (actualaudiocursor.getCount() > 0) {
								int actual_Audio_column_index = actualaudiocursor
										.getColumnIndexOrThrow("_data");
								// 将光标移至开头
								actualaudiocursor.moveToFirst();
								// 根据索引值获取音频路径

								String audio_path = actualaudiocursor
										.getString(actual_Audio_column_index);
								File file = new File(audio_path);
								String filename = file.getName();
								// 截掉文件后缀名
								String realname = filename.substring(0,
										filename.lastIndexOf("."));
								selectRingToneIntent.putExtra("ringName",
										realname);
							}
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
						} finally {
							if (actualaudiocursor != null)
								actualaudiocursor.close();
						}

					} else if (tmpPath.contains("/")
							&& tmpPath.contains(".")
							&& tmpPath.lastIndexOf("/") < tmpPath
									.lastIndexOf(".")) {
						try {
							selectRingToneIntent.putExtra(
									"ringName",
									tmpPath.substring(
											tmpPath.lastIndexOf("/") + 1,
											tmpPath.lastIndexOf(".")));
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
						}
					}
				}
			}
			startActivityForResult(selectRingToneIntent, 1);

		} else {
			tv_remind_bell.setText(REMIND_SOUND_TYPE_ARR[index]);
			 // A fresh map replaces the old one, which drops any PATH from an earlier custom tone
			 // and keeps only STYPE equal to the chosen index.
			 mapsPrm = new HashMap<String, String>();
                   STYPE =index+"";
                   PATH="";
                   
                  mapsPrm.put("STYPE", index+"");
		//	  对提醒声音参数进行封装
			mRemind.setRemindParam(StringUtil.setStringPrm(mapsPrm));
		}
	}
	
	 private String STYPE="";
	 private String PATH="";
	 private Boolean flag =false;
	/**
	 * 初始化提醒声音
	 */
private void initbell(){
	if (mRemind != null) {
		if (REMIND_SOUND_TYPE_ARR != null) {
			// STYPE 0 to 2 map to the matching sound label, and 3 or 4 show the custom entry and
			// then try to replace it with the tone's name.
			String mapString = mapsPrm.get("STYPE");
			if(mapString == null){
				tv_remind_bell.setText(REMIND_SOUND_TYPE_ARR[0]);
			}else {
				 if (mapString.equals("0")) {
						tv_remind_bell.setText(REMIND_SOUND_TYPE_ARR[0]);
					}else if (mapString.equals("1")) {
						tv_remind_bell.setText(REMIND_SOUND_TYPE_ARR[1]);
					}else if (mapString.equals("2")) {										
						tv_remind_bell.setText(REMIND_SOUND_TYPE_ARR[2]);
					}else if (mapString.equals("3")||mapString.equals("4")) {										
						tv_remind_bell.setText(REMIND_SOUND_TYPE_ARR[3]);
						
						String tmpPath = mapsPrm.get("PATH");
						if (tmpPath != null) {
							// Same name lookup as in onShowDialog. If the query fails or finds no
							// row, the label keeps the custom entry text.
							if (tmpPath.startsWith("content://")) {
								Uri uri = Uri.parse(tmpPath);
								String[] proj = { "_data" };
								Cursor actualaudiocursor = null;
								try {
									actualaudiocursor = getContentResolver()
											.query(uri, proj, null, null, null);
									if (actualaudiocursor.getCount() > 0) {
										int actual_Audio_column_index = actualaudiocursor
												.getColumnIndexOrThrow("_data");
										// 将光标移至开头
										actualaudiocursor.moveToFirst();
										// 根据索引值获取音频路径

										String audio_path = actualaudiocursor
												.getString(actual_Audio_column_index);
										File file = new File(audio_path);
										String filename = file.getName();
										// 截掉文件后缀名
										String realname = filename.substring(0,
												filename.lastIndexOf("."));
										tv_remind_bell.setText(realname);
									}
								} catch (Exception e) {
									e.printStackTrace();
									LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
								} finally {
									if (actualaudiocursor != null)
										actualaudiocursor.close();
								}

							} else {
								// 获取文件路径

								File file = new File(tmpPath);
								String filename = file.getName();
								// 截掉文件后缀名
								if (filename.contains(".")) {
									String realname = filename.substring(0,
											filename.lastIndexOf("."));
	
									tv_remind_bell.setText(realname);
								}
							}
							
						
						}
					}
				
			}
		}
		
	}
}
@Override
public void onShowDialogPrompt(int number,boolean isTrue) {
	switch (number) {
	case 1:
		if (isTrue) {
			Intent intent = new Intent();
			if (mRemind.getRemindDateType() == 7) {
				mRemind.setRemindDateType(2);
			}
			intent.putExtra("remind", mRemind);
			setResult(257, intent);
			finish();
		}
		break;
	default:
		break;
	}
}
}
