/*
 * Stages a pull-to-refresh loading view can be in; LOADING is deprecated.
 */
package com.nornenix.lifecalendar.view.xlist;

public interface ILoadingLayout {
	public enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
		LOADING, NO_MORE_DATA
	}
}
