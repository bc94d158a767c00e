/*
 * Shows reminder records as rows with a time, a repeat label with a date, and a title. getView
 * decodes the reminder's packed time value and maps its date type to a label. getCount and
 * resetAdapterDataList both work on recordList, the field the rows are read from.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OutdateRemindAdapter extends AdapterBase {
	
	private Context mContext;
	public List<RecordThing> recordList = new ArrayList<RecordThing>();
	/**
	 * Size recorded by the last getCount call; it is returned unchanged while recordList is null,
	 * so it reads 0 until a list is set.
	 */
	private int count = 0;
	
	public OutdateRemindAdapter(Context context, List<RecordThing> objects) {
		super(context, objects);
		this.recordList = objects;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		if (recordList != null) {
			count = recordList.size();
		}
		return this.count;
	}
	
	/**
	 * Swaps in a shallow copy of the given list, so later edits to the caller's list do not reach
	 * the rows. A null argument keeps the current list, and no observer is notified here, so the
	 * caller has to trigger the refresh.
	 */
	public void resetAdapterDataList(ArrayList<RecordThing> applistParam){
		if (applistParam != null) {
			this.recordList = (List<RecordThing>) applistParam.clone();
		}
	}
	
	static class Holder {
		public TextView timeTV;
		public TextView titleTV;
		public TextView dateTV;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_outdate_remind, null);
			holder = new Holder();
			holder.titleTV = (TextView)convertView.findViewById(R.id.item_outdate_remind_title);
			holder.dateTV = (TextView)convertView.findViewById(R.id.item_outdate_remind_date);
			holder.timeTV = (TextView)convertView.findViewById(R.id.item_outdate_remind_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RecordThing rc = recordList.get(position);
		// The remind time packs hours and minutes as decimal digits. For 93000, the hour is 93000
		// / 10000 = 9 and the minute is (93000 % 10000) / 100 = 30, shown as 09 : 30 after zero
		// padding; the last two digits are dropped.
		int hour = rc.getRemind().getRemindTime() / 10000;
		int min = (rc.getRemind().getRemindTime() % 10000) / 100;
		String hourStr = String.valueOf(hour);
		if (hour < 10) {
			hourStr = "0"+hourStr;
		}
		String minStr = String.valueOf(min);
		if (min < 10) {
			minStr = "0"+minStr;
		}
		holder.timeTV.setText(hourStr + " : " + minStr);

		String remindType = "";
		// Date types 1 to 6 each pick one fixed label; any other value leaves the label empty, so
		// only the formatted date follows the leading space.
		switch(rc.getRemind().getRemindDateType()) {
		case 1:
			remindType = "仅一次";
			break;
		case 2:
			remindType = "每日";
			break;
		case 3:
			remindType = "每周";
			break;
		case 4:
			remindType = "每月";
			break;
		case 5:
			remindType = "每年";
			break;
		case 6:
			remindType = "周期提醒";
			break;
		}
		holder.dateTV.setText(remindType+" "+DateUtil.getDateStr(rc.getRemind().getRemindDateView()));

		holder.titleTV.setText(rc.getRecoarTitle());
		
		return convertView;
	}
}
