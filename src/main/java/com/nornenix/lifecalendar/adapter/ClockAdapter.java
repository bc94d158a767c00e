/*
 * Binds alarm entries to rows that show each alarm's time, its repeat description and its name.
 * Each row's text colour and toggle image follow the alarm's isClose flag. A tap on a row's toggle
 * area is passed to the registered listener with that row's position. The colour strip on the left
 * of each row uses a shared drawable resource, which setItemLeftColor can change.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.clock.vo.Clock;
import com.nornenix.lifecalendar.activity.clock.vo.ClockUtil;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.util.NumberHelper;

import java.util.List;

public class ClockAdapter extends AdapterBase {
	public List<Clock> applist = null;
	private SetOnClockAdapterListener onClockAdapterListener;
	private int resourceId;
	/**
	 * Text colours for rows whose isClose is true (on) and false (off).
	 */
	private int on= Color.parseColor("#333333");
	private int off= Color.parseColor("#999999");
	
	public ClockAdapter(Context context, List<Clock> list, int resourceId) {
		super(context, list);
		applist = list;
		this.resourceId=resourceId;
	}

	private int count = 0;

	@Override
	public int getCount() {
		// When applist is null the last computed count is returned, which is 0 before any list was
		// set.
		if (applist != null) {
			count = applist.size();
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {

			convertView = getLayoutInflater().inflate(
					R.layout.clock_adapter_item, null);
			holder = new Holder();

			holder.clock_item_time = (TextView) convertView
					.findViewById(R.id.clock_item_time);
			holder.clock_item_date = (TextView) convertView
					.findViewById(R.id.clock_item_date);
			holder.clock_item_name = (TextView) convertView
					.findViewById(R.id.clock_item_name);
			holder.isclose = (ImageView) convertView
					.findViewById(R.id.isclose);

			holder.leftbg=convertView.findViewById(R.id.leftbg);
			holder.linear_isclose=(RelativeLayout) convertView.findViewById(R.id.linear_isclose);
			
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}

		Clock clock = applist.get(position);

		// typeValue packs the time as hours*100+minutes, so 730 splits into 7 and 30 around the
		// colon.
		holder.clock_item_time
				.setText(NumberHelper.LeftPad_Tow_Zero(clock.getTypeValue() / 100)
						+ ":"
						+ NumberHelper.LeftPad_Tow_Zero(clock.getTypeValue() % 100));
		String dateType = ClockUtil.setClockDateType(clock.getRepeatType());
		// A missing or empty repeat description is shown as "未选择".
		if (dateType == null || dateType.equals("")) {
			dateType = "未选择";
		}
		holder.clock_item_date.setText(dateType);

		holder.clock_item_name.setText(clock.getClockName());

		holder.leftbg.setBackgroundResource(resourceId);
		
		// isClose true selects the wifiupdate_true drawable and the darker text colour; false
		// selects wifiupdate_false and the lighter colour.
		if (clock.isClose()) {
			holder.isclose.setBackgroundResource(R.drawable.wifiupdate_true);
			holder.clock_item_time.setTextColor(on);
			holder.clock_item_date.setTextColor(on);
			holder.clock_item_name.setTextColor(on);
		} else {
			holder.isclose.setBackgroundResource(R.drawable.wifiupdate_false);
			holder.clock_item_time.setTextColor(off);
			holder.clock_item_date.setTextColor(off);
			holder.clock_item_name.setTextColor(off);
		}

		// The position is stored on the view because recycled rows get a new listener on each
		// bind, and the listener reads the current position from the tag.
		holder.linear_isclose.setTag(position);
		holder.linear_isclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClockAdapterListener != null) {
					onClockAdapterListener.onClockAdapter((Integer) v.getTag());
				}
			}
		});
		
		return convertView;
	}

	public void setOnClickLis(SetOnClockAdapterListener monClickLis) {
		this.onClockAdapterListener = monClickLis;
	}
	
	/**
	 * Only rows bound after this call use the new resource; no refresh is triggered here.
	 */
	public void setItemLeftColor(int resourceId){
		this.resourceId=resourceId;
	}
	static class Holder {
		
		public TextView clock_item_time;
		public TextView clock_item_date;
		public TextView clock_item_name;
		public ImageView isclose;
		public RelativeLayout linear_isclose;
		//闹钟左边颜色展示
		public View leftbg;
	}

	/**
	 * Receives the adapter position of the row whose toggle area was tapped.
	 */
	public interface SetOnClockAdapterListener {
		abstract void onClockAdapter(int which);
	}
}
