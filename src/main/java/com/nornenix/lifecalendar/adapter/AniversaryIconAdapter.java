/*
 * Builds a grid of icons from drawables named icon_0 up to icon_maxIconIndex, skipping names that
 * have no resource. Each entry is an {index, resource id} pair. getItem returns that pair, so
 * callers get the icon index, which can differ from the position.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.TUtil;

import java.util.ArrayList;
import java.util.List;

public class AniversaryIconAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<int []> iconIDList;

	public AniversaryIconAdapter(Context context, int maxIconIndex) {
		mContext = context;
		if (iconIDList == null) {
			iconIDList = new ArrayList<int []>();
		}
		String iconName = "icon_";
		int iconId = 0;
		// The bound is inclusive. With a maximum of 2 and only icon_0 and icon_2 present, the list
		// holds {0,id} and {2,id}, so position 1 carries index 2.
		for (int i = 0; i <= maxIconIndex; i++) {
			iconId = TUtil.getFileIDByFileName(mContext, "drawable",  iconName + i);
			if (iconId > 0) {
				int [] iconArr = new int [] {i, iconId};
				iconIDList.add(iconArr);
			}
		}
	}
	
	@Override
	public int getCount() {
		return iconIDList.size();
	}

	@Override
	public Object getItem(int position) {
		return iconIDList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageview = null;
		if (convertView == null) {
			convertView = ViewGroup.inflate(mContext, R.layout.layout_aniversary_icon_item, null);
			imageview = (ImageView) convertView.findViewById(R.id.iv_aniversary_icon_item);
			// The ImageView itself is the tag, so a recycled row reuses it without another lookup.
			convertView.setTag(imageview);
			
		} else {
			imageview = (ImageView) convertView.getTag();
		}
		imageview.setImageResource(iconIDList.get(position)[1]);
		return convertView;
	}

}
