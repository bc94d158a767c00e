/*
 * Lets the user create a new alarm or edit a stored one, then writes it through SQLiteClock.
 * onCreate either builds a default Clock, when the intent's ID extra is 0, or loads the row with
 * that id, and then wires the views. Every later edit changes that one clock field in place. The
 * time is kept in typeValue as hour*100+minute and is fed by the two wheels. Repeat, snooze, label
 * and delete choices go out to MyDialog and come back through the UIListener callbacks, keyed by a
 * number. Saving, from the title's save area or from the discard prompt, ends in saveData, which
 * inserts the clock and finishes.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.OnWheelChangedListener;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.MyRingtone;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.util.ClockUtil;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.WheelTwoView;
import com.nornenix.lifecalendar.view.wheelview.WheelView;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as the listener for all three MyDialog callback kinds, so onShowDialog,
 * onShowEdit and onShowDialogPrompt receive the result of every dialog opened here, told apart by
 * their number argument.
 */
public class ClockAddActivity extends BaseActivity implements UIListener.OnShowDialogListener,
		UIListener.OnShowDialogPromptListener,UIListener.onShowDialogEditListener {

	private TextView repeat_txt, ring_txt, sleep_txt, label_txt, title_name;

	private Button shake_btn, delete_btn;

	private ImageView add_btn;

	private LinearLayout ringtoneLayout, sleepLayout ;
	private View repeatLayout; // clock_add, shared with SetClockActivity, holds it as a RelativeLayout
	
	private RelativeLayout labelLayout, add_linear;
	
	private LinearLayout back_linear;

	// 记录选中的
	private boolean[] weekCheckArrays = new boolean[] { false, false, false, false, false, false, false };

	/**
	 * The current items are read directly as hour 0–23 and minute 0–59, because both adapters
	 * start at 0 and so the item index equals the value.
	 */
	private WheelView hourWheel, minuteWheel;

	/**
	 * Taken once, when the activity is constructed; only the default-clock date in onCreate uses
	 * it, and the other date calculations create a fresh Calendar.
	 */
	private Calendar calendar = Calendar.getInstance();

	private String[] weekArray = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private String[] shortWeekArray = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * Order matters: onShowDialog maps the picked position onto a repeat code by index, and
	 * position 4 opens the weekday picker.
	 */
	private String[] repeatTypeArray = new String[] { "仅一次", "每天", "法定工作日", "每周 周一到周五", "自定义" };

	/**
	 * Indexes 0, 1 and 2 map to nap minutes 5, 10 and 30 in onShowDialog.
	 */
	private String[] delayTimeArray = new String[] { "5分钟", "10分钟", "30分钟" };

	/**
	 * Set by any wheel touch or settings tap; when true, back asks whether to save instead of
	 * finishing at once.
	 */
	private boolean isUpdate = false;

	private Clock clock = null;
	
	/**
	 * Row id from the intent; 0 means a new clock, and saveData uses it to choose status 3 or 4.
	 */
	private int id = 0;

	private SQLiteClock sqLiteClock = null;
	
	private Context mContext;
	
	private MyDialog mDialogPrompt = new MyDialog();
	
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;setContentView(R.layout.clock_add);
		sqLiteClock = new SQLiteClock(ClockAddActivity.this);

		// A missing extra also yields 0, so that case builds a fresh clock.
		id = getIntent().getIntExtra("ID", 0);

		// 获取系统当前闹铃
		RingToneUtil ringTongUtil = RingToneUtil.getInstance(getApplicationContext());
		MyRingtone myRingtone = ringTongUtil.getMyRingtone();

		if (id == 0) {
			// The second argument is today as year*10000+month*100+day, and 800 is 8:00 in
			// hour*100+minute form. The two branches differ only in the ringtone arguments: with
			// no system ringtone the type is 0 and the title and path are empty, otherwise the
			// type is 1 with the ringtone's title and URL.
			if (myRingtone == null) {
				clock = new Clock(new Date().getTime(), calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
						+ calendar.get(Calendar.DAY_OF_MONTH), 800, 0, "", "", "起床闹钟", 5, false, true, 3, "");
			} else {
				clock = new Clock(new Date().getTime(), calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
						+ calendar.get(Calendar.DAY_OF_MONTH), 800, 1, myRingtone.getTitle(), myRingtone.getUrl(), "起床闹钟", 5, false,
						true, 3, "");
			}
		} else {
			clock = sqLiteClock.getCollectById(" and id = " + id);
		}

		// The order is required: findViewsById reads clock to position the wheels, setData fills
		// the views it found, and listeners are attached last.
		findViewsById();
		initView();
		setData();
		initListener();
	}

	/**
	 * 加载控件
	 */
	private void findViewsById() {
		title_name = (TextView) findViewById(R.id.txt_title_name);
		add_btn = (ImageView) findViewById(R.id.txt_title_add);

		repeat_txt = (TextView) findViewById(R.id.repeat_txt);
		ring_txt = (TextView) findViewById(R.id.ring_txt);
		sleep_txt = (TextView) findViewById(R.id.sleep_txt);

		shake_btn = (Button) findViewById(R.id.shake_btn);
		delete_btn = (Button) findViewById(R.id.delete_button);
		label_txt = (TextView) findViewById(R.id.label_txt);
		repeatLayout = findViewById(R.id.repeatLayout);
		ringtoneLayout = (LinearLayout) findViewById(R.id.ringtoneLayout);
		sleepLayout = (LinearLayout) findViewById(R.id.sleepLayout);
		labelLayout = (RelativeLayout) findViewById(R.id.labelLayout);
		back_linear = (LinearLayout)findViewById(R.id.lay_back);
		add_linear = (RelativeLayout)findViewById(R.id.lay_add_recordthing);

		
		// Splits hour*100+minute back into its parts; for example 730 gives hour 7 and minute 30.
		int hour = clock.getTypeValue() / 100;
		int minute = clock.getTypeValue() % 100;

		// ScreenUtil is initialised only while its screenHeight is still 0.
		if(ScreenUtil.screenHeight==0){
			ScreenUtil.init(this);
		}
		WheelView labelWheel = (WheelView) findViewById(R.id.one_choice00);

		labelWheel.setCyclic(true);
		labelWheel.setLabel("时间");

		hourWheel = (WheelView) findViewById(R.id.one_choice0);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(hour);

		minuteWheel = (WheelView) findViewById(R.id.one_choice1);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(minute);
		
		// Each wheel rebuilds typeValue from both current items on every change; for example hour
		// 7 and minute 5 give 705. Only the WheelView overload does any work.
		hourWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {}
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				clock.setTypeValue(hourWheel.getCurrentItem() * 100 + minuteWheel.getCurrentItem());
			}
		});
		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {}
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				clock.setTypeValue(hourWheel.getCurrentItem() * 100 + minuteWheel.getCurrentItem());
			}
		});
		// The touch listeners return false so the wheel still scrolls; they only mark the form as
		// edited.
		hourWheel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isUpdate = true;
				return false;
			}
		});
		minuteWheel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isUpdate = true;
				return false;
			}
		});

	}

	private void initView() {

		// Defaults to true, so the delete button stays hidden unless the caller passes false.
		boolean isAddingClock = getIntent().getBooleanExtra("clock_add", true);

		delete_btn.setVisibility(isAddingClock ? View.GONE : View.VISIBLE);
		
		RelativeLayout title_layout = (RelativeLayout)findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
			
	}
	
	private void setData(){
		if (clock.isShake()) {
			shake_btn.setBackgroundResource(R.drawable.wifiupdate_true);
		} else {
			shake_btn.setBackgroundResource(R.drawable.wifiupdate_false);
		}

		label_txt.setText(clock.getClockName());

		repeat_txt.setText(ClockUtil.setClockDateType(clock.getRepeatType()));
		// An eight-digit value is a one-off date, so the text is replaced whatever ClockUtil
		// returned.
		if (clock.getRepeatType() > 10000000) {
			repeat_txt.setText("仅一次");
		}

		// A stored 0 shows the text of the first delay option.
		if (clock.getNapMin() == 0) {
			sleep_txt.setText("5分钟");
		} else {
			sleep_txt.setText(String.format("%s分钟", "" + clock.getNapMin()));
		}

		// Values 1 to 999 are a weekday bitmask in which bit i matches weekArray[i]; for example 5
		// (bits 0 and 2) pre-checks the first and third days in the custom picker.
		if (clock.getRepeatType() < 1000 && clock.getRepeatType() > 0) {
			for (int i = 0; i < weekCheckArrays.length; i++) {
				weekCheckArrays[i] = (clock.getRepeatType() & (1 << i)) != 0;
			}
		}

		ring_txt.setText(clock.getRingtoneTitle());

		title_name.setText(getIntent().getStringExtra("title"));
		add_btn.setBackgroundResource(R.drawable.save_selector2);
		
	}

	/**
	 * 添加监听
	 */
	private void initListener(){

		// Each view gets its own MyOnClickListener instance; the instances share no state and
		// dispatch on the view id.
		delete_btn.setOnClickListener(new MyOnClickListener());

		repeatLayout.setOnClickListener(new MyOnClickListener());

		sleepLayout.setOnClickListener(new MyOnClickListener());

		labelLayout.setOnClickListener(new MyOnClickListener());

		ringtoneLayout.setOnClickListener(new MyOnClickListener());

		shake_btn.setOnClickListener(new MyOnClickListener());
		
		back_linear.setOnClickListener(new MyOnClickListener());
		
		add_linear.setOnClickListener(new MyOnClickListener());
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked; any returned intent with a non-zero ringType
		// and a non-empty urlPath replaces the ringtone type, path and title.
		if (data != null) {
			int ringType = data.getIntExtra("ringType", 0);
			if (ringType != 0) {
				String name = data.getStringExtra("name");
				String urlPath = data.getStringExtra("urlPath");
				if (StringUtil.isEmpty(urlPath)) {
					return;
				}
				clock.setRingtoneType(ringType);
				clock.setRingtonePath(urlPath);
				clock.setRingtoneTitle(name);

				ring_txt.setText(clock.getRingtoneTitle());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lay_back:
				// Prompt number 1 comes back to onShowDialogPrompt, which either saves or
				// finishes.
				if(isUpdate){
					String[] strs = new String[]{"确认放弃创建/修改闹钟?","温馨提示","保存","不保存"};
					mDialogPrompt.isSaveDialogPrompt(ClockAddActivity.this, ClockAddActivity.this, strs, 1);
				}else{
					finish();
				}
				break;
			case R.id.repeatLayout:
				isUpdate = true;
				mDialogPrompt.showDialogSelect(ClockAddActivity.this, ClockAddActivity.this, 1, "重复", repeatTypeArray);
				break;
			case R.id.ringtoneLayout:
				isUpdate = true;
				Intent intent = new Intent(ClockAddActivity.this, ClockSelectRingToneActivity.class);
				intent.putExtra("ringName", clock.getRingtoneTitle());

				// The picked ringtone comes back in onActivityResult.
				startActivityForResult(intent, 101);
				break;
			case R.id.shake_btn:
				isUpdate = true;
				clock.setShake(clock.isShake()?false:true);
				if (clock.isShake()) {
					shake_btn.setBackgroundResource(R.drawable.wifiupdate_true);
				} else {
					shake_btn.setBackgroundResource(R.drawable.wifiupdate_false);
				}
				break;
			case R.id.sleepLayout:
				isUpdate = true;
				mDialogPrompt.showDialogSelect(ClockAddActivity.this, ClockAddActivity.this, 2, "请选择延迟时间", delayTimeArray);
				break;
			case R.id.labelLayout:
				isUpdate = true;
				mDialogPrompt.shwoEditDialogSelect(ClockAddActivity.this, ClockAddActivity.this, new String[]{
						clock.getClockName(),"请输入闹钟标签","保存","取消"}, 1);
				break;
			case R.id.delete_button:
				// Delete does not set isUpdate; prompt number 2 updates the row's status in
				// onShowDialogPrompt.
				String[] strs = new String[]{"是否删除此条记录?","温馨提示","确定","取消"};
				mDialogPrompt.isSaveDialogPrompt(ClockAddActivity.this, ClockAddActivity.this, strs, 2);
				break;
			case R.id.lay_add_recordthing:
				// The wheels are read again so that the saved time matches what is shown, even if
				// no change event fired.
				clock.setTypeValue(hourWheel.getCurrentItem()*100 + minuteWheel.getCurrentItem());
				Calendar calendar = Calendar.getInstance();
				
				// If the current time is at or past the alarm time, the date moves to tomorrow: at
				// 9:15 (915), an 8:00 alarm (800) is dated the next day. Equal times also roll
				// over.
				if (calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()) {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}

				// Only a one-off clock has its date rewritten; negative codes and weekday bitmasks
				// are left as they are.
				if (clock.getRepeatType() > 10000000) {
					clock.setRepeatType(calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1)
							* 100 + calendar.get(Calendar.DAY_OF_MONTH));
				}
				groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM_CREATE_SAVE, ClockAddActivity.this);
				if (clock.getRepeatType() > 10000) {
					if (calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()) {
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
				saveData();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 保存
	 */
	private void saveData(){
		// The status depends on whether the clock was new, but the row is always written with
		// insertCollect and user id 0.
		clock.setClose(true);
		if (id == 0) {
			clock.setStatus(3);
		}else{
			clock.setStatus(4);
		}
		
		clock.setUserId(0);
		SQLiteClock sqLiteClock = new SQLiteClock(ClockAddActivity.this);
		sqLiteClock.insertCollect(clock);

		Intent intentData = new Intent();
		intentData.putExtra("save", true);
		// Callers detect a save through the save extra.
		setResult(RESULT_CANCELED, intentData);
		finish();
	}

	@Override
	public void onShowDialog(int number, int position) {
		// Number 1 is the repeat picker and number 2 the snooze picker; the position indexes
		// repeatTypeArray or delayTimeArray.
		if(number == 1){
			// The custom option keeps the old text until weekdays are confirmed in its own dialog.
			if(position!=4){
				repeat_txt.setText(repeatTypeArray[position]);
			}
			switch (position) {
			case 0:
				// 判断在当前时间之前还是之后，之前提示为设置明天
				Calendar calendar = Calendar.getInstance();
				// Uses the same rollover as saving, so choosing the one-time option after today's
				// alarm time dates it tomorrow.
				if (calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()){
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				
				clock.setRepeatType(calendar.get(Calendar.YEAR) * 10000
						+ (calendar.get(Calendar.MONTH) + 1) * 100
						+ calendar.get(Calendar.DAY_OF_MONTH));
				
				repeat_txt.setText(repeatTypeArray[position]);
				break;
			case 1:
				// Positions 1 to 3 store fixed negative codes, which setData later turns into text
				// through ClockUtil.
				clock.setRepeatType(-2);
				break;
			case 2:
				clock.setRepeatType(-3);
				break;
			case 3:
				clock.setRepeatType(-4);
				break;
			case 4:
				// weekCheckArrays supplies the initial ticks and is also written on every tick, so
				// changes stay in the array even when the dialog is cancelled, and they are shown
				// the next time it opens.
				AlertDialog ad = new AlertDialog.Builder(ClockAddActivity.this).setMultiChoiceItems(weekArray, weekCheckArrays,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								weekCheckArrays[which] = isChecked;

							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						
						boolean noneSelected = true;
						// Builds the bitmask and the label together; for example, ticking the
						// first and third days gives 1+4 = 5 and their two short names.
						int repeatValue = 0;
						
						String repeatText = "";
						
						for(int i=0;i<weekCheckArrays.length;i++){
							if(weekCheckArrays[i]){
								repeatValue+=1<<i;
								repeatText+=shortWeekArray[i]+" ";
								noneSelected = false;
							}
						}
						
						// 未选择星期时提示，并通过 mShowing 让对话框保持打开
						if(noneSelected){
							ToastUtil.showToast(ClockAddActivity.this, "请选择对应星期", Toast.LENGTH_SHORT);
							
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, false);
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
							}
							
						}else{
							// Sets mShowing back to true, which undoes the false value an earlier
							// empty confirm may have left.
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
							}
							
							clock.setRepeatType(repeatValue);
							repeat_txt.setText(repeatText);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
						}
					}
				}).setCustomTitle(newTitleView()).create();
				ad.show();
				break;
			default:
				break;
			}
		}else if(number == 2){
			// The text is set from the position before the switch stores the matching minute
			// count.
			sleep_txt.setText(delayTimeArray[position]);
			switch (position) {
			case 0:
				clock.setNapMin(5);
				break;
			case 1:
				clock.setNapMin(10);
				break;
			case 2:
				clock.setNapMin(30);
				break;
			default:
				break;
			}
			
		}
	}

	@Override
	public void onShowEdit(int number, String label) {
		// A null or empty label falls back to the default name that new clocks get.
		if(label == null || label.equals("")){
			label = "起床闹钟";
		}
		clock.setClockName(label);
		label_txt.setText(label);
	}

	@Override
	public void onShowDialogPrompt(int number, boolean isConfirmed) {
		if(number == 1){
			if(isConfirmed){//保存
				// Mirrors the save button: the wheels are read again, and any repeat value above
				// 10000 is reset to today's or tomorrow's date with the same rollover.
				groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM_CREATE_SAVE, ClockAddActivity.this);
				clock.setTypeValue(hourWheel.getCurrentItem()*100 + minuteWheel.getCurrentItem());
				if (clock.getRepeatType() > 10000) {
					Calendar calendar = Calendar.getInstance();
					if (calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE) >= clock.getTypeValue()){
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
					clock.setRepeatType(calendar.get(Calendar.YEAR) * 10000
							+ (calendar.get(Calendar.MONTH) + 1) * 100
							+ calendar.get(Calendar.DAY_OF_MONTH));
				}
				saveData();
			}else{//不保存
				finish();
			}
		}else if(number == 2){
			if(isConfirmed){
				// With no clock the screen just closes; otherwise the row's status is set to 2 and
				// the row is updated in place rather than removed.
				if (clock == null) {
					finish();
				} else {
					clock.setStatus(2);
					sqLiteClock.updateItemFile(clock);
					finish();
				}
			}
		}
		
	}
	
	private View newTitleView(){
		TextView textView = new TextView(mContext);
		// Title for the weekday picker, tinted with the same skin colour as the activity's title
		// bar.
		textView.setHeight(ScreenUtil.dip2px(50));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(ScreenUtil.dip2px(9), 0, 0, 0);
		textView.setText("请选择周几");
		textView.setTextSize(24);
		textView.setTextColor(0xFFFFFFFF);
		textView.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
		return textView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://返回键
			if(isUpdate){//编辑过
				String[] strs = new String[]{"确认放弃创建/修改闹钟?","温馨提示","保存","不保存"};
				mDialogPrompt.isSaveDialogPrompt(ClockAddActivity.this, ClockAddActivity.this, strs, 1);
				return true;
			}else{//未编辑
				finish();
			}
			break;
		}
		
		// When the prompt is shown the back key is consumed; otherwise it is passed to super, so
		// the base class also receives it.
		return super.onKeyDown(keyCode, event);
	}
}
