/*
 * Feeds a photo grid from a list of DayMedia entries, where an entry whose mid is 1 stands for an
 * "add" tile rather than a photo. Callers add photos with setMediaItem and append the add tile
 * with addPlusItem, which skips it once six entries exist. Each photo's delete button removes its
 * path from the owning DayEditSendActivity's selection and from this list, then rebuilds the add
 * tile at the end.
 */
package com.nornenix.lifecalendar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayEditSendActivity;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.util.BitmapXUtils;

import java.util.ArrayList;

/**
 * 图片
 */
public class PhotoReleaseAdapter extends BaseAdapter {

	/**
	 * Public and handed out as-is by getMedias, so callers share and can change this same list.
	 */
	public ArrayList<DayMedia> dayMedias = new ArrayList<DayMedia>();
	private Context mContext;
	private BitmapXUtils bitmapUtils;
	private Activity dayActivity;

	public PhotoReleaseAdapter(Context context, Activity dayActivity) {
		this.mContext = context;
		this.bitmapUtils = BitmapXUtils.getInstance(context);
		this.dayActivity = dayActivity;
	}

	@Override
	public int getCount() {
		return dayMedias.size();
	}

	@Override
	public Object getItem(int position) {
		return dayMedias.get(position) == null ? null : dayMedias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMediaItem(DayMedia dayMedia) {
		this.dayMedias.add(dayMedia);
	}

	public ArrayList<DayMedia> getMedias() {
		return dayMedias;
	}

	/**
	 * Drops add-tile entries (mid 1) and refreshes the view.
	 */
	public void removePlusItem() {
		for (int i = 0; i < dayMedias.size(); i++) {
			if (dayMedias.get(i).getMid() == 1) {
				dayMedias.remove(dayMedias.get(i));
			}
		}
		notifyDataSetChanged();
	}

	/** 清空数据 **/
	public void clearData() {
		dayMedias.clear();
	}

	public void addPlusItem() {
		// 防止添加的图达到6张时候多出一个多余添加的按钮
		if (dayMedias.size() >= 6) {
			return;
		}
		DayMedia addItem = new DayMedia();
		addItem.setMid(1);
		dayMedias.add(addItem);
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.photo_item, null);

			viewHolder = new ViewHolder();
			viewHolder.itemPathImageView = (ImageView) convertView
					.findViewById(R.id.photo_item_iv);

			viewHolder.itemDeletePhoto = (ImageView) convertView
					.findViewById(R.id.photo_item_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind because a recycled view may have hidden the button while showing an
		// add tile.
		viewHolder.itemDeletePhoto.setVisibility(View.VISIBLE);
		bitmapUtils.loadPhotoNormal(viewHolder.itemPathImageView,
				dayMedias.get(position).getLocalPath());

		// For the add tile, the drawable set here replaces whatever the path load above showed,
		// and delete is hidden.
		if (dayMedias.get(position).getMid() == 1) {
			viewHolder.itemPathImageView
					.setImageResource(R.drawable.photo_add_pressed);
			viewHolder.itemDeletePhoto.setVisibility(View.GONE);
		}
		// The cast below requires dayActivity to be a DayEditSendActivity; the add tile is removed
		// and re-appended so it follows the remaining photos.
		viewHolder.itemDeletePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DayEditSendActivity) dayActivity).getSelectImage().remove(
						dayMedias.get(position).getLocalPath());
				dayMedias.remove(dayMedias.get(position));
				removePlusItem();
				addPlusItem();

			}
		});

		return convertView;

	}

	public class ViewHolder {
		private ImageView itemPathImageView;
		private ImageView itemDeletePhoto;
	}

}
