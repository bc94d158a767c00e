/*
 * Shows record entries in a list whose row count is capped, and for each row pulls its remind and
 * classification from SQLite helpers while drawing it. The constructor builds the three database
 * helpers and copies the incoming list, and resetAdapterDataList swaps in a copy of a new list and
 * redraws. getView fills a recycled ViewHolder and picks title suffixes, a time line and icons by
 * record type and sync state. For type 5 rows it also wires a check box that flips the finish
 * flag, writes it back through SQLiteRecordThing and redraws. getCount and addItemNum share count,
 * which limits how many rows the list asks for.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.jni.calendar.Constant;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Public, and resetAdapterDataList assigns a new list to it, so a reference taken earlier
	 * still points at the old list afterwards.
	 */
	public List<RecordThing> applist=new ArrayList<RecordThing>();
	/**
	 * Upper bound on the rows reported by getCount: starts at 3, is set by addItemNum, and is
	 * overwritten by getCount with the list size when the list has three or fewer items.
	 */
	private int count = 3;
	/**
	 * img, calendar and classify are scratch values that getView sets anew for each row, not
	 * lasting adapter state.
	 */
	private int  img;
	private Calendar calendar;
	private  RecordClassify  classify;
	private SQLiteRecordClassify sqLiteRecordClassify;
	private SQLiteRecordThing sqlRT;
	private SQLiteRemind sqlRd;
	private boolean showCreateDate = false;
	int colorSync;
	int colorAge;
	
	/**
	 * Copies the given items into a fresh list, so adding to or removing from the caller's list
	 * later does not change the rows, though the RecordThing objects themselves are shared.
	 */
	public RecordAdapter(Context context,List<RecordThing> list,boolean showCreateDate){
		applist = new ArrayList<RecordThing>();
		applist.addAll(list); // 用一个新的List承载
		this.mContext=context;
		sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
		sqlRd = new SQLiteRemind(mContext);
		sqlRT = new SQLiteRecordThing(mContext);
		this.showCreateDate = showCreateDate;
		// Gray used for the not-synced marker in getView.
		colorSync = context.getResources().getColor(R.color.dull_gray);
		colorAge = Color.parseColor("#ff6c1c");
		
	}
	@Override
	public int getCount() {
		if(applist!= null){
			if(applist.size()>3){
				return count;
			}else{
				count = applist.size();
				return count;
			}
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return applist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift whenever the list changes.
		return position;
	}
	
	/**
	 * Null is ignored and the current rows stay. Otherwise the adapter takes a shallow clone, so
	 * later changes to recordLists don't alter it, and the list is redrawn.
	 */
	public void resetAdapterDataList(ArrayList<RecordThing>  recordLists){
		if(recordLists!= null){
			applist =  (List<RecordThing>)recordLists.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the row and caches its views in a ViewHolder on first use. Recycled rows reuse
		// that tag, so every view touched below has to be set on each call to replace values left
		// from the previous row.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_recordthing, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_record_title = (TextView) convertView.findViewById(R.id.tv_record_title);
			viewHolder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);

			viewHolder.iv_record_star = (ImageView) convertView.findViewById(R.id.iv_record_star);
			viewHolder.iv_record_type = (ImageView) convertView.findViewById(R.id.iv_record_type);
			viewHolder.iv_record_lock = (ImageView) convertView.findViewById(R.id.iv_record_lock);
			viewHolder.iv_record_image = (ImageView) convertView.findViewById(R.id.iv_record_image);
			viewHolder.iv_record_time = (ImageView) convertView.findViewById(R.id.iv_record_time);
			viewHolder.tv_gap_age = (TextView) convertView.findViewById(R.id.tv_gap_age);
			viewHolder.tv_gap_birthday = (TextView) convertView.findViewById(R.id.tv_gap_birthday);
			viewHolder.time_zone = (LinearLayout) convertView.findViewById(R.id.time_zone);
			viewHolder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
			viewHolder.tv_time_zone_date = (TextView) convertView.findViewById(R.id.tv_time_zone_date);
			viewHolder.tv_time_zone_week = (TextView) convertView.findViewById(R.id.tv_time_zone_week);
			viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
				
		RecordThing r=applist.get(position);
		String imgUrl=r.getImgUrlList();
		// Looks up the row's remind by appending an id condition to the query. remind may be null,
		// which the time line and clock icon below both handle.
		Remind remind = sqlRd.getCollectById(" and remindId = "+r.getReMainId());
		classify = sqLiteRecordClassify.getCollectByRecordThing(r);
		// Without a classification, the icon for id 1 is used.
		if(classify == null){
			img = RecordClassfiyImgUtil.getRecordClassfiyImgById(1);
		}else{
			img = RecordClassfiyImgUtil.getRecordClassfiyImgById(classify.getRecordClassifyIcon());
		}
		// StringUtil cuts the title to 12 characters before any age or year suffix is added.
		viewHolder.tv_record_title.setText(StringUtil.getStrInFixLength(r.getRecoarTitle(),12,true));
		int startData = r.getRtStartDate();
		// Type 3 appends the age and type 4 the number of years, each only when above zero. Other
		// types clear both gap fields, since a recycled row may still hold them from a birthday
		// row.
		if(r.getRecordType()==3){ // 生日
			int age =  AniversaryHandleUtil.getAge(startData,true);
			if(age > 0){
				viewHolder.tv_record_title.setText(viewHolder.tv_record_title.getText()+" ["+ age+"周岁]");
			}
		}else if(r.getRecordType()==4){ // 纪念日
			int year = AniversaryHandleUtil.getAge(startData,false);
			if(year>0){
				viewHolder.tv_record_title.setText(viewHolder.tv_record_title.getText()+" ["+ year+"周年]");
			}
		}else{
			viewHolder.tv_gap_birthday.setText("");
			viewHolder.tv_gap_age.setText("");
		}
		
		// The sync marker overrides the gap text for unsynced rows, and synced birthday and
		// anniversary rows clear it.
		if(r.getSynSynStatus() != SyncStatusInfo.DATA_SYNC_DONE){ // 未同步
			viewHolder.tv_gap_age.setText("未同步");
			viewHolder.tv_gap_age.setTextColor(colorSync);
		}else if(r.getRecordType()==3||r.getRecordType()==4){
			viewHolder.tv_gap_age.setText("");
		}
			
		// Takes the day count from DateUtil.getBirthdayBetweenToday: 0 shows the today label and
		// any other value shows the number with a day suffix. On a parse error the label keeps its
		// previous text and only a log line is written.
		if(r.getRecordType()==3||r.getRecordType()==4){
			try {
				int nBetween = DateUtil.getBirthdayBetweenToday(startData);
				if(nBetween==0) {
					viewHolder.tv_gap_birthday.setText("今天");
				}
				else 
					viewHolder.tv_gap_birthday.setText(nBetween+"天");
			} catch (ParseException e) {
				LogUtil.e("---error");
			}
		}

		// Time line order: type 7 with an enabled remind shows the remind time; otherwise start
		// date with time, then start date alone, then creation date with time, then creation date
		// alone. A zero date or time counts as unset.
		if(r.getRecordType() == 7 && null != remind && remind.getRemindIs())
		{
			String remindStr = DateUtil.remindTimeStr(remind , viewHolder.tv_record_time.getContext());
			viewHolder.tv_record_time.setText(remindStr);
		}
		else if (startData != 0 && r.getRtStartTime() != 0) {
			viewHolder.tv_record_time.setText(DateUtil.getDateStr(startData, r.getRtStartTime()));
		} else if (startData != 0) {
			viewHolder.tv_record_time.setText(DateUtil.getDateStr(startData));
		} else if (r.getRtCreateDate() != 0 && r.getRtCreateTime() != 0) {
			viewHolder.tv_record_time.setText(DateUtil.getDateStr(r
					.getRtCreateDate(), r.getRtCreateTime()));
		} else if (r.getRtCreateDate() != 0) {
			viewHolder.tv_record_time.setText(DateUtil.getDateStr(r
					.getRtCreateDate()));
		}
		
		// The lock icon is shown only when the password type is nonzero.
		viewHolder.iv_record_lock.setImageResource(r.getnPasswordType() == 0 ? R.drawable.record_lock3
				: R.drawable.record_lock2);
		viewHolder.iv_record_lock.setVisibility(r.getnPasswordType() == 0 ? View.GONE
				: View.VISIBLE);
		viewHolder.iv_record_type.setBackgroundResource(img);
		viewHolder.iv_record_star.setImageResource(R.drawable.record_star2);
				// The image and clock icons are visible only when the record has image URLs or an
				// enabled remind respectively; the drawable chosen for the hidden state is set but
				// never seen.
				viewHolder.iv_record_image.setImageResource(StringUtil
				.isNullOrEmpty(imgUrl) ? R.drawable.record_image2
				: R.drawable.record_image);
		
		viewHolder.iv_record_image.setVisibility(StringUtil
				.isNullOrEmpty(imgUrl) ? View.GONE : View.VISIBLE);
		if(null != remind){
			viewHolder.iv_record_time
					.setImageResource(remind.getRemindIs() ? R.drawable.recordsort_time
							: R.drawable.recordsort_time2);
			viewHolder.iv_record_time.setVisibility(remind.getRemindIs() ? View.VISIBLE
						: View.GONE);
		}else{
			viewHolder.iv_record_time.setVisibility(View.GONE);
		}
			
		
		convertView.setBackgroundResource(R.drawable.gray_selector);
		// Types 3 to 6 replace the classification icon with a date panel showing the date and
		// weekday.
		if(r.getRecordType() != 3
				&& r.getRecordType() != 4
				&& r.getRecordType() != 5
				&& r.getRecordType() != 6){
			viewHolder.time_zone.setVisibility(View.GONE);
			viewHolder.iv_record_type.setVisibility(View.VISIBLE);
		}else{
			viewHolder.time_zone.setVisibility(View.VISIBLE);
			viewHolder.iv_record_type.setVisibility(View.GONE);
			String dateStr = DateUtil.getDateStr(r.getRtStartDate());
			// For a date string containing 公历 and dashes, such as 公历2020-05-01, the dashes become
			// 年 and 月 and 日 is appended. The first two characters are then dropped to give
			// 2020年05月01日, and substring(5) shows 05月01日. Other strings lose their first seven
			// characters.
			if(null != dateStr && dateStr.length() > 4){
				if(dateStr.contains("公历") && dateStr.contains("-")){
					dateStr = dateStr.replaceFirst("-", "年").replaceFirst("-", "月");
					dateStr += "日";
					dateStr = dateStr.substring(2, dateStr.length());
					viewHolder.tv_time_zone_date.setText(dateStr.substring(5, dateStr.length()));
				}else{
					viewHolder.tv_time_zone_date.setText(dateStr.substring(7, dateStr.length()));
				}
			}
			
			// If parsing fails, calendar stays null and the week label is cleared.
			calendar = null;
			try {
				calendar=DateUtil.getThisYearDateKeepingToday(r.getRtStartDate(), 0);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar.DAY_OF_WEEK runs from 1 to 7, so DAY_OF_WEEK_NAMES must have at least 8 entries.
			viewHolder.tv_time_zone_week.setText(calendar == null ? "" : Constant.DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]);
		}
		
		// 勾选框
		if(r.getRecordType() == 5){
			if(!r.isFinish()){
				viewHolder.iv_check.setImageResource(R.drawable.ic_birthday_send_sms_dis);
			}else{
				viewHolder.iv_check.setImageResource(R.drawable.ic_birthday_send_sms_is);
			}
			viewHolder.ll_check.setVisibility(View.VISIBLE);
			viewHolder.ll_check.setTag(position);
			viewHolder.ll_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// Flips the finish flag in memory, stores it as 1 or 0 in the isFinish column,
					// then redraws so the check image updates.
					applist.get(position).setFinish(!applist.get(position).isFinish());
					if(null != sqlRT){
						sqlRT.changeRecordThingStatus(applist.get(position),"isFinish",applist.get(position).isFinish() ? 1:0);
					}
					notifyDataSetChanged();
				}
			});
		}else{
			viewHolder.ll_check.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Sets the row cap read by getCount, which only takes effect while the list holds more than
	 * three items.
	 */
	public void addItemNum(int num){
		this.count=num;
		
	}

	/**
	 * Caches the row's views and is stored as the row's tag.
	 */
	static 	class ViewHolder {

		public TextView tv_record_title;
		public TextView tv_record_time;
		public ImageView iv_record_lock;
		public ImageView iv_record_time;
		public ImageView iv_record_image;
		public ImageView iv_record_star;
		public ImageView iv_record_type;
		public TextView tv_gap_age;
		public TextView tv_gap_birthday;
		LinearLayout time_zone;
		LinearLayout ll_check;
		ImageView iv_check;
		TextView tv_time_zone_date;
		TextView tv_time_zone_week;

	}
}
