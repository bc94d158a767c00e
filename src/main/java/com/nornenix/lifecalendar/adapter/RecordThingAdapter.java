/*
 * Renders a list of RecordThing entries in which some entries are year-month section headers and
 * the rest are records. Every row layout holds both a header block and a record block, and getView
 * shows one and hides the other according to isIfTag, so recycled rows always get both
 * visibilities reset. Headers format the year and month of the start date; records show a
 * shortened title, the content, and the start date with time. The list is replaced through
 * resetAdapterDataList and counted by getCount.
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
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordThingAdapter extends AdapterBase {

	private Context mContext;
	public List<RecordThing> applist = new ArrayList<RecordThing>();
	/**
	 * Size recorded by the last getCount call; it stays in place while applist is null.
	 */
	private int count = 0;
	private DBApi dbApi;

	public RecordThingAdapter(Context context, List<RecordThing> objects) {
		super(context, objects);
		this.applist = objects;
		this.dbApi = new DBApi(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		if (applist != null) {
			count = applist.size();
		}
		return this.count;
	}

	/**
	 * Stores a shallow copy of the given list, so changes to the caller's list don't alter the
	 * rows. A null argument leaves the current list, and refreshing the view is left to the
	 * caller.
	 */
	public void resetAdapterDataList(ArrayList<RecordThing> applistParam) {
		if (applistParam != null) {
			this.applist = (List<RecordThing>) applistParam.clone();
		}
	}

	static class Holder {
		public LinearLayout item_tag_lin;
		public View item_tag_space_view;
		public TextView item_tag_date_txt;

		public RelativeLayout itemRelative;

		public TextView tv_recordthing_item_title;
		public TextView tv_recordthing_item_content;
		public TextView tv_recordthing_item_date;
		public TextView gl_nl_text;
		public ImageView remind_image;
		public LinearLayout item_gone;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {

			convertView = getLayoutInflater().inflate(
					R.layout.recordthing_item, null);
			holder = new Holder();
			holder.item_tag_space_view = convertView
					.findViewById(R.id.recordthing_item_tag_space_view);
			holder.item_tag_lin = (LinearLayout) convertView
					.findViewById(R.id.recordthing_item_tag_lin);
			holder.item_tag_date_txt = (TextView) convertView
					.findViewById(R.id.recordthing_item_tag_date_txt);

			holder.itemRelative = (RelativeLayout) convertView
					.findViewById(R.id.recordthing_item_relative);

			holder.tv_recordthing_item_title = (TextView) convertView
					.findViewById(R.id.tv_recordthing_item_title);
			holder.tv_recordthing_item_content = (TextView) convertView
					.findViewById(R.id.tv_recordthing_item_content);
			holder.tv_recordthing_item_date = (TextView) convertView
					.findViewById(R.id.tv_recordthing_item_date);
			holder.gl_nl_text = (TextView) convertView
					.findViewById(R.id.gl_nl_text);
			holder.item_gone = (LinearLayout) convertView
					.findViewById(R.id.tv_recordthing_item_gone);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Reapplied on every bind, recycled or not, so each row carries the same selector
		// background.
		convertView.setBackgroundResource(R.drawable.grey_selector);

		RecordThing rct = applist.get(position);
		if (rct.isIfTag()) {
			// The item_gone tag records as a string whether this row is a header, for any code
			// that reads the tag back from the view.
			holder.item_gone.setTag("true");
			// The spacer above a header is hidden only on the first row, so the list does not open
			// with a gap; every later header keeps the gap.
			if (position == 0) {
				holder.item_tag_space_view.setVisibility(View.GONE);
			} else {
				holder.item_tag_space_view.setVisibility(View.VISIBLE);
			}
			holder.item_tag_lin.setVisibility(View.VISIBLE);

			int[] arr = CalendarUtil.getYearMonthDayFromDateTime(rct
					.getRtStartDate());
			String dateStr;
			// A positive first element gives plain year-month text, while zero or below puts the
			// lunar label in front. In both cases arr[1] is followed by the year string and arr[2]
			// by the month string.
			if (arr[0] > 0) {
				dateStr = new StringBuilder()
						.append(arr[1])
						.append(mContext.getResources().getString(
								R.string.str_year))
						.append(arr[2])
						.append(mContext.getResources().getString(
								R.string.str_month)).toString();
			} else {
				dateStr = new StringBuilder()
						.append(mContext.getResources().getString(
								R.string.str_lunar))
						.append(arr[1])
						.append(mContext.getResources().getString(
								R.string.str_year))
						.append(arr[2])
						.append(mContext.getResources().getString(
								R.string.str_month)).toString();
			}
			holder.item_tag_date_txt.setText(dateStr);

			holder.itemRelative.setVisibility(View.GONE);
		} else {
			holder.item_gone.setTag("false");
			holder.item_tag_lin.setVisibility(View.GONE);
			holder.itemRelative.setVisibility(View.VISIBLE);

			// The title is passed to StringUtil.getStrInFixLength with a length of 20 and the flag
			// true before it is displayed.
			holder.tv_recordthing_item_title.setText(StringUtil
					.getStrInFixLength(rct.getRecoarTitle(), 20, true));
			holder.tv_recordthing_item_content
					.setText(rct.getRecoarContext());
			int startData = rct.getRtStartDate();
			// The date line joins the start-date text from CalendarUtil, called with both flags
			// true, to the start time from DateUtil, separated by one space.
			holder.tv_recordthing_item_date.setText(new StringBuilder().append(
					CalendarUtil.getDateStringFromDateTime(startData, true,
							true)).append(" ")
					.append(DateUtil.getTimeString(rct.getRtStartTime()))
					.toString());
		}
		return convertView;
	}
}
