/*
 * Wraps one shared xUtils BitmapUtils that shows images in views from URLs, local files or its
 * caches, with a 30 MB memory cache and a 100 MB disk cache. Each public load method first calls a
 * private init method, which rewrites the loading and failure images on that shared instance. It
 * then calls display, so the placeholders a display uses are whichever the last init set.
 * Width-based loaders turn a URL into a thumbnail URL with getThumbPhotoUrl and choose the large
 * or small placeholder set at a width of 480. Screen-bounded decode helpers and direct cache
 * lookups supply preview bitmaps that some loaders install as placeholders.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.view.HomeMediasView;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapXUtils {
	/**
	 * Created lazily by getInstance and shared, so every caller uses the same mUtils and the same
	 * default settings.
	 */
	private static BitmapXUtils instance;
	/**
	 * Display defaults set on this object apply to every later display call from any caller, so
	 * each init method overwrites what the previous one set.
	 */
	private BitmapUtils mUtils;
	private Animation alphaAnim;
	/**
	 * Read only by getBitmap(Context, String, int, int), to reach the memory cache directly with
	 * no display options.
	 */
	private BitmapGlobalConfig bitmapGlobalConfig;

	private static final int width_120 = 120;

	private static final int defaultHeadDrawableId = R.drawable.daylife_user_head;

	private static final int defaultPhotoDrawableId = R.drawable.defaultitemimage;
	private static final int defaultPhotoFailedDrawableId = R.drawable.defaultitemimage;
	private static final int defaultSmallPhotoDrawableId = R.drawable.defaultitemimagesmall;
	private static final int defaultSmallPhotoFailedDrawableId = R
			.drawable.defaultitemimagesmall;
	
	/**
	 * 单例模式
	 * @param context
	 * @return
	 */
	public static BitmapXUtils getInstance(Context context) {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both passed the outer check from building it twice.
		// The context argument is not passed on; the constructor takes its context from
		// AppContext.
		if(instance == null) {
			synchronized (BitmapXUtils.class) {  
	            if(instance == null) {  
	            	instance = new BitmapXUtils(null);  
	            }  
	        }  
		}
		return instance;
	}

	private BitmapXUtils(Context context) {
		File diskCacheFile = FileUtil.getImageDir();
		
		// Sizes are in bytes: 30 * 1024 * 1024 = 31457280 for memory and 104857600 for disk. Both
		// branches below use them, and only the disk path differs, null when FileUtil returns no
		// directory.
		int MEMORY_CACHING = 30 * 1024 * 1024;
		int SD_CARD_CACHING = 100 * 1024 * 1024;
		if (diskCacheFile != null) {
			mUtils = new BitmapUtils(AppContext.getInstance(),
					diskCacheFile.getAbsolutePath(), MEMORY_CACHING,
					SD_CARD_CACHING);
		} else {
			mUtils = new BitmapUtils(AppContext.getInstance(), null, MEMORY_CACHING,
					SD_CARD_CACHING);
		}
		bitmapGlobalConfig = BitmapGlobalConfig.getInstance(AppContext.getInstance(), null);
		alphaAnim = AnimUtils.getAlphaShowAnimation(AppContext.getInstance());
		mUtils.configDefaultImageLoadAnimation(alphaAnim);
		mUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		mUtils.configDefaultAutoRotation(true);
	}

	/**
	 * initHeadIcon:加载头像的缩略图. <br/>
	 * 
	 * @param defaultDrawableId
	 */
	private void initHeadIconSmall(int defaultDrawableId) {
		// 0 and the default head id both set the built-in head image by resource id. Any other id
		// is decoded through getBitmap(Context, int), scaled down to fit the screen, and set as a
		// Bitmap.
		if (defaultDrawableId == defaultHeadDrawableId || defaultDrawableId == 0) {
			mUtils.configDefaultLoadingImage(R.drawable.daylife_user_head);
			mUtils.configDefaultLoadFailedImage(R.drawable.daylife_user_head);
		} else {
			Bitmap bitmapLoading = getBitmap(AppContext.getInstance(),
					defaultDrawableId);
			mUtils.configDefaultLoadingImage(bitmapLoading);
			mUtils.configDefaultLoadFailedImage(bitmapLoading);
		}
	}

	/**
	 * initHeadIcon:加载头像原图. <br/>
	 */
	private void initHeadIconNormal() {
		mUtils.configDefaultLoadingImage(R.drawable.daylife_user_head);
		mUtils.configDefaultLoadFailedImage(R.drawable.daylife_user_head);
	}
	
	/**
	 * Unlike initHeadIconSmall, a custom id is handed to BitmapUtils as a resource id rather than
	 * decoded here.
	 */
	private void initHeadIconNormal(int defaultDrawableId) {
		if (defaultDrawableId == defaultHeadDrawableId || defaultDrawableId == 0) {
			mUtils.configDefaultLoadingImage(R.drawable.daylife_user_head);
			mUtils.configDefaultLoadFailedImage(R.drawable.daylife_user_head);
		} else {
			mUtils.configDefaultLoadingImage(defaultDrawableId);
			mUtils.configDefaultLoadFailedImage(defaultDrawableId);
		}
	}

	/**
	 * initPhoto:初始化图片加载的默认配置. <br/>
	 */
	private void initPhotoNormal() {
		// Installs a fresh BitmapDisplayConfig and then re-applies the fade-in animation,
		// ARGB_8888 and auto rotation. The photo init methods call this first, so the placeholders
		// they set are applied on top of the new config.
		mUtils.configDefaultDisplayConfig(new BitmapDisplayConfig());
		alphaAnim = AnimUtils.getAlphaShowAnimation(AppContext.getInstance());
		mUtils.configDefaultImageLoadAnimation(alphaAnim);
		mUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		mUtils.configDefaultAutoRotation(true);
	}
	
	/**
	 * initPhoto:加载图片缩略图. <br/>
	 * 
	 * @param defalutDrawable
	 * @param defaultFailedDrawable
	 */
	private void initPhotoSmall(int defalutDrawable, int defaultFailedDrawable) {
		
		initPhotoNormal();

		// 0 or the small default id sets the default by resource id. Any other id is decoded here
		// with BitmapFactory at full resolution, with no screen-size scaling.
		if (defalutDrawable == defaultSmallPhotoDrawableId || defalutDrawable == 0) {
			mUtils.configDefaultLoadingImage(defaultSmallPhotoDrawableId);
		} else {
			Bitmap bitmapLoading = BitmapFactory.decodeResource(
					AppContext.getInstance().getResources(), defalutDrawable);
			mUtils.configDefaultLoadingImage(bitmapLoading);
		}
		
		if (defaultFailedDrawable == defaultSmallPhotoFailedDrawableId || defaultFailedDrawable == 0) {
			mUtils.configDefaultLoadFailedImage(defaultSmallPhotoFailedDrawableId);
		} else {
			Bitmap bitmapLoadFailed = BitmapFactory.decodeResource(
					AppContext.getInstance().getResources(),
					defaultFailedDrawable);
			mUtils.configDefaultLoadFailedImage(bitmapLoadFailed);
		}
	}
	
	/**
	 * Same selection as initPhotoSmall, but against the large default photo ids.
	 */
	private void initPhotoNormal(int defalutDrawable, int defaultFailedDrawable) {
		initPhotoNormal();
		if (defalutDrawable == defaultPhotoDrawableId || defalutDrawable == 0) {
			mUtils.configDefaultLoadingImage(defaultPhotoDrawableId);
		} else {
			Bitmap bitmapLoading = BitmapFactory.decodeResource(
					AppContext.getInstance().getResources(), defalutDrawable);
			mUtils.configDefaultLoadingImage(bitmapLoading);
		}
		
		if (defaultFailedDrawable == defaultPhotoFailedDrawableId || defaultFailedDrawable == 0) {
			mUtils.configDefaultLoadFailedImage(defaultPhotoFailedDrawableId);
		} else {
			Bitmap bitmapLoadFailed = BitmapFactory.decodeResource(
					AppContext.getInstance().getResources(),
					defaultFailedDrawable);
			mUtils.configDefaultLoadFailedImage(bitmapLoadFailed);
		}
	}
	
	/**
	 * A null or recycled bitmap is ignored, which leaves the placeholders from the previous init
	 * in place.
	 */
	public void initPhotoNormal(Bitmap defalutBit) {
		if(defalutBit != null && !defalutBit.isRecycled()){
			mUtils.configDefaultLoadingImage(defalutBit);
			mUtils.configDefaultLoadFailedImage(defalutBit);
		}
	}

	/**
	 * Only resets the config and sets no head placeholder, unlike the loadHeadIconNormal
	 * overloads.
	 */
	public void loadHeadIconNormalNoDefaultImg(View view, String url){
		initPhotoNormal();
		mUtils.display(view, url);
		
	}
	
	/**
	 * Callers receive the shared instance right after a config reset, and any change they make
	 * also affects later loads through this class.
	 */
	public BitmapUtils getBitmapUtils(){
		initPhotoNormal();
		return mUtils;
	}
	/**
	 * loadHeadIconNormal:加载原大小的头像url并显示. <br/>
	 * 
	 * @param view
	 * @param url
	 */
	public void loadHeadIconNormal(View view, String url) {
		initHeadIconNormal();
		mUtils.display(view, url);
	}
	/**
	 * loadHeadIconNormal:加载原大小的头像url并显示. <br/>
	 * 
	 * @param view
	 * @param url
	 * @param defaultRid
	 * @param callBack
	 */
	public void loadHeadIconNormal(final ImageView view, String url,
			int defaultRid,BitmapLoadCallBack<ImageView> callBack) {
		initHeadIconNormal(defaultRid);
		mUtils.display(view, url,callBack);
	}

	/**
	 * loadHeadIconSmall:小分辨率(120*120)加载头像url并显示. <br/>
	 * 
	 * @param view
	 * @param url
	 * @param defaultRid
	 */
	public void loadHeadIconSmall(View view, String url, int defaultRid) {
		initHeadIconSmall(defaultRid);
		// An empty URL is passed through unchanged. A non-empty one requests the 120x120
		// thumbnail, e.g. "a.png" becomes "a.png_120x120.png".
		if(StringUtil.isEmpty(url)){
			mUtils.display(view, url);
		} else{
			String thumbUrl = getThumbPhotoUrl(url, width_120); 
			mUtils.display(view, thumbUrl);
		}
	}
	
	/**
	 * The thumbnail url is built from width, while the memory-cache lookup key uses maxSize×maxSize as the
	 * maximum size. Returns false when mUtils is null.
	 */
	public boolean isExistsCacheImage(String url, int width, int maxSize) {
		String thumbUrl = getThumbPhotoUrl(url, width);
		boolean isExists = false;

		if (mUtils != null) {
			// 磁盘缓存
			File file = mUtils.getBitmapFileFromDiskCache(thumbUrl);

			// The disk cache is checked first, and the memory lookup runs only when no file is
			// found.
			if (file != null) {
				isExists = true;
			} else {
				// 内存缓存
				BitmapDisplayConfig config = new BitmapDisplayConfig();
				config.setBitmapMaxSize(new BitmapSize(maxSize, maxSize));
				Bitmap cachedBitmap = mUtils.getBitmapFromMemCache(thumbUrl, config);

				if (cachedBitmap != null) {
					isExists = true;
				} else {
					isExists = false;
				}
			}
		}
		return isExists;
	}

	public void loadLocalIconSmall(View view, String localPath) {
		initHeadIconSmall(0);
		mUtils.display(view, localPath);
	}

	public void loadHeadIconNormal(View view, String localPath, String url) {
		initHeadIconNormal();
		// An existing regular file at localPath wins over the URL and ends the call. A null path,
		// a directory or a missing file falls back to the URL.
		if(localPath != null){
			File imgFile = new File(localPath);
			if(imgFile.exists() && imgFile.isFile()){
				mUtils.display(view, imgFile.getAbsolutePath());
				return;
			} 
		}
		mUtils.display(view, url);
	}

	public void loadHeadIconNormal(View view, String url,
			int defaultRid) {
		initHeadIconNormal(defaultRid);
		mUtils.display(view, url);
	}

	public void loadHeadIconNormal(View view, String localPath, String url,
			int defaultRid) {
		initHeadIconNormal(defaultRid);
		if(localPath != null){
			File imgFile = new File(localPath);
			if(imgFile.exists() && imgFile.isFile()){
				mUtils.display(view, imgFile.getAbsolutePath());
				return;
			} 
		}
		mUtils.display(view, url);
	}
	
	public void loadPhotoByWidth(final View view, String url, final int width,
			final Handler handler) {
		// Widths of 480 and above use the large placeholder set, smaller widths the small set.
		// Passing 0, 0 picks each set's default ids.
		if(width>= 480){
			initPhotoNormal(0, 0);
		} else {
			initPhotoSmall(0, 0);
		}
		if(StringUtil.isEmpty(url)){
			mUtils.display(view, url);
		}else{
			final String thumbUrl = getThumbPhotoUrl(url, width);
			mUtils.display(view, thumbUrl, new BitmapLoadCallBack<View>() {
				// Upper edge of the last ten-point window that was reported. It is per load, since
				// each call creates a new callback.
				int i = 0;
				public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
					super.onLoading(container, uri, config, total, current);
					// Fraction of bytes received, turned into a whole percentage for arg1, e.g.
					// 350 of 1000 gives 35.
					double progress = ((double) current) / total;

					Message message = new Message();
					message.what = 101;
					message.arg1 = (int) (progress * 100);
					message.obj=thumbUrl;
					// 进度每增加10%才通知一次
					if(i<message.arg1 && message.arg1<i+10){
						handler.sendMessage(message);
						i = i+10;
					}
					
				}
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// On completion, what=100 is sent with the thumbnail URL, and the same
					// thumbnail URL is then displayed again in the view.
					Message msg = handler.obtainMessage();
					msg.what = 100;
					msg.obj = thumbUrl;
					handler.sendMessage(msg);
					mUtils.display(view, thumbUrl);
				}
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					// On failure, what=102 is sent with no URL in obj.
					Message msg = handler.obtainMessage();
					msg.what = 102;
					handler.sendMessage(msg);
				};
			});
		}
	}
	
	public void loadPhotoByWidth(View view, String url, final int width) {
		if(width>= 480){
			initPhotoNormal(0, 0);
		} else {
			initPhotoSmall(0, 0);
		}
		if(StringUtil.isEmpty(url)){
			mUtils.display(view, url);
		}else{
			final String thumbUrl = getThumbPhotoUrl(url, width);
			mUtils.display(view, thumbUrl);
		}
	}
	
	public void loadPhotoByWidth(ImageView view, String url, final int width,
			BitmapLoadCallBack<ImageView> callBack) {
		if(width >=480){
			initPhotoNormal(0, 0);
		} else {
			initPhotoSmall(0, 0);
		}
		if(StringUtil.isEmpty(url)){
			mUtils.display(view, url, callBack);
		}else{
			String thumbUrl = getThumbPhotoUrl(url, width);
			mUtils.display(view, thumbUrl, callBack);
		}
	}
	
	/**
	 * 本地图片存在时显示本地图片，否则按指定宽度加载缩略图
	 * @param view
	 * @param localPath
	 * @param url
	 * @param width
	 */
	public void loadPhotoByWidth(View view, String localPath,
			String url, int width) {
		if(width>= 480){
			initPhotoNormal(0, 0);
		} else {
			initPhotoSmall(0, 0);
		}
		// The local file is tried first, and a thumbnail URL is built only when that file is
		// missing.
		if(localPath != null){
			File imgFile = new File(localPath);
			if(imgFile.exists() && imgFile.isFile()){
				mUtils.display(view, imgFile.getAbsolutePath());
				return;
			} 
		}
		if(!StringUtil.isEmpty(url)){
			String thumbUrl = getThumbPhotoUrl(url, width);
			mUtils.display(view, thumbUrl);
		}else{
			mUtils.display(view, url);
		}
	}
	
	/**
	 * Returns a cached thumbnail without any network call: the memory cache first, then a decode
	 * of the disk file. Empty URLs return null directly. If the disk lookup throws or gives no
	 * file, the exception is logged and null is returned. The init call here also changes the
	 * shared placeholders.
	 */
	private Bitmap getPhotoByWidth(String url, int width) {
		Bitmap bitmap = null; 
		
		if (StringUtil.isEmpty(url)) {
		} else {
			try {
				if (width >= 480) {
					initPhotoNormal(0, 0);
				} else {
					initPhotoSmall(0, 0);
				}
				String thumbUrl = getThumbPhotoUrl(url, width);
				Bitmap bitmapCache = mUtils.getBitmapFromMemCache(thumbUrl, null);
				if(bitmapCache == null) {
					File file = mUtils.getBitmapFileFromDiskCache(thumbUrl);
					bitmap = BitmapFactory.decodeFile(file
							.getAbsolutePath());
				} else {
					bitmap = bitmapCache;
				}
			} catch (Exception e) {
				e.printStackTrace();

				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}
		}
		return bitmap;
	}

	
	public void loadPhotoNormal(View view, String localPath,
			String url) {
		initPhotoNormal(0, 0);
		if(localPath != null){
			File imgFile = new File(localPath);
			if(imgFile.exists() && imgFile.isFile()){
				mUtils.display(view, imgFile.getAbsolutePath());
				return;
			} 
		}
		mUtils.display(view, url);
	}

	public void loadPhotoNormal(View view, String url) {
		initPhotoNormal(0, 0);
		// A non-empty URL containing none of the listed markers is treated as a server-relative
		// path and prefixed with the API host. URLs containing "drawable:" are never prefixed.
		if(!StringUtil.isNullOrEmpty(url) && !url.contains("http") && !url.contains("www") && !url.contains("com") && !url.contains("cn") && !url.contains("org") && !url.contains("drawable:")){
			url="http://api.host.example"+url;
		}
		if (!StringUtil.isNullOrEmpty(url) && url.contains("drawable:")) {
			// The text after the first colon goes through StringUtil.toInt with 0 as the fallback,
			// e.g. "drawable:123" sets resource 123, and 0 sets nothing. The view must be an
			// ImageView here, or the cast throws.
			int rid = StringUtil.toInt(url.substring(url.indexOf(":") + 1, url.length()), 0);
			if (rid != 0) {
				((ImageView) view).setImageResource(rid);
			}
		} else {
			mUtils.display(view, url);
		}
	}

	public void loadPhotoNormal(final ImageView view, String url,BitmapLoadCallBack<ImageView> callBack) {
		initPhotoNormal(0, 0);
		mUtils.display(view, url, callBack);
	}
	
	/**
	 * 加载本地图片并回调
	 * @param view
	 * @param localPath
	 * @param defaultRid
	 * @param callBack
	 */
	public void loadLocalPhoto(View view, String localPath, int defaultRid, BitmapLoadCallBack<View> callBack) {
		// Uses the small placeholder set, unlike the overload below. When the file is missing
		// nothing is displayed, so the callback is never invoked.
		initPhotoSmall(defaultRid, defaultRid);
		if (localPath != null) {
			File imgFile = new File(localPath);
			if (imgFile.exists() && imgFile.isFile()) {
				mUtils.display(view, imgFile.getAbsolutePath(), callBack);
			}
		}
	}
	
	
	public void loadLocalPhoto(View view, String localPath, int defaultRid) {
		initPhotoNormal(defaultRid, defaultRid);
		if(localPath != null){
			File imgFile = new File(localPath);
			if(imgFile.exists() && imgFile.isFile()){
				mUtils.display(view, imgFile.getAbsolutePath());
			} 
		}
	}

	public void loadPhotoNormal(View view, String localPath,
			String url, int defaultRid) {
		initPhotoNormal(defaultRid, defaultRid);
		if(localPath != null){
			File imgFile = new File(localPath);
			if(imgFile.exists() && imgFile.isFile()){
				mUtils.display(view, imgFile.getAbsolutePath());
				return;
			} 
		}
		mUtils.display(view, url);
	}

	public void loadPhotoNormal(View view, String url,
			int defaultRid) {
		initPhotoNormal(defaultRid, defaultRid);
		mUtils.display(view, url);
	}
	
	/**
	 * Looks up the cache by exact key, so finding a thumbnail needs the URL from getThumbPhotoUrl,
	 * not the original one.
	 */
	public File getFileFromCache(String url){
		return mUtils.getBitmapFileFromDiskCache(url);
	}

	public Bitmap getBitmapFromCache(String url){
		return mUtils.getBitmapFromMemCache(url, null);
	}
	
	public void loadPhotoNormalByCallBack(View view,String localPath, String url,int defaultWidth,BitmapLoadCallBack<View> callBack){
		initPhotoNormal();
		// The cached thumbnail at defaultWidth, if present, becomes both the loading and the
		// failure image for the full-size load. Otherwise the default photo resource is used.
		// getPhotoByWidth runs its own init first, and the settings below are applied after it.
		Bitmap sumbBitmap = getPhotoByWidth(url, defaultWidth);
		if(sumbBitmap != null) {
			mUtils.configDefaultLoadFailedImage(sumbBitmap);
			mUtils.configDefaultLoadingImage(sumbBitmap);
		} else {
			mUtils.configDefaultLoadingImage(R.drawable.defaultitemimage);
			mUtils.configDefaultLoadFailedImage(R.drawable.defaultitemimage);
		}
		if(!StringUtil.isEmpty(localPath)){
			File imgFile = new File(localPath);
			if(imgFile.exists() && imgFile.isFile()){
				mUtils.display(view, imgFile.getAbsolutePath(),callBack);
				return;
			} 
		}
		mUtils.display(view, url,callBack);
	}
	
	public void loadPhotoNormalByCallBack(ImageView view,String url,BitmapLoadCallBack<ImageView> callBack){
		initPhotoNormal(0, 0);
		mUtils.display(view, url,callBack);
	}
	
	/**
	 * 原图加载过程中，设置预览图
	 * @param view
	 * @param url  原图url
	 * @param size
	 * @param position
	 * @param callBack
	 */
	public void loadPhotoNormalByCallBack(final ImageView view,String url,int size,int position,BitmapLoadCallBack<ImageView> callBack){
		// The preview key uses HomeMediasView's thumbnail width for this size and position. On a
		// cache miss, initPhotoNormal(Bitmap) ignores the null and the previous placeholders stay.
		initPhotoNormal(getBitmap(AppContext.getInstance(), url, size, position));
		mUtils.display(view, url,callBack);
	}
	
	public void loadPhotoNormalByCallBack(final ImageView view,String url, String bro, BitmapLoadCallBack<ImageView> callBack){
		// bro is a local file path, decoded at screen size to serve as the preview.
		initPhotoNormal(getBitmap(AppContext.getInstance(), bro));
		mUtils.display(view, url,callBack);
	}
	
	/**
	 * getThumbPhotoUrl:获取图片缩略图地址. <br/>
	 * 
	 * @param imgUrl
	 * @param width
	 * @return
	 */
	public String getThumbPhotoUrl(String imgUrl, int width) {
		String thumbUrl = "";
		// Empty input returns "", and imgUrl must not be null. The extension runs from the last
		// dot to the end and is appended again after the size suffix only if it has at most five
		// characters. Example: "p.jpeg" with 200 gives "p.jpeg_200x200.jpeg", while
		// "dir.name/photo" yields ".name/photo", too long, so it gives "dir.name/photo_200x200".
		if (!"".equals(imgUrl)) {
			String ext = "";
			if(imgUrl.contains(".")){
				ext = imgUrl.substring(imgUrl.lastIndexOf("."));
			}
			if(ext.length() > 5 ){
				ext = "";
			}
			
			thumbUrl = imgUrl + "_" + width + "x" + width
					+ ext;
		}
		return thumbUrl;
	}
	
	/**
	 * 取内存缓存中的缩略图
	 */
	private Bitmap getBitmap(Context context, String imgUrl, int size, int position) {
		String uri = getThumbPhotoUrl(imgUrl, HomeMediasView.getThumbnailWidth(size, position));
		return bitmapGlobalConfig.getBitmapCache().getBitmapFromMemCache(uri, null);
	}
	
	 /**
     * 读取一个缩放后的图片，限定图片大小不超过屏幕
     * @param mContext
     * @param id 资源id
     * @return bitmap
     */
    private Bitmap getBitmap(Context mContext, int id){
    	// The first pass decodes bounds only. The sample size is the larger of the height and
    	// width ratios to the screen, using integer division, and stays 1 when the image fits or
    	// the screen size is not positive. A 3000-wide, 4000-tall image on a 1080x1920 screen
    	// gives 4000/1920=2 and 3000/1080=2, so it decodes at half size.
    	InputStream is = mContext.getResources().openRawResource(id);
    	BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置成了true，不占用内存，只获取bitmap宽高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        // 调整长度
        int inSampleSize = 1;
        if (options.outHeight > ScreenUtil.getScreenHeight(mContext) && ScreenUtil.getScreenHeight(mContext) > 0) {
            inSampleSize = options.outHeight / ScreenUtil.getScreenHeight(mContext);
        }
        // 调整宽度
        if (options.outWidth > ScreenUtil.getScreenWidth(mContext) && ScreenUtil.getScreenWidth(mContext) > 0) {
            int inWidthSampleSize = options.outWidth / ScreenUtil.getScreenWidth(mContext);
            if (inWidthSampleSize > inSampleSize) {
                inSampleSize = inWidthSampleSize;
            }   
        }
        options.inJustDecodeBounds = false;
        // 缩放的比例
        options.inSampleSize = inSampleSize;
        // 读取宽高时流已被消耗，重新打开
        is = mContext.getResources().openRawResource(id);
        return BitmapFactory.decodeStream(is, null, options);
    }
    
    private Bitmap getBitmap(Context mContext, String bro) {
    	Bitmap bitmap = null;
    	// 先调整长度在调整宽度
		if (!StringUtil.isNullOrEmpty(bro) && new File(bro).exists()) {
			// Same screen-bounded two-pass decode as the resource overload, but opening the file
			// twice. A null, empty or missing path, or an IOException, yields null, and the
			// exception is logged.
			try {
            FileInputStream fls = new FileInputStream(bro);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置成了true，不占用内存，只获取bitmap宽高
            options.inJustDecodeBounds = true;
            // The first stream is closed once the bounds are read, before the real decode.
            BitmapFactory.decodeStream(fls, null, options);
            fls.close();
            // 调整长度
            int inSampleSize = 1;
            if (options.outHeight > ScreenUtil.getScreenHeight(mContext) && ScreenUtil.getScreenHeight(mContext) > 0) {
                inSampleSize = options.outHeight / ScreenUtil.getScreenHeight(mContext);
            }
            // 调整宽度
            if (options.outWidth > ScreenUtil.getScreenWidth(mContext) && ScreenUtil.getScreenWidth(mContext) > 0) {
                int inWidthSampleSize = options.outWidth / ScreenUtil.getScreenWidth(mContext);
                if (inWidthSampleSize > inSampleSize) {
                    inSampleSize = inWidthSampleSize;
                }   
            }
            options.inJustDecodeBounds = false;
            // 缩放的比例
            options.inSampleSize = inSampleSize;
            // 读取宽高时流已被消耗，重新打开
            fls = new FileInputStream(bro);
			bitmap = BitmapFactory.decodeStream(fls, null, options);
			fls.close();
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}
		}
		return bitmap;
    }

	/**
	 * These pass straight through to the shared BitmapUtils, so cancel, resume or clearing the
	 * cache affects every caller of this class.
	 */
	public boolean isCancelled() {
		return mUtils.isCancelled();
	}

	public void resume() {
		mUtils.resume();
	}

	public void cancel() {
		mUtils.cancel();
	}

	public void clearMemoryCache() {
		mUtils.clearMemoryCache();
	}

}
