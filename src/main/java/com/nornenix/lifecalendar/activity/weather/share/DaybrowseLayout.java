/*
 * Shows one zoomable photo for a day record, loading it through the xUtils bitmap helper while a
 * progress bar tracks the load. Once the layout is inflated, initdata must run first: it looks up
 * the child views and attaches long-press and photo-tap listeners, and both load methods draw into
 * the image view it found. Taps and horizontal swipes are passed on to a DaybrowseLayoutListener,
 * with swipes caught in onInterceptTouchEvent. The share dialog callback either moves the cached
 * image file to a crop path or starts a report thread whose result comes back through mHandler.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.imge.galleryView.GalleryView;
import com.nornenix.lifecalendar.imge.galleryView.GalleryViewAttacher;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.io.File;

/**
 * 日历实景详细页面图片浏览页面
 */
public class DaybrowseLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, DialogShare.DialogShareClickListener, GalleryViewAttacher.OnPhotoTapListener{

	private RelativeLayout browse_content_rela;		//图片容器
	private GalleryView browse_image;		//图片浏览显示的控件
	private ProgressBar browse_progressbar;		//图片进度条
	private Context mContext;					//上下文
	private BitmapXUtils bitmapUtils;			//xutils的实体句柄
	/**
	 * X of the last ACTION_DOWN, the origin that each swipe distance is measured from.
	 */
	private int down_x;
	private DaybrowseLayoutListener listener;
	private DialogShare shareDialog;
	private DayRequestRecordResult data;//图片信息
	/**
	 * Passed to the report thread along with the record id.
	 */
	private int dataIndex;		//点击图片所在的索引
	/**
	 * Kept across calls, so a later save that finds no cached file can still show where the image
	 * went.
	 */
	private String pathCrop;//裁剪后图片的路径
	public DaybrowseLayout(Context context) {
		super(context);
		init(context);
	}
	
	public DaybrowseLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public DaybrowseLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Shared by all three constructors; only the context and the bitmap helper are set here, and
	 * the child views come later in initdata.
	 */
	private void init(Context context){
		mContext = context;
		bitmapUtils = BitmapXUtils.getInstance(mContext);
	}

	/** 
	* @Title: initdata 
	* @Description: TODO(获取视图对象并设置监听) 
	* @param @param listener 监听
	* @return void    返回类型 
	*/
	public void initdata(DaybrowseLayoutListener listener) {
		findViewById();
		setListener();
		this.listener = listener;
	}

	/**
	* @Title: xutilsGetPic 
	* @Description: TODO(加载图片) 
	* @param @param path	图片路径
	* @param @param scale    本地路径
	* @return void    返回类型 
	*/
	public void xutilsGetPic(String path, String scale){
		// A null path skips the load and leaves the progress bar as it is.
		if(path == null)
			return;
		bitmapUtils.loadPhotoNormalByCallBack(browse_image, path, scale, new BitmapUtilsBrowsCb());
	}

	public void xutilsGetPic(String picPath, int width, int degree) {
		if(picPath == null)
			return;
		bitmapUtils.loadPhotoNormalByCallBack(browse_image, picPath, width, degree, new BitmapUtilsBrowsCb());
	}

	/**
	 * Drives the progress bar: it is shown while bytes arrive and hidden again whether the load
	 * completes or fails.
	 */
	private class BitmapUtilsBrowsCb extends BitmapLoadCallBack<ImageView>{

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			container.setImageBitmap(bitmap);
			browse_progressbar.setVisibility(INVISIBLE);
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			browse_progressbar.setVisibility(VISIBLE);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			browse_progressbar.setVisibility(INVISIBLE);
		}
		
		
	}
	
	/**
	 * Has no parameter, so the calls inside that pass an id go to View.findViewById, which only
	 * finds children once the layout is inflated.
	 */
	private void findViewById(){
		browse_image = (GalleryView) findViewById(R.id.browse_image);
		browse_progressbar = (ProgressBar) findViewById(R.id.browse_progressbar);
		browse_content_rela = (RelativeLayout) findViewById(R.id.browse_content_rela);
		browse_image.setMaxScale(browse_image.getMaxScale());
		browse_image.setZoomable(true);
	}

	private void setListener(){
		browse_image.setOnLongClickListener(this);
		browse_image.setOnPhotoTapListener(this);
	}
	
	public interface DaybrowseLayoutListener{
		abstract void onClick(View v);	//点击事件
		abstract void moveRightToLeft(); //右滑动事件
		abstract void moveLeftToRight(); //左划事件
	}

	@Override
	public void onClick(View v) { 
		// Every view id goes to the listener when one is set; the two branches differ only in the
		// case label.
		switch (v.getId()) {
		case R.id.browse_image:
			if(listener != null){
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
	public boolean onLongClick(View v) {
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture away from the child image view, so only a swipe past
		// the threshold is taken and anything else stays with the zoomable image.
		boolean flag = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN://按下坐标
			// There is no break here: the down event falls through to the move check, where the
			// distance is zero, and then to default, so a press is never intercepted.
			down_x = (int)ev.getX();
		case MotionEvent.ACTION_MOVE:
			// The threshold is 120 pixels each way. For example, down at x=100 and a move to x=230
			// gives 130 and reports a left-to-right swipe, while a move to x=-30 gives -130 and
			// reports right-to-left.
			if(ev.getX() - down_x > 120){			//右滑动
				if(listener != null){
					listener.moveLeftToRight();
				}
				break;
			}else if(ev.getX() - down_x <- 120){				//左滑动
				if(listener != null){
					listener.moveRightToLeft();
				}
				break;
			}
		default:
			flag = false;
			break;
		}
		return flag;
	}

	@Override
	public void dialogShareOnclick(int flag) {
		if(flag == 0){
			// Looks up the disk-cache file of the first media item; renameTo moves it rather than
			// copying it, so after a save the cache no longer holds it at the old place.
			File isfile = bitmapUtils.getBitmapUtils().getBitmapFileFromDiskCache(data.getMediaarray().get(0).getResurl());
			if(isfile != null){
				pathCrop = PathManager.getCropPhotoStringPath();
				File file = new File(pathCrop);
				boolean isCp = isfile.renameTo(file);
				if(isCp){
					if(shareDialog != null){
						shareDialog.dismiss();
					}
					ToastUtil.showToast(mContext, "保存成功路径=" + pathCrop, 1000);
				}else{
					ToastUtil.showToast(mContext, "保存失败", 1000);
				}
			}else{
				// With no cache file, the path from an earlier save is shown instead; if there was
				// no earlier save, nothing is shown.
				if(pathCrop != null)
					ToastUtil.showToast(mContext, "已经保存至路径=" + pathCrop, 1000);
			}
		}else if(flag == 1){
			// The thread gets the handler so that its result is shown on the handler's thread.
			DayReportThread mReportThread = new DayReportThread(data.rid, dataIndex, mHandler);
			mReportThread.start();
		}
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) { 
		if(listener != null){
			listener.onClick(view);
		}
	}
	
	//举报结果返回信息
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 26 carries the report result in arg1, with 1 meaning accepted; the dialog
			// closes either way.
			case 26:
				if(msg.arg1 == 1){
					ToastUtil.showToast(mContext, "您的举报已收到，我们会认真处理", 1000);
				}else{
					ToastUtil.showToast(mContext, "举报失败", 1000);
				}
				if(shareDialog != null){
					shareDialog.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
