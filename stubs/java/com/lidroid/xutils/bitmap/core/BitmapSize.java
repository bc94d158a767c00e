package com.lidroid.xutils.bitmap.core;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the largest size a bitmap is shown at.
 */
public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
