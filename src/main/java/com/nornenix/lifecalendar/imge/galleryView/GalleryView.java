/*
 * An ImageView that hands all zoom, pan, tap and long-press handling to a GalleryViewAttacher
 * created in its constructor, and whose setters only forward to it. The scale type is pinned to
 * matrix mode so the attacher's matrix is what gets drawn.
 */
package com.nornenix.lifecalendar.imge.galleryView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放浏览的图片控件，缩放、拖动和单击回调由 GalleryViewAttacher 完成。
 */
public class GalleryView extends ImageView {
	private GalleryViewAttacher mAttacher;

	public GalleryView(Context context) {
		this(context, null);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new GalleryViewAttacher(this);
	}

	public void setMaxScale(float maxScale) {
		mAttacher.setMaxScale(maxScale);
	}

	public float getMaxScale() {
		return mAttacher.getMaxScale();
	}

	public void setZoomable(boolean zoomable) {
		mAttacher.setZoomable(zoomable);
	}

	public void setOnPhotoTapListener(GalleryViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		mAttacher.setOnLongClickListener(l);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// This also runs from the superclass constructor, while mAttacher is still null, so the
		// base fit is recomputed only once the attacher exists.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 缩放浏览固定使用矩阵方式
		super.setScaleType(ScaleType.MATRIX);
	}
}
