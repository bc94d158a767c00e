/*
 * Backs a list of ringtones, showing each title with a mark that is visible only when that
 * ringtone's isSelect flag is true. getView reuses recycled rows through a Holder stored as the
 * view tag, so child views are looked up only when a row is first inflated.
 */
package com.nornenix.lifecalendar.activity.clock.vo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;

import java.util.List;

public class SelectRingToneAdapter extends AdapterBase {

	public List<MyRingtone> applist = null;
	private int count = 0;

	public SelectRingToneAdapter(Context context, List<MyRingtone> list) {
		super(context, list);
		this.applist = list;
	}

	/**
	 * Returns 0 while applist is null; otherwise it returns the list size and caches it in count.
	 */
	@Override
	public int getCount() {
		if (applist != null)
			count = applist.size();
		return count;
	}

	static class Holder {
		public TextView ringtone_name;
		public ImageView isselect;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.select_ringtone_adapter_item, null);
			holder = new Holder();
			holder.ringtone_name = (TextView) convertView
					.findViewById(R.id.ringtone_name);
			holder.isselect = (ImageView) convertView
					.findViewById(R.id.isselect);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Row state is set on every call, because a recycled view may still show another
		// ringtone's title and mark.
		MyRingtone ringtone = applist.get(postion);
		holder.ringtone_name.setText(ringtone.getTitle());
		if (ringtone.isSelect()) {
			holder.isselect.setVisibility(View.VISIBLE);
		} else {
			holder.isselect.setVisibility(View.GONE);
		}
		return convertView;
	}
}
