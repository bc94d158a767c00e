/*
 * Builds 40dp square ImageViews in code, one per drawable id in the caller's array, showing
 * whatever id the array holds at that position.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nornenix.lifecalendar.util.TUtil;

/**
 * 主题颜色选择表格：每项显示一个颜色块（选中项为按下状态的图）。
 * 图片数组由调用方持有并在选中变化后改写，再调用 notifyDataSetChanged。
 * 第 4、5 项是主题表中的空位，不显示。
 */
public class StyleSelectAdapter extends BaseAdapter {

	private Context mContext;
	private int[] mColorDrawables;

	public StyleSelectAdapter(Context context, int[] colorDrawables) {
		mContext = context;
		mColorDrawables = colorDrawables;
	}

	@Override
	public int getCount() {
		return mColorDrawables == null ? 0 : mColorDrawables.length;
	}

	@Override
	public Object getItem(int position) {
		return mColorDrawables[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is reused only if it is an ImageView; new views get their size and scale
		// type once.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			int size = TUtil.dp2px(mContext, 40);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(mColorDrawables[position]);
		// Positions 4 and 5 are made INVISIBLE rather than GONE, so they keep their grid cells and
		// the following items do not shift.
		imageView.setVisibility(position == 4 || position == 5 ? View.INVISIBLE : View.VISIBLE);
		return imageView;
	}
}
