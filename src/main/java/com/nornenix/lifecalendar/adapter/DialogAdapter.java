/*
 * Lists a string array as dialog rows, one inflated text row per entry, in array order.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

/**
 * Rows of a select dialog: one text row per string, in order.
 */
public class DialogAdapter extends BaseAdapter {

	private final String[] items;
	private final LayoutInflater mInflater;

	public DialogAdapter(Context context, String[] items) {
		this.items = items;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array gives an empty list here, but getItem and getView still index the array
		// directly.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are and only their text is reset, so every row shows
		// items[position].
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_adapter_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.dialog_item_text);
		text.setText(items[position]);
		return convertView;
	}
}
