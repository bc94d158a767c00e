/*
 * Shows editable tags, each with its own background colour and text, and a delete icon that
 * removes the tag from the list and refreshes the grid. The list is the same object handed to the
 * constructor, so removals are visible to its owner. Tapping a tag's text adds an empty
 * wrap-content ImageView to the row's frame and refreshes.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.RecordthingTagBean;

import java.util.List;

public class RecordthingTagAdapter extends AdapterBase {

	private List<RecordthingTagBean> tagLists = null;
	private int mPosition;
	private Context mContext;
	/**
	 * Holder of the row bound most recently, kept as a field and read again by the text click
	 * listener.
	 */
	private Holder holder;

	public RecordthingTagAdapter(Context context, List<RecordthingTagBean> objects) {
		super(context, objects);
		this.mContext = context;
		tagLists = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mPosition = position;
		
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.layout_recordthing_tag_item, null);
			holder = new Holder();
			holder.fl_recordthing_tag_item = (FrameLayout) convertView.findViewById(R.id.fl_recordthing_tag_item);
			holder.tv_recordthing_tag = (TextView) convertView.findViewById(R.id.tv_recordthing_tag);
			holder.iv_tag_del = (ImageView) convertView.findViewById(R.id.iv_tag_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RecordthingTagBean tagBean = tagLists.get(position);
		holder.tv_recordthing_tag.setBackgroundColor(tagBean.getTagColor());
		holder.tv_recordthing_tag.setText(tagBean.getTagContent());
		
		// The listener captures the position from this bind, and every rebind replaces it.
		// Removing an entry shifts later tags down one index, and notifyDataSetChanged rebinds the
		// rows with their new positions.
		holder.iv_tag_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tagLists.remove(position);
				notifyDataSetChanged();
			}
		});
		
		holder.tv_recordthing_tag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView iv = new ImageView(mContext);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.fl_recordthing_tag_item.addView(iv);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private static class Holder {
		private FrameLayout fl_recordthing_tag_item;
		private ImageView iv_tag_del;
		private TextView tv_recordthing_tag;
	}
}
