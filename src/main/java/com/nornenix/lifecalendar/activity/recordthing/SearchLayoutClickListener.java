/*
 * The header's search area reuses SearchClickListener's keyword dialog unchanged.
 */
package com.nornenix.lifecalendar.activity.recordthing;

/**
 * 标题栏的搜索区域，同 SearchClickListener
 */
class SearchLayoutClickListener extends SearchClickListener {

	SearchLayoutClickListener(RecordThingActivity activity) {
		super(activity);
	}
}
