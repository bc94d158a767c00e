package com.nornenix.lifecalendar.model;

/**
 * 照片发布结果
 */
public class PhotoReleaseBean {
}
