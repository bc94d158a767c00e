/*
 * Lets the user create, edit or delete one anniversary-style record (birthday, anniversary or
 * festival) with an optional reminder, then stores it through SQLiteRecordThing and broadcasts the
 * change. onCreate finds the views, loads either an existing record (when the intent action holds
 * a nonzero id) or a fresh default one, fills the UI, and only then attaches listeners. User
 * choices go into shared fields: icon index, type, by-year or by-day unit, a bitmask of days-ahead
 * reminders and the selected date as a yyyyMMdd int. On save these fields are copied into the
 * RecordThing and its Remind, and packed into a key/value parameter string.
 */
package com.nornenix.lifecalendar.activity.aniversary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.dialog.CustomDialog;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.adapter.AniversaryDialogAdapter;
import com.nornenix.lifecalendar.adapter.AniversaryIconAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.NumberUtil;
import com.nornenix.lifecalendar.util.StringUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for view clicks, checkboxes, text edits, dialog buttons,
 * multi-choice items, the date picker, the icon picker and prompt results, so every user action
 * lands in a method of this class and edits the shared fields directly.
 */
public class AniversaryNewPageActivity extends BaseActivity implements DialogInterface.OnClickListener,DialogInterface.OnMultiChoiceClickListener,
				TextWatcher,View.OnClickListener,CompoundButton.OnCheckedChangeListener,UIInterface.OnDateTimePicker,UIInterface.OnIconSelectedListener,
				UIInterface.OnShowDialogListener, UIInterface.OnShowDialogPromptListener {

	/*详细节日类型*/
	public static final String[] HOLIDAY_TYPE_ARR={"生日","纪念日","节日","","生日"};
	
	/******************************************* View区域 *******************************************/
	private TextView tv_aniversary_title_finish,et_aniversary_content;
	private TextView tv_aniversary_date,tv_aniversary_type,tv_aniversary_remind;
	private RelativeLayout rl_aniversary_type,rl_aniversary_remind,every_type;
	private CheckBox cb_aniversary_unit,cb_remind;
	private LinearLayout lin_aniversary_back;
	private ImageView iv_aniversary_icon;
	private Button delete_button;
	
	/******************************************* Dialog区域 *****************************************/

	private AniversaryIconAdapter mHolidayIconAdapter;
	/**
	 * Rebuilt on each setUIViewData call; it holds the reminder multi-choice dialog opened from
	 * rl_aniversary_remind.
	 */
	private CustomDialog.Builder mDialogBuilder;
	private DialogPrompt mDialogPrompt;
	/*类型选择对话框*/
	private Dialog typeSelectDialog;
	
	/*提醒 多选框提示数组*/
	public static final String[] REMIND_ITEMS_ARR={
		"当天","提前1天","提前3天","提前7天","提前15天","提前30天"
		};
	/*节日提醒提前数目数组*/
	public static final int[] REMIND_ITEMS_NUM_ARR={
		0,1,3,7,15,30
		};
	
	/**当前时间*/
	private Calendar calendarNow = Calendar.getInstance();
	
	/**判断选择的时间是否大于当前日期标识*/
	private boolean ifErrorDate = false;
	
	/** 决定多选按钮是否选中 */
	public boolean[] itemsCheckedArr = {
		true, true, true,false,false, false
	};
	
	private Thread myThreadDataUploading = null;
	
	/**
	 * Used only to hide the soft keyboard when the back area is tapped.
	 */
	private InputMethodManager mInputManager;
	
	/**提醒提前天数,按位存储(第n位表示提前n天)*/
	private int mRemindAheadTimes = 1;
	/**数据库中当前用户*/
	private int usersId;
	/**
	 * Result code sent on save and when leaving through the unsaved-changes prompt; delete sends
	 * 400 instead.
	 */
	public int ADD_ANIVERSARY_RESULTCODE = 300;
	
	/**
	 * Set by text edits, date picks, type choice and checkbox changes; the back button reads it to
	 * decide whether to ask before leaving.
	 */
	private boolean isModified = false;// 数据是否改变过
	private boolean[] weekReminds = new boolean[7];
	
	/**
	 * Index into drawables named "icon_N"; setUIViewData accepts 0 to 30 and resets anything else
	 * to 0.
	 */
	private int holidayIconIndex = 0;

	/*类型:0.生日1.纪念日2.节日*/
	private byte holidayType = 0;
	/*intent传来的id*/
	private int id = 0;
	/*日历类型，1阳历，0农历*/
	private byte holidayCalendarType = 1;
	
	/**
	 * Encoded as year*10000+month*100+day. Lunar picks arrive with negative parts, so the value is
	 * negative and callers take Math.abs before reading digits.
	 */
	private int selectDateTime;
	
	/**
	 * Together with weekReminds, only ever cleared, and only when the loaded reminder has date
	 * type 3.
	 */
	private String[] checked = { "", "", "", "", "", "", "" };
	
	/**
	 * Last map parsed from the reminder parameter string; null when StringUtils.getMaps returns
	 * null.
	 */
	private Map<String, String> mapsPrm = null;
	
	/**
	 * Created in initData and needed before getRecordThing runs.
	 */
	private SQLiteRecordThing mSqlRT=null;
	
	/**
	 * The "calendar_user" preferences supply userId and recordWeekDate; set in initData before any
	 * record is built.
	 */
	private SharedPreferences msharedPreferences;
	
	/*用户对该提醒设置的参数:6按年,0按天*/
	private byte mHolidayUnitType = 6;
	
	/**处理提醒的通用类*/
	private RecordThing mRececordThing = null;
	
	// 统计方案类
	private GroupPackStatis groupPackStatis = new GroupPackStatis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_aniversary);
		AddExitActivity.addActivity(this);
		
		groupPackStatis.buttonClickStatis(ModelButtonConstant.CELE_EDIT, this);
		
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The order matters: views must exist before initData fills them, and listeners are
		// attached last so the setChecked and setText calls made while loading do not set
		// isModified.
		findView();
		initData();
		initListener();
	}

	/**
	 * 方法：findView
	 */
	private void findView(){
		mDialogPrompt = new DialogPrompt();
		RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.rl_add_aniversary_title);
		// The title bar takes its background from the current skin color.
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		cb_aniversary_unit = (CheckBox) findViewById(R.id.cb_aniversary_unit);
		iv_aniversary_icon = (ImageView) findViewById(R.id.iv_aniversary_icon);
		lin_aniversary_back = (LinearLayout) findViewById(R.id.lin_aniversary_back);
		tv_aniversary_title_finish = (TextView) findViewById(R.id.tv_aniversary_title_finish);
		tv_aniversary_date = (TextView) findViewById(R.id.tv_aniversary_date);
		tv_aniversary_type = (TextView) findViewById(R.id.tv_aniversary_type);
		tv_aniversary_remind = (TextView) findViewById(R.id.tv_aniversary_remind);
		every_type = (RelativeLayout) findViewById(R.id.every_type);
		rl_aniversary_type = (RelativeLayout) findViewById(R.id.rl_aniversary_type);
		rl_aniversary_remind = (RelativeLayout) findViewById(R.id.rl_aniversary_remind);
		et_aniversary_content = (TextView) findViewById(R.id.et_aniversary_content);
		cb_remind = (CheckBox) findViewById(R.id.cb_remind);
		delete_button = (Button) findViewById(R.id.delete_button);
	}
	
	/******************************************************************************************************
	 * 方法：getHolidayIconImgName(根据图标下标获取Name)
	 * ******************************************************************************************************
	 * @param int holidayIconIndex
	 * @return String
	 */
	public String getHolidayIconImgName(int holidayIconIndex){
		// For example, index 7 gives "icon_7", which setUIViewData resolves to a drawable id
		// through TUtil.
		return "icon_"+holidayIconIndex;
	}
	/******************************************************************************************************
	 * 方法：createRemindParams(创建提醒任务参数)
	 * ******************************************************************************************************
	 * @param remindStype 创建时无用
	 * @param holidayIconIndex 图标编号
	 * @param holidayType 0生日1记念日2节日
	 * @param holidayUnitType 6时表示按年进行,0时按天进行
	 * @param remindAheadTimes 提醒提前天数(按位存储)
	 * @return String
	 */
	private String createRemindParams(int remindStype,int holidayIconIndex, int holidayType, int holidayUnitType, int remindAheadTimes) {
		// Each entry is key, '\r', value, '\n'. For a new birthday with default settings this
		// gives STYPE 0, HOLIDAYICON 0, HOLIDAYTYPE 0, HOLIDAYUNITTYPE 6 and ELDRMD 11.
		// parseRemindParmas reads the same keys back.
		return new StringBuilder()
										.append("STYPE\r").append(remindStype).append("\n")
										.append("HOLIDAYICON\r").append(holidayIconIndex).append("\n")
										.append("HOLIDAYTYPE\r").append(holidayType).append("\n")
										.append("HOLIDAYUNITTYPE\r").append(holidayUnitType).append("\n")
										.append("ELDRMD\r").append(remindAheadTimes).append("\n").toString();
	}
	
	/******************************************************************************************************
	 * 方法：parseRemindParmas(从字符串中解析提醒参数)
	 * ******************************************************************************************************
	 * @param recordThing
	 * @return 记录或提醒为空时为false
	 */
	private boolean parseRemindParmas(RecordThing recordThing) {
		// Returns false only when the record or its reminder is missing. Otherwise it returns
		// true, even when no map could be parsed, and in that case it restores the defaults.
		if(recordThing==null || recordThing.getRemind()==null){
			return false;
		}
		String remindParmasStr = recordThing.getRemind().getRemindParam();
		mapsPrm = StringUtils.getMaps(remindParmasStr);
		if (mapsPrm != null) {
			// Each missing key falls back to its own default: icon 0, type 0, unit 6 (yearly) and
			// a bitmask of 1 (same day only).
			String tempString=mapsPrm.get("HOLIDAYICON");
			if (tempString != null) {
				holidayIconIndex = Integer.parseInt(tempString);
			} else{
				holidayIconIndex = 0;
			}
			
			tempString=mapsPrm.get("HOLIDAYTYPE");
			if (tempString != null) {
				holidayType = (byte) Integer.parseInt(tempString);
			} else{
				holidayType = 0;
			}
			
			tempString=mapsPrm.get("HOLIDAYUNITTYPE");
			if (tempString != null) {
				mHolidayUnitType = (byte) Integer.parseInt(tempString);
				// A stored unit type of 4 is folded into 0 (by day); any other value is kept as
				// read.
				if(mHolidayUnitType==4){
					mHolidayUnitType=0;// 还是按天算
				}
			} else{
				mHolidayUnitType = 6;
			}
			
			tempString=mapsPrm.get("ELDRMD");
			if (tempString != null) {
				mRemindAheadTimes = Integer.parseInt(tempString);
			} else{
				mRemindAheadTimes = 1;
			}
			
			return true;
			
		}
		else{
			// Without a map the same defaults apply as for missing keys, so the fields never keep
			// values from an earlier record.
			holidayIconIndex = 0;
			holidayType = 0;
			mHolidayUnitType = 6;
			mRemindAheadTimes = 1;
			
			return true;
		}
	}
	
	/**
	 * 创建新的RecordThing
	 * @param newRecordThing
	 * @return
	 */
	private RecordThing initialRecordThing(RecordThing newRecordThing)  {
		// A nonzero "startdate1" means the screen was opened from the week view, so the date comes
		// from the saved "recordWeekDate" preference instead of the intent's "startdate".
		int startdate1 = getIntent().getIntExtra("startdate1", 0);// 取得范围,是否进入了周政策展示视图
		int startdate  = 0;
		if(startdate1 != 0){
			startdate = msharedPreferences.getInt("recordWeekDate", 0);
		}else{
			startdate = getIntent().getIntExtra("startdate", 0);// 取得当天日期
		}
		newRecordThing.setRecordId(NumberUtil.getRid());
		// A start date of 0 falls back to today from DateUtil.getYMDInt.
		newRecordThing.setRtCreateDate(startdate==0?DateUtil.getYMDInt(true,0):startdate);// 创建起始日期
		newRecordThing.setRtCreateTime(DateUtil.getHmInt(true));// 创建起始时间
		newRecordThing.setRtModifyDate(DateUtil.getYMDInt(true,0));// 修改日期
		newRecordThing.setRtModifyTime(DateUtil.getHmInt(true));// 修改时间
		newRecordThing.setRtStartDate(startdate==0?DateUtil.getYMDInt(true,0):startdate);// 开始日期 纪念日和生日由用户设置
		newRecordThing.setRtStartTime(DateUtil.getHmInt(true));
		newRecordThing.setRtEndDate(0);
		newRecordThing.setRtEndTime(0);
		newRecordThing.setComid(3);
		// The new record id is reused as associate id and reminder id, so the three stay linked.
		newRecordThing.setAssociateId(newRecordThing.getRecordId());// 关联id就是记录id
		newRecordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
		// ReMainId and UserId must be set before initialRemind runs. It reads them from
		// mRececordThing, and every caller passes mRececordThing itself as newRecordThing.
		newRecordThing.setReMainId(newRecordThing.getRecordId());
		newRecordThing.setUserId(usersId);
		
		newRecordThing.setHolidayIconIndex(holidayIconIndex);
		newRecordThing.setRemind(initialRemind(null));
		return newRecordThing;
	}
	
	/**
	 * 通用方法：创建新的Remind
	 * newRemind为空则创建并返回否则只添加默认字段
	 * @param newRemind
	 * @return 
	 */
	private Remind initialRemind(Remind newRemind){
		// Fills defaults on a given Remind, or on a new one when null; the result is not stored
		// until the caller attaches it.
		if(newRemind ==null){
			newRemind = new Remind();
		}
		newRemind.setRemindIs(true);
		newRemind.setRemindDateType(1);
		newRemind.setRemindTime(100000);// 提醒时间，默认10点
		newRemind.setRemindTitle(null);
		newRemind.setRemindContext(null);
		// Uses selectDateTime as it stands when called, so it reflects any date picked before
		// saving.
		newRemind.setRemindDateView(selectDateTime);
		newRemind.setRemindId(mRececordThing.getReMainId());// 提醒ID
		// The parameter string is built from the current field values, with a stype of 0.
		newRemind.setRemindParam(createRemindParams(0,holidayIconIndex, holidayType, mHolidayUnitType, mRemindAheadTimes));
			
		newRemind.setUserId(mRececordThing.getUserId());
		return newRemind;
	}
	
	/**
	 * 方法：getRecordThing
	 */
	private void getRecordThing() {
		mRececordThing = new RecordThing();
		// The record id travels as the intent action string. A null or blank action becomes "0",
		// which means a new record.
		String action = getIntent().getAction();
		if (action == null || "".equals(action.trim())) {
			action = "0";
		}
		id = Integer.parseInt(action);
		if (id != 0) {
			delete_button.setVisibility(View.VISIBLE);
			// 修改操作
			mRececordThing = mSqlRT.getRecordThingById(" and id="+id);
			
			selectDateTime = mRececordThing.getRtStartDate();
			// 解析提醒参数
			if(parseRemindParmas(mRececordThing)){
				mRececordThing.setHolidayIconIndex(holidayIconIndex);
				Remind tempRemind = mRececordThing.getRemind();
				tempRemind.setRemindDateType(mHolidayUnitType);
				tempRemind.setRemindTitle(HOLIDAY_TYPE_ARR[holidayType]);
				tempRemind.setRemindDateView(mRececordThing.getRtStartDate());
				// Any nonzero reminder type counts as on. Listeners are not yet attached here, so
				// this does not mark the record modified.
				cb_remind.setChecked(tempRemind.getRemindType()!=0);
			}
		}
		else {
			delete_button.setVisibility(View.GONE);
			// 新增操作
			Calendar calendar = Calendar.getInstance();
			// New path: the bitmask starts at 1 (same day). Adding 1 and 3 days gives 1|2|8 = 11,
			// which matches the first three true entries of itemsCheckedArr.
			setRemindAheadTimes(REMIND_ITEMS_NUM_ARR[1],true);// 0当天,1提前1天
			setRemindAheadTimes(REMIND_ITEMS_NUM_ARR[2],true);// 0当天,1提前1天,2提前3天
			// Today is encoded the same way as picked dates.
			selectDateTime = getSelectDate(
					calendar.get(Calendar.YEAR),
					(calendar.get(Calendar.MONTH)+1),
					calendar.get(Calendar.DAY_OF_MONTH));
			mRececordThing = initialRecordThing(mRececordThing);
		}
		
		// Weekly selections are cleared when the reminder's date type is 3.
		if (mRececordThing.getRemind() != null && mRececordThing.getRemind().getRemindDateType() == 3) {
			for (int i = 0; i < 7; i++) {
				checked[i] = "";
				weekReminds[i] = false;
			}
		}
	}
	
	/**
	 * 方法：setRemindAheadTimes(设置提前提醒时间)
	 * @param dayAhead	提前几天(0为当天，1为提前1天...)
	 * @param isChecked	是否设置
	 */
	private void setRemindAheadTimes(int dayAhead,boolean isChecked) {
		// Bit n means "n days ahead". The largest value in REMIND_ITEMS_NUM_ARR is 30, so the
		// highest bit used is bit 30 and the int sign bit is never touched. Example: unchecking 3
		// days from 11 gives 11 & ~8 = 3.
		if(isChecked){
			// 设置dayAhead位为'1'
			mRemindAheadTimes|=(1<<dayAhead);	
		}
		else {
			// 设置dayAhead位为'0'
			mRemindAheadTimes&=~(1<<dayAhead);
		}
	}
	
	/**
	 * 方法：isRemindAheadTimesSet(判断提前提醒时间是否被设置)
	 * @param dayAhead
	 * @return
	 */
	private boolean isRemindAheadTimesSet(int dayAhead) {
		// 右移之后，不为1，取即为0（右移之前一定为0或1)
		return 1 == ((mRemindAheadTimes & (1<<dayAhead))>>>dayAhead);
	}
	
	/**
	 * 方法：setUIViewData
	 * 用法：默认向界面加载数据
	 */
	private void setUIViewData() {
		// 设置内容
		if(mRececordThing.getRecoarTitle() != null && !mRececordThing.getRecoarTitle().trim().equals("")){
			// A null or blank title shows as empty text.
			et_aniversary_content.setText(mRececordThing.getRecoarTitle());
		}else {
			et_aniversary_content.setText("");
		}
		
		/**设置提醒图标*/
		if (mRececordThing.getHolidayIconIndex()>=0 && mRececordThing.getHolidayIconIndex()<=30) {
			try {
				iv_aniversary_icon.setImageResource(TUtil.getFileIDByFileName(this, "drawable", getHolidayIconImgName(mRececordThing.getHolidayIconIndex())));
			} catch (Exception e) {
				e.printStackTrace();
				iv_aniversary_icon.setImageResource(R.drawable.icon_0);
			}
		} else {
			holidayIconIndex=0;
			mRececordThing.setHolidayIconIndex(0);
			iv_aniversary_icon.setImageResource(R.drawable.icon_0);
		}
	
		Remind remind = mRececordThing.getRemind();
		if (remind != null) {
			// The date and type labels are filled only when a reminder exists; the type label is
			// indexed by holidayType.
			tv_aniversary_date.setText(CalendarUtil.getDateStringFromDateTime(mRececordThing.getRtStartDate(), true, true));
			tv_aniversary_type.setText(HOLIDAY_TYPE_ARR[holidayType]);
			// checkbox是否提醒
			rl_aniversary_remind.setVisibility(cb_remind.isChecked()?View.VISIBLE:View.GONE);
		}
		
		// 按天进行
		if(mHolidayUnitType == 0){
			// Only day mode unchecks the box; year mode leaves the checkbox state as it is.
			cb_aniversary_unit.setChecked(false);
		}
		
		tv_aniversary_remind.setText(loadRemindTimeToString());
		mDialogBuilder = new CustomDialog.Builder(this);
		// 根据存储加载设置界面
		for (int i = 0; i < itemsCheckedArr.length; i++) {
			// itemsCheckedArr is rebuilt from the bitmask, so the dialog shows the stored choices.
			// Entry i stands for REMIND_ITEMS_NUM_ARR[i] days ahead.
			if(isRemindAheadTimesSet(REMIND_ITEMS_NUM_ARR[i])){
				itemsCheckedArr[i] = true;
			}
			else{
				itemsCheckedArr[i] = false;
			}
		}
	}

	private String loadRemindTimeToString(){
		// Labels for set bits are joined with "/", the trailing slash is dropped, and text over 12
		// characters is cut to 12 plus "...". With mask 11 the text is exactly 12 characters and
		// stays whole; also setting 7 days makes it 17 characters, so it gets cut.
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < REMIND_ITEMS_NUM_ARR.length; i++) {
			if (isRemindAheadTimesSet(REMIND_ITEMS_NUM_ARR[i])) {
				strBuilder.append(REMIND_ITEMS_ARR[i]);
				strBuilder.append("/");
			}
		}
		strBuilder.deleteCharAt(strBuilder.length()-1);
		if(strBuilder.length()>12){
			strBuilder.delete(12,strBuilder.length());
			strBuilder.append("...");
		}
		return strBuilder.toString();
	}
	
	/**
	 * 方法：initData
	 */
	private void initData() {
		// Both the database helper and the preferences must exist before getRecordThing, which
		// uses both.
		mSqlRT = new SQLiteRecordThing(this);
		msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		usersId = msharedPreferences.getInt("userId", 0);
		
		getRecordThing();// 加载数据
		setUIViewData();// 界面赋值
		initIconData();
		
	}
	
	/**
	 * 方法：initListener(为各个控件设置监听器)
	 */
	private void initListener() {
		// All clicks are routed to onClick(View) and switched on the view id.
		iv_aniversary_icon.setOnClickListener(this);
		lin_aniversary_back.setOnClickListener(this);
		tv_aniversary_title_finish.setOnClickListener(this);
		every_type.setOnClickListener(this);
		rl_aniversary_type.setOnClickListener(this);
		rl_aniversary_remind.setOnClickListener(this);
		cb_aniversary_unit.setOnCheckedChangeListener(this);
		cb_remind.setOnCheckedChangeListener(this);
		delete_button.setOnClickListener(this);
		et_aniversary_content.addTextChangedListener(this);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; the onResume and onPause calls are paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initIconData() {
		// Built once and reused each time the icon dialog opens.
		mHolidayIconAdapter = new AniversaryIconAdapter(this,30);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.iv_aniversary_icon:
			// The chosen icon comes back through onAniversaryIconSelected.
			mDialogPrompt.showAniversaryIcon(this, this, mHolidayIconAdapter);
			break;
		case R.id.lin_aniversary_back:
			// With unsaved changes the prompt uses index 1, which onShowDialogPrompt handles;
			// otherwise the screen closes at once. The keyboard is hidden in both cases.
			if(isModified){
				String[] strs = new String[] { "您的操作未保存，确定离开？", "温馨提示",
						"取消","确定"};
				DialogPrompt dialogPrompt = new DialogPrompt();
				dialogPrompt.isSaveDialogPrompt(this, this, strs,1);
			}
			else{
				finish();
			}
			mInputManager.hideSoftInputFromWindow(et_aniversary_content.getWindowToken(), 0);
			break;
		case R.id.tv_aniversary_title_finish:
			groupPackStatis.buttonClickStatis(ModelButtonConstant.CELE_CREATE_SAVE, this);
			// Checks run in order: content not empty, then the date has at least 8 characters,
			// then the date is not after today (festivals excepted).
			if(StringUtils.isNullOrEmpty(et_aniversary_content.getText().toString())){
				ToastUtil.showToast(this, "请输入纪念日的内容", Toast.LENGTH_SHORT);
			}
			else if(String.valueOf(selectDateTime).length()<8){
				ToastUtil.showToast(this, "日期选择有问题，请检查", Toast.LENGTH_SHORT);
			} 
			else{
				// Math.abs strips the lunar sign. Then characters 0-4, 4-6 and 6-8 give year,
				// month and day; for example month 3, day 5 end in "0305".
				int mYear = Integer.parseInt((Math.abs(selectDateTime)+"").substring(0, 4));
				int mMonth = Integer.parseInt((Math.abs(selectDateTime)+"").substring(4, 6));
				int mDay = Integer.parseInt((Math.abs(selectDateTime)+"").substring(6, 8));
				// holidayCalendarType picks the solar or lunar comparison; the call also updates
				// ifErrorDate, which is checked next.
				judgeDateGreaterNowDate(mYear, mMonth , mDay , holidayCalendarType==1?true:false);
				if(ifErrorDate && 2!=holidayType){
					ToastUtil.showToast(this, "生日、纪念日的日期时间不能大于当前日期", Toast.LENGTH_SHORT);
				}
				else {
					saveButton();
				}
			}
			break;
		case R.id.every_type:
			// Opens the year-month-day picker with code -1. onDateTimePicketDialog only acts on
			// that code.
			mDialogPrompt.showDateTimePickerYMD(this, this, -1, selectDateTime, true);
			break;
		case R.id.rl_aniversary_type:
			showSelectedWindows();
			break;
		case R.id.rl_aniversary_remind:
			// Item toggles go to onClick(dialog, which, isChecked) and the confirm button to
			// onClick(dialog, which).
			mDialogBuilder.setMultiChoiceItems(REMIND_ITEMS_ARR, 300,itemsCheckedArr, this);
			mDialogBuilder.setPositiveButton(getResources().getString(R.string.str_confirm), this);
			mDialogBuilder.create().show();
			break;
			
		case R.id.delete_button:
				String[] strs = new String[] { "是否删除此条记录?", "温馨提示",
						"确定","取消"};
				// The delete prompt uses index 2, handled in onShowDialogPrompt.
				mDialogPrompt.isSaveDialogPrompt(this, this, strs,2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onShowDialog(int type, int position) {
		// Reloads every label, icon and checkbox state from the current fields.
		setUIViewData();
	}
	
	@Override
	public void onShowDialogPrompt(int index , boolean isOk) {
		// Index 1 is the back prompt. On confirm it saves unless the date is after today for a
		// non-festival type. Either way, the result is then set and the screen finishes, even
		// though saveButton also calls finish.
		if(index == 1){// 返回
			if(isOk){
				isModified = true;
				if(ifErrorDate && 2!=holidayType){
					ToastUtil.showToast(this, "生日、纪念日的日期时间不能大于当前日期", Toast.LENGTH_SHORT);
				}
				else {
					saveButton();
				}
			}
			setResult(ADD_ANIVERSARY_RESULTCODE);
			finish();
		}else if(index == 2){
			// Index 2 is delete: it runs only on confirm and returns code 400.
			if(isOk){
				isModified = true;
				deleteDate();
				setResult(400);
				finish();
			}
		}
	}
	
	private void deleteDate() {
		if (mRececordThing != null) {

			// Runs only when the record exists in the database (a nonzero id). The row is marked
			// with the delete sync status rather than removed, then the calendar and week views
			// are notified.
			int recordId = mSqlRT.getRecordIdById(mRececordThing.getUserId(),mRececordThing.getRecordId());// item位置上的id
			if (recordId != 0) {
				mSqlRT.updateItemFile(mRececordThing.getUserId(),mRececordThing.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
				sendBroadcast(new Intent(
						"android.action.update.aniversary"));

				Intent intent = new Intent("android.action.update.calendar");
				intent.putExtra("record", mRececordThing);
				intent.putExtra("isDelete", true);
				sendBroadcast(intent);

				Intent insertIntent = new Intent(this,RecordWeekUpdateService.class);
				// The same "-1" action that saveButton sends to RecordWeekUpdateService.
				insertIntent.setAction("-1");
				startService(insertIntent);
			}
		}
	}
	
	/**
	 * 方法：updateData(更新一条记录)
	 */
	private void updateData() {
		// Marks the row as updated for sync before writing it.
		mRececordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
		mSqlRT.updateItemFile(mRececordThing);
		// When the record has no reminder id, reminder rows keyed by the record id are deleted.
		if(mRececordThing.getReMainId()==0){
			SQLiteRemind sqliteRemind = new SQLiteRemind(this);
			sqliteRemind.deleteItem(" remindId = "+mRececordThing.getRecordId());
		}
	}
	/**
	 * 方法：addData(新增一条记录数据)
	 */
	private void addData() {
		mRececordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);// 新建为添加状态
		// New records get the add sync status and are inserted only if absent.
		mSqlRT.insertCollectIfAbsent(mRececordThing);
	}
	
	/**
	 * 方法：refreshRecordThingWithRemind(关联提醒刷新必要字段)
	 * @param recordThing
	 * @return
	 */
	private RecordThing refreshRecordThingWithRemind(RecordThing recordThing) {
		// Copies the current UI state into the record. The start time is fixed at 100000, the same
		// value initialRemind uses for the reminder time.
		recordThing.setRecoarTitle(et_aniversary_content.getText().toString());
		
		recordThing.setRtStartDate(selectDateTime);
		recordThing.setRtStartTime(100000);
		recordThing.setHolidayIconIndex(holidayIconIndex);
		
		// 判断是否有提醒类,如果没有则新建
		Remind remindData = recordThing.getRemind();
		if (remindData == null) {
			remindData = new Remind();
			recordThing.setRemind(remindData);
		}
		// A reminder with no user takes the logged-in user's uid first, then the stored preference
		// userId if nonzero; otherwise it stays 0.
		if (remindData != null && remindData.getUserId() == 0) {
			int userId = 0;
			userId = msharedPreferences.getInt("userId", 0);
			SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
			LoginUserReq user = syncManager.GetLoginUser();
			if (user != null) {
				remindData.setUserId(user.getUid());
			} else if (userId != 0) {
				remindData.setUserId(userId);
			}
		}
		remindData.setRemindId(recordThing.getReMainId());
		remindData.setRemindIs(true);
		// The date type is forced to 1 here, while the yearly or daily unit still travels inside
		// the parameter string.
		remindData.setRemindDateType(1);
		remindData.setRemindTitle(HOLIDAY_TYPE_ARR[holidayType]);
		remindData.setRemindContext(null);
		remindData.setRemindDateView(recordThing.getRtStartDate());
		remindData.setRemindParam(createRemindParams(0,holidayIconIndex, holidayType, mHolidayUnitType, mRemindAheadTimes));
		// Saved as 2 when checked and 0 otherwise; elsewhere any nonzero value counts as on.
		remindData.setRemindType(cb_remind.isChecked()?2:0);
		
		return recordThing;
	}
	
	private void saveButton() {
		// An id of 0 means a new record and anything else means an edit.
		if (id == 0) {
			isModified = true;
			// Each save of a new entry builds a fresh record, so it gets a new id from
			// NumberUtil.getRid and a rebuilt reminder.
			mRececordThing = new RecordThing(); // 防止mRececordThing已经存在数据
			mRececordThing = initialRecordThing(mRececordThing);
			mRececordThing = refreshRecordThingWithRemind(mRececordThing);
			addData();

			Intent intent = new Intent("android.action.update.calendar");
			intent.putExtra("record", mRececordThing);
			intent.putExtra("isInsert", true); // 添加
			sendBroadcast(intent);

		} else {
			isModified = true;
			// The edit path keeps the existing ids and only refreshes the content and the modify
			// date and time.
			mRececordThing = refreshRecordThingWithRemind(mRececordThing);
			mRececordThing.setRtModifyDate(DateUtil.getYMDInt(true,0));
			mRececordThing.setRtModifyTime(DateUtil.getHmInt(true));
			updateData();
			Intent intent = new Intent("android.action.update.calendar");
			intent.putExtra("record", mRececordThing);
			intent.putExtra("isUpdate", true); // 修改

			sendBroadcast(intent);
		}

		// The week service is refreshed after both adds and updates.
		Intent insertIntent = new Intent(this, RecordWeekUpdateService.class);
		insertIntent.setAction("-1");
		startService(insertIntent);
		
		GroupPackStatis gps = new GroupPackStatis();
		// 统计添加了多少数据
		gps.buttonClickStatis(11, this);
		// The second stat is counted only when a reminder exists with a nonzero reminder id.
		if(mRececordThing.getRemind()!=null&&mRececordThing.getReMainId()!=0){
			gps.buttonClickStatis(12, this);// 统计添加了多少提醒
		}
		// 通知日历界面更新农历生日
		sendBroadcast(new Intent("android.action.update.aniversary"));
		
		// The caller receives "save" = true with the result code.
		Intent retIntent = new Intent();
		retIntent.putExtra("save", true);
		setResult(ADD_ANIVERSARY_RESULTCODE, retIntent);
		
		finish();
	}

	/**转换农历的日期显示*/
	@Override
	public void onDateTimePicketDialog(int year, int month, int day,int calendarCode) {
		
		// The label is first written as a solar date and overwritten below for lunar picks.
		tv_aniversary_date.setText("公历"+year+"-"+month+"-"+day);
		
		if (-1 == calendarCode) {
			// A positive year means a solar date; a negative year marks a lunar date whose parts
			// are taken as absolute values for display and comparison.
			if (year > 0) {
				holidayCalendarType = 1;
				tv_aniversary_date.setText("公历"+year+"-"+month+"-"+day);
				judgeDateGreaterNowDate(year, month , day , true);
			} else {
				holidayCalendarType = 0;
				
				int lunarYear = Math.abs(year);
				int lunarMonth = Math.abs(month);
				int lunarDate = Math.abs(day);
				
				String[] lunarStrArr=Lunar.getChineseYMDStrArr(lunarYear, lunarMonth, lunarDate);
				String lunarResultStr = lunarStrArr[0]+"-"+lunarStrArr[1]+"-"+lunarStrArr[2];
				tv_aniversary_date.setText(lunarResultStr);
				judgeDateGreaterNowDate(year, month , day , false);
			}
			// Negative parts give -(Y*10000+M*100+D); for example lunar month 3, day 5 gives a
			// negative value whose absolute value ends in "0305".
			selectDateTime = getSelectDate(year, month, day);
			isModified = true;
			
		}
		
		
	}

	/**
	 * 方法：judgeDateGreaterNowDate(判断选择的时间是否大于当前时间)
	 * @param years
	 * @param months
	 * @param days
	 * @param ifcalendar  是否为公历
	 * @return
	 */
	private boolean judgeDateGreaterNowDate(int years,int months,int days, boolean ifcalendar){
		// 节日不做判断
		if (2!=holidayType) {
			// calendarNow is captured when the activity is created, so "today" stays fixed for as
			// long as this screen is open.
			int yearNow = calendarNow.get(Calendar.YEAR);
			int monthNow = calendarNow.get(Calendar.MONTH) + 1;
			int dayNow = calendarNow.get(Calendar.DAY_OF_MONTH);
			if (ifcalendar) {
				// 得到两个时间差
				int yearDiffer = CalendarUtil.getDayCountBetween2SolarCalendar(years, months, days, yearNow, monthNow, dayNow);
				if (yearDiffer>0) {
					ifErrorDate = true;
					ToastUtil.showToast(this, getResources().getString(R.string.str_aniversary_date_select_error), Toast.LENGTH_SHORT);
					return true;
				} else {
					ifErrorDate = false;
					return false;
				}
			} else {
				
				// Today's lunar date comes from the same instant. Year, month and day are compared
				// in turn; for example the same year and month with a later day is flagged.
				Lunar tempLunar = new Lunar(calendarNow.getTimeInMillis());
				int tempYear = tempLunar.getLunarYear();
				int tempMonth = tempLunar.getLunarMonth();
				int tempDay = tempLunar.getLunarDay();
				
				int userLunarYear = Math.abs(years);
				int userLunarMonth = Math.abs(months);
				int userLunarDay = Math.abs(days);
				
				if(userLunarYear>tempYear){
					ToastUtil.showToast(this, getResources().getString(R.string.str_aniversary_date_select_error), Toast.LENGTH_SHORT);
					ifErrorDate= true;
					return true;
				}
				else if(userLunarYear==tempYear){
					if(userLunarMonth>tempMonth){
						ToastUtil.showToast(this, getResources().getString(R.string.str_aniversary_date_select_error), Toast.LENGTH_SHORT);
						ifErrorDate= true;
						return true;
					}else if(userLunarMonth==tempMonth){
						if(userLunarDay>tempDay){
							ToastUtil.showToast(this, getResources().getString(R.string.str_aniversary_date_select_error), Toast.LENGTH_SHORT);
							ifErrorDate= true;
							return true;
						}else{
							ifErrorDate= false;
							return false;
						}
					}else{
						ifErrorDate= false;
						return false;
					}
				}
				else{
					ifErrorDate= false;
					return false;
				}
			}
		}
		else {
			ifErrorDate = false;
			return false;
		}
	}
	
	/**监听消息提醒*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A which of 0 shows the same-day notice. In every case the summary label is rebuilt from
		// the bitmask.
		if(which==0){
			/*提示不能修改"当天"选择项*/
			ToastUtil.showToast(this, "  “当天”是默认提醒项，无法进行修改！  ", Toast.LENGTH_SHORT);
		}
		tv_aniversary_remind.setText(loadRemindTimeToString());
	}
	
	/**监听多选框*/
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		
		// The same-day item is reset through the builder and never reaches setRemindAheadTimes, so
		// bit 0 cannot be cleared from this dialog.
		if(which == 0){
			mDialogBuilder.resetItemState(which);
		}
		else {
			setRemindAheadTimes(REMIND_ITEMS_NUM_ARR[which], isChecked);
		}
	}

	/**获取用户选择的日期*/
	public int getSelectDate(int year,int month,int day){
		// For example, month 3 and day 5 make the last four digits 0305.
		return year*10000+month*100+day;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// Any text change marks the record modified, which makes the back button ask before
		// leaving.
		isModified = true;
	}

	/**
	 * 方法：onAniversaryIconSelected(选择图标后显示在界面中)
	 */
	@Override
	public void onAniversaryIconSelected(int iconID, int resID) {
		// The index is stored for saving and the resource id is shown at once.
		holidayIconIndex=iconID;
		iv_aniversary_icon.setImageResource(resID);
	}

	
	
	/**
	 * 方法：showSelectedWindows()
	 * 此方法用于显示类型对话框
	 */
	public void showSelectedWindows() {
		// An open type dialog is closed before a new one is built.
		if(typeSelectDialog!=null && typeSelectDialog.isShowing()){
			typeSelectDialog.dismiss();
		}
		final List<String> typeLists = new ArrayList<String>();
		typeLists.add(getResources().getString(R.string.str_aniversary_type_birthday));
		typeLists.add(getResources().getString(R.string.str_aniversary_type_aniversary));
		typeLists.add(getResources().getString(R.string.str_aniversary_type_festival));
		// The dialog is shown first, and then its window content is replaced with the custom type
		// layout.
		typeSelectDialog = new AlertDialog.Builder(this).create();//获取对话框唯一实例
		typeSelectDialog.show();//显示对话框
		Window dialogWindow = typeSelectDialog.getWindow();
		dialogWindow.setContentView(R.layout.layout_aniversary_windows);
		LinearLayout lin_aniversary_type_title = (LinearLayout) typeSelectDialog.findViewById(R.id.lin_aniversary_type_title);
		lin_aniversary_type_title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		ListView listView = (ListView)dialogWindow.findViewById(R.id.lv_aniversary_type_dialog);
		final AniversaryDialogAdapter dialogAdapter = new AniversaryDialogAdapter(this, typeLists);
		// The current type is highlighted when the list opens.
		dialogAdapter.setItemCheckedIndex(holidayType);
		listView.setAdapter(dialogAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((AniversaryDialogAdapter)parent.getAdapter()).setItemCheckedIndex(position);
				// The list position (0 to 2) becomes the type directly, following the order of
				// HOLIDAY_TYPE_ARR.
				holidayType = (byte) position;
				String selectedStr=typeLists.get(position);
				tv_aniversary_type.setText(selectedStr);
				typeSelectDialog.dismiss();
				isModified = true;
			}
		});
		
	}

	
	
	/**
	 * 方法：onCheckedChanged
	 * @param buttonView
	 * @param isChecked
	 */
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
		// Any checkbox change marks the record modified.
		isModified = true;
		switch (buttonView.getId()) {
		case R.id.cb_aniversary_unit:
			if (isChecked) {
				cb_aniversary_unit.setBackgroundResource(R.drawable.radio_button_year);
				// 6 means yearly and 0 means daily; the value is written into the parameter string
				// at save.
				mHolidayUnitType = 6;
			} else {
				cb_aniversary_unit.setBackgroundResource(R.drawable.radio_button_day);
				mHolidayUnitType = 0;
			}
			break;
		case R.id.cb_remind:
			Remind tmpRemind=mRececordThing.getRemind();
			if(tmpRemind!=null){
				// Sets type 1 right away; saving rewrites it to 2 or 0.
				tmpRemind.setRemindType(isChecked?1:0);
			}
			rl_aniversary_remind.setVisibility(isChecked?View.VISIBLE:View.GONE);
			break;
		}
		
	}

	/**
	 * Empty: this screen only opens the year-month-day picker, the icon picker and its own
	 * dialogs.
	 */
	@Override
	public void onZDYPicketDialog(int day, int number) {
		
	}

	@Override
	public void onWeekPicketDialog(int momentPrm, int calendarDateTimePrm) {
		
	}
}
