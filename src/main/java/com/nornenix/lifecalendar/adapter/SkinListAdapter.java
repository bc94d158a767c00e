/*
 * Shows theme skins in a grid, each with a thumbnail, a name and a check mark on the selected one.
 * addAll fills the skin list, and the adapter methods read it under a lock on mSkins, because
 * loadThumbs runs on a background thread. loadThumbs copies the list, downloads each missing
 * thumbnail over HTTP and stores the decoded bitmap in the skin bean. Thumbnails appear only after
 * setLoadEmpty(false) and a redraw.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SkinStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题皮肤表格：缩略图、名称和选中标记
 */
public class SkinListAdapter extends BaseAdapter {

	private Context mContext;
	private final List<SkinStore.SkinBean> mSkins = new ArrayList<SkinStore.SkinBean>();
	/**
	 * -1 means no skin is selected.
	 */
	private int mSelectedIndex = -1;
	private boolean mLoadEmpty = true;

	public SkinListAdapter(Context context) {
		mContext = context;
	}

	public void addAll(List<SkinStore.SkinBean> skins) {
		if (skins == null) {
			return;
		}
		synchronized (mSkins) {
			mSkins.addAll(skins);
		}
	}

	/** 为true时缩略图还没开始加载，先都显示默认图 */
	public void setLoadEmpty(boolean loadEmpty) {
		mLoadEmpty = loadEmpty;
	}

	/**
	 * 下载还没有的缩略图（在后台线程调用）
	 */
	public void loadThumbs() {
		List<SkinStore.SkinBean> skins;
		synchronized (mSkins) {
			// The downloads work on a copy, so the lock is not held during network access and
			// addAll can run in the meantime.
			skins = new ArrayList<SkinStore.SkinBean>(mSkins);
		}
		for (SkinStore.SkinBean skin : skins) {
			// Skins that are already loaded or have no thumbnail URL are skipped, so repeated
			// calls fetch only what is missing.
			if (skin.thumbBitmap != null || skin.thumb == null) {
				continue;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(skin.thumb).openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				InputStream in = conn.getInputStream();
				skin.thumbBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setSelectedIndex(int index) {
		// -1 is accepted to clear the selection; any other value must be an existing position.
		if (index < -1 || index >= getCount()) {
			throw new IndexOutOfBoundsException("skin index " + index);
		}
		mSelectedIndex = index;
	}

	@Override
	public int getCount() {
		synchronized (mSkins) {
			return mSkins.size();
		}
	}

	@Override
	public SkinStore.SkinBean getItem(int position) {
		synchronized (mSkins) {
			return mSkins.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skin, parent, false);
		}
		ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_skin_thumb);
		TextView name = (TextView) convertView.findViewById(R.id.tv_skin_name);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_skin_check);
		SkinStore.SkinBean skin = getItem(position);
		if (skin.thumbBitmap != null && !mLoadEmpty) {
			thumb.setImageBitmap(skin.thumbBitmap);
		} else {
			thumb.setImageResource(R.drawable.defaultitemimage);
		}
		name.setText(skin.name);
		check.setVisibility(position == mSelectedIndex ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
