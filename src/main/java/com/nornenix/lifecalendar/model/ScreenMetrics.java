package com.nornenix.lifecalendar.model;

/**
 * 更新详细内容
 */
public class ScreenMetrics {
}
