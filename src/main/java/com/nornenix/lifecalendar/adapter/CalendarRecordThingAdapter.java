/*
 * Displays calendar notes as one list that mixes month header rows with note rows, chosen per
 * entry by isIfTag. A header shows the year and month of the entry's start date, prefixed as lunar
 * when the sign from CalendarUtil is not positive, and hides the note body. A note row hides the
 * header and shows the title, content and formatted date and time. Views are recycled across both
 * kinds, so each branch sets the visibility of both the header block and the note body on every
 * bind.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.RecordThing;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.List;

/**
 * 日历记事Adapter
 * @ClassName: CalendarRecordThingAdapter 
 */
public class CalendarRecordThingAdapter extends AdapterBase {
	/**
	 * Public; replaced through updateDate or resetAdapterDataList.
	 */
	public List<RecordThing> applist = null;
	private DBApi dbApi = null;
	/**
	 * Last list size; getCount keeps returning it if the list is set to null.
	 */
	private int count = 0;
	private Context mContext;

	public CalendarRecordThingAdapter(Context context,
			List<RecordThing> list) {
		super(context, list);
		applist = list;
		dbApi = new DBApi(context);
		mContext=context;
	}

	@Override
	public int getCount() {
		if (applist != null) {
			count = applist.size();
		}
		return count;
	}

	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged before the
	 * change shows; resetAdapterDataList does both.
	 */
	public void updateDate(List<RecordThing> alist) {
		applist = alist;
	}

	public void resetAdapterDataList(List<RecordThing> list) {
		applist = list;
		notifyDataSetChanged();
	}

	static class Holder {
		public LinearLayout item_tag_lin;
		 public View item_tag_space_view;
		public TextView item_tag_date_txt;
		public TextView tv_recordthing_item_title; // 记录物标题
		public TextView tv_recordthing_item_content; // 记录物内容
		public TextView tv_recordthing_item_date; // 记录物日期
		public ImageView remind_image; // 提醒物类型（空、提醒图片等等）
		public TextView gl_nl_text; // 显示(公历、农历)
		public LinearLayout item_gone; // 纪念日记事gone
		//有关时间（出现、隐藏）
		public LinearLayout showTimeLinear;
		public RelativeLayout itemRelative;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.recordthing_item, null);
			holder = new Holder();
			holder.item_tag_space_view = convertView.findViewById(R.id.recordthing_item_tag_space_view);
			holder.item_tag_lin = (LinearLayout) convertView.findViewById(R.id.recordthing_item_tag_lin);
			holder.item_tag_date_txt = (TextView) convertView.findViewById(R.id.recordthing_item_tag_date_txt);
			holder.showTimeLinear = (LinearLayout) convertView.findViewById(R.id.linear_date);
			// The time block is hidden once at inflation and is never shown by this adapter.
			holder.showTimeLinear.setVisibility(View.GONE);
			holder.itemRelative=(RelativeLayout)convertView.findViewById(R.id.recordthing_item_relative);
			holder.tv_recordthing_item_title = (TextView) convertView
					.findViewById(R.id.tv_recordthing_item_title);
			
			holder.tv_recordthing_item_content = (TextView) convertView
					.findViewById(R.id.tv_recordthing_item_content);
			holder.tv_recordthing_item_date = (TextView) convertView
					.findViewById(R.id.tv_recordthing_item_date);
			holder.gl_nl_text = (TextView) convertView.findViewById(R.id.gl_nl_text);
			holder.item_gone = (LinearLayout) convertView.findViewById(R.id.tv_recordthing_item_gone);
			// The holder is stored in the tag, so recycled rows reuse the looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Positions index applist directly, and header entries take positions too.
		RecordThing recordThing = applist.get(position);
		//记事物日期
		if (recordThing.isIfTag()) {
			//加标识
			holder.item_gone.setTag("true");
			//判断是否居顶
			if(position==0){
				// The first row needs no spacer above its header; later headers get one to
				// separate them from the notes before them.
				holder.item_tag_space_view.setVisibility(View.GONE);
			}else{
				holder.item_tag_space_view.setVisibility(View.VISIBLE);
			}
			//显示日期
			holder.item_tag_lin.setVisibility(View.VISIBLE);
			// Indices 0 to 2 are read here as calendar sign, year and month; a sign of -1 is
			// shown as a lunar date.
			int[] arr=CalendarUtil.getYearMonthDayFromDateTime(recordThing.getRtStartDate());
			int calendarSign=arr[0];
			int year=arr[1];
			int month=arr[2];
			String dateStr="";
			
			// A zero or negative sign falls to the lunar branch, which adds the lunar label before
			// the year.
			if (calendarSign>0) {
				dateStr=year+mContext.getResources().getString(R.string.str_year)+month+mContext.getResources().getString(R.string.str_month);
			}else{
				dateStr=mContext.getResources().getString(R.string.str_lunar)+year+mContext.getResources().getString(R.string.str_year)+month+mContext.getResources().getString(R.string.str_month);
			}
			holder.item_tag_date_txt.setText(dateStr);
			//隐藏提醒内容
			holder.itemRelative.setVisibility(View.GONE);
		} else {
			//加标识
			holder.item_gone.setTag("false");
			//隐藏日期
			holder.item_tag_lin.setVisibility(View.GONE);
			//显示提型内容
			holder.itemRelative.setVisibility(View.VISIBLE);
			// The title is shortened through getStrInFixLength with a length of 20.
			holder.tv_recordthing_item_title.setText(
					StringUtil.getStrInFixLength(recordThing.getRecoarTitle(), 20, true));
			holder.tv_recordthing_item_content.setText(recordThing
					.getRecoarContext());
			int startData=recordThing.getRtStartDate();
			// Date text from the packed start date with both flags true, followed by a space and
			// the start time text.
			String str = CalendarUtil.getDateStringFromDateTime(startData,
					true, true);
			holder.tv_recordthing_item_date.setText( str + " "
					+ DateUtil.getTimeString(recordThing.getRtStartTime())); // 显示提醒时间
		}
		
		return convertView;

	}

}
