/*
 * Shows a list of strings as a single-choice list, marking the checked row with one drawable and
 * the others with another. checkedIndex drives both getView and setItemCheckedIndex. The latter
 * also redraws the marks directly through the image views kept in imageViewsArr, which getView
 * fills by position when it inflates a row.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

import java.util.List;

public class AniversaryDialogAdapter  extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
    private List<String> lists;
    /**
     * Has three slots, so direct redraws reach only positions 0 to 2; rows never inflated stay
     * null and are skipped.
     */
    private ImageView[] imageViewsArr = null;
    private int checkedIndex = 0;
	public AniversaryDialogAdapter(Context context,List<String> lists){
		mLayoutInflater=LayoutInflater.from(context);
		this.lists=lists;
		imageViewsArr = new ImageView[3];
	}
	
	/**
	 * 设置选中项下标
	 * @param checkedItemIndex
	 */
	public void setItemCheckedIndex(int checkedItemIndex) {
		checkedIndex = checkedItemIndex;
		for (int i = 0; i < 3; i++) {
			if (imageViewsArr == null || imageViewsArr[i] == null) {
				continue;
			}
			if (checkedItemIndex == i) {
				imageViewsArr[i].setImageResource(R.drawable.save_selector3);
			} else {
				imageViewsArr[i].setImageResource(R.drawable.save_selector2);
			}
		}
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.layout_aniversary_dialog_item, null);
			holder = new Holder();
			holder.textview = (TextView) convertView.findViewById(R.id.textview);
			holder.gou = (ImageView) convertView.findViewById(R.id.gou);
			// Stored only when a row is inflated, so a recycled view is not registered again under
			// its new position.
			imageViewsArr[position] = holder.gou;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Set on every bind, so recycled rows show the current choice.
		if (position == checkedIndex) {
			holder.gou.setImageResource(R.drawable.save_selector3);
		} else {
			holder.gou.setImageResource(R.drawable.save_selector2);
		}
		
		String typeStr = lists.get(position);
		holder.textview.setText(typeStr);
		
		return convertView;
	}
	
	static class Holder {
        public TextView textview;
        public ImageView gou;
    }

}
