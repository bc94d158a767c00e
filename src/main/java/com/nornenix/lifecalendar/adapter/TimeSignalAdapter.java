/*
 * Lists time-signal clock items as rows with a checkbox and a time label, and greys the label when
 * the item is unchecked. A row tap flips the checkbox and label color on the view, then passes the
 * item, its flag and its position to the registered MyLayoutClick. The item's own checked value is
 * not changed here, so a later bind shows bsv.isChecked() again.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.remind.TimeSignalClockItemVo;
import com.nornenix.lifecalendar.adapter.base.AdapterBaseExt;

import java.util.List;

public class TimeSignalAdapter extends AdapterBaseExt<TimeSignalClockItemVo> {
	private Context mContext;
	private MyLayoutClick myLayoutClick;
	/**
	 * The same list given to the superclass. getExView reads items from it by position.
	 */
	private List<TimeSignalClockItemVo> mList;

	class Holder {
		public CheckBox cb_clock_selected;
		public TextView tv_remind_clock;
	}

	public void setMyLayoutClick(MyLayoutClick myLayoutClick) {
		this.myLayoutClick = myLayoutClick;
	}

	/**
	 * Told after each row tap, once the checkbox has already been toggled on screen.
	 */
	public interface MyLayoutClick {
		public void layoutClick(View v, TimeSignalClockItemVo bsv,int flag, int position);
	}

	public TimeSignalAdapter(Context context, List<TimeSignalClockItemVo> list) {
		super(context, list);
		mContext = context;
		mList = list;
	}

	@Override
	protected View getExView(final int position, View convertView,ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.time_signal_clock_item, null);

			holder = new Holder();
			holder.cb_clock_selected = (CheckBox) convertView.findViewById(R.id.cb_clock_selected);
			holder.tv_remind_clock = (TextView) convertView.findViewById(R.id.remind_set_hour);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TimeSignalClockItemVo bsv = mList.get(position);
		holder.cb_clock_selected.setChecked(bsv.isChecked());
		holder.tv_remind_clock.setText(bsv.getTimeStr());
		if (!holder.cb_clock_selected.isChecked()) {
			holder.tv_remind_clock.setTextColor(mContext.getResources().getColor(R.color.time_signal_text_unchecked));
		} else {
			holder.tv_remind_clock.setTextColor(mContext.getResources().getColor(R.color.time_signal_text));
		}
		// Set on every bind so that bsv and position belong to the row currently shown in this
		// recycled view.
		convertView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view is the row itself, so its tag is the Holder set when it was
				// inflated.
				Holder holder = (Holder) v.getTag();
				if(holder != null && holder.cb_clock_selected != null){
					holder.cb_clock_selected.setChecked(!holder.cb_clock_selected.isChecked());
					if (!holder.cb_clock_selected.isChecked()) {
						holder.tv_remind_clock.setTextColor(mContext.getResources().getColor(R.color.time_signal_text_unchecked));
					} else {
						holder.tv_remind_clock.setTextColor(mContext.getResources().getColor(R.color.time_signal_text));
					}
				}
				if (myLayoutClick != null) {
					myLayoutClick.layoutClick(v, bsv, bsv.getFlag(), position);
				}
			}
		});
		return convertView;
	}
}
