/*
 * A settings row inflated from setitem_remind: tapping the row toggles a list of option rows built
 * by setData. Tapping an option writes its text to the right-hand label, closes the list and
 * reports the option's index. A linked row, if one is set, is closed whenever this one opens, so
 * two rows linked to each other never show both lists at once.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

/**
 * 提醒设置的一行：左侧名称、右侧当前选项；点击展开选项列表，选中后收起并回调选中位置
 */
public class SetItem_remindView extends LinearLayout {
	public TextView tv_left;
	public TextView tv_right;
	private LinearLayout ll_items;
	private Context mContext;
	private String[] mData;
	private ItemOnClickListener mListener;
	/** 联动的另一行：本行展开时收起它 */
	private SetItem_remindView mItem_remindView;

	public interface ItemOnClickListener {
		void ItemOnClick(int position);
	}

	/**
	 * Only the XML constructor exists, so this view is created by layout inflation.
	 */
	public SetItem_remindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		View layout = LayoutInflater.from(context).inflate(R.layout.setitem_remind, this, true);
		tv_left = (TextView) layout.findViewById(R.id.tv_left);
		tv_right = (TextView) layout.findViewById(R.id.tv_right);
		ll_items = (LinearLayout) layout.findViewById(R.id.ll_items);
		ll_items.setVisibility(View.GONE);
		layout.findViewById(R.id.rl_item).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll_items.getVisibility() == View.VISIBLE) {
					collapse();
				} else {
					expand();
				}
			}
		});
	}

	/** 设置可选项 */
	public void setData(String[] data) {
		mData = data;
		// Old options are always removed first, and a null array leaves the list empty.
		ll_items.removeAllViews();
		if (data == null) {
			return;
		}
		for (int i = 0; i < data.length; i++) {
			final int position = i;
			TextView item = new TextView(mContext);
			item.setText(data[i]);
			item.setTextColor(Color.parseColor("#333333"));
			item.setTextSize(16);
			item.setGravity(Gravity.CENTER_VERTICAL);
			// These padding values are raw pixels.
			item.setPadding(40, 24, 40, 24);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_right.setText(mData[position]);
					collapse();
					if (mListener != null) {
						mListener.ItemOnClick(position);
					}
				}
			});
			ll_items.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setItemOnClickListener(ItemOnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Linking is one-way; for both rows to close each other, each must be linked to the other.
	 */
	public void setmItem_remindView(SetItem_remindView item_remindView) {
		mItem_remindView = item_remindView;
	}

	private void expand() {
		ll_items.setVisibility(View.VISIBLE);
		if (mItem_remindView != null) {
			mItem_remindView.collapse();
		}
	}

	private void collapse() {
		ll_items.setVisibility(View.GONE);
	}
}
