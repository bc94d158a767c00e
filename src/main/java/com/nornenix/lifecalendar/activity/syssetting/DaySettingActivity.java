/*
 * Android settings screen for calendar display: which weekday starts a week, the date the year's
 * first week begins, marker toggles for tickets, anniversaries, festivals, solar terms and
 * birthdays, a full/half layout style and a theme colour. onCreate runs initView, initData, then
 * initListener. initData reads each stored preference and pushes it into the views, the boolean
 * fields and the static DisplayConfig flags. The listeners write each change straight back to
 * SPUtil and send broadcast intents so other screens, widgets and notifications can reload.
 * Registering listeners last means the setChecked calls made while restoring state run before any
 * listener exists.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DisplayConfig;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.StyleSelectAdapter;
import com.nornenix.lifecalendar.common.CommonItemCheckBoxView;
import com.nornenix.lifecalendar.common.CommonItemNormalView;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StatusBarCompat;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Calendar;

/**
 *设置日历相关参数
 */
public class DaySettingActivity extends BaseActivity implements View.OnClickListener, UIListener.OnDateTimePicker {

	/**
	 * Checked means the week starts on the day stored as 2 in "startWeek"; unchecked means 1.
	 */
	private CommonItemCheckBoxView sysSettingWeekFirst;// 每周第一天
	/**
	 * Row whose click opens a year/month/day picker; its info text shows the stored month and day.
	 */
	private CommonItemNormalView beginWeekDate;
	private CommonItemCheckBoxView mRlStyleTicketShow;// 是否显示票务角标
	private CommonItemCheckBoxView mRlShowAniversary;// 是否显示纪念日小红点
	private CommonItemCheckBoxView jieri;// 是否显示节日小红点
	private CommonItemCheckBoxView jieqi;// 是否显示节气小红点
	private CommonItemCheckBoxView birthday;// 是否显示生日小红点

	private CommonItemTitleView common_title;
	private LinearLayout mLlFullScreen;
	private LinearLayout mLlhalfScreen;
	private TextView mTvFullScreenStatus;
	private TextView mTvFullhalfStatus;
	private ImageView mIvFullScreenStatus;
	private ImageView mIvFullhalfStatus;
	private GridView mGvSelectColor;

	/**
	 * Records analytics button clicks, here only for the first-day-of-week switch.
	 */
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	private Context mContext = this;

	private String beginWeekStr;// 年起始周那天的日期
	/**
	 * Created in initData and reused by every click on beginWeekDate.
	 */
	private MyDialog setFirstWeekDlg = null;

	/**
	 * Index into SkinManage's colour lists and into color; persisted as "my_theme_key".
	 */
	private int currentColor;// 当前选中的颜色序号
	private StyleSelectAdapter selectAdapter;
	/**
	 * Drawable ids shown by the colour grid; getSelectColor overwrites each index below
	 * SkinManage.listColorNomal.length with the pressed or normal drawable before the adapter is
	 * built.
	 */
	private int[] nowColorSelect = { R.drawable.color1_normal,R.drawable.color2_normal,R.drawable.color3_normal,
			R.drawable.color4_normal,R.drawable.color5_normal,R.drawable.color4_normal,R.drawable.color5_normal,
			R.drawable.color6_normal,R.drawable.color7_normal,R.drawable.color8_normal
	};

	/**
	 * These flags mirror the stored "enable_*" preferences; functionShow reads them to decide the
	 * next state and updates them.
	 */
	private boolean isShowTicket = true;
	private boolean isShowAniversary = true;
	private boolean isShowjieri = true;
	private boolean isShowjieqi = true;
	private boolean isShowBirthday = true;
	private boolean isShowFullOrHalf = false;
	private SkinManage skinManage = null;
	private SQLiteRecordThing sqlRT = null;

	/**
	 * Analytics event ids indexed by colour-grid position, logged for every tap including
	 * positions 4 and 5, which change nothing else.
	 */
	private String[] color = {
					"gridview_personalaccount_style_blue",
					"gridview_personalaccount_style_indigo",
					"gridview_personalaccount_style_azurite",
					"gridview_personalaccount_style_green",
					"gridview_personalaccount_style_green",
					"gridview_personalaccount_style_orange",
					"gridview_personalaccount_style_orange",
					"gridview_personalaccount_style_red",
					"gridview_personalaccount_style_plum",
					"gridview_personalaccount_style_coral"
	};

	/**
	 * The order of the three init calls matters: initData needs the views bound by initView, and
	 * initListener must come after initData's restoring calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daysetting);
		initView();
		initData();
		initListener();
	}

	private void initView(){
		mRlStyleTicketShow = (CommonItemCheckBoxView) findViewById(R.id.rl_style_ticket_show);
		mRlShowAniversary = (CommonItemCheckBoxView) findViewById(R.id.rl_style_aniversary_show);
		jieri = (CommonItemCheckBoxView) findViewById(R.id.rl_style_jieri_show);
		jieqi = (CommonItemCheckBoxView) findViewById(R.id.rl_style_jieqi_show);
		birthday = (CommonItemCheckBoxView) findViewById(R.id.rl_style_birthday_show);

		common_title = (CommonItemTitleView) findViewById(R.id.daysetting_common_title);
		sysSettingWeekFirst = (CommonItemCheckBoxView) findViewById(R.id.week_first);
		beginWeekDate = (CommonItemNormalView) findViewById(R.id.syssetting_beign_week_date);

		mGvSelectColor = (GridView) findViewById(R.id.gv_style_select_color);
		mLlFullScreen = (LinearLayout) findViewById(R.id.ll_style_select1);
		mLlhalfScreen = (LinearLayout) findViewById(R.id.ll_style_select2);
		mTvFullScreenStatus = (TextView) findViewById(R.id.tv_style_style1);
		mTvFullhalfStatus = (TextView) findViewById(R.id.tv_style_style2);
		mIvFullScreenStatus = (ImageView) findViewById(R.id.iv_style1);
		mIvFullhalfStatus = (ImageView) findViewById(R.id.iv_style2);

		// Shared skin helper; its getSelectColor supplies the title bar and status bar colours.
		skinManage = SkinManage.getInstance();
	}




	/**
	 * Restores every setting from SPUtil into the views, using the preference default when a key
	 * is missing.
	 */
	private void initData() {
		int beginMonth = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_month", -1);
		int beginDay = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_day", -1);
		// Only the month is checked: a stored month of -1 shows "1月1日" whatever the day holds;
		// otherwise month 3 and day 7 give "3月7日".
		if(beginMonth == -1){
			beginWeekStr = "1月1日";
		}else{
			beginWeekStr = "" + beginMonth + "月" +beginDay + "日";
		}

		sqlRT = new SQLiteRecordThing(mContext);
		// A stored -1 maps to colour index 0; any other value is used as the index.
		currentColor = SPUtil.getInt(mContext,"my_theme_key") == -1? 0: SPUtil.getInt(mContext,"my_theme_key");

		common_title.setFuncVisiable(View.GONE);
		common_title.setTitle("日历设置");
		common_title.setBackground(SkinManage.getInstance().getSelectColor(this));

		// Defaults to 2, so the switch starts checked when "startWeek" was never written.
		int weekFirst= SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "startWeek", 2);// 默认设定星期一为第一天
		sysSettingWeekFirst.setChecked(weekFirst == 2);
		sysSettingWeekFirst.setName("设置每星期第一天");
		sysSettingWeekFirst.setCheckBoxBackground(R.drawable.sunfirst_bg);

		isShowTicket = SPUtil.getBoolean(this, "enable_ticket", true);
		// The stored value is negated because functionShow flips its argument: a stored true
		// reaches it as isShow false, which checks the box and writes true back, leaving the
		// setting unchanged.
		functionShow(7, !isShowTicket, mRlStyleTicketShow);
		mRlStyleTicketShow.setName("票务信息");

		isShowAniversary = SPUtil.getBoolean(this, "enable_point", true);
		functionShow(3, !isShowAniversary, mRlShowAniversary);
		mRlShowAniversary.setName(R.string.str_style_show_aniversary);

		isShowjieri = SPUtil.getBoolean(this, "enable_jieri", true);
		functionShow(4, !isShowjieri, jieri);
		jieri.setName("节日显示");

		isShowjieqi = SPUtil.getBoolean(this, "enable_jieqi", true);
		functionShow(5, !isShowjieqi, jieqi);
		jieqi.setName("节气显示");

		isShowBirthday = SPUtil.getBoolean(this, "enable_birthday", true);
		functionShow(6, !isShowBirthday, birthday);
		birthday.setName("生日显示");

		beginWeekDate.setIconVisiable(View.GONE);
		beginWeekDate.setMenu("每年第一周开始时间");
		beginWeekDate.setInfo(beginWeekStr);
		beginWeekDate.setContainerRLTag("layout_personalaccount_systemsetting_first_week_date");

		setFirstWeekDlg = new MyDialog();

		// Must run before the adapter is built so nowColorSelect already marks the current colour;
		// it also rewrites the theme preference keys on every opening.
		getSelectColor();
		selectAdapter = new StyleSelectAdapter(mContext,nowColorSelect);

		// setSelectStyle also writes the value back, so opening the screen stores "weathermode"
		// even when it was absent.
		isShowFullOrHalf = SPUtil.getBoolean(this, "weathermode", false);
		setSelectStyle(isShowFullOrHalf);
		mGvSelectColor.setAdapter(selectAdapter);
	}

	/**
	 * Wires every control; each handler persists its change immediately, with no separate save
	 * step.
	 */
	private void initListener() {
		// 设置每周第一天为周一或者周日
		sysSettingWeekFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				groupPackStatis.buttonClickStatis(ModelButtonConstant.SYSSETTINGS_FIRSTDAYOFWEEK, mContext);// 用户行为统计
				// 2 and 1 equal java.util.Calendar.MONDAY and SUNDAY, so readers can pass the
				// stored value to Calendar.setFirstDayOfWeek.
				if (isChecked) {
					SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "startWeek", 2);
					sysSettingWeekFirst.setCheckBoxTag("checkbox_personalaccount_systemsetting_weekfirstmonday");
				} else {
					SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "startWeek", 1);
					sysSettingWeekFirst.setCheckBoxTag("checkbox_personalaccount_systemsetting_weekfirstsunday");
				}
				// Tells the month widget, week-start listeners and the week notification to redraw
				// with the new first weekday.
				sendBroadcast(new Intent("android.action.widget.month.up.data"));
				sendBroadcast(new Intent("android.action.update.firstdayforweek"));
				sendBroadcast(new Intent("update_notification_week_action"));
				
				MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
			}
		});


		// 设置每年第一周开始时间
		beginWeekDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar mCalendar = Calendar.getInstance();
				int firstYear = mCalendar.get(Calendar.YEAR);
				int firstMonth = mCalendar.get(Calendar.MONTH) + 1;
				int firstDay = mCalendar.get(Calendar.DAY_OF_MONTH);
				// Packs today's date as yyyymmdd for the picker, e.g. month 3 and day 7 add 307 to
				// year*10000.
				int currentDate = firstYear * 10000 + firstMonth * 100
						+ firstDay;
				// The 4 is echoed back as number in onDateTimePicketDialog, which acts only on 4.
				setFirstWeekDlg.showDateTimePickerYMD(mContext, DaySettingActivity.this,
						4, currentDate, true);
			}
		});

		//切换样式
		UmengUtil.setViewOnClick(mContext,mLlFullScreen,this);
		UmengUtil.setViewOnClick(mContext,mLlhalfScreen,this);

		//切换风格：颜色
		mGvSelectColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 4 and 5 leave the theme unchanged but still log their analytics event
				// below.
				if(position != 4 && position !=5) {
					// Updates the selection, persists it through getSelectColor, redraws the grid,
					// recolours the title bar, broadcasts the skin change and tints the status bar
					// to match.
					currentColor = position;
					getSelectColor();
					selectAdapter.notifyDataSetChanged();
					common_title.setBackground(skinManage.getSelectColor(mContext));
					sendBroadcast(new Intent("android.action.update.skin"));
					StatusBarCompat.compat(DaySettingActivity.this, DaySettingActivity.this.getResources().getColor(skinManage.getSelectColor(mContext)));
				}
				MobclickAgent.onEvent(mContext, color[position]);
			}
		});

		common_title.setLayBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title bar's back action sends only the configuration broadcast, fewer than
				// the hardware back key in onKeyDown.
				sendBroadcast(new Intent("android.action.configur.change"));
				DaySettingActivity.this.finish();
			}
		});

		// 是否显示票务角标
		mRlStyleTicketShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked is ignored; functionShow flips the stored flag, so the new state comes
				// from isShowTicket, not from the widget.
				functionShow(7, isShowTicket, mRlStyleTicketShow);
			}
		});

		// 是否显示纪念日小红点
		mRlShowAniversary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {
				// Same flip as the ticket row, followed by an analytics event keyed by the
				// checkbox tag set in functionShow.
				functionShow(3, isShowAniversary, mRlShowAniversary);
				MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
			}
		});

		//是否显示节日小红点
		jieri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				functionShow(4, isShowjieri, jieri);
				MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
			}
		});

		//是否显示生日的
		birthday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				functionShow(6, isShowBirthday, birthday);
				MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
			}
		});

		//是否显示节气的
		jieqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				functionShow(5, isShowjieqi, jieqi);
				MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
			}
		});

	}

	/**
	 * Marks the entry at currentColor with its pressed drawable and all others with their normal
	 * one, then persists the index and flags the theme as set.
	 */
	private void getSelectColor(){
		for(int i = 0; i<(SkinManage.listColorNomal).length; i++){
			if(currentColor == i){
				nowColorSelect[i] = SkinManage.listColorPress[i];
			}else{
				nowColorSelect[i] = SkinManage.listColorNomal[i];
			}
		}
		SPUtil.putInt(mContext,"my_theme_key", currentColor);//存到文件中
		SPUtil.putBoolean(mContext,"my_theme_skin_key", true);// 表示主题换肤设置完成
	}

	/**
	 * true highlights style 1 (pressed image, blue label) and dims style 2; false does the
	 * reverse. The choice is also stored as "weathermode".
	 */
	private void setSelectStyle( boolean isShowFullOrHalf) {
		if(isShowFullOrHalf){
			mIvFullScreenStatus.setImageResource((R.drawable.style1_pressed));
			mIvFullhalfStatus.setImageResource(R.drawable.style2_normal);
			mTvFullhalfStatus.setTextColor(getResources().getColor(R.color.gray_light));
			mTvFullScreenStatus.setTextColor(getResources().getColor(R.color.color_blue));
			SPUtil.putBoolean(mContext,"weathermode", true);
		}else{
			mIvFullScreenStatus.setImageResource((R.drawable.style1_normal));
			mIvFullhalfStatus.setImageResource(R.drawable.style2_pressed);
			mTvFullhalfStatus.setTextColor(getResources().getColor(R.color.color_blue));
			mTvFullScreenStatus.setTextColor(getResources().getColor(R.color.gray_light));
			SPUtil.putBoolean(mContext,"weathermode", false);
		}

	}

	@Override
	public void onClick(View v) {
		// Tapping the style 2 panel stores false and the style 1 panel stores true.
		switch (v.getId()) {
			case R.id.ll_style_select2:
				setSelectStyle(false);
				break;

			case R.id.ll_style_select1:
				setSelectStyle(true);
				break;

		}
	}

	/**
	 * Required by UIListener.OnDateTimePicker; this screen uses only the year/month/day callback.
	 */
	@Override
	public void onWeekPicketDialog(int number, int value) {/* do nothing */}

	@Override
	public void onZDYPicketDialog(int day, int number) {/* do nothing */}

	/**
	 * 选择完日期的回调
	 */
	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int number) {
		// number 4 is the tag passed when opening the picker; other tags are ignored.
		if(number == 4){
			// A negative year marks a lunar pick: all three values are negated, so year -Y, month
			// -1, day -15 means lunar Y/1/15, and are converted to a solar date.
			if(year<0){// 农历
				Calendar beginWeekCalendar = CalendarUtil.getSolarCalendarFromLunar(year*(-1), month*(-1), day*(-1), false);
				// A null result or a solar year outside 1901..2100 shows a toast and returns
				// before anything is stored.
				if(beginWeekCalendar == null || beginWeekCalendar.get(Calendar.YEAR)>2100 || beginWeekCalendar.get(Calendar.YEAR) < 1901){
					ToastUtil.showToast(mContext,"暂时无法定位到指定日期，将返回今天所在日期   ",Toast.LENGTH_SHORT);
					return ;
				}else{
					month = beginWeekCalendar.get(Calendar.MONTH) + 1;
					day = beginWeekCalendar.get(Calendar.DAY_OF_MONTH);
				}
			}

			// 用户设置
			SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_month", month);
			// Only month and day are stored; the year is dropped, so the setting applies to every
			// year.
			SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "begin_week_day", day);
			beginWeekStr = month + "月" + day + "日";
			beginWeekDate.setInfo(beginWeekStr);
			
			// Lets the calendar, week notification and month widget recompute week numbers from
			// the new start date.
			sendBroadcast(new Intent("android.action.update.beginweek"));
			sendBroadcast(new Intent("update_notification_week_action"));
			sendBroadcast(new Intent("android.action.widget.month.up.data"));
		}
	}

	/**
	 * 切换各项显示开关（纪念日、节日、节气、生日、票务）
	 * @param type 开关类型
	 * @param isShow 原先是否显示
	 */
	private void functionShow(int type, boolean isShow, CommonItemCheckBoxView checkbox){
		// Flips one display switch: isShow is the current state and the opposite is written to the
		// checkbox, the matching field, SPUtil and the static DisplayConfig flag. Type codes: 3
		// anniversary, 4 festival, 5 solar term, 6 birthday, 7 ticket; other codes change only the
		// checkbox.
		if(isShow){			//如果原先显示，则设置为不显示
			checkbox.setChecked(false);

			switch (type) {

				case 3:
					isShowAniversary = false;
					SPUtil.putBoolean(mContext,"enable_point", false);
					DisplayConfig.isShowpoint =false;
					mRlShowAniversary.setCheckBoxTag("checkbox_personalaccount_styleselect_notshowpoint");
					break;
				case 4:
					isShowjieri = false;
					DisplayConfig.isShowjieri =false;
					SPUtil.putBoolean(mContext,"enable_jieri", false);
					jieri.setCheckBoxTag("checkbox_personalaccount_styleselect_notshowjieri");
					break;
				case 5:
					isShowjieqi = false;
					DisplayConfig.isShowjieqi =false;
					SPUtil.putBoolean(mContext,"enable_jieqi", false);
					jieqi.setCheckBoxTag("checkbox_personalaccount_styleselect_notshowjieqi");
					break;
				case 6:
					isShowBirthday = false;
					DisplayConfig.isShowshengri =false;
					SPUtil.putBoolean(mContext,"enable_birthday", false);
					birthday.setCheckBoxTag("checkbox_personalaccount_styleselect_notshowBirthday");
					break;
				// Type 7 sets no checkbox tag, so the ticket row keeps whatever tag its view
				// already has.
				case 7:
					isShowTicket = false;
					DisplayConfig.isShowticket =false;
					SPUtil.putBoolean(mContext,"enable_ticket", false);
					break;
			}
		}else{				//如果原先不显示，则设置为显示
			checkbox.setChecked(true);

			switch (type) {

				case 3:
					isShowAniversary = true;
					SPUtil.putBoolean(mContext,"enable_point", true);
					DisplayConfig.isShowpoint =true;
					mRlShowAniversary.setCheckBoxTag("checkbox_personalaccount_styleselect_showpoint");
					break;
				case 4:
					isShowjieri = true;
					DisplayConfig.isShowjieri =true;
					SPUtil.putBoolean(mContext,"enable_jieri", true);
					jieri.setCheckBoxTag("checkbox_personalaccount_styleselect_showjieri");
					break;
				case 5:
					isShowjieqi = true;
					DisplayConfig.isShowjieqi =true;
					SPUtil.putBoolean(mContext,"enable_jieqi", true);
					jieqi.setCheckBoxTag("checkbox_personalaccount_styleselect_showjieqi");
					break;
				case 6:
					isShowBirthday = true;
					DisplayConfig.isShowshengri =true;
					SPUtil.putBoolean(mContext,"enable_birthday", true);
					birthday.setCheckBoxTag("checkbox_personalaccount_styleselect_showBirthday");
					break;
				case 7:
					isShowTicket = true;
					DisplayConfig.isShowticket =true;
					SPUtil.putBoolean(mContext,"enable_ticket", true);
					break;

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Acts only on the key-down event of the back key; returning true consumes it so the
			// system's own back handling does not run after finish.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				// 拦截系统返回键，发送刷新广播后关闭
				sendBroadcast(new Intent("android.action.configur.change"));
				Intent intent = new Intent("update_notification_week_action");
				sendBroadcast(intent);
				sendBroadcast(new Intent("android.action.widget.week.up.data"));
				sendBroadcast(new Intent("android.action.widget.month.up.data"));
				finish();
				return true;
			}
		} catch (Exception e) {
			// Any exception is printed and written to the log file, then the key falls through to
			// the default handling.
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}
		return super.onKeyDown(keyCode, event);
	}
}
