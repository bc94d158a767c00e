/*
 * Lets the user create a note with an optional reminder, or edit or delete a stored one, on a
 * single form. onCreate looks up the views, then initData loads the option labels, the database
 * helper and the user id, builds or loads recordThing in getRecordThing, and draws the form with
 * setUIViewData; listeners are attached only after that. Each dialog callback (onShowDialog,
 * onDateTimePicketDialog, onZDYPicketDialog, onWeekPicketDialog, onActivityResult) changes
 * recordThing's Remind, the maps parameter table or the weekday arrays, and then most of them
 * redraw through setUIViewData. The finish button goes through saveButton,
 * refreshRecordThingWithRemind, then addData or updateData, then insertData, which sets the
 * activity result and broadcasts a refresh; deleting only marks the row with the delete sync
 * status.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.clock.SelectRingToneActivity;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.IsSelectWeek;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.NumberHelper;
import com.nornenix.lifecalendar.util.NumberUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.StringUtils;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the text watcher, the click listener and the callback target for the DialogPrompt
 * pickers and prompts, so every choice made in a dialog comes back into one of the methods below.
 */
public class RecordThingNewPageActivity extends BaseActivity  implements TextWatcher, View.OnClickListener, 
	UIInterface.OnDateTimePicker, UIInterface.OnShowDialogListener, UIInterface.OnShowDialogPromptListener{

	private LinearLayout lay_back;//头布局返回按钮
	private TextView title_name;//头布局标题
	private TextView txt_title_finish;//头布局完成按钮
	private LinearLayout lin_create_date; //记事创建时间
	private TextView tv_create_date;//记事创建日期
	private TextView tv_create_day;//记事创建周几或农历
	private LinearLayout reminder_type;//提醒方式选择布局
	private LinearLayout every_type;//提醒周期选择布局
	private LinearLayout alarm_type;//提醒音选择布局
	private LinearLayout date_type;//日期选择布局
	private LinearLayout time_type;//时间选择布局
	private LinearLayout record_datetime;//记事的时间戳
	
	private EditText et_recordthing_title;//标题
	private EditText	et_recordthing_content;//备忘录输入框
	
	private TextView note_way;//提醒方式
	private TextView alarm_show;//提醒音
	private TextView date_show;//提醒消息的时间（选择的日期或周）
	private TextView record_show;   //记事时间戳提醒显示  
	private TextView time_show;//提醒消息的时间
	private TextView every_show;//重复周期
	private ImageView tv_recordthing_add_tag;      //记事添加标签
	private Button recordthing_tag_btn1;	//记事标签按钮
	private Button delete_button;	//删除按钮
	
	/**
	 * These three values are passed to showDialogSelect as the dialog type and come back as the
	 * type argument of onShowDialog, which uses them to tell which list was answered.
	 */
	private final int  REMINDER_TYPE_I = 1;//提醒方式选择布局(RemindType属性)
	private final  int EVERY_TYPE_I=2;//提醒周期选择布局(RemindDateType属性)
	private final  int ALARM_TYPE_I=3;//提醒音选择布局(RemindParam属性)
	/**
	 * Message codes read by handler; the message's obj carries one of the operation names below.
	 */
	private final  int DATA_SUBMIT=100;//提交数据 新建记事数据发送更新
	private final  int DATA_SUBMIT_FAIL=200;//提交数据失败
	/**
	 * insertData compares its argument with OPERATION_INSERT and adds the "save" extra to the
	 * result only for inserts.
	 */
	private final  String OPERATION_INSERT="insert";//插入数据名称
	private final  String OPERATION_UPDATE="update";//更新数据名称
	
	private InputMethodManager mInputManager;//软键盘管理
	/**
	 * Not null once getRecordThing has run, so the callbacks dereference it and its Remind without
	 * checks.
	 */
	private RecordThing recordThing = null;//当前获取或者新建的记事数据
	private SQLiteRecordThing sqlRT = null;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	private DialogPrompt dialogPrompt = null;
	

	/**
	 * Static, so one copy is shared by every instance of the activity; initData reloads all four
	 * from resources on each onCreate. The index of a label in these arrays is the stored code for
	 * the matching option.
	 */
	private static String[] REMIND_TYPE_ARR = null;//提醒方式数据
	private static String[] REMIND_SOUND_TYPE_ARR = null;//提醒音数据
	private static String[] REMIND_COUNT_ARR = null;//重复周期
	private static String[] WEEK_DAY_ARR = null;//周
	
	/**
	 * Key/value view of the remind parameter string: STYPE holds the sound type, PATH the custom
	 * sound location and PERIODTM the fixed interval in minutes. Changes made here reach the
	 * Remind only when they are serialized back with StringUtil.setStringPrm.
	 */
	private Map<String, String> maps =null;
    private SharedPreferences msharedPreferences;	//用户信息
	private int usersId;	
	/**
	 * Parsed from the launching intent's action; 0 selects the new-note path, and any other value
	 * is the database id of the note to edit.
	 */
	private int id=0;
	/**
	 * Set by any text edit and by opening most option pickers; the back button asks before leaving
	 * only when it is true.
	 */
	private boolean isModified = false;	//记录是否用户更改了相关记事选项的标识
	/**
	 * Start date of the note as one int; the setters in this class store dates as
	 * year*10000+month*100+day.
	 */
	private int mStartDate=0;
	/**
	 * Index 0 is Monday and 6 is Sunday, matching bit i of the RemindDateView value for weekly
	 * reminders; for example Monday plus Wednesday is bits 0 and 2, a value of 5.
	 */
	private boolean[] weekReminds = new boolean[7];//周一到周日
	/**
	 * Weekday labels from WEEK_DAY_ARR for the selected days, with an empty string for each
	 * unselected day, joined into date_show by setUIViewData.
	 */
	private String[] checked = new String[] { "", "", "", "", "", "", "" };
	
	/**
	 * The order matters: initData writes into the views that findView looks up, and initListener
	 * comes last so that text filled in while loading does not trip afterTextChanged and mark the
	 * note as modified.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_recordthing);
		findView();
		initData();// 获取intent信息
		initListener();
	}
	
	/**
	 * 查找控件
	 */
	private void findView(){
		// One DialogPrompt is reused for most pickers; the back-button prompt creates its own.
		dialogPrompt = new DialogPrompt();
		
		RelativeLayout title = (RelativeLayout)findViewById(R.id.title);						//头布局
		// The title bar takes its background colour from the current skin.
		title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		lay_back = (LinearLayout)findViewById(R.id.lay_back);									//头布局返回按钮
		title_name = (TextView)findViewById(R.id.txt_title_name);								//头布局标题
		txt_title_finish = (TextView)findViewById(R.id.txt_title_finish);						//头布局完成按钮
		
		lin_create_date = (LinearLayout)findViewById(R.id.lin_recordthing_create_date);		//创建时间布局
		tv_create_date = (TextView)findViewById(R.id.tv_recordthing_create_date);				//创建时间日期
		tv_create_day = (TextView)findViewById(R.id.tv_recordthing_create_day);					//创建时间周几或农历
		
		reminder_type = (LinearLayout)findViewById(R.id.reminder_type);							//提醒方式选择布局
		every_type = (LinearLayout)findViewById(R.id.every_type);									//提醒周期选择布局
		alarm_type = (LinearLayout)findViewById(R.id.alarm_type);									//提醒音选择布局
		date_type = (LinearLayout)findViewById(R.id.date_type);									//日期选择布局
		time_type = (LinearLayout)findViewById(R.id.time_type);										//时间选择布局
		record_datetime = (LinearLayout)findViewById(R.id.record_datetime);				//记事的时间戳
		
		et_recordthing_title = (EditText)findViewById(R.id.et_recordthing_title);					//标题
		et_recordthing_content = (EditText)findViewById(R.id.et_recordthing_content);		//备忘录输入框
		
		note_way = (TextView)findViewById(R.id.note_way);											//提醒方式
		alarm_show = (TextView)findViewById(R.id.alarm_show);										//提醒音
		every_show = (TextView)findViewById(R.id.every_show);										//重复周期
		date_show = (TextView)findViewById(R.id.date_show);										
		time_show = (TextView)findViewById(R.id.time_show);										
		//计时
		record_show= (TextView)findViewById(R.id.record_show);						
		
		tv_recordthing_add_tag =  (ImageView)findViewById(R.id.tv_recordthing_add_tag);				//记事添加标签
		recordthing_tag_btn1=(Button)findViewById(R.id.recordthing_tag_btn1);									//记事标签按钮1
		delete_button=(Button)findViewById(R.id.delete_button);									//删除按钮
	}
	
	/**
	 * 设置创建时间显示
	 * @param year 小于0时表示农历日期
	 */
	private void setStartDateTime(int dateTime,int year,int month,int day){
		// Fills the creation-date header. When dateTime is non-zero, its parts come from
		// CalendarUtil and the other three arguments are ignored; a positive first element gives a
		// zero-padded day, otherwise the lunar day name. With dateTime 0, negative parts mean a
		// lunar date and their signs are dropped, so year -2024, month -3 and day -5 show month 3
		// of 2024 and the lunar name of day 5. The only caller is setUIViewData, which passes
		// mStartDate and three zeros.
		int[] dateTimeArr = null;
		String dateTapStr="";
		String tapWeekStr="";
		
		if(dateTime!=0){
			dateTimeArr=CalendarUtil.getYearMonthDayFromDateTime(dateTime);
			dateTapStr=NumberHelper.leftFillZero(dateTimeArr[2])+"月"+" "+dateTimeArr[1];
			//判断是否是公历日期
			if(dateTimeArr[0]>0){ 
				tapWeekStr=NumberHelper.leftFillZero(dateTimeArr[3]);
			}else{
				//农历日期显示
				tapWeekStr=Lunar.getLunarDayString(dateTimeArr[3]);
			}
		}else{
			if(year<0){
				dateTapStr = NumberHelper.leftFillZero(month*(-1)) + "月" + (year*(-1))+"";
				tapWeekStr=Lunar.getLunarDayString(day*(-1));
				
			}else{
				dateTapStr = NumberHelper.leftFillZero(month)+ "月" + year+"";
				tapWeekStr=NumberHelper.leftFillZero(day);
			}
		}
		
		tv_create_date.setText(dateTapStr);
		tv_create_day.setText(tapWeekStr);
	}
	
	/** 获取Intent对象 **/
	private void getRecordThing(){
		// Decides between a new and an existing note. The intent action must be a number or empty,
		// because Integer.parseInt throws on anything else, and an empty action becomes "0". sqlRT
		// has to exist before this runs, which initData ensures. A missing row leaves a blank
		// RecordThing in place, and a stored note without a remind gets the defaults from
		// initialRemind, which also fills maps.
		recordThing = new RecordThing();
		String action = getIntent().getAction();
		if (StringUtil.isEmpty(action)){
			action="0";
		}
		
		id=Integer.parseInt(action);
		// id为0 代表新建记事
		if (id == 0) {
			title_name.setText("新建记事");
			// 初始化数据
			recordThing = initialRecordThing(recordThing);
			delete_button.setVisibility(View.GONE);	//初始化时隐藏删除
		} else {
			title_name.setText(R.string.str_recordthing_edit_recordthing);
		}
		
		// The isCustomRingTone extra defaults to true, so the stopCustomRingTone broadcast goes
		// out for every existing note unless the caller sends false.
		if(id!=0){
			//接收是否是铃声通知进来的
			boolean isFromNotificationWithCustomRingTone = getIntent().getBooleanExtra("isCustomRingTone", true);
			//通知栏点击后停止自定义铃声
			if(isFromNotificationWithCustomRingTone){
				Intent intent = new Intent();
				intent.setAction("stopCustomRingTone");
				sendBroadcast(intent);
			}
			
			delete_button.setVisibility(View.VISIBLE);
			
			// The where-clause fragment is built by appending the numeric id to " and id=".
			recordThing = sqlRT.getRecordThingById(" and id="+id);
			if (recordThing == null)
				recordThing = new RecordThing();
			
			mStartDate = recordThing.getRtStartDate();
			Remind remindData  = recordThing.getRemind();
			if(remindData != null){
				maps = StringUtil.getMaps(remindData.getRemindParam());
			}else{
				recordThing.setReMainId(recordThing.getRecordId());
				initialRemind(recordThing);
			}
		} 
		// Guarantees a map for the later get and put calls, even when no parameter string was
		// parsed.
		if(maps == null)
			maps = new HashMap<String, String>();
		
		// For weekly reminders the selection arrays are cleared here, and setUIViewData then
		// rebuilds them from the RemindDateView bitmask.
		if(recordThing != null && recordThing.getRemind() != null && recordThing.getRemind().getRemindDateType() == 3){
			for(int i = 0;i<7;i++){
				checked[i] = "";
				weekReminds[i] = false;
			}
		}
	}
	
	/**
	 * 设置提醒数据
	 */
	private void setRemind(){
		// Creates the default reminder only when the note has none: no reminder, period type 1 on
		// the creation date and time, and sound type STYPE 0. An existing remind is left
		// untouched, unlike initialRemind, which resets it.
		if(recordThing.getRemind()==null){
			Remind r=new Remind();
			r.setRemindId(recordThing.getRecordId());
			r.setRemindType(0);
			r.setRemindDateType(1);
			r.setRemindDateView(recordThing.getRtCreateDate());
			r.setRemindTime(recordThing.getRtCreateTime());
			r.setRemindIs(false);
			//设置默认提醒值
			r.setRemindParam("STYPE\r"+0+"\n");
			
			recordThing.setRemind(r);
			maps = StringUtil.getMaps(recordThing.getRemind().getRemindParam());
		}
	}
	
	/**
	 * Redraws the whole form from recordThing and maps. Every optional row is hidden first and
	 * then shown again according to the reminder type and period, so the method can run after
	 * every change without leaving stale rows visible.
	 */
	private  void setUIViewData(){
		Uri uri = null;
		every_type.setVisibility(View.GONE);
		alarm_type.setVisibility(View.GONE);
		date_type.setVisibility(View.GONE);
		time_type.setVisibility(View.GONE);
		record_datetime.setVisibility(View.GONE);
		//判断依据:从非新建记事进来(id!=0)的数据 设置显示数据
		if(id!=0){
			
			//给标题设置值
			if(recordThing.getRecoarTitle()!=null && !recordThing.getRecoarTitle().trim().equals("")){
				et_recordthing_title.setText(recordThing.getRecoarTitle());
				et_recordthing_content.setText(recordThing.getRecoarContext());
				LogUtil.e("json", "=="+ recordThing.getRecoarTitle());
				LogUtil.e("json", "=="+ recordThing.getRecoarTitle().length());
			}else{
				et_recordthing_content.setText("");
			}
		}
		
		//获取当前记事的提醒方式
		if(recordThing.getReMainId()==0 && REMIND_TYPE_ARR!=null)
			note_way.setText(REMIND_TYPE_ARR[0]);
		//获取当前记事的提醒
		Remind r = recordThing.getRemind();
		if(r != null && REMIND_SOUND_TYPE_ARR != null){
			// STYPE codes 0 to 2 pick the matching sound label. Codes 3 and 4 both show the fourth
			// label and then try to replace it with the custom sound's file name. A missing STYPE
			// falls back to the first label.
			String mapString = maps.get("STYPE");
			if(mapString == null){
				alarm_show.setText(REMIND_SOUND_TYPE_ARR[0]);
			} else if ("0".equals(mapString)) {
				alarm_show.setText(REMIND_SOUND_TYPE_ARR[0]);
			} else if ("1".equals(mapString)) {
				alarm_show.setText(REMIND_SOUND_TYPE_ARR[1]);
			} else if ("2".equals(mapString)) {
				alarm_show.setText(REMIND_SOUND_TYPE_ARR[2]);
			} else if ("3".equals(mapString) || "4".equals(mapString)) {
				alarm_show.setText(REMIND_SOUND_TYPE_ARR[3]);
				String tmpPath = maps.get("PATH");
				if (tmpPath != null) {
					// A content URI is resolved through the MediaStore DATA column to a file path,
					// and the name is shown without its extension, so ".../alarm.mp3" shows
					// "alarm". Any exception is printed and leaves the custom label in place, and
					// the cursor is closed in every case.
					if (tmpPath.startsWith("content://")) {
						uri = Uri.parse(tmpPath);
						String[] proj = {MediaStore.Audio.Media.DATA};//游标查询条件
						Cursor actualAudiocursor = null;
						try {
							actualAudiocursor = getContentResolver().query(uri, proj, null, null, null);
							if (actualAudiocursor.getCount() > 0) {
								int actual_Audio_column_index = actualAudiocursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
								actualAudiocursor.moveToFirst();
								String audio_path = actualAudiocursor.getString(actual_Audio_column_index);
								File file = new File(audio_path);
								String filename = file.getName();
								String realName = filename.substring(0, filename.lastIndexOf("."));
								alarm_show.setText(realName);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (actualAudiocursor != null)
								actualAudiocursor.close();
						}
					} else {
						// A plain file path shows the file name up to its last dot; a name without
						// a dot keeps the custom label.
						File file = new File(tmpPath);
						String filename = file.getName();
						if (filename.contains(".")) {
							String realName = filename.substring(0, filename.lastIndexOf("."));
							alarm_show.setText(realName);
						}
					}
				}
			}
			date_show.setText(CalendarUtil.getDateStringFromDateTime(r.getRemindDateView(),true,true));    //提醒日期
			time_show.setText(DateUtil.getTimeStr(r.getRemindTime()));
			// The index check keeps an out-of-range stored type from throwing; the label set
			// earlier then stays.
			if(REMIND_TYPE_ARR.length>r.getRemindType()){
				note_way.setText(REMIND_TYPE_ARR[r.getRemindType()]);
			}
			// Type 1 shows the period, date, time and interval rows, type 2 also shows the sound
			// row, and type 0 keeps them all hidden.
			switch(r.getRemindType()){
			case 1:
				every_type.setVisibility(View.VISIBLE);
				date_type.setVisibility(View.VISIBLE);
				time_type.setVisibility(View.VISIBLE);
				record_datetime.setVisibility(View.VISIBLE);
				break;
			case 2:
				every_type.setVisibility(View.VISIBLE);
				alarm_type.setVisibility(View.VISIBLE);
				date_type.setVisibility(View.VISIBLE);
				time_type.setVisibility(View.VISIBLE);
				record_datetime.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
			// Period types start at 1, so a stored 0 or a negative value is raised to 1 before it
			// is used as a label index.
			if(r.getRemindDateType()<1){
				r.setRemindDateType(1);
			}
			
			int operation = 0;			//操作结果
			// Period type n uses label REMIND_COUNT_ARR[n-1]; for example type 3, weekly, uses
			// index 2.
			if(r.getRemindDateType() - 1 >= 0){
				operation = r.getRemindDateType() - 1;
			}
			if(REMIND_COUNT_ARR.length>operation){
				every_show.setText(REMIND_COUNT_ARR[r.getRemindDateType() - 1]); 	//重复周期
			}
			
			/*1.间隔时间,2.每天,3.每周,4.每月,5.每年的特定某天，6.固定间隔*/
			switch(r.getRemindDateType()){
				// The second switch narrows the rows and the date text by period: 1 is a single
				// date, 2 daily, 3 weekly, 4 monthly, 5 yearly and 6 a fixed interval, which is
				// the only period that keeps the interval row visible.
				case 1:
					//间隔提醒
					record_datetime.setVisibility(View.GONE);
					date_show.setText(DateUtil.getDateStr(r.getRemindDateView()));
					break;
				case 2:
					//每天提醒
					record_datetime.setVisibility(View.GONE);
					date_type.setVisibility(View.GONE);
					break;
				case 3:
					//按周提醒 设置周一到周日的数据显示
					for(int i=0;i<7;i++)
					{
						// Bit i set means weekday i is selected. For example a view of 5 marks
						// indexes 0 and 2, and date_show lists those two labels. Entries are only
						// set to true here, so clearing weekReminds is left to getRecordThing and
						// onShowDialog.
						if((r.getRemindDateView() & 1 << i) != 0)
						{
							weekReminds[i] = true;		//选择的日期
							checked[i] = WEEK_DAY_ARR[i];	//显示的周
						} else{
							checked[i] = "";
						}
					}
					StringBuffer sb = new StringBuffer();	//设置周一到周日的界面显示设置
					for(String item:checked){
						// Empty slots are skipped, so the labels appear in Monday-to-Sunday order
						// separated by spaces.
						if(item != null && !"".equals(item)){
							sb.append(item+" ");
						}
					}
					
					date_show.setText(sb.toString());
					record_datetime.setVisibility(View.GONE);
					
					break;
				case 4:
					//按月提醒
					record_datetime.setVisibility(View.GONE);
					// For the monthly period the view value is the day of the month itself.
					date_show.setText(r.getRemindDateView()+"日");
					break;
				case 5:
					//按年提醒
					record_datetime.setVisibility(View.GONE);
					// The yearly value keeps only its last four digits, month*100+day, so 20230315
					// and 315 both display as the date 315.
					date_show.setText(DateUtil.getDateStr(r.getRemindDateView() % 10000));
					break;
				case 6:
					//间隔固定时间提醒
					date_show.setText(DateUtil.getDateStr(r.getRemindDateView()));
					// PERIODTM is in minutes. When it is missing, 60 is shown, put into maps and
					// written back into the remind parameter at once.
					String periodim = maps.get("PERIODTM");
					if(periodim!=null){
						record_show.setText(Integer.parseInt(periodim)+"分钟");
					}else{
						record_show.setText("60分钟");
						maps.put("PERIODTM", "60");
						r.setRemindParam(StringUtil.setStringPrm(maps));
					}
					break;
			}
		}else{
			// Without a remind, a default one is created and all optional rows stay hidden.
			setRemind();
			
			every_type.setVisibility(View.GONE);
			alarm_type.setVisibility(View.GONE);
			date_type.setVisibility(View.GONE);
			time_type.setVisibility(View.GONE);
			record_datetime.setVisibility(View.GONE);
		}
		
		// The header always comes from mStartDate, whatever the branch above.
		setStartDateTime(mStartDate,0,0,0);
	}
	
	/**
	 * 初始化数据源
	 */
	private void initData(){
		// The order matters: the label arrays, sqlRT and msharedPreferences must be set before
		// getRecordThing, which reads the database and the preferences, and setUIViewData needs
		// the record that call produces.
		mInputManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Registers this screen with AddExitActivity.
		AddExitActivity.addActivity(RecordThingNewPageActivity.this);
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_EDIT, this);
		
		REMIND_TYPE_ARR=getResources().getStringArray(R.array.str_arr_recordthing_remind_type);
		REMIND_SOUND_TYPE_ARR=getResources().getStringArray(R.array.str_arr_recordthing_remind_sound_type);
		REMIND_COUNT_ARR=getResources().getStringArray(R.array.str_arr_recordthing_remind_count);
		WEEK_DAY_ARR=getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		sqlRT=new SQLiteRecordThing(RecordThingNewPageActivity.this);
		msharedPreferences = getSharedPreferences("calendar_user", MODE_PRIVATE);
		// usersId is 0 when no user id is stored; refreshRecordThingWithRemind writes it onto the
		// note when saving.
		usersId=msharedPreferences.getInt("userId", 0);
		getRecordThing();
		setUIViewData();
		et_recordthing_title.setFocusable(true);
		
	}
	
	
	private void initListener(){
		// Both editors report to the same watcher, whose afterTextChanged sets isModified.
		et_recordthing_content.addTextChangedListener(this);
		et_recordthing_title.addTextChangedListener(this);
		lay_back.setOnClickListener(this);						//返回按钮
		lin_create_date.setOnClickListener(this);				//创建时间
		txt_title_finish.setOnClickListener(this);				//完成按钮
		reminder_type.setOnClickListener(this);				//点击设置提醒方式
		every_type.setOnClickListener(this);					//点击设置提醒周期
		alarm_type.setOnClickListener(this);					//点击设置提醒音
		date_type.setOnClickListener(this);
		time_type.setOnClickListener(this);
		record_datetime.setOnClickListener(this);
		tv_recordthing_add_tag.setOnClickListener(this);
		delete_button.setOnClickListener(this);	//删除按钮
	}

	/**
	 * Routes every tap to its handler. Pickers report back through the interface callbacks, not
	 * here, and most of the option rows set isModified before their dialog opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_back: //左上角退出按钮
				// With unsaved changes, a prompt of type 3 opens, with its texts in the order
				// content, title, cancel, confirm; onShowDialogPrompt closes the screen without
				// saving when its answer is false.
				if(isModified){
					String dialogRemindContent = getResources().getString(R.string.str_dialog_inquiry_unsave_operation);
					String dialogRemindTitle = getResources().getString(R.string.str_dialog_remind_title);
					String dialogCancel = getResources().getString(R.string.str_dialog_cancel);
					String dialogConfirm = getResources().getString(R.string.str_dialog_confirm);
					String[] strs = {dialogRemindContent, dialogRemindTitle, dialogCancel, dialogConfirm};
					new DialogPrompt().isSaveDialogPrompt(RecordThingNewPageActivity.this, this, strs, 3);
				} else {
					finish();
				}
				break;
			case R.id.txt_title_finish://右上角　完成按钮
				//处理数据
				String title=et_recordthing_title.getText().toString().trim();
				String content=	et_recordthing_content.getText().toString().trim();
				// Nothing is saved when both fields are empty after trimming.
				if(StringUtils.isNullOrEmpty(title) && StringUtils.isNullOrEmpty(content)){
					ToastUtil.showToast(this, "您还未输入任何内容",Toast.LENGTH_SHORT);
					break;
				}

				// Each empty field is filled from the other: a title alone is copied into the
				// content, and content alone gives a title from its first 20 characters with
				// blanks removed, so a 30-character content keeps characters 0 to 19.
				if(!StringUtils.isNullOrEmpty(title) && StringUtils.isNullOrEmpty(content)){
					et_recordthing_content.setText(title);
				} else if(StringUtils.isNullOrEmpty(title) && !StringUtils.isNullOrEmpty(content)){
					if(content.length()>20){
						CharSequence tmpTitle = content.subSequence(0, 20);
						et_recordthing_title.setText(StringUtils.replaceBlank(tmpTitle.toString()));	
					}else{
						et_recordthing_title.setText(StringUtils.replaceBlank(content.toString()));
					}
				}
				
				//隐藏输入法
				mInputManager.hideSoftInputFromWindow(et_recordthing_content.getWindowToken(), 0);
				// The keyboard is hidden for both editors before saving, because saveButton
				// finishes the activity.
				mInputManager.hideSoftInputFromWindow(et_recordthing_title.getWindowToken(), 0);
				
				//保存内容
				saveButton();
				groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_CREATE_SAVE, this);
				break;
			case R.id.lin_recordthing_create_date: //创建时间
				// Picker type 5 comes back to onDateTimePicketDialog, which sets mStartDate and
				// the note's start date.
				dialogPrompt.showDateTimePickerYMD(this,RecordThingNewPageActivity.this,5, mStartDate,false);
				break;
			case R.id.tv_recordthing_add_tag://添加标签
				Intent intent_tag=new Intent(this, RecordthingNewTagActivity.class);
				// Request code 1 is shared with the ringtone picker; onActivityResult tells the
				// two apart by result code 1 or 101.
				startActivityForResult(intent_tag, 1);
  				break;
			case R.id.reminder_type: //提醒方式
					//隐藏输入法
					mInputManager.hideSoftInputFromWindow(et_recordthing_content.getWindowToken(), 0);
					mInputManager.hideSoftInputFromWindow(et_recordthing_title.getWindowToken(), 0);
					isModified = true;
					dialogPrompt.showDialogSelect(
								RecordThingNewPageActivity.this, this, REMINDER_TYPE_I, 
								"选择提醒类型",REMIND_TYPE_ARR);
					// setUIViewData, run after the choice, refills the editors from recordThing
					// for existing notes, so the typed text is copied in first to keep it.
					recordThing.setRecoarTitle(et_recordthing_title.getText().toString());
					recordThing.setRecoarContext(et_recordthing_content.getText().toString());
				break;
			case R.id.every_type:	//提醒频率
				isModified = true;
				dialogPrompt.showDialogSelect(
						RecordThingNewPageActivity.this, this, EVERY_TYPE_I, 
						"选择提醒频率",REMIND_COUNT_ARR);
				break;
			case R.id.alarm_type: //提醒声音
				isModified = true;
				dialogPrompt.showDialogSelect(
						RecordThingNewPageActivity.this, this, ALARM_TYPE_I, 
						"选择提醒声音",REMIND_SOUND_TYPE_ARR);
				break;
			case R.id.date_type:
				isModified = true;
				onDateTypeDialog();
				break;
			case R.id.record_datetime:		//间隔时长
				isModified = true;
				int value = 0;
				if(maps != null && maps.get("PERIODTM")!=null){
					String periodim = maps.get("PERIODTM");
					// PERIODTM minutes become the picker's starting value as minutes/60-1, so 120
					// gives 1 and 30 gives -1, which is clamped to 0. The answer returns to
					// onZDYPicketDialog type 2.
					value = Integer.parseInt(periodim)/60-1;
					if(value<0)value=0;
				}
				dialogPrompt.showDateTimeZDY(99,this, value, RecordThingNewPageActivity.this,2);
				break;
			case R.id.time_type:
				isModified = true;
				// Picker type 2 returns through onDateTimePicketDialog case 2 and starts at the
				// current reminder time.
				dialogPrompt.showDateTimePickerHM(RecordThingNewPageActivity.this,this, 2, recordThing.getRemind().getRemindTime());
				break;
			case R.id.delete_button://记事删除按钮
				// A confirmed answer comes back as onShowDialogPrompt type 2, which marks the
				// result and deletes.
				dialogPrompt.isSaveDialogPrompt(
						RecordThingNewPageActivity.this,this, 
						new String[]{"是否删除此条记录?" ,"温馨提示","确定","取消"}, 
						2);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Opens the picker that fits the current period. Types 1, 5 and 6 use the date picker, and
	 * their answers arrive in onDateTimePicketDialog as type 1 or 4. The weekly chooser answers
	 * through onWeekPicketDialog, the monthly number picker through onZDYPicketDialog type 1, and
	 * the daily period has no picker.
	 */
	private void onDateTypeDialog(){
		if(recordThing.getRemind()!=null){
			Remind r = recordThing.getRemind();
			switch(r.getRemindDateType()){
				case 1:
					//间隔提醒
					dialogPrompt.showDateTimePickerYMD(this,RecordThingNewPageActivity.this,1, 
							recordThing.getRemind().getRemindDateView(),true);
					
					break;
				case 2:
					//每天提醒
					break;
				case 3:
					//按周提醒
					List<IsSelectWeek> isSelectWeeks = new ArrayList<IsSelectWeek>();
					// Builds one entry per weekday with its current selection, so the chooser
					// opens with the saved days ticked.
					for(int i=0;i< weekReminds.length;i++){
						IsSelectWeek isSelectWeek = new IsSelectWeek(WEEK_DAY_ARR[i],weekReminds[i]);
						isSelectWeeks.add(isSelectWeek);
					}
					dialogPrompt.showDialogChooSelect(RecordThingNewPageActivity.this,this, 
							1, "选择周", isSelectWeeks);
					break;
				case 4:
					//按月提醒
					int value = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					// The monthly picker starts at today's day of the month rather than the stored
					// day.
					dialogPrompt.showDateTimeZDY(31,this, value, RecordThingNewPageActivity.this,1);
					break;
				case 5:
					//按年提醒 提醒一次
					dialogPrompt.showDateTimePickerYMD(this,RecordThingNewPageActivity.this,4,
							recordThing.getRemind().getRemindDateView(),true);
					break;
				case 6:
					//间隔特定时间界面
					dialogPrompt.showDateTimePickerYMD(this,RecordThingNewPageActivity.this,1, 
							recordThing.getRemind().getRemindDateView(),true);
					break;
			}
		}
	}

	/**
	 * 获取选择器的弹框数据  type为当前选择框的类型  index为 某一项
	 */
	@Override
	public void onShowDialog(int type, int index) {
		
		// Applies a choice from one of the three single-choice lists, indexed like the label
		// arrays, and then redraws.
		switch(type){
			case REMINDER_TYPE_I:
				note_way.setText(REMIND_TYPE_ARR[index]);
				// Index 0 turns the reminder off; indexes 1 and 2 turn it on with the type equal
				// to the index.
				switch(index){
					case 0:
						recordThing.getRemind().setRemindType(0);
						recordThing.getRemind().setRemindIs(false);
						break;
					case  1:
						recordThing.getRemind().setRemindIs(true);
						recordThing.getRemind().setRemindType(1);
						break;
					case 2:
						recordThing.getRemind().setRemindIs(true);
						recordThing.getRemind().setRemindType(2);
						break;
				}
				break;
			case EVERY_TYPE_I:
				//设置Every_type
				every_show.setText(REMIND_COUNT_ARR[index]);
				// Only a change of period resets the date view to a default for the new period,
				// based on today.
				if((recordThing.getRemind().getRemindDateType()!=index+1)){
					recordThing.getRemind().setRemindDateType(index+1);
					Calendar calendar=Calendar.getInstance();
					int year=calendar.get(Calendar.YEAR);
					int month=calendar.get(Calendar.MONTH)+1;
					int day=calendar.get(Calendar.DAY_OF_MONTH);
					switch(recordThing.getRemind().getRemindDateType()){
						// A single date is stored as year*10000+month*100+day, so 5 March 2024
						// becomes 20240305.
						case 1:
							//设置任务日期控件的值
							recordThing.getRemind().setRemindDateView(year*10000+month*100+day);
							break;
						case 2:
							//每天
							break;
						case 3:
							//设置按周提醒时的默认值
							int week=calendar.get(Calendar.DAY_OF_WEEK);
							// Calendar numbers Sunday as 1 and Saturday as 7; mapping Sunday to 8
							// makes week-2 run from 0 for Monday to 6 for Sunday, so a Wednesday
							// (4) gives the bitmask 1<<2 = 4.
							if(week == 1){
								week = 8;
							}
							for(int i = 0;i<7;i++){
								weekReminds[i] = false;
							}
							recordThing.getRemind().setRemindDateView(1 << (week - 2));
							break;
						case 4:
							//按月提醒
							recordThing.getRemind().setRemindDateView(day);
							break;
						// The yearly default has no year part, so 15 March becomes 315.
						case 5:
							//设置按年提醒时的默认值
							recordThing.getRemind().setRemindDateView(month*100+day);
							break;
						// The fixed interval starts on today, with a 60-minute period in maps.
						case 6:
							//设置按固定时间周期默认值
							recordThing.getRemind().setRemindDateView(year*10000+month*100+day);
							if(maps != null){
								maps.put("PERIODTM", "60");
							}
							break;
						default:
							break;
					}
				}else{
					every_type.setVisibility(View.GONE);
					alarm_type.setVisibility(View.GONE);
					date_type.setVisibility(View.GONE);
					time_type.setVisibility(View.GONE);
					record_datetime.setVisibility(View.GONE);
					break;
				}
				break;
			case ALARM_TYPE_I:
				//提醒声音选择
				if(index == REMIND_SOUND_TYPE_ARR.length-1){
					Intent SelectRingToneIntent = new Intent(this,SelectRingToneActivity.class);
					SelectRingToneIntent.putExtra("flag_type", 1);
					Remind tmpRemind = recordThing.getRemind();
					if (tmpRemind != null) {
						Map<String, String> tmpMap = StringUtil.getMaps(tmpRemind.getRemindParam());
						String tmpPath = tmpMap.get("PATH");
						if (tmpPath != null) {
							if (tmpPath.startsWith("content://")) {
								Uri uri = Uri.parse(tmpPath);
								String[] proj = {MediaStore.Audio.Media.DATA};//游标查询条件
								Cursor actualAudiocursor = null;
								try {
									actualAudiocursor = getContentResolver().query(uri, proj,
													null, null, null);
									if (actualAudiocursor.getCount() > 0) {
										int actual_Audio_column_index = actualAudiocursor
												.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
										actualAudiocursor.moveToFirst();
										String audio_path = actualAudiocursor
												.getString(actual_Audio_column_index);
										File file = new File(audio_path);
										String filename = file.getName();
										String realName = filename.substring(0, filename.lastIndexOf("."));
										SelectRingToneIntent.putExtra("ringName", realName);
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									if (actualAudiocursor != null)
										actualAudiocursor.close();
								}
							} else {
								// A plain path gives the text between its last slash and its last
								// dot, such as "bell" from "/sdcard/a/bell.ogg", and only when the
								// slash comes before the dot.
								if (tmpPath.contains("/")
										&& tmpPath.contains(".")
										&& tmpPath.lastIndexOf("/") < tmpPath
												.lastIndexOf(".")) {
									try {
										SelectRingToneIntent.putExtra("ringName",
												tmpPath.substring(tmpPath
														.lastIndexOf("/") + 1,
														tmpPath.lastIndexOf(".")));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
					startActivityForResult(SelectRingToneIntent, 1);
				} else {
					alarm_show.setText(REMIND_SOUND_TYPE_ARR[index]);
					// Picking a built-in sound replaces the whole map, which drops PATH but
					// keeps PERIODTM.
					String periodtm = maps != null ? maps.get("PERIODTM") : null;
					maps = new HashMap<String, String>();
					if(periodtm != null){
						maps.put("PERIODTM", periodtm);
					}
					// The STYPE and PATH fields shadow the map values that addData and updateData
					// put back when flag is set; a built-in sound clears PATH.
					STYPE = index+"";
					PATH = "";
					maps.put("STYPE",index+"");
					recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(maps));
				}
				break;
		}
		
		// Every branch ends in a redraw, including a repeated choice of the same period.
		setUIViewData();
	}

	
	/**
	 * The type matches the last argument given to isSaveDialogPrompt. Type 1 saves when confirmed
	 * and closes either way. Type 2 sets result 400 and deletes when confirmed. Type 3, the
	 * unsaved-changes prompt, closes without saving when the answer is false and returns result 2
	 * with fragmentIndex 0.
	 */
	@Override
	public void onShowDialogPrompt(int type, boolean isNotClose) {
		//根据弹框类型处理确认结果
		if(type==1){
			if(isNotClose)
				saveButton();
			finish();
		} else if(type==2){
			if(isNotClose){
				RecordThingNewPageActivity.this.setResult(400);	//删除记事标识符
				deleteDate();
			}
		} else if(type == 3){
			if(!isNotClose){
				Intent intentData = new Intent();
				intentData.putExtra("fragmentIndex", 0);
				setResult(2, intentData);
				finish();
			}
		}
	}
	
	
	private void deleteDate(){
		// The row is not removed here; when it exists, with a non-zero record id, it gets the
		// delete sync status. Then the week widget service is started and the calendar and note
		// lists are told by broadcast. The screen closes whether or not the row was found.
		RecordThing r = recordThing;
		if(r != null){
			if(sqlRT.getRecordIdById(r.getUserId(), r.getRecordId())!=0){
				sqlRT.updateItemFile(r.getUserId(),r.getRecordId(),SyncStatusInfo.DATA_SYNC_DELETE);
				Intent intent = new Intent(this, RecordWeekUpdateService.class);
				intent.setAction("-1");
				startService(intent);
				
				//更新日历控件
				Intent calendarIntent = new Intent("android.action.update.calendar");
        		calendarIntent.putExtra("record", r);
				calendarIntent.putExtra("isDelete", true);
        		sendBroadcast(calendarIntent);
        		
        		sendBroadcast(new Intent("android.action.update.recordThing"));
        	
			} 
			finish();
		}
	}
	
	
	
	
	/**
	 * 编辑按钮提交事件
	 */
	private void updateData(){
		// 设置同步修改状态
		recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
		// flag is set only after a custom sound was chosen, and then STYPE and PATH are put back
		// into maps and the parameter string is rebuilt. The note gets a fresh modification stamp
		// before the database update.
		if(flag){
			maps.put("STYPE", STYPE);
			maps.put("PATH", PATH);
			recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(maps));
		}
	
		recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
		recordThing.setRtModifyTime(DateUtil.getHmInt(true));
		sqlRT.updateItemFile(recordThing);
		
		// A remind with an empty or missing parameter string has its rows deleted by remindId.
		Remind tmpRemind = recordThing.getRemind();
		if (tmpRemind==null || tmpRemind.getRemindParam()==null || "".equals(tmpRemind.getRemindParam())) {
			SQLiteRemind sqLiteRemind = new SQLiteRemind(this);
			sqLiteRemind.deleteItem(" remindId = " + recordThing.getRecordId());
		}
		
		// For user type 1 a record sync starts before the result is set; both branches end in
		// insertData with the update operation.
		if(1 == DayLifeBaseUtil.getDaylifeUserType(this)){
			SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
			syncManager.SyncRecordThing();
			insertData(OPERATION_UPDATE);
       }else{
    	    insertData(OPERATION_UPDATE);
       }
	}

	/**
	 * 新增按钮提交事件
	 */
	private void addData(){
		// 设置同步 添加状态
		recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
		// Same STYPE and PATH rewrite as in updateData; insertCollectIfAbsent then stores the new
		// note.
		if(flag){
			maps.put("STYPE", STYPE);
			maps.put("PATH", PATH);
			recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(maps));
		}
		sqlRT.insertCollectIfAbsent(recordThing);
		insertData(OPERATION_INSERT);
		
	}
	
	
	
	/**
	 * 初始化新建记事的默认数据
	 * @param recordThing 记事对象，为空时新建
	 * @return 初始化后的记事
	 */
	private RecordThing initialRecordThing(RecordThing recordThing){
		//默认空数据进来的
		if(recordThing==null){
			recordThing=new RecordThing();
		}
		// The date is chosen in this order: a positive createDateFromMonthView; otherwise the
		// recordWeekDate preference when startdate1 is non-zero, else the startdate extra;
		// otherwise today. msharedPreferences must already be set, which initData ensures before
		// calling getRecordThing.
		Intent i = getIntent();
		int datetime = 0;
		if (i != null)
		{
			if(getIntent().getIntExtra("startdate1", 0)!=0){
				datetime=msharedPreferences.getInt("recordWeekDate", 0);
			}else{
				datetime=getIntent().getIntExtra("startdate", 0); // 获取需要记事的时间
			}
			mStartDate=i.getIntExtra("createDateFromMonthView", 0);
		}
		// Both the creation and start dates use the same value, and mStartDate follows it, so the
		// header shows it.
		if(mStartDate>0){
			recordThing.setRtCreateDate(mStartDate);
			recordThing.setRtStartDate(mStartDate);
		}else{
			recordThing.setRtCreateDate(datetime == 0 ? DateUtil.getYMDInt(true,0): datetime);			// 需要记事的时间
			recordThing.setRtStartDate(datetime == 0 ? DateUtil.getYMDInt(true,0): datetime);
			mStartDate=recordThing.getRtCreateDate();
		}
		// A fresh record id comes from NumberUtil.getRid; associateId and reMainId are set to the
		// same value, which links the remind to the note.
		recordThing.setRecordId(NumberUtil.getRid());						//编号id
		//设置记事创建时间
		recordThing.setRtCreateTime(DateUtil.getHmInt(true));
		//设置记事修改时间和日期
		recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
		recordThing.setRtModifyTime(DateUtil.getHmInt(true));
		
		// Start time is now; the end date and time are 0.
		recordThing.setRtStartTime(DateUtil.getHmInt(true));				//记事开始时间
		recordThing.setRtEndDate(0);										//记事结束时间
		recordThing.setRtEndTime(0);										//记事结束时间
		recordThing.setComid(2);											//组件名称
		
		recordThing.setAssociateId(recordThing.getRecordId());				//设置关联id
		recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);										//同步状态--新增
		// initialRemind also sets maps, so this call must stay after the dates and times it copies
		// are set.
		recordThing.setReMainId(recordThing.getRecordId());
		recordThing.setRemind(initialRemind(recordThing));
		return recordThing;
	}
	
	/**
	 * 设置默认数据
	 * @param recordThing
	 * @return
	 */
	private Remind initialRemind(RecordThing recordThing){
		// Resets the remind to its defaults even when one exists: no reminder, period type 1 on
		// the creation date, reminder time equal to the creation time, and sound type 0. maps is
		// replaced by the parsed default string.
		Remind remindData  = recordThing.getRemind();
		if(remindData==null){
			remindData = new Remind();
			recordThing.setRemind(remindData);
		}
		remindData.setRemindId(recordThing.getRecordId());
		remindData.setRemindType(0);						//提醒类型 0无提示
		remindData.setRemindDateType(1);					//提醒间隔类型
		remindData.setRemindDateView(recordThing.getRtCreateDate());	//提醒日期数据
		remindData.setRemindTime(recordThing.getRtCreateTime());
		remindData.setRemindIs(false);
		//设置默认提醒值
		remindData.setRemindParam("STYPE\r"+0+"\n");
		maps = StringUtil.getMaps(remindData.getRemindParam());//设置提醒音类型  0默认 1震动 2静音 3自定义
		return remindData;
	}
	
	/**
	 * 由UI界面的控件传值到对应的备忘录提醒设置中
	 * @param recordThing 备忘录对像
	 * @return
	 */
	private RecordThing refreshRecordThingWithRemind(RecordThing recordThing) {
		// Moves the editor text, a modification stamp and the user id onto the note. The remind's
		// user id, when 0, comes from the logged-in user, else the stored userId, else stays 0.
		// The remind is tied to reMainId, and the parameter string is rebuilt from maps, which is
		// where all picker changes reach the record.
		recordThing.setRecoarTitle(StringUtils.replaceBlank(et_recordthing_title.getText().toString()));
		recordThing.setRecoarContext(et_recordthing_content.getText().toString());
		recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
		recordThing.setRtModifyTime(DateUtil.getHmInt(true));
		recordThing.setUserId(usersId); // 设置用户Id
		Remind remindData  = recordThing.getRemind();
		if(remindData==null){
			remindData = new Remind();
			recordThing.setRemind(remindData);
		}
		if(remindData!=null && remindData.getUserId()==0){
			int uid = msharedPreferences.getInt("userId", 0);
			SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
			LoginUserReq lur = syncManager.GetLoginUser();
			if(lur != null)
				remindData.setUserId(lur.getUid());
			else if (uid != 0)
				remindData.setUserId(uid);
		}
		remindData.setRemindId(recordThing.getReMainId());//绑定主备忘录的id
		remindData.setRemindParam(StringUtil.setStringPrm(maps));
		return recordThing;
	}
	
	/**
	 * 更新记事本状态  及添加或者插入
	 */
	private void saveButton(){
		// Saves only when the title is non-empty; onClick fills the title from the content first.
		// id 0 inserts and anything else updates, each followed by a week widget refresh and a
		// calendar broadcast flagged isInsert or isUpdate. The screen closes after the result has
		// been set by insertData.
		String title = et_recordthing_title.getText().toString();
		if(!StringUtil.isNullOrEmpty(title)){
			recordThing = refreshRecordThingWithRemind(recordThing);
			
			if (id == 0) {
				addData();
				
				Intent intent = new Intent(this, RecordWeekUpdateService.class);
				intent.setAction("-1");
				startService(intent);
				
				Intent calendarIntent = new Intent("android.action.update.calendar");
        		calendarIntent.putExtra("record", recordThing);
				calendarIntent.putExtra("isInsert", true);
        		sendBroadcast(calendarIntent);
				
			} else {
				updateData();
				
				Intent intent = new Intent(this, RecordWeekUpdateService.class);
				intent.setAction("-1");
				startService(intent);
				
				Intent calendarIntent = new Intent("android.action.update.calendar");
        		calendarIntent.putExtra("record", recordThing);
				calendarIntent.putExtra("isUpdate", true);
        		sendBroadcast(calendarIntent);
			}
			
			finish();
		} 
		
	}
	
	/**
	 * 设置插入或更新后返回的操作结果
	 * @param ifInsert
	 */
	private void insertData(String ifInsert){
		// Touches no database; it sets result 500 with the fragmentIndex of the launching intent,
		// default 1, adds save=true only for inserts, and broadcasts the note list refresh.
		Intent intentData=new Intent();
		int fragementIndex=RecordThingNewPageActivity.this.getIntent().getIntExtra("fragmentIndex", 1);
		intentData.putExtra("fragmentIndex", fragementIndex);										//记录事件的fragment的选项标识
		if(OPERATION_INSERT.equals(ifInsert)){
			intentData.putExtra("save", true);
			RecordThingNewPageActivity.this.setResult(500,intentData);
		}else{
			RecordThingNewPageActivity.this.setResult(500,intentData);
		}
		//完成界面数据更新
		sendBroadcast(new Intent("android.action.update.recordThing"));
		
	}
	
	/**
	 * 主动更新插件
	 */
	private void updatePlugins(){
		// Starts the week and month widget update services; handler's DATA_SUBMIT case is its only
		// caller.
		Intent intent = new Intent(this, RecordWeekUpdateService.class);
		intent.setAction("-1");
		startService(intent);
		
    	Intent updateMonthWidgetIntent = new Intent(this, WidgetMonthUpdateService.class);
        startService(updateMonthWidgetIntent);
	}

	/**
	 * 接口返回
	 */
	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int type) {
		// Type 1 stores a full date, for example 2024, 3, 5 as 20240305. Type 4, yearly, takes the
		// year from the creation date when it is set, so a creation date of 20230101 with 3 and 5
		// stores 20230305, which the yearly display cuts to 305. Type 5 moves the note's start
		// date.
		switch(type){
			case 1:
				recordThing.getRemind().setRemindDateView(year*10000+month*100+day);
				break;
			case 2:
				// For time picks, year and month carry hour and minute and day is 0. For example,
				// 9:30 gives 90000 + 3000 = 93000.
				recordThing.getRemind().setRemindTime(year*10000+month*100+day);
				break;
			case 4:
				int y = 0;
				if(recordThing.getRtCreateDate()!=0){
					y = recordThing.getRtCreateDate()/10000;
				}else{
					y = year;
				}
				recordThing.getRemind().setRemindDateView(y*10000+month*100+day);
				break;
			case 5:
				mStartDate=year*10000+month*100+day;
				recordThing.setRtStartDate(mStartDate);
				break;
		}
		
		setUIViewData();
	}
	
	/**
	 * Type 1 stores the chosen day of the month. Type 2 stores value*60 as PERIODTM, so 2 becomes
	 * "120", and rebuilds the parameter string.
	 */
	@Override
	public void onZDYPicketDialog(int value, int type) {
		switch(type){
		case 1:
			if(recordThing.getRemind()!=null){
				recordThing.getRemind().setRemindDateView(value);
			}
			break;
		case 2:
			if(recordThing.getRemind()==null && maps==null){
				break;
			}
			maps.put("PERIODTM", (value*60)+"");
			recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(maps));
			break;
		}
		setUIViewData();
	}

	
	

	/**
	 * Toggles one weekday and rebuilds the whole bitmask from the array; weekday must be 0 to 6.
	 * For example, Monday and Friday selected give 1 + 16 = 17.
	 */
	@Override
	public void onWeekPicketDialog(int type, int weekday) {
		if (weekReminds[weekday])
			weekReminds[weekday] = false;
		else
			weekReminds[weekday] = true;
		int num = 0;
		for (int i = 0; i < weekReminds.length; i++) {
			if (weekReminds[i])
				num += (1 << i);
		}
		recordThing.getRemind().setRemindDateView(num);
		setUIViewData();
	}
	
	
	/**
	 * 获取从自定义标签界面传回的值，用来保存用户使用后的颜色标签
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//获取标签的数据
		if(requestCode==1){
			// Result code 1 carries a tag colour and text for the tag button. Result code 101
			// carries a custom sound: its path goes into PATH and maps, flag is set so the save
			// paths write it again, and the label shows the returned name or a default. After the
			// switch, STYPE is written as 3 whichever ringType came back.
			if(resultCode==1){
				int tagColor=data.getExtras().getInt("tagColor");															//标签的颜色值
	    		String tagContent=data.getExtras().getString("tagContent");    									//标签的数据内容
	    		recordthing_tag_btn1.setVisibility(View.VISIBLE);
	    		recordthing_tag_btn1.setBackgroundColor(tagColor);
	    		recordthing_tag_btn1.setText(tagContent);
			}else if(resultCode == 101){		//当前是自定义铃声响应结果
				try{
				int ringType = data.getIntExtra("ringType", 0);		//自定义的铃声类型 1是铃声2式音乐
				if(maps == null){
					maps = new HashMap<String, String>();
				}
				String urlPath = data.getStringExtra("urlPath");
				switch(ringType){
					case 1:		//更改铃声
						maps.put("STYPE", "3");
						break;
					case 2:
						maps.put("STYPE", "4");		//更改音乐提示音
						break;
				}
				String musicName = data.getStringExtra("name");
				alarm_show.setText(StringUtil.isEmpty(musicName)?"自定义":musicName);
				maps.put("STYPE", "3");						//默认用户定义的铃声 
				STYPE = "3";
				maps.put("PATH", urlPath);//铃声或音乐的地址
				PATH = urlPath;
				flag = true;
				recordThing.getRemind().setRemindParam(StringUtil.setStringPrm(maps));
				}catch(Exception e){
						e.printStackTrace();
				}
			}
		} 		
    	super.onActivityResult(requestCode, resultCode, data);
    }

	
	/**
	 * Used together with maps: onActivityResult sets flag to true after a custom sound is chosen,
	 * and onShowDialog overwrites STYPE and PATH for built-in sounds without changing flag.
	 */
	private String STYPE = "";
	private String PATH = "";
	private Boolean flag = false;
	
	
	/**
	 * Analytics session tracking is started in onResume and paused in onPause.
	 */
	@Override
	 public void onResume() {
		 super.onResume();		//友盟统计调用,放在onResume中
		 MobclickAgent.onResume(this);
	 }
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/*
	 *记事数据处理 
	 */
		Handler handler= new Handler(){
		// DATA_SUBMIT refreshes the widgets and then sets the result; DATA_SUBMIT_FAIL shows a
		// failure toast and still sets the result. In both cases msg.obj must be an operation name
		// String.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				//添加
				case DATA_SUBMIT:
					String msgStr=(String) msg.obj;
					updatePlugins();
					insertData(msgStr);
					break;
				case DATA_SUBMIT_FAIL:
					Toast.makeText(RecordThingNewPageActivity.this, getResources().getString(R.string.str_recordthing_add_fail), Toast.LENGTH_SHORT).show();
					String msgStrFail=(String) msg.obj;
					insertData(msgStrFail);
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Any edit to either field marks the note as modified; the other two watcher methods do
	 * nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		isModified = true;
		
	}
}
