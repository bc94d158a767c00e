/*
 * Lists photo albums with a cover, a name and an image count. The cover is loaded through xUtils
 * BitmapUtils from the path of the album's first image. Rows use the view-holder pattern: the
 * three child views are looked up once when a row is inflated and stored in the row's tag.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.photo.PhotoAibum;

import java.util.List;

/**
 * 相册列表：封面（相册的第一张图）、相册名和图片数
 */
public class PhotoAibumAdapter extends BaseAdapter {

	private List<PhotoAibum> mAibumList;
	private Context mContext;
	private BitmapUtils mBitmapUtils;

	public PhotoAibumAdapter(List<PhotoAibum> aibumList, Context context) {
		mAibumList = aibumList;
		mContext = context;
		// One BitmapUtils per adapter; the same default image shows while a cover loads and when
		// loading fails.
		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.defaultitemimage);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.defaultitemimage);
	}

	@Override
	public int getCount() {
		// A null album list shows nothing.
		return mAibumList == null ? 0 : mAibumList.size();
	}

	@Override
	public PhotoAibum getItem(int position) {
		return mAibumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_album, parent, false);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_album_cover);
			holder.name = (TextView) convertView.findViewById(R.id.tv_album_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_album_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoAibum aibum = mAibumList.get(position);
		holder.name.setText(aibum.getName());
		// Example: an album with 12 images shows (12).
		holder.count.setText("(" + aibum.getCount() + ")");
		if (aibum.getBitList() != null && aibum.getBitList().size() > 0) {
			mBitmapUtils.display(holder.cover, aibum.getBitList().get(0).getPath());
		} else {
			// An album without images resets the cover explicitly; otherwise a recycled row would
			// keep the previous album's cover.
			holder.cover.setImageResource(R.drawable.defaultitemimage);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
	}
}
