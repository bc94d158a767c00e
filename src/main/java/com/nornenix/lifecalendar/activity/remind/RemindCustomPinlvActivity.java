/*
 * Lets the user build a custom reminder repeat rule of one of three kinds: weekly (type 3, num is
 * a 7-bit weekday mask), monthly (type 4, num is a 31-bit day-of-month mask) or multi-day (type 6,
 * dates kept as strings in moreday). onCreate finds the views, attaches listeners, then initData
 * reads the incoming type, mask and date string and calls setUIByData to show the matching picker
 * and summary. The week, month and date-picker callbacks rewrite num or moreday together with the
 * summary text, while ItemOnClick switches kind and discards earlier picks. Saving hands back
 * result code 258 with num, Type and, when there are dates, the date list.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.view.MyGridView;
import com.nornenix.lifecalendar.view.SetItem_remindView;
import com.nornenix.lifecalendar.view.SetMonth_RemindView;
import com.nornenix.lifecalendar.view.SetWeek_RemindView;
import com.nornenix.lifecalendar.view.datetimepicker.SlideDateTimeListener;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 自定义提醒频率
 * 
 */
public class RemindCustomPinlvActivity extends BaseActivity implements View.OnClickListener,UIListener.OnDateTimePicker,
		SetItem_remindView.ItemOnClickListener, SetMonth_RemindView.DateSelectedListener,SetWeek_RemindView.OnWeekDataSelectListener {
	private LinearLayout ll_back, ll_save, ll_moreday2;
	private RelativeLayout title, rl_add_moreday;
	private TextView tv_custom_pinlv;
	private SetItem_remindView frequencyRemindView, intervalRemindView;
	private SetMonth_RemindView month_RemindView;
	private SetWeek_RemindView week_RemindView;
	private Context mContext;
	private MyDialog dialogPrompt = null;
	/**
	 * Filled from resources in initData; being static, these arrays are shared by every instance
	 * of this screen.
	 */
	private static String[] REMIND_COUNT_ARR = null;
	private static String[] WEEK_DAY_ARR = null;
	private static String[] REMIND_YEAR = null;
	private String moreParams;

	private MyGridView mgridview;
	/**
	 * 提醒类型：3 每周，4 每月，6 多天
	 */
   private int Type = -1;
	/** 选择的数据 **/
   private int num = 0;

	private DateAdapter dateAdapter;
	// 保存多天的数据
	private List<String> moreday = new ArrayList<String>();
	private int currentPosition = 0;
	/**
	 * custom_pinlv is the summary shown in tv_custom_pinlv; tempStr holds the bare prefix so the
	 * building loops can tell whether any day has been appended yet.
	 */
	private String custom_pinlv = "", tempStr = "";
	private SlideDateTimeListener listener = new SlideDateTimeListener() {};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customremindpinlv);
		initView();
		initListener();
		initData();
	}

	private void initData() {
		// These must be loaded before setUIByData runs, because its weekly branch indexes
		// WEEK_DAY_ARR by weekday bit.
		WEEK_DAY_ARR = getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		REMIND_COUNT_ARR = getResources().getStringArray(R.array.str_arr_recordthing_customremind_count_new);
		REMIND_YEAR = getResources().getStringArray(R.array.str_arr_recordthing_remind_years);
		frequencyRemindView.tv_left.setText("频率");
		frequencyRemindView.tv_right.setText("每周");
		custom_pinlv = "每周";
		tv_custom_pinlv.setText(custom_pinlv);
		intervalRemindView.setVisibility(View.GONE);
		month_RemindView.setVisibility(View.GONE);
		intervalRemindView.tv_left.setText("每");
		intervalRemindView.tv_right.setText("每1天");
		frequencyRemindView.setData(REMIND_COUNT_ARR);
		title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		Calendar calendar = Calendar.getInstance();
		Type = 3;
		
		// 获取提醒类型和次数
		Type = getIntent().getIntExtra("type", 3);
		num = getIntent().getIntExtra("num", 0);
		moreParams = getIntent().getStringExtra("moreDay");
		// Any other kind, for example a preset daily type passed on by RemindPinlvActivity, falls
		// back to weekly with no days chosen and no dates.
		if (Type != 3 && Type != 4 && Type != 6) {
			Type = 3;
			num = 0;
			moreParams = "";  
		}
		if (moreParams == null)
			moreParams = "";
		else {
			// The string is a '|'-separated list; only the text before the first '=' of each entry
			// is used, read as yyyyMMdd and stored as yyyy-MM-dd.
			String[] moreList = moreParams.split("\\|");
			for(String more:moreList){
				String item=	more.split("=")[0];
				 SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
				 SimpleDateFormat dtStr = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
				 Date date;
				// An entry that does not parse is logged and dropped, so moreday may stay empty
				// and setUIByData then turns the rule back into weekly.
				try {
					date = dtStr.parse(item);
					item = dt.format(date);
					moreday.add(item);
				} catch (ParseException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
				}
			
			}
			
		}
		// Dates are parsed whatever the type, but setUIByData clears moreday for weekly and
		// monthly, so they only survive when Type is 6.
		setUIByData();
	}

	/**
	 * 根据type＋num设置月week day
	 */
   public void setUIByData() {
		// 初始化
		month_RemindView.setVisibility(View.GONE);
		week_RemindView.setVisibility(View.GONE);
		ll_moreday2.setVisibility(View.GONE);
		// Type 6 with no parsed moreday dates is turned back into weekly with no days before the
		// switch; otherwise case 6 below shows the parsed dates.
		if (Type == 6 && moreday.isEmpty()) {
			Type = 3;
			num = 0;
		}
		switch (Type) {
		case 3:// 每周
			frequencyRemindView.tv_right.setText("每周");
			week_RemindView.setData(num);
			week_RemindView.setVisibility(View.VISIBLE);
			tempStr = "每周";
			custom_pinlv = "每周";
			moreday.clear();
			month_RemindView.clearData();
			// Bit i marks weekday i, named by WEEK_DAY_ARR[i]; the first match replaces the bare
			// prefix and later ones are joined with commas, e.g. num 5 (bits 0 and 2) gives "每" +
			// WEEK_DAY_ARR[0] + "," + WEEK_DAY_ARR[2].
			for (int i = 0; i < 7; i++) {
				if ((num & 1L << i) != 0)// 表明选中
				{// 周提醒间隔拼接
					if (custom_pinlv.equals(tempStr)) {
						custom_pinlv = "每" + WEEK_DAY_ARR[i];
					} else {
						custom_pinlv = custom_pinlv + "," + WEEK_DAY_ARR[i];
					}
				}
			}
			currentPosition = 0;
			break;
		case 4:// 每月
			frequencyRemindView.tv_right.setText("每月");
			month_RemindView.setData(num);
			month_RemindView.setVisibility(View.VISIBLE);
			tempStr = "每月";
			custom_pinlv = "每月";
			moreday.clear();
			week_RemindView.clearData();
			// Bit i marks day i+1 of the month, so num 5 (bits 0 and 2) gives 每月1号,3号.
			for (int i = 0; i < 31; i++) {
				if ((num & 1L << i) != 0)// 表明选中
				{// 月提醒间隔拼接
					if (custom_pinlv.equals(tempStr)) {
						custom_pinlv = custom_pinlv + (i + 1) + "号";
					} else {
						custom_pinlv = custom_pinlv + "," + (i + 1) + "号";
					}
				}
			}
			// currentPosition mirrors the row index in frequencyRemindView (0 week, 1 month, 2
			// multi-day) so ItemOnClick can ignore taps on the current row.
			currentPosition = 1;
			break;
		case 6: {// 多日期
			frequencyRemindView.tv_right.setText("多天");
			month_RemindView.clearData();
			week_RemindView.clearData();
			ll_moreday2.setVisibility(View.VISIBLE);
			custom_pinlv = "多天";
			// Every date is followed by a comma, so the summary ends with one.
			for (String day : moreday) {
				custom_pinlv = custom_pinlv + day + ",";
			}
			currentPosition = 2;
		}
			break;

		default:
			break;
		}

		tv_custom_pinlv.setText(custom_pinlv);

		// A new adapter over moreday is installed on every call; ItemOnClick and the date callback
		// call notifyDataSetChanged on it, so this must have run before either of them.
		dateAdapter = new DateAdapter();
		mgridview.setAdapter(dateAdapter);

	}

	private void initListener() {
		ll_save.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		frequencyRemindView.setItemOnClickListener(this);
		week_RemindView.setWeekDataSelectedListener(this);
		rl_add_moreday.setOnClickListener(this);
	}

	private void initView() {
		dialogPrompt = new MyDialog();
		mContext = this;
		frequencyRemindView = (SetItem_remindView) findViewById(R.id.remind1);
		intervalRemindView = (SetItem_remindView) findViewById(R.id.remind2);
		frequencyRemindView.setmItem_remindView(intervalRemindView);
		month_RemindView = (SetMonth_RemindView) findViewById(R.id.setmonth);
		month_RemindView.setDateSelectedListener(this);
		week_RemindView = (SetWeek_RemindView) findViewById(R.id.setweek);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		title = (RelativeLayout) findViewById(R.id.title);
		ll_moreday2 = (LinearLayout) findViewById(R.id.ll_moreday2);
		ll_moreday2.setVisibility(View.GONE);
		rl_add_moreday = (RelativeLayout) findViewById(R.id.rl_add_moreday);
		tv_custom_pinlv = (TextView) findViewById(R.id.tv_custom_pinlv);
		mgridview = (MyGridView) findViewById(R.id.gridview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_save:// 保存数据
			if (Type == -1)
				finish();
			// Weekly and monthly need at least one bit in num and multi-day at least one date;
			// otherwise a toast is shown and the screen stays open.
			if ((Type == 3 || Type == 4) && num == 0) {
				ToastUtil.showToast(mContext, "您还未选择具体时间");
				return;
			}
			if (Type == 6 && moreday.size() == 0) {
				ToastUtil.showToast(mContext, "您还未选择具体时间");
				return;
			}

			Intent it = new Intent();
			it.putExtra("num", num);
			it.putExtra("Type", Type);
			// Weekly and monthly picks clear moreday, so their result carries only num and Type.
			if (moreday.size() != 0)
				it.putExtra("datelist", (Serializable) moreday);
			// 258 is the result code RemindPinlvActivity waits for before passing this intent on
			// as its own result.
			setResult(258, it);
			finish();
			break;
		case R.id.rl_add_moreday:// 添加更多时间
			Calendar mcalendar=Calendar.getInstance();
			int year=mcalendar.get(Calendar.YEAR);
			int month=mcalendar.get(Calendar.MONTH)+1;
			int day=mcalendar.get(Calendar.DAY_OF_MONTH);
			// The picker opens on today encoded as year*10000 + month*100 + day, so month 3 and
			// day 5 give the last four digits 0305; the 1 is the tag that the only case in
			// onDateTimePicketDialog handles.
			int selectDate = year*10000+month*100+day;
			dialogPrompt.showDateTimePickerYMD(this, this, 1, selectDate, false);
			break;
		}
	}

	@Override
	public void ItemOnClick(int position) {
		// Tapping the row already in effect does nothing, so its current selection is kept.
		if (position != currentPosition) {// 不是自己
			LogUtil.e("dev_log", "position----" + position);
			month_RemindView.setVisibility(View.GONE);
			week_RemindView.setVisibility(View.GONE);
			ll_moreday2.setVisibility(View.GONE);
			// Any change of kind discards the previous mask and date list, and the other pickers
			// are cleared so that switching back starts empty.
			num = 0;
			moreday.clear();
			switch (position) {
			case 0: {
				week_RemindView.setVisibility(View.VISIBLE);
				Type = 3;
				custom_pinlv = "每周";
				moreday.clear();
				month_RemindView.clearData();
				dateAdapter.notifyDataSetChanged();
				MobclickAgent.onEvent(mContext, "listview_newrecord_customremind_everyweek"); //【Umeng】添加标记-周提醒
			}
				break;
			case 1: {
				month_RemindView.setVisibility(View.VISIBLE);
				Type = 4;
				custom_pinlv = "每月";
				moreday.clear();
				dateAdapter.notifyDataSetChanged();			
				week_RemindView.clearData();
				MobclickAgent.onEvent(mContext, "listview_newrecord_customremind_everymonth"); //【Umeng】添加标记-月提醒
			}
				break;
			case 2: {
				num = 0;
				Type = 6;
				custom_pinlv = "多天";
				month_RemindView.clearData();
				ll_moreday2.setVisibility(View.VISIBLE);
				week_RemindView.clearData();
			}
				break;

			default:
				break;
			}
			currentPosition = position;
			tv_custom_pinlv.setText(custom_pinlv);

		}
	}

	/**
	 * 月份日期选择回调
	 */
	@Override
	public void onDateSelected(HashMap<Integer, Boolean> mselectDateMaps) {
		// num is rebuilt from scratch on each call; only the presence of keys 0 to 30 counts, not
		// their Boolean values, e.g. keys 0 and 14 give num 1 + 16384 = 16385 and the text
		// 每月1号,15号.
		tempStr = "每月";
		custom_pinlv = "每月";
		num = 0;
		for (int i = 0; i < 31; i++) {
			if (mselectDateMaps.containsKey(i)) {
				
				num=num+ (1 << i);
				if (custom_pinlv.equals(tempStr)) {
					custom_pinlv = custom_pinlv + (i + 1) + "号";
				} else {
					custom_pinlv = custom_pinlv + "," + (i + 1)+ "号";
				}
			}
		}
		tv_custom_pinlv.setText(custom_pinlv);

	}

	/**
	 * 周提醒选择回调
	 */
	@Override
	public void weekDataSelect(int i) {
		// The view hands over the whole weekday mask, which replaces num outright; the summary is
		// then rebuilt exactly as in setUIByData.
		tempStr = "每周";
		custom_pinlv = "每周";
		num = i;
		for (int j = 0; j < 7; j++) {

			if ((num & 1L << j) != 0)// 表明选中
			{// 周提醒间隔拼接
				if (custom_pinlv.equals(tempStr)) {
					custom_pinlv = "每" + WEEK_DAY_ARR[j];
				} else {
					custom_pinlv = custom_pinlv + "," + WEEK_DAY_ARR[j];
				}
			}
		}

		tv_custom_pinlv.setText(custom_pinlv);
	}

	/**
	 * 选择多天回调
	 */
	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int number) {
		// Only tag 1, the one the add-date row passes, is handled.
		switch (number) {
		case 1: {
			// The date is written without zero padding, e.g. month 3 and day 5 end in -3-5, and an
			// exact string match against moreday stops the same text being added twice.
			String str = year + "-" + month + "-" + day;
			boolean has = false;
			for (int i = 0; i < moreday.size(); i++) {
				if (str.equals(moreday.get(i))) {
					has = true;
				}
			}
			if (!has) {
				moreday.add(str);
				dateAdapter.notifyDataSetChanged();
			}
			// The summary is rebuilt from the whole list each time, so it always shows every
			// stored date.
			custom_pinlv = "多天:";
			for (String date : moreday) {
				custom_pinlv = custom_pinlv + date + ",";
			}
			tv_custom_pinlv.setText(custom_pinlv);
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onZDYPicketDialog(int LeapMonth, int isLeapMonth) {
		
	}

	@Override
	public void onWeekPicketDialog(int week, int dayOfWeek) {
		
	}

	/**
	 * Shows moreday in the grid; each row's delete area removes its date by the position bound to
	 * the row and refreshes the grid.
	 */
	public class DateAdapter extends BaseAdapter {

		public class Holder {
			TextView tv_date;
			RelativeLayout rl_del;
		}

		@Override
		public int getCount() {
			return moreday.size();
		}

		@Override
		public Object getItem(int position) {
			return moreday.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_date, null);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.rl_del = (RelativeLayout) convertView.findViewById(R.id.rl_del);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv_date.setText(moreday.get(position));
			// The listener is set again on every bind so that a recycled row deletes the position
			// it now shows, not the one it was first built for.
			holder.rl_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					moreday.remove(position);
					DateAdapter.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

}
