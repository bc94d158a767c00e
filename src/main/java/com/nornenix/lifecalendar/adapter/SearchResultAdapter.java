/*
 * Shows search results for records as list rows, plus one extra row after the last result. That
 * extra row shows the search text when some is set, or stays blank. Each bind of a record row
 * queries SQLite for its remind and its classify. It then fills in the title, the time text,
 * status icons, a date box and countdown for anniversary-like types, and a finish toggle for type
 * 5. setRemindData turns a remind's repeat settings into text. It reuses the adapter's scratch
 * arrays, and getView reuses the classify, img and calendar fields, so these hold only the values
 * from the latest bind.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.jni.calendar.Constant;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference, so the finish toggle in getView changes the caller's RecordThing objects
	 * directly.
	 */
	private List<RecordThing> recordThings;
	private Context mContext;
	private LayoutInflater  mInflater;
	private SQLiteRecordClassify sqLiteRecordClassify ;
	/**
	 * Written again on every record bind, so both this and img are valid only inside the current
	 * getView call.
	 */
	private RecordClassify classify;
	private int img;
	private String searchTxt;
	private SQLiteRemind sqlRd;
	private SQLiteRecordThing sqlRT;
	/**
	 * Written only by the type 5/6 date-box branch in getView.
	 */
	private Calendar calendar;
	
	/**
	 * Loaded once in the constructor and read by setRemindData at index remindDateType - 1.
	 */
	private String[] REMIND_COUNT_ARR;
	/**
	 * Scratch state for setRemindData, overwritten for each weekly remind: one slot per week bit,
	 * 7 in all.
	 */
	private boolean[] weekReminds = new boolean[]{false,false,false,false,false,false,false};
	private String[] checked = new String[]{"","","","","","",""};
	/**
	 * 31 slots, one per day-of-month bit in a monthly remind. Rebuilt on each call.
	 */
	private String[] monthchecked = new String[]{"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};
	private String[] WEEK_DAY_ARR;
	private String[] MONTH_DAY_ARR;
	
	public SearchResultAdapter(Context context,List<RecordThing> objects) {
		recordThings = objects;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
		sqlRd = new SQLiteRemind(mContext);
		sqlRT = new SQLiteRecordThing(mContext);
		// setRemindData reads WEEK_DAY_ARR at indexes 0 to 6 and MONTH_DAY_ARR at indexes 0 to 30,
		// so these arrays need at least 7 and 31 entries.
		REMIND_COUNT_ARR = context.getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
		WEEK_DAY_ARR = context.getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		MONTH_DAY_ARR = context.getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
	}

	@Override
	public int getCount() {
		// Adds one trailing row past the data, so 3 results give a count of 4 and position 3 is
		// the search-text row. A null list gives no rows at all.
		return recordThings != null ? recordThings.size() + 1 : 0;
	}

	@Override
	public RecordThing getItem(int position) {
		// Returns null for the trailing row, because its position equals the list size.
		return recordThings.size() > position ? recordThings.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only the trailing row reads this, and only when the text is non-empty.
	 */
	public void setSearchTxt(String searchTxt) {
		this.searchTxt = searchTxt;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_recordthing, null);
			holder = new ViewHolder();
			holder.ll_content = (LinearLayout)convertView.findViewById(R.id.ll_content);
			holder.layout_search_net = convertView.findViewById(R.id.layout_search_net);
			holder.layout_record = convertView.findViewById(R.id.layout_record);
			holder.line = convertView.findViewById(R.id.line);
			holder.tv_search_msg = (TextView)convertView.findViewById(R.id.tv_search_msg);
			holder.tv_record_title = (TextView)convertView.findViewById(R.id.tv_record_title);
			holder.tv_record_time = (TextView)convertView.findViewById(R.id.tv_record_time);
			holder.iv_record_star = (ImageView)convertView.findViewById(R.id.iv_record_star);
			holder.iv_record_type = (ImageView)convertView.findViewById(R.id.iv_record_type);
			holder.iv_record_lock = (ImageView)convertView.findViewById(R.id.iv_record_lock);
			holder.iv_record_image = (ImageView)convertView.findViewById(R.id.iv_record_image);
			holder.iv_record_time = (ImageView)convertView.findViewById(R.id.iv_record_time);
			holder.tv_noresult = (TextView) convertView.findViewById(R.id.tv_noresult);
			holder.tv_gap_age = (TextView)convertView.findViewById(R.id.tv_gap_age);
			holder.tv_gap_birthday = (TextView)convertView.findViewById(R.id.tv_gap_birthday);
			holder.time_zone = (LinearLayout)convertView.findViewById(R.id.time_zone);
			holder.ll_check = (LinearLayout)convertView.findViewById(R.id.ll_check);
			holder.tv_time_zone_date = (TextView)convertView.findViewById(R.id.tv_time_zone_date);
			holder.tv_time_zone_week = (TextView)convertView.findViewById(R.id.tv_time_zone_week);
			holder.iv_check = (ImageView)convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three sections are hidden first because a recycled convertView may come from a row
		// of the other kind.
		holder.line.setVisibility(View.GONE);
		holder.layout_search_net.setVisibility(View.GONE);
		holder.layout_record.setVisibility(View.GONE);
		if(recordThings.size() > position){
			holder.layout_search_net.setVisibility(View.GONE);
			holder.layout_record.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
		}else if(!StringUtil.isNullOrEmpty(searchTxt)){
			holder.line.setVisibility(View.VISIBLE);
			holder.layout_search_net.setVisibility(View.VISIBLE);
			holder.layout_record.setVisibility(View.GONE);
			holder.tv_search_msg.setText(searchTxt);
			holder.tv_search_msg.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
			return convertView;
		}else{
			return convertView;
		}
		RecordThing recordThing = recordThings.get(position);
		// A lone result whose userId is 1 is shown as the no-result message rather than as a
		// record.
		if(recordThings.size() == 1 && recordThing.getUserId() == 1){
			holder.ll_content.setVisibility(View.GONE);
			holder.tv_noresult.setVisibility(View.VISIBLE);
		}else{
			holder.ll_content.setVisibility(View.VISIBLE);
			holder.tv_noresult.setVisibility(View.GONE);
			String imgUrl = recordThing.getImgUrlList();
			// Queried on every bind with a SQL fragment built from reMainId. The result may be
			// null, which later branches check.
			Remind remind = sqlRd.getCollectById(" and remindId = "+recordThing.getReMainId());
			// 从数据库中获取该记录所属的分类
			classify = sqLiteRecordClassify.getCollectByRecordThing(recordThing);
			if(null == classify){
				// Without a classify the icon for id 1 is used.
				img = RecordClassfiyImgUtil.getRecordClassfiyImgById(1);
			}else{
				img = RecordClassfiyImgUtil.getRecordClassfiyImgById(classify.getRecordClassifyIcon());
			}

			holder.tv_record_title.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(), 20, true));
			int startData = recordThing.getRtStartDate();
			//Aniversary
			if(recordThing.getRecordType() == 3){
				AniversaryHandleUtil.setBornDayIntervalWithAge(startData, holder.tv_gap_birthday, holder.tv_gap_age, true);
			}else if(recordThing.getRecordType() == 4){
				AniversaryHandleUtil.setBornDayIntervalWithAge(startData, holder.tv_gap_birthday, holder.tv_gap_age, false);
			}else{
				holder.tv_gap_birthday.setText("");
				holder.tv_gap_age.setText("");	
			}
			//显示内容 
			if((recordThing.getRecordType() == 7)&&null != remind){
				setRemindData(remind, holder.tv_record_time);
			}else if((recordThing.getRecordType() == 6)&&null != remind){
				holder.tv_record_time.setText(DateUtil.getDateStr(remind.getSchStaratDate())+" "+DateUtil.getTimeStr(remind.getNschStartTime()));
			}else{
				String time = DateUtil.getDateStr(recordThing.getRtStartDate()) + " ";
				if(remind != null && remind.getRemindTime() != 0){
					time = time + DateUtil.getTimeStr(remind.getRemindTime());
				}else if(recordThing.getRtStartTime() != 0){
					time = time + DateUtil.getTimeStr(recordThing.getRtStartTime());
				}else{
					time = time + DateUtil.getTimeStr(recordThing.getRtCreateTime());
				}
				holder.tv_record_time.setText(time);
			}
			holder.iv_record_lock.setImageResource(recordThing.getnPasswordType() == 0 ?R.drawable.record_lock3 :R.drawable.record_lock2);
			// Password type 0 hides the lock icon. Any other value shows it.
			holder.iv_record_lock.setVisibility(recordThing.getnPasswordType() == 0 ?View.GONE :View.VISIBLE);
			holder.iv_record_type.setBackgroundResource(img);
			holder.iv_record_star.setImageResource(R.drawable.record_star2);
			holder.iv_record_image.setImageResource(StringUtil.isNullOrEmpty(imgUrl)?R.drawable.record_image2:R.drawable.record_image);
			holder.iv_record_image.setVisibility(StringUtil.isNullOrEmpty(imgUrl)?View.GONE:View.VISIBLE);
			// With no remind, iv_record_time is not touched here.
			if(null != remind){
				holder.iv_record_time.setImageResource(remind.getRemindIs()? R.drawable.recordsort_time :R.drawable.recordsort_time2);
				holder.iv_record_time.setVisibility(remind.getRemindIs() ? View.VISIBLE:View.GONE);
			}
			convertView.setBackgroundResource(R.drawable.gray_selector);

			// Types 3 to 6 swap the type icon for a date box showing date and weekday.
			if (recordThing.getRecordType() == 3
					|| recordThing.getRecordType() == 4
					|| recordThing.getRecordType() == 5
					|| recordThing.getRecordType() == 6) {
				holder.time_zone.setVisibility(View.VISIBLE);
				holder.iv_record_type.setVisibility(View.GONE);
				if (recordThing.getRecordType() == 3
						|| recordThing.getRecordType() == 4) {

					try {
						// Birthday types show the next occurrence of startData. In the date string
						// the first two '-' become 年 and 月 and 日 is appended. The first 2
						// characters are dropped, and the box shows the rest from index 5 on.
						Calendar calendar = DateUtil.getNextBirthdaySolid(startData, 0);
						String date = DateUtil.getDateStr(DateUtil.getDateValue(calendar));
						if (date != null && date.length() > 4) {
							date = date.replaceFirst("-", "年").replaceFirst("-", "月");
							date += "日";
							date = date.substring(2, date.length());
							holder.tv_time_zone_date.setText(date.substring(5, date.length()));
						} else {
							holder.tv_time_zone_date.setText("");
						}
						// DAY_OF_WEEK runs 1 (Sunday) to 7, so DAY_OF_WEEK_NAMES is indexed from 1 and
						// needs at least 8 entries.
						holder.tv_time_zone_week.setText(Constant.DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]);
						// This replaces the gap text that setBornDayIntervalWithAge wrote earlier.
						// A gap of 0 shows 今天, and e.g. 12 shows 12天.
						int gap = DateUtil.getBirthdayBetweenToday(startData);
						if (gap == 0) {
							holder.tv_gap_birthday.setText("今天");
						}else {
							holder.tv_gap_birthday.setText(gap+"天");
						}
					} catch (ParseException e) {
						holder.tv_time_zone_date.setText("");
						holder.tv_time_zone_week.setText("");
					}
				} else {
					// A string with both 公历 and '-' gets the same rewrite as birthdays. Any other
					// string loses its first 7 characters. A null string or one of 4 characters or
					// fewer leaves tv_time_zone_date unchanged.
					String date = DateUtil.getDateStr(startData);
					if (date != null && date.length() > 4) {
						if(date.contains("公历")&&date.contains("-")){
							// 旧格式的日期字符串
							date = date.replaceFirst("-", "年").replaceFirst("-", "月");
							date += "日";
							date = date.substring(2, date.length());
							holder.tv_time_zone_date.setText(date.substring(5, date.length()));
						}else{
							holder.tv_time_zone_date.setText(date.substring(7, date.length()));
						}
					}
					try {
						// This writes the adapter field, not a local; the week is shown only when
						// parsing succeeds.
						calendar = DateUtil.getThisYearDateKeepingToday(startData, 0);
						holder.tv_time_zone_week.setText(Constant.DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]);
					} catch (ParseException e) {
						e.printStackTrace();
						holder.tv_time_zone_week.setText("");
					}

				}
			} else {
				holder.time_zone.setVisibility(View.GONE);
				holder.iv_record_type.setVisibility(View.VISIBLE);
			}
			// Only type 5 gets the finish toggle. Its icon shows isFinish.
			if(recordThing.getRecordType() == 5){
				if (!recordThing.isFinish()){
					holder.iv_check.setImageResource(R.drawable.ic_birthday_send_sms_dis);
				}else{
					holder.iv_check.setImageResource(R.drawable.ic_birthday_send_sms_is);
				}
				holder.ll_check.setVisibility(View.VISIBLE);
				// The position goes in the tag, so the listener reads the row's current position
				// from the clicked view.
				holder.ll_check.setTag(position);
				holder.ll_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						// Flips isFinish in the shared list and stores it as 1 or 0 under
						// "isFinish". notifyDataSetChanged then redraws the list, so the new icon
						// appears.
						recordThings.get(position).setFinish(!recordThings.get(position).isFinish());
						if(sqlRT != null){
							sqlRT.changeRecordThingStatus(recordThings.get(position), "isFinish", recordThings.get(position).isFinish()?1:0);
						}
						notifyDataSetChanged();
					}
				});
			}else{
				holder.ll_check.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	/**
	 * Caches the views looked up once per inflated row, so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		public TextView tv_noresult; 
		public ImageView iv_record_lock; 
		public ImageView iv_record_star; 
		public ImageView iv_record_time; 
		public ImageView iv_record_image;
		public TextView tv_gap_age;
		public TextView tv_gap_birthday;
		public TextView tv_record_time,tv_record_title;
		public ImageView iv_record_type;
		public LinearLayout ll_content;
		LinearLayout time_zone;
		TextView tv_time_zone_date,tv_time_zone_week;
		View layout_search_net;
		View layout_record;
		View line;
		TextView tv_search_msg;

		LinearLayout ll_check;
		ImageView iv_check;
	}

	/**
	 * Builds the repeat description from remindDateType, which selects one of seven text forms. It
	 * also changes mRemind: a type below 1 becomes 1, and an empty param gets a default value.
	 */
	private void setRemindData(Remind mRemind, TextView textView) {
		if(null != mRemind){
			//set time
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));
			if(mRemind.getRemindDateType()<1){
				mRemind.setRemindDateType(1);
			}
			// set date
			String pinlv = (REMIND_COUNT_ARR.length > (mRemind.getRemindDateType() -1 >= 0?(mRemind.getRemindDateType()-1) :0))? REMIND_COUNT_ARR[mRemind.getRemindDateType() -1] : "";
			if(mRemind.getRemindParam() ==null|| "".equals(mRemind.getRemindParam())){
				mRemind.setRemindParam("STYPE\r0\n");
			}
			switch (mRemind.getRemindDateType()) {
			case 1:
				// One-off reminder: the date with 公历 removed, then the time, a tab and the
				// frequency label.
				textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView()).replace("公历", "")+" "+DateUtil.getTimeStr(mRemind.getRemindTime())+"\t"+pinlv);
				break;
			case 2:
				textView.setText("每天"+"\t"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			// remindDateView is a bitmask where bit i selects WEEK_DAY_ARR[i]. For example 5 sets
			// bits 0 and 2, giving entries 0 and 2 joined by a comma.
			case 3:
				int moreWeek = 0;
				for (int i = 0; i < weekReminds.length; i++) {
					if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
						weekReminds[i] = true;
						checked[i] = WEEK_DAY_ARR[i];
						moreWeek++;
					} else {
						weekReminds[i] = false;
						checked[i] = "";
					}
				}
				StringBuffer weekDays = new StringBuffer();
				for (String str : checked) {
					if(str == null || "".equals(str)){
						continue;
					}
					// A comma is placed only between names, never before the first.
					if(StringUtil.isNullOrEmpty(weekDays.toString())){
						weekDays.append(str);
					}else{
						weekDays.append(","+str);
					}
				}
				textView.setText("每周"+"\t"+weekDays.toString()+"\t"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 4:
				// Same bitmask scheme over bits 0 to 30. For example 6 selects MONTH_DAY_ARR[1]
				// and MONTH_DAY_ARR[2].
				int moreMonth = 0;
				for (int i = 0; i < 31; i++) {
					if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
						monthchecked[i] = MONTH_DAY_ARR[i];
						moreMonth++;
					} else {
						monthchecked[i] = "";
					}
				}
				StringBuffer monthDays = new StringBuffer();
				for (String str : monthchecked) {
					if(str == null || "".equals(str)){
						continue;
					}
					if(StringUtil.isNullOrEmpty(monthDays.toString())){
						monthDays.append(str);
					}else{
						monthDays.append(","+str);
					}
				}
				textView.setText("每月"+"\t"+monthDays.toString()+"\t"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 5:
				// Only the last four decimal digits of remindDateView go to getDateStr, e.g.
				// 123456 becomes 3456.
				textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView()%10000).replace("公历", "")+"\t"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 6:
				// moreDayParam is split on '|', and each piece's non-empty text before "=-" is
				// kept with a trailing comma. For example "a=-x|b=-y" gives "a,b,".
				String rliList = "";
				if(!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())){
					String[] rliStrs = mRemind.getMoreDayParam().split("\\|");
					for (String string : rliStrs) {
						if(!StringUtil.isNullOrEmpty(string.split("=-")[0])){
							rliList+=string.split("=-")[0]+",";
						}
					}
				}
				textView.setText(rliList+"\t"+"\t"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 7:
				textView.setText("每个工作日"+"\t"+DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			default:
				break;
			}
		}
	}
}
