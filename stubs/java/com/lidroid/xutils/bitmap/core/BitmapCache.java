package com.lidroid.xutils.bitmap.core;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the memory cache of loaded bitmaps,
 * which is Universal Image Loader's.
 */
public class BitmapCache {

    /** A bitmap of uri in the memory cache (of any size), or null. */
    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        ImageLoader loader = ImageLoader.getInstance();
        if (uri == null || !loader.isInited()) {
            return null;
        }
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(loaderUri(uri),
                loader.getMemoryCache());
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    /** The image loader's form of a uri: a local path becomes a file:// uri. */
    public static String loaderUri(String uri) {
        return uri != null && uri.startsWith("/") ? "file://" + uri : uri;
    }
}
