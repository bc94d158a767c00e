/*
 * Hosts a zoomable GalleryView with a progress bar and reports taps and horizontal swipes to a
 * DaybrowseLayoutListener. After the children exist, initdata must run to look them up and
 * register the image's listeners. xutilsGetPic then loads a picture into the image through
 * BitmapXUtils, with callbacks that show the progress bar while loading and hide it afterwards.
 * Swipes are detected in onInterceptTouchEvent from the drag distance since the last touch-down.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.daylife.DayRequestRecordResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.view.galleryView.GalleryView;
import com.nornenix.lifecalendar.view.galleryView.GalleryViewAttacher;

public class DaybrowseLayout extends RelativeLayout implements View.OnClickListener,View.OnLongClickListener,GalleryViewAttacher.OnPhotoTapListener{

	private Context mContext;
	private DayRequestRecordResult data;
	private ProgressBar browse_progressbar;
	private RelativeLayout browse_content_rela;
	private GalleryView browse_image;
	private DaybrowseLayoutListener listener;
	private BitmapXUtils bitmapUtils;
	/**
	 * X of the last touch-down in pixels, used as the origin for the swipe distance.
	 */
	private int down_x;

	public DaybrowseLayout(Context context) {
		super(context);
		init(context);
	}

	public DaybrowseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DaybrowseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		mContext = context;

		bitmapUtils = BitmapXUtils.getInstance(mContext);
	}
	public DayRequestRecordResult getData() {
		return data;
	}
	/**
	 * 初始化控件和监听
	 */

	public void initdata(DaybrowseLayoutListener listener){
		// Must run after inflation and before xutilsGetPic, since the child fields stay null until
		// this lookup.
		findViewById();
		setListener();
		this.listener = listener;
	}

	public void xutilsGetPic(String bigImageUrl, String dirName) {
		// A null URL does nothing and leaves the progress bar as it is.
		if (bigImageUrl != null ) {
			bitmapUtils.loadPhotoNormalByCallBack(browse_image, bigImageUrl, dirName,
					new BitmapUtilsBrowsCb());
		}
	}
	private class BitmapUtilsBrowsCb extends BitmapLoadCallBack<ImageView> {

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			browse_progressbar.setVisibility(View.VISIBLE);

		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			container.setImageBitmap(bitmap);
			// INVISIBLE hides the progress bar but keeps its space in the layout.
			browse_progressbar.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			browse_progressbar.setVisibility(View.INVISIBLE);
		}

	}
	private void findViewById(){

		browse_image = (GalleryView)findViewById(R.id.browse_image);
		browse_progressbar = (ProgressBar)findViewById(R.id.browse_progressbar);
		browse_content_rela = (RelativeLayout)findViewById(R.id.browse_content_rela);
		browse_image.setMaxScale(browse_image.getMaxScale());
		browse_image.setZoomable(true);
	}
	private void setListener(){

		browse_image.setOnLongClickListener(this);
		browse_image.setOnPhotoTapListener(this);
	}


	@Override
	public void onClick(View v) {
		// Both branches forward the view, so a click on any id reaches the listener.
		switch (v.getId()) {
			case R.id.browse_image:
				if(listener !=null){
					listener.onClick(v);
				}
				break;

			default:
				if(listener != null){
					listener.onClick(v);
				}
				break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				down_x = (int)ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// 横向滑动超过阈值时拦截事件
				if(ev.getX()-down_x>120){
					if(listener != null){
						listener.moveLeftToRight();
					}
					// Returning true takes the rest of the gesture away from the child image.
					flag = true;
				}else if(ev.getX() - down_x < -120){
					if(listener != null){
						listener.moveRightToLeft();
					}
					flag = true;
				}
				break;
		}
		return flag;
	}


	@Override
	public boolean onLongClick(View v) {
		// Returns false so the long press counts as not handled.
		return false;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// A single tap on the photo is reported through the listener's onClick.
		if(listener != null){
			listener.onClick(view);
		}
	}

	public interface DaybrowseLayoutListener{
		public void onClick(View view);
		public void moveLeftToRight();
		public void moveRightToLeft();
	}

}
