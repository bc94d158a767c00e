package com.lidroid.xutils.bitmap;

import android.content.Context;

import com.lidroid.xutils.bitmap.core.BitmapCache;

import java.util.HashMap;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the settings shared by the BitmapUtils
 * of one disk cache path; here it gives the shared memory cache.
 */
public class BitmapGlobalConfig {

    private static final HashMap<String, BitmapGlobalConfig> CONFIGS = new HashMap<String, BitmapGlobalConfig>();

    private final BitmapCache bitmapCache = new BitmapCache();

    private BitmapGlobalConfig() {
    }

    /**
     * The context is not used here; xUtils replaces an empty path with a default disk cache
     * directory.
     */
    public static synchronized BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
        BitmapGlobalConfig config = CONFIGS.get(diskCachePath);
        if (config == null) {
            config = new BitmapGlobalConfig();
            CONFIGS.put(diskCachePath, config);
        }
        return config;
    }

    public BitmapCache getBitmapCache() {
        return bitmapCache;
    }
}
