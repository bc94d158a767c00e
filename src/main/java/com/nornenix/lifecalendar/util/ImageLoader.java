package com.nornenix.lifecalendar.util;

/**
 * 图片压缩与读取，与 com.nornenix.lifecalendar.activity.daylife.ImageLoader 为同一个
 */
public class ImageLoader extends com.nornenix.lifecalendar.activity.daylife.ImageLoader {
}
