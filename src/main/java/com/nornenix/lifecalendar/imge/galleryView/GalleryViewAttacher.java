/*
 * Makes an ImageView zoomable by installing itself as the view's touch and layout listener. A base
 * matrix fits the image to the view, and user zoom and pan collect in a second matrix. Their
 * product is set on the view. Every change ends in applyMatrix, which keeps the picture inside the
 * view. update must run whenever the drawable or the view size changes.
 */
package com.nornenix.lifecalendar.imge.galleryView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 为 ImageView 加上缩放浏览：双指缩放、双击放大/还原、放大后拖动，以及单击图片的回调。
 * 图片先按 fitCenter 显示，缩放在此基础上进行（1 到 maxScale 倍）。
 */
public class GalleryViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public static final float DEFAULT_MAX_SCALE = 3.0f;

	/**
	 * 单击图片时回调，x、y 为点击位置在图片中的相对位置（0~1）
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	/**
	 * The fit-to-view transform from update; it stays identity while there is no drawable or no
	 * size.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * User zoom and pan on top of the base fit; its x scale is the zoom level, and 1 means fitted.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private float mMaxScale = DEFAULT_MAX_SCALE;
	private boolean mZoomEnabled = true;
	private OnPhotoTapListener mPhotoTapListener;
	private View.OnLongClickListener mLongClickListener;

	public GalleryViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mPhotoTapListener != null) {
					RectF rect = getDisplayRect();
					if (rect != null && rect.contains(e.getX(), e.getY())) {
						// Position relative to the displayed image: with left 100 and width 400, a
						// tap at x 300 gives 0.5.
						mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
								(e.getY() - rect.top) / rect.height());
						return true;
					}
				}
				return mImageView.performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!mZoomEnabled) {
					return false;
				}
				// A toggle: anything beyond 1.01 counts as zoomed and goes back to 1; otherwise it
				// zooms to 2, or to mMaxScale when that is smaller.
				final float target = getScale() > 1.01f ? 1f : Math.min(2f, mMaxScale);
				final float x = e.getX();
				final float y = e.getY();
				// 动画逐帧缩放到目标倍数
				Compat.postOnAnimation(mImageView, new Runnable() {
					@Override
					public void run() {
						float scale = getScale();
						// Each frame covers half the remaining distance and snaps when within
						// 0.02, so from 1 to 2 the frames are 1.5, 1.75, 1.875, 1.9375, 1.96875,
						// then 2.
						float next = scale + (target - scale) * 0.5f;
						if (Math.abs(target - next) < 0.02f) {
							next = target;
						}
						zoomBy(next / scale, x, y);
						if (next != target) {
							Compat.postOnAnimation(mImageView, this);
						}
					}
				});
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (mLongClickListener != null) {
					mLongClickListener.onLongClick(mImageView);
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Panning happens only while zoomed; the 1.01 margin absorbs float error left
				// after zooming back to 1.
				if (getScale() <= 1.01f) {
					return false;
				}
				// dx and dy are the distance scrolled since the last event, so the image moves the
				// opposite way and follows the finger; applyMatrix then pulls it back inside the
				// edges.
				mSuppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}
		});
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		update();
	}

	public void setMaxScale(float maxScale) {
		// Never below 1, the fitted size; a zoom already past a lowered maximum stays until the
		// next zoomBy clamps it.
		mMaxScale = Math.max(1f, maxScale);
	}

	public float getMaxScale() {
		return mMaxScale;
	}

	public void setZoomable(boolean zoomable) {
		mZoomEnabled = zoomable;
		if (!zoomable) {
			mSuppMatrix.reset();
		}
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mLongClickListener = listener;
	}

	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// Reads only the supplementary matrix, so the value is zoom relative to the fit, not the
		// on-screen scale.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 图片（drawable）变化或控件尺寸变化后重新按 fitCenter 计算基础矩阵
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		// Content size inside the padding; the fit is skipped, leaving identity, while the view is
		// unmeasured or the drawable reports no intrinsic size.
		int vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, vw, vh);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (mZoomEnabled) {
			handled = mScaleDetector.onTouchEvent(event);
		}
		handled = mGestureDetector.onTouchEvent(event) || handled;
		if (v.getParent() != null) {
			// 放大时由本控件处理拖动，不让外层（如 ViewPager）抢走
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
		}
		// While zoomable, every event is consumed, which keeps the rest of the gesture coming to
		// this listener.
		return handled || mZoomEnabled;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
			update();
		}
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// Clamps the resulting zoom to 1..mMaxScale and applies only the remaining ratio about the
		// focus point: at 2.5 with factor 1.5 and max 3, the target is 3 and f is 1.2.
		float target = Math.max(1f, Math.min(mMaxScale, scale * factor));
		float f = target / scale;
		mSuppMatrix.postScale(f, f, focusX, focusY);
		applyMatrix();
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * 合成矩阵并保证图片不被拖出控件（小于控件时居中）
	 */
	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			int vw = mImageView.getWidth();
			int vh = mImageView.getHeight();
			// An image narrower than the view is centred: with view width 1000 and an image 600
			// wide at left 100, dx is 100, moving it to 200. A wider image has any gap at its left
			// or right edge closed.
			if (rect.width() <= vw) {
				dx = (vw - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			if (dx != 0 || dy != 0) {
				// The correction is written into the supplementary matrix so later gestures start
				// from the clamped position, and then the draw matrix is rebuilt.
				mSuppMatrix.postTranslate(dx, dy);
				mDrawMatrix.set(mBaseMatrix);
				mDrawMatrix.postConcat(mSuppMatrix);
			}
		}
		mImageView.setImageMatrix(mDrawMatrix);
	}
}
