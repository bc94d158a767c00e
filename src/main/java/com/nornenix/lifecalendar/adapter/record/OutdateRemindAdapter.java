/*
 * Renders each RecordThing as a row with its title, its reminder time and a text built from the
 * reminder's date type. The constructor loads week-day and month-day label arrays from resources
 * into static fields, which getView indexes by bit position in the remind date mask.
 * resetAdapterDataList swaps in a clone of a new list without notifying the adapter.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OutdateRemindAdapter extends AdapterBase {

	/**
	 * Replaced by the constructor argument, which may be null; getCount tolerates that.
	 */
	public List<RecordThing> recordList = new ArrayList<RecordThing>();
	private int count = 0;
	/**
	 * Static and shared by all instances, overwritten by each constructor; index i labels bit i of
	 * the date mask.
	 */
	private static String[] WEEK_DAY_ARR = null;
	private static String[] MONTH_DAY_ARR = null;
	private Context mContext;

	public OutdateRemindAdapter(Context context, List<RecordThing> recordList) {
		super(context, recordList);
		this.recordList = recordList;
		mContext = context;
		WEEK_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		MONTH_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
	}

	// list条目个数
	@Override
	public int getCount() {
		if (recordList != null)
			count = recordList.size();
		return count;
	}

	// 改变list数据
	public void resetAdapterDataList(ArrayList<RecordThing> applistParam) {
		// A null argument keeps the current list; otherwise a clone of the given ArrayList is
		// kept, so later edits to the caller's list do not reach this adapter.
		if (applistParam != null)
			this.recordList = (List<RecordThing>) applistParam.clone();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		int itemRes = R.layout.item_outdate_remind;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(itemRes, null);
			holder = new Holder();
			holder.titleTV = (TextView) convertView.findViewById(R.id.item_outdate_remind_title);
			holder.dateTV = (TextView) convertView.findViewById(R.id.item_outdate_remind_date);
			holder.timeTV = (TextView) convertView.findViewById(R.id.item_outdate_remind_time);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RecordThing recordThing = recordList.get(position);
		Remind mRemind = recordThing.getRemind();
		if (mRemind != null) {
			// remindTime packs hour*10000 + minute*100 + a low part that is ignored: 83000 gives 8
			// and 30, shown as "08 : 30".
			int hourInt = mRemind.getRemindTime() / 10000;
			int minuteInt = (mRemind.getRemindTime() % 10000) / 100;
			String hourStr = String.valueOf(hourInt);
			if (hourInt < 10) {
				hourStr = "0" + hourStr;
			}

			String minuteStr = String.valueOf(minuteInt);
			if (minuteInt < 10) {
				minuteStr = "0" + minuteStr;
			}

			holder.timeTV.setText(hourStr + " : " + minuteStr);

			String valueStr = "";
			String remindDateStr = "";
			// Types 1 to 6 each pick a prefix; any other value leaves the date text as a single
			// space.
			switch (mRemind.getRemindDateType()) {
				case 1:
					remindDateStr = "仅一次  ";
					remindDateStr += DateUtil.getDateStr(mRemind.getRemindDateView());
					break;
				case 2:
					remindDateStr = "每天  ";
					break;
				case 3:
					remindDateStr = "每周  ";
					// valueStr keeps the bare prefix, and the reference comparison with it holds
					// only until the first append creates a new string, so only the first selected
					// day has no leading comma.
					valueStr = remindDateStr;
					for (int i = 0; i < 7; i++) {
						// The shift binds tighter than &, so this tests bit i: mask 5 (binary 101)
						// selects indexes 0 and 2, giving the first label, then a comma and the
						// third label.
						if (((mRemind.getRemindDateView() & 0x01 << i)) != 0) {
							if (valueStr == remindDateStr) {
								remindDateStr += WEEK_DAY_ARR[i];
							} else {
								remindDateStr += "," + WEEK_DAY_ARR[i];
							}
						}
					}

					break;
				case 4:
					remindDateStr = "每月  ";
					valueStr = remindDateStr;
					// Same scheme over 31 bits for days of the month, indexing MONTH_DAY_ARR.
					for (int i = 0; i < 31; i++) {
						if (((mRemind.getRemindDateView() & 0x01 << i)) != 0) {
							if (valueStr == remindDateStr) {
								remindDateStr += MONTH_DAY_ARR[i];
							} else {
								remindDateStr += "," + MONTH_DAY_ARR[i];
							}
						}
					}
					break;
				case 5:
					remindDateStr = "每年  ";
					// Only the last four digits reach getDateStr: 123456 passes 3456.
					remindDateStr += DateUtil.getDateStr((mRemind.getRemindDateView() % 10000));
					break;
				case 6:
					remindDateStr = "多天  ";
					String dateStrTemp = "";
					if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {
						// Pieces are split on | and then on =-; each non-empty part before =- is
						// appended with a trailing comma, so "a|b=-x" gives "a,b,".
						String[] params = mRemind.getMoreDayParam().split("\\|");
						for (String param : params) {
							if (!StringUtil.isNullOrEmpty(param.split("=-")[0])) {
								dateStrTemp += param.split("=-")[0] + ",";
							}
						}
					}
					remindDateStr += dateStrTemp;
					break;
			}

			holder.dateTV.setText(remindDateStr + " ");
		}

		// The title is set whether or not a reminder exists; the time and date views are written
		// only when one does.
		holder.titleTV.setText(recordThing.getRecoarTitle());

		return convertView;
	}

	static class Holder {
		public TextView timeTV;
		public TextView dateTV;
		public TextView titleTV;
	}


}
