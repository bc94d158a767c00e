package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapCache;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): shows images from http(s) urls and local
 * paths in views, handing the loading and caching on to Universal Image Loader (which the first
 * BitmapUtils sets up with its cache sizes). An ImageView gets the image, any other view it as its
 * background; with a BitmapLoadCallBack the callback gets the bitmap instead.
 */
public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;
    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
    private boolean cancelled = false;

    public BitmapUtils(Context context) {
        this(context, null, 0, 0);
    }

    /**
     * Universal Image Loader is set up only once per process, so only the first BitmapUtils sets
     * the cache path and sizes; later ones keep their path for getBitmapFromMemCache only. In
     * xUtils each disk cache path has its own global config and sizes.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext();
        this.diskCachePath = diskCachePath;
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.context);
                if (memoryCacheSize > 0) {
                    builder.memoryCacheSize(memoryCacheSize);
                }
                if (diskCachePath != null && diskCacheSize > 0) {
                    try {
                        File dir = new File(diskCachePath);
                        dir.mkdirs();
                        builder.diskCache(new LruDiskCache(dir, new HashCodeFileNameGenerator(), diskCacheSize));
                    } catch (IOException e) {
                        builder.diskCacheSize(diskCacheSize);
                    }
                } else if (diskCacheSize > 0) {
                    builder.diskCacheSize(diskCacheSize);
                }
                loader.init(builder.build());
            }
        }
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(Bitmap bitmap) {
        defaultDisplayConfig.setLoadingDrawable(new BitmapDrawable(context.getResources(), bitmap));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Bitmap bitmap) {
        defaultDisplayConfig.setLoadFailedDrawable(new BitmapDrawable(context.getResources(), bitmap));
        return this;
    }

    public BitmapUtils configDefaultImageLoadAnimation(Animation animation) {
        defaultDisplayConfig.setAnimation(animation);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultDisplayConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        defaultDisplayConfig.setAutoRotation(autoRotation);
        return this;
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        defaultDisplayConfig = displayConfig;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = defaultDisplayConfig;
        final ImageAware aware = container instanceof ImageView
                ? new ImageViewAware((ImageView) container) : new BackgroundAware(container);
        if (uri == null || uri.length() == 0) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            } else {
                aware.setImageDrawable(config.getLoadFailedDrawable());
            }
            return;
        }
        if (cancelled) {
            aware.setImageDrawable(config.getLoadingDrawable());
            return;
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .showImageOnLoading(config.getLoadingDrawable())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(config.getBitmapConfig())
                .considerExifParams(config.isAutoRotation())
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        BitmapLoadFrom from = loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                                : loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                        if (callBack != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, config, from);
                            return;
                        }
                        imageAware.setImageBitmap(bitmap);
                        if (config.getAnimation() != null && from != BitmapLoadFrom.MEMORY_CACHE) {
                            container.startAnimation(config.getAnimation());
                        }
                    }
                });
        if (callBack == null) {
            options.showImageOnFail(config.getLoadFailedDrawable());
        }
        BitmapSize max = config.getBitmapMaxSize();
        ImageSize size = max == null ? null : new ImageSize(max.getWidth(), max.getHeight());
        ImageLoader.getInstance().displayImage(BitmapCache.loaderUri(uri), aware, options.build(), size,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (callBack != null) {
                            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                },
                callBack == null ? null : new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        callBack.onLoading(container, uri, config, total, current);
                    }
                });
    }

    /** The file of uri in the disk cache, or null. */
    public File getBitmapFileFromDiskCache(String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        return uri == null ? null : DiskCacheUtils.findInCache(BitmapCache.loaderUri(uri), loader.getDiskCache());
    }

    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        return BitmapGlobalConfig.getInstance(context, diskCachePath).getBitmapCache().getBitmapFromMemCache(uri, config);
    }

    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void clearDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /** The image loader writes its disk cache as it goes; nothing is left to flush. */
    public void flushCache() {
    }

    /** Stops the loads under way; display then shows only the loading image until resume. */
    public void cancel() {
        cancelled = true;
        ImageLoader.getInstance().stop();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void resume() {
        cancelled = false;
        ImageLoader.getInstance().resume();
    }

    /** A view that is not an ImageView shows the image as its background. */
    private static final class BackgroundAware extends ViewAware {
        BackgroundAware(View view) {
            super(view);
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void setImageDrawableInto(Drawable drawable, View view) {
            view.setBackgroundDrawable(drawable);
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
