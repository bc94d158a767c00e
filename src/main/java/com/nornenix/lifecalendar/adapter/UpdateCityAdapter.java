/*
 * Shows city names in grid cells; setList replaces the whole list and redraws.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市界面的热门城市网格
 */
public class UpdateCityAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList = new ArrayList<String>();

	public UpdateCityAdapter(Context context) {
		this.mContext = context;
	}

	public void setList(List<String> list) {
		// A null list becomes empty, so getCount and getView never see null. A non-null list is
		// kept by reference.
		mList = list == null ? new ArrayList<String>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_grid_item, null);
			// The location icon is hidden once when a cell is inflated and stays hidden in
			// recycled cells, so only the name is reset.
			convertView.findViewById(R.id.locationIcon).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.cityName)).setText(mList.get(position));
		return convertView;
	}
}
