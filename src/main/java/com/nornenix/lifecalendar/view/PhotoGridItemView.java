/*
 * One checkable photo cell built in code: a 100dp-tall centre-cropped photo filling the width,
 * with a 24dp check mark in its top-right corner. Implementing Checkable lets a list or grid set
 * and read its checked state, which only swaps the check-mark image. The photo loads
 * asynchronously through xUtils BitmapUtils, and the load callbacks record success or failure in
 * isBitmapBreak.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.photo.PhotoItem;
import com.nornenix.lifecalendar.util.TUtil;

/**
 * 相册图片表格中的一格：图片和右上角的选中标记。图片读不出来时 isBitmapBreak 为true。
 */
public class PhotoGridItemView extends FrameLayout implements Checkable {

	/** 图片加载失败 */
	public boolean isBitmapBreak = false;

	private ImageView mPhotoView;
	private ImageView mCheckView;
	private boolean mChecked;

	public PhotoGridItemView(Context context) {
		super(context);
		mPhotoView = new ImageView(context);
		mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int size = TUtil.dp2px(context, 100);
		addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, size));
		mCheckView = new ImageView(context);
		int checkSize = TUtil.dp2px(context, 24);
		LayoutParams checkParams = new LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.RIGHT);
		addView(mCheckView, checkParams);
		// Sets the unchecked mark at construction, so the corner image is never blank.
		setChecked(false);
	}

	/**
	 * 显示图片：有压缩缓存图时用缓存图，否则用原图
	 */
	public void SetBitmap(PhotoItem item, BitmapUtils bitmapUtils, PhotoGridItemView view) {
		String path = item.getBro_path() != null ? item.getBro_path() : item.getPath();
		// Reset before loading so a reused cell does not keep an earlier failure; the final value
		// is known only once a callback has run.
		isBitmapBreak = false;
		// The image goes into the photo of the view passed in, while the flag set in the callbacks
		// belongs to the object this method is called on.
		bitmapUtils.display(view.mPhotoView, path, new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				container.setImageBitmap(bitmap);
				isBitmapBreak = false;
			}

			@Override
			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
				container.setImageResource(R.drawable.defaultitemimage);
				isBitmapBreak = true;
			}
		});
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		mCheckView.setImageResource(checked ? R.drawable.check_box_sel : R.drawable.check_box_bg);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}
}
