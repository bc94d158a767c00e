/*
 * Typed twin of the plain adapter base: getItem returns T, and getView only forwards to getExView,
 * so subclasses build rows there with the protected context, list and inflater. The fields are not
 * final, so a subclass may put in another list and must then refresh the adapter itself.
 */
package com.nornenix.lifecalendar.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Typed base of the list adapters: subclasses reach the context, the row list and an inflater
 * through protected fields and build each row in getExView.
 *
 * @param <T> the row type
 */
public abstract class AdapterBaseExt<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater mLayoutInflater;

	public AdapterBaseExt(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed through untouched, so reusing an old row is left entirely to
		// getExView.
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);
}
