/*
 * Binds RecordThing records to single-line rows in the calendar day view's bottom list, reusing
 * each row's Holder through the view tag; only records with comid 2 get their title shown.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.RecordThing;

import java.util.List;

public class DayViewRecordthingAdapter extends AdapterBase {

	/**
	 * The same list that is passed to the base class; getView reads each row from it by position.
	 */
	private List<RecordThing> recordthingLists = null;

	public DayViewRecordthingAdapter(Context context, List<RecordThing> objects) {
		super(context, objects);
		recordthingLists = objects;
	}

	static class Holder {
		public TextView tv_recordthing_title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated once and its TextView is cached in a Holder stored as the tag;
		// recycled rows take that Holder back instead of searching the view tree again.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.calendar_day_bottom_item, null);
			holder = new Holder();
			holder.tv_recordthing_title = (TextView) convertView
					.findViewById(R.id.tv_recordthing_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		holder.tv_recordthing_title.setSingleLine(true);
		RecordThing rct = recordthingLists.get(position);
		// Only records whose comid is 2 get a title; other rows show an empty title.
		switch (rct.getComid()) {
		case 2:
			holder.tv_recordthing_title.setText(rct.getRecoarTitle());
			break;

		default:
			holder.tv_recordthing_title.setText("");
			break;
		}
		return convertView;
	}
}
