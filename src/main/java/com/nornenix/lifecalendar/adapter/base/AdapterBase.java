/*
 * Gives list adapters a shared base that keeps the context, an inflater built once from it, and
 * the row list. The count and item lookups read that list directly, so subclasses only supply
 * getView.
 */
package com.nornenix.lifecalendar.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the context and the row list given to it. Rows are the list's
 * elements in order; a null list has no rows. Subclasses write getView.
 */
public abstract class AdapterBase extends BaseAdapter {

	private final Context mContext;
	private final List<?> mList;
	private final LayoutInflater mLayoutInflater;

	public AdapterBase(Context context, List<?> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return mContext;
	}

	public LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list is not checked here, so List.get throws for it. With a null
		// list every position gives null.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a row when rows are inserted or
		// removed.
		return position;
	}
}
