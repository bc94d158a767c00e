/*
 * Adapts a list of strings to rows that each show one centred text; a null list is replaced by an
 * empty one, so getCount then returns 0.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单单行组件的ListView适配器
 * 
 */
public class SimpleSingleTextItemAdapter extends AdapterBase {

	private Context mContext;
	private List<String> mStrList;
	/**
	 * TextView of the row bound most recently; getView sets it on every call before writing the
	 * text.
	 */
	private TextView mCurrentTextView;

	public SimpleSingleTextItemAdapter(Context context, List<String> objects) {
		super(context, objects);
		this.mContext = context;
		if (objects != null) {
			mStrList = objects;
		} else {
			mStrList = new ArrayList<String>();
		}

	}

	@Override
	public int getCount() {
		return mStrList.size();
	}

	@Override
	public Object getItem(int position) {
		return mStrList.get(position);
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.simple_single_text_listview_item, null);

			TextView tv_single_text = (TextView) view
					.findViewById(R.id.tv_text_center);
			convertView = view;
			// The tag holds the TextView itself rather than a holder object, so recycled rows cast
			// the tag straight back to TextView.
			convertView.setTag(tv_single_text);
			mCurrentTextView = tv_single_text;

		} else {
			mCurrentTextView = (TextView) convertView.getTag();
		}

		String singleText = mStrList.get(position);

		mCurrentTextView.setText(singleText);

		return convertView;
	}

}
