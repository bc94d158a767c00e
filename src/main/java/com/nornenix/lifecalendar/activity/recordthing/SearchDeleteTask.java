/*
 * A DeleteRecordTask subtype whose constructor takes the search results page, a user session and a
 * list position.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import com.nornenix.lifecalendar.net.connection.UserSession;

/**
 * 搜索结果页的删除线程，同 DeleteRecordTask
 */
class SearchDeleteTask extends DeleteRecordTask {

	SearchDeleteTask(RecordThingSearchActivity activity, UserSession session, int position) {
	}
}
