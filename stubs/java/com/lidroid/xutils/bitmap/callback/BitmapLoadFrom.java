package com.lidroid.xutils.bitmap.callback;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): where a displayed bitmap came from.
 */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
