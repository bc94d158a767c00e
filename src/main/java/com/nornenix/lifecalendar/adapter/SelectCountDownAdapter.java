/*
 * Lists WeightCountdown items as text rows. setList must run before the adapter is used, because
 * it supplies both the list and the LayoutInflater that getCount and getView read. Each row's text
 * comes from gethString.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.WeightCountdown;

import java.util.List;

public class SelectCountDownAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
	private List<WeightCountdown> list;

    public SelectCountDownAdapter(Context c) {
        context = c;
    }



	/**
	 * Also fetches the inflater from the stored context, so calling it again simply replaces the
	 * list and fetches the inflater again.
	 */
	public void setList(List<WeightCountdown> list) {
		this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are just positions, so an item's id changes whenever the list order changes.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

        GridHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.count_down_item, null);
            holder = new GridHolder();
            holder.appName = (TextView) convertView.findViewById(R.id.textview);
			// The holder goes onto the tag before linear is looked up; both fields end up in the
			// same object, so recycled rows still see both.
			convertView.setTag(holder);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        holder.appName.setText(list.get(index).gethString());

		return convertView;
	}

	private class GridHolder {
		TextView appName;
        LinearLayout linear;
	}

}
