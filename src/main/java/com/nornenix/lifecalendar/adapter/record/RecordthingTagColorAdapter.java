/*
 * Shows a list of colors as swatches, one row per Integer in the list given to the constructor, by
 * painting each row's ImageView background with its color.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;

import java.util.List;

public class RecordthingTagColorAdapter extends AdapterBase {

	private List<Integer> colorLists = null;// 集合

	public RecordthingTagColorAdapter(Context context,
			List<Integer> colorsPrram) {
		super(context, colorsPrram);
		colorLists = colorsPrram;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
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
		// Each entry is used directly as a color int for setBackgroundColor; a null entry fails
		// when it is unboxed.
		holder.iv_recordthing_tag_item.setBackgroundColor(colorLists
				.get(position));
		return convertView;
	}

	private static class Holder {
		public ImageView iv_recordthing_tag_item;

	}
}
