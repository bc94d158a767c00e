/*
 * Shows each MyRingtone's title in a row, with a check image visible only for items whose select
 * flag is set. Selection lives in the items themselves, so callers change the flag and refresh the
 * adapter to move the mark.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.MyRingtone;

import java.util.List;

public class SelectRingToneAdapter extends AdapterBase {

	/**
	 * This is the same list passed to the base class, and getView reads rows from it by position,
	 * so it has to match what getCount reports.
	 */
	public List<MyRingtone> applist = null;
	
	/**
	 * Holds the last size seen. When applist is null, getCount returns this cached value, which is
	 * 0 until a non-null list has been read.
	 */
	private int count = 0;

	public SelectRingToneAdapter(Context context, List<MyRingtone> list) {
		super(context, list);
		this.applist = list;
	}

	@Override
	public int getCount() {
		if(null != applist) {
			count = applist.size();
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = getLayoutInflater();
			convertView = inflater.inflate(R.layout.select_ringtone_adapter_item, null);
			holder = new Holder();
			holder.ringtone_name = (TextView) convertView.findViewById(R.id.ringtone_name);
			holder.isselect = (ImageView) convertView.findViewById(R.id.isselect);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		
		MyRingtone it = applist.get(position);
		holder.ringtone_name.setText(it.getTitle());
		if(it.isSelect()) {
			holder.isselect.setVisibility(View.VISIBLE);
		} else {
			holder.isselect.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	static class Holder {
		public TextView  ringtone_name;
		public ImageView  isselect;
		public RelativeLayout linear_isclose;
	}
}
