/*
 * Opens the tapped record of the today overview in NoteShowActivity, passing the record's id.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nornenix.lifecalendar.activity.recordthing.NoteShowActivity;
import com.nornenix.lifecalendar.model.record.RecordThing;

/**
 * 今日概况“纪事”栏的一行：打开该条纪事；当日没有纪事时那一行是“添加记事”，点它新建一条
 */
class OverviewItemClickListener implements AdapterView.OnItemClickListener {

	private final TodaysOverviewActivity mActivity;

	OverviewItemClickListener(TodaysOverviewActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no records (a null or empty list), the single row is the add prompt, so any tap
		// creates a record instead of indexing the list.
		if (mActivity.recordList == null || mActivity.recordList.size() == 0) {
			OverviewClickListener.addRecord(mActivity);
			return;
		}
		// Position indexes recordList directly, so the adapter must show the records in this same
		// order.
		RecordThing record = (RecordThing) mActivity.recordList.get(position);
		Intent intent = new Intent(mActivity, NoteShowActivity.class);
		intent.putExtra("id", record.getId());
		mActivity.startActivity(intent);
	}
}
