/*
 * Fills a grid of colour swatches: each row is an ImageView whose background is the colour integer
 * at that position in the list given to the constructor.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;

import java.util.List;

public class RecordthingTagColorAdapter extends AdapterBase {

	private List<Integer> colorLists = null;

	public RecordthingTagColorAdapter(Context context, List<Integer> objects) {
		super(context, objects);
		colorLists = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are inflated once and their ImageView is cached in a Holder on the tag; recycled
		// rows only have their background colour reset.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.layout_recordthing_tag_color_item, null);
			holder = new Holder();
			holder.iv_recordthing_tag_item = (ImageView) convertView
					.findViewById(R.id.iv_recordthing_tag_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.iv_recordthing_tag_item.setBackgroundColor(colorLists
				.get(position));
		return convertView;
	}

	private static class Holder {
		public ImageView iv_recordthing_tag_item;
	}
}
