/*
 * Holds the one page change style the banner accepts.
 */
package com.nornenix.lifecalendar.view.advertisement.entity;

/**
 * Page change style of the banner pager; Empty is the plain slide.
 */
public enum LoopStyle {
	Empty
}
