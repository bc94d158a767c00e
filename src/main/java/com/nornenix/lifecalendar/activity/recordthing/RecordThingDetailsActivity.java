/*
 * Shows one saved record with its title, content, modified date and time and its reminder
 * settings, and lets the user switch that reminder on or off or open the record for editing. The
 * record id arrives as the launching Intent's action string. Every onResume reloads the string
 * arrays and the record and refills the views, so edits show on return. The reminder switch keeps
 * its state in the ImageView tag, "1" on and "0" off, which the click handler and the reminder
 * block's visibility check both read.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class RecordThingDetailsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout lay_back;
	private TextView txt_title_edit;
	
	private Context mContext;
	private View mRootView = null;

	/** 写照标题 */
	private TextView title_txt;
	/** 写照内容 */
	private TextView content_txt;
	/** 创建日期显示 */
	private TextView date_show;
	
	/** 提醒显示 */
	private TextView reminder_type;
	private TextView remind_time;
	private TextView remind_way;
	private RelativeLayout remind_relative;
	private ImageView remind_imag;
	/**
	 * Filled from resources in initData on each resume; indexes 0 to 5 line up with the REMIND_
	 * constants below, and initView checks the array length before indexing it.
	 */
	private static String[] REMIND_COUNT_ARR = null;// 显示提醒频率
	/**
	 * Seven day names, indexed like the bits of a weekly reminder's day mask.
	 */
	private static String[] WEEK_DAY_ARR = null;// 星期显示
	/**
	 * Compared against the stored remind date type minus one, so date type 1 means once and 3
	 * means weekly.
	 */
	private final int REMIND_ONLY_ONE = 0;// 仅一次提醒
	private final int REMIND_EVERYDAY = 1;// 每天提醒
	private final int REMIND_WEEKLY = 2;// 每周提醒
	private final int REMIND_MONTH = 3;// 每月提醒
	private final int REMIND_YEAR = 4;// 每年提醒
	private final int REMIND_TIME_FRAME = 5;// 时间段提醒
	
	
	private RecordThing recordThing = null;
	private SQLiteRecordThing sqlRT = null;
	private GroupPackStatis groupPackStatis = new GroupPackStatis();
	
	private Map<String, String> mapsPrm = null;

	/**
	 * Record id parsed from the Intent action; 0 means no record, and then nothing is loaded.
	 */
	private int id = 0;
	/** 每周提醒选中的星期 */
	private boolean[] weekReminds = new boolean[7];
	/**
	 * Day names of the selected weekdays, in the same order as weekReminds; empty strings mark
	 * unselected days and are skipped when the label is built.
	 */
	private String[] checked = new String[] { "", "", "", "", "", "", "" };
	
	private SQLiteRemind sqlRemind = null;
	private Remind remindData = null;

	private String STYPE = "";
	private String PATH = "";
	private Boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.recordthing_details, null);
		setContentView(mRootView);
		AddExitActivity.addActivity(this);
		mContext = this;
		sqlRemind = new SQLiteRemind(mContext);
		groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_EDIT, this);
		findView();
		initListener();
		
		// Defaults to true, so the stop broadcast goes out unless the caller passes false.
		boolean customRingTone = getIntent().getBooleanExtra("isCustomRingTone", true);// 是否由带自定义铃声的通知进入
		if (customRingTone) {
			Intent intent = new Intent();
			intent.setAction("stopCustomRingTone");
			sendBroadcast(intent);
		}
	}

	/**
	 * 获得控件
	 */
	private void findView() {
		RelativeLayout titleRelative=(RelativeLayout) this.findViewById(R.id.title);
		titleRelative.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(this));
		lay_back = (LinearLayout) this.findViewById(R.id.lay_recordthing_detail_back);
		txt_title_edit = (TextView) this.findViewById(R.id.txt_detail_title_edit);

		title_txt = (TextView) findViewById(R.id.txt_detail_title_txt);
		content_txt = (TextView) findViewById(R.id.txt_detail_content_txt);
		date_show = (TextView) findViewById(R.id.txt_detail_date_show);
		
		reminder_type = (TextView) findViewById(R.id.txt_detail_remind_date);
		remind_time = (TextView) findViewById(R.id.txt_detail_remind_time);
		remind_way = (TextView) findViewById(R.id.txt_detail_remind_way);
		remind_relative = (RelativeLayout) findViewById(R.id.txt_detail_remind_relative);
		remind_imag = (ImageView) findViewById(R.id.txt_detail_remind_imag);
	}

	/**
	 * 获得数据
	 */
	private void getRecordThing() {
		recordThing = new RecordThing();
		String action = this.getIntent().getAction();
		if (action == null || "".equals(action.trim())) {
			action = "0";
		}
		// Integer.parseInt throws on a non-numeric action; a missing or blank action was mapped to
		// "0" above, so it skips loading instead.
		id = Integer.parseInt(action);
		if (id != 0) {
			// The id is appended as a condition fragment to SQLiteRecordThing's query; the result
			// may be null, which the next check handles.
			recordThing = sqlRT.getRecordThingById(" and id=" + id);
			if (recordThing != null) {
				remindData = recordThing.getRemind();
				if (remindData != null) {
					// remindParam is turned into a key-value map; initView's time-frame case reads
					// PERIODTM from it and may add it, so a null result is replaced by an empty
					// map below.
					mapsPrm = StringUtil.getMaps(remindData.getRemindParam());
				}
				if (mapsPrm == null)
					mapsPrm = new HashMap<String, String>();
				// Date type 3 is the weekly case. initView only ever sets weekReminds entries to
				// true, so both arrays are cleared first to drop days left over from an earlier
				// resume.
				if (recordThing.getRemind() != null && recordThing.getRemind().getRemindDateType() == 3) {
					for (int i = 0; i < 7; i++) {
						checked[i] = "";
						weekReminds[i] = false;
					}
				}

				initView();
			}
		}
		// Also runs when no record was loaded; on a first pass the tag is still null, and both the
		// empty and the null case hide the reminder block.
		if (!"".equals(remind_imag.getTag())) {// 是否启用提醒字段
			if ("1".equals(remind_imag.getTag())) {
				remind_relative.setVisibility(View.VISIBLE);
			} else {
				remind_relative.setVisibility(View.GONE);
			}
		}else{
			remind_relative.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示记事详情
	 */
	private void initView() {
		try {
			if (recordThing != null) {
				title_txt.setText(recordThing.getRecoarTitle());
				content_txt.setText(recordThing.getRecoarContext());
				// A modify date of 0 is shown as an empty date, leaving only the time.
				String strDate = recordThing.getRtModifyDate() == 0 ? "" : DateUtil.dateYYYY_MM_DD(recordThing.getRtModifyDate());
				String strTime = DateUtil.getTimeByFormatReturnStr(recordThing.getRtModifyTime(), false);

				date_show.setText(strDate + " " + strTime);
				// remindType 0 means the reminder is off; the tag set here is what onClick and
				// getRecordThing read later.
				if (remindData != null && remindData.getRemindType() != 0) {// 是否启用提醒字段
					remind_imag.setTag("1");
					remind_imag.setImageResource(R.drawable.switch_on1);
					remindTextColor(1);
				} else {
					remind_imag.setTag("0");
					remind_imag.setImageResource(R.drawable.switch_off1);
					remindTextColor(0);
				}
				if (remindData != null) {
					int operation = 0;
					// Shifts the 1-based date type to the 0-based REMIND_ constants and clamps
					// anything below 1 to the once case; e.g. date type 3 gives 2, REMIND_WEEKLY.
					if (remindData.getRemindDateType() - 1 >= 0) {
						operation = remindData.getRemindDateType() - 1;
					} else {
						operation = 0;
					}
					if (REMIND_COUNT_ARR.length > operation) {
						switch (operation) {
						case REMIND_ONLY_ONE:// 只提醒一次
							reminder_type.setText(DateUtil.getDateStr(remindData.getRemindDateView()));
							remind_time.setText(DateUtil.getTimeByFormatReturnStr(remindData.getRemindTime(),false));
							remind_way.setText(REMIND_COUNT_ARR[0]);
							break;
						case REMIND_EVERYDAY:// 每天
							reminder_type.setText(DateUtil.getDateStr(remindData.getRemindDateView()));
							remind_time.setText(DateUtil.getTimeStr(remindData.getRemindTime()));
							remind_way.setText(REMIND_COUNT_ARR[1]);
							break;
						case REMIND_WEEKLY:// 每周
							for (int j = 0; j < 7; j++) {
								// remindDateView is a bit mask with bit j for day j; e.g. 5
								// (binary 101) selects WEEK_DAY_ARR[0] and WEEK_DAY_ARR[2], and
								// the label lists those two names separated by spaces.
								if ((remindData.getRemindDateView() & (1 << j)) != 0) {
									weekReminds[j] = true;
									checked[j] = WEEK_DAY_ARR[j];
								} else {
									checked[j] = "";
								}
							}
							StringBuffer sb = new StringBuffer();
							for (String str : checked) {
								if (str != null && !"".equals(str)) {
									sb.append(str + " ");
								}
							}
							reminder_type.setText(sb.toString());
							remind_time.setText(DateUtil.getTimeStr(remindData.getRemindTime()));
							remind_way.setText(REMIND_COUNT_ARR[2]);
							break;
						case REMIND_MONTH:// 每月
							reminder_type.setText(remindData.getRemindDateView() + "日");
							remind_time.setText(DateUtil.getTimeStr(remindData.getRemindTime()));
							remind_way.setText(REMIND_COUNT_ARR[3]);
							break;
						case REMIND_YEAR:// 每年
							// Keeps only the lowest four decimal digits of the stored value before
							// formatting, e.g. 12345678 becomes 5678.
							reminder_type.setText(DateUtil.getDateStr(remindData.getRemindDateView() % 10000));// 获得月日
							remind_time.setText(DateUtil.getTimeStr(remindData.getRemindTime()));
							remind_way.setText(REMIND_COUNT_ARR[4]);
							break;
						case REMIND_TIME_FRAME:// 时间段提醒
							reminder_type.setText(DateUtil.getDateStr(remindData.getRemindDateView()));
							remind_time.setText(DateUtil.getDateStr(remindData.getRemindDateView()));
							String periodim = mapsPrm.get("PERIODTM");
							if (periodim != null) {
								// PERIODTM holds a period in minutes. When it is absent, 60 is
								// shown and written back into the remind object's parameter
								// string, only on that object here.
								remind_time.setText(Integer.parseInt(periodim) + "分钟");
							} else {
								remind_time.setText("60分钟");
								mapsPrm.put("PERIODTM", "60");
								remindData.setRemindParam(StringUtil.setStringPrm(mapsPrm));
							}
							remind_way.setText(REMIND_COUNT_ARR[5]);
							break;
						default:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while filling the views is printed, and the views keep whatever was set
			// before it.
			e.printStackTrace();
		}
	}

	private void initData() {
		REMIND_COUNT_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_count);
		WEEK_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		sqlRT = new SQLiteRecordThing(this);
		// Must come after the arrays and sqlRT are set, since getRecordThing queries sqlRT and
		// initView indexes both arrays.
		getRecordThing();
	}

	/**
	 * 监听
	 */
	private void initListener() {
		lay_back.setOnClickListener(this);
		txt_title_edit.setOnClickListener(this);
		remind_imag.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intents = null;
		switch (v.getId()) {
		case R.id.tv_recordthing_add_tag:
			intents = new Intent(this, RecordthingNewTagActivity.class);
			RecordThingDetailsActivity.this.startActivityForResult(intents, 1);
			break;
		// 后退按钮
		case R.id.lay_recordthing_detail_back:
			this.finish();
			break;
		case R.id.txt_detail_title_edit:
			if (recordThing == null)
				break;
			intents = new Intent(mContext, RecordThingNewPageActivity.class);
			// The record id travels as the action string, the same way this screen receives its
			// own id.
			intents.setAction(String.valueOf(recordThing.getId()));
			RecordThingDetailsActivity.this.startActivityForResult(intents, 1);
			break;
		case R.id.txt_detail_remind_imag:
			// Flips the tag, image and text colours, and writes the new state through SQLiteRemind
			// only for a stored reminder with a positive id, passing 0,0 to switch it off and 1,1
			// to switch it on. The reminder block's visibility stays as it is until the next
			// resume.
			if (!"".equals(v.getTag())) {// 是否启用提醒字段
				if ("1".equals(v.getTag())) {
					remind_imag.setTag("0");
					remind_imag.setImageResource(R.drawable.switch_off1);
					remindTextColor(0);
					if (remindData != null && remindData.getRemindId() > 0)
						sqlRemind.updateRemdinIf(remindData.getRemindId(), 0, 0);
				} else {
					remind_imag.setTag("1");
					remind_imag.setImageResource(R.drawable.switch_on1);
					remindTextColor(1);
					if (remindData != null && remindData.getRemindId() > 0)
						sqlRemind.updateRemdinIf(remindData.getRemindId(), 1, 1);
				}
			}
			break;
		default:
			break;
		}
	}

	// 添加提醒开启与关闭颜色字段的变化
    private void remindTextColor(int remindIf){
    	// 1 selects the enabled colours for the three reminder texts; any other value gives all
    	// three the single disabled colour.
    	if(1 == remindIf){
    		reminder_type.setTextColor(getResources().getColor(R.color.color_recordthing_remind_text_color));
    		remind_time.setTextColor(getResources().getColor(R.color.color_recordthing_remind_time_text_color));
    		remind_way.setTextColor(getResources().getColor(R.color.color_recordthing_remind_text_color));
    	}else{
    		reminder_type.setTextColor(getResources().getColor(R.color.color_recordthing_no_remind_text_color));
    		remind_time.setTextColor(getResources().getColor(R.color.color_recordthing_no_remind_text_color));
    		remind_way.setTextColor(getResources().getColor(R.color.color_recordthing_no_remind_text_color));
    	}
    }
	
	@Override
	public void onResume() {
		// Reloading here, before super.onResume, refreshes the screen each time it returns to the
		// front, including after the edit screen closes.
		initData();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 400 and 500 both close this screen too; any other result keeps it open, and
		// onResume then reloads the record.
		switch (resultCode) {
		case 400:
			finish();
			break;
		case 500:
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
