/*
 * Shows a list of IsSelectWeek entries in a dialog, each row with its text and a check mark drawn
 * when isBool() is true. The list is held by reference, so edits to it show once the adapter is
 * notified. getView reuses rows through a Holder kept in the view's tag.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.IsSelectWeek;

import java.util.List;

public class DialogChooAdapter extends BaseAdapter{

	private LayoutInflater mLayoutInflater;
	private List<IsSelectWeek> isSelectWeeks;
	
	public DialogChooAdapter(Context context , List<IsSelectWeek> is_select){
		mLayoutInflater = LayoutInflater.from(context);
		// Not copied: getCount, getItem and getView all read this same list.
		isSelectWeeks  = is_select;
	}
	
	@Override
	public int getCount() {
		return isSelectWeeks.size();
	}

	@Override
	public Object getItem(int position) {
		return isSelectWeeks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	
	static class Holder {
		public TextView textview;
		public ImageView gou;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflate and look up the views only for a new row; a recycled row brings its Holder in
		// its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.dialog_choo_item,
					null);
			holder = new Holder();
			holder.textview = (TextView) convertView.findViewById(R.id.textview);
			holder.gou = (ImageView) convertView.findViewById(R.id.gou);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IsSelectWeek iss = isSelectWeeks.get(position);
		holder.textview.setText(iss.getString());
		// Both branches reset the background because views are reused. Color.TRANSPARENT is fully
		// transparent, which clears a check left by a recycled row.
		if(iss.isBool()){
			holder.gou.setBackgroundResource(R.drawable.save_selector3);
		}else{
			holder.gou.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
