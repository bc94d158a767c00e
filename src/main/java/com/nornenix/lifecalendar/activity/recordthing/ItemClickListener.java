/*
 * Opens the edit page for a tapped row: the row's adapter item is looked up, and if it is a
 * RecordThing its id is sent as the intent action, so id 42 becomes the action "42".
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nornenix.lifecalendar.model.record.RecordThing;

/**
 * 列表项单击：打开该记事的编辑页（记事的行 id 作为 action）
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final RecordThingActivity activity;

	ItemClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表可带表头，按适配器中的项取记事
		Object item = parent.getItemAtPosition(position);
		// A row whose adapter item is not a RecordThing, such as a header, opens nothing.
		if (item instanceof RecordThing) {
			Intent intent = new Intent(activity, AddRecordThingActivity.class);
			intent.setAction(String.valueOf(((RecordThing) item).getId()));
			activity.startActivity(intent);
		}
	}
}
