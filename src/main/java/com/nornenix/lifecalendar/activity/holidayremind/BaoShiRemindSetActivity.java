/*
 * Edits the hourly time-signal settings: a master on/off switch stored as a boolean in the
 * "calendar_user" preferences, plus two lists of twelve hourly entries for day and night. The
 * lists are loaded through PrefsStore, or built with every entry unchecked when nothing is saved.
 * Each toggle from an adapter flips the entry and saves that whole list again under its own key.
 */
package com.nornenix.lifecalendar.activity.holidayremind;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.OnRemindItemToggleListener;
import com.nornenix.lifecalendar.adapter.RemindSetAdapter;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.remind.TimeSignalClockItemVo;
import com.nornenix.lifecalendar.util.PrefsStore;

import java.util.ArrayList;

/**
 * 报时设置列表活动
 */
public class BaoShiRemindSetActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, OnRemindItemToggleListener {
	private ListView dayList;
	private ListView nightList;
	/**
	 * Hold the TimeSignalClockItemVo entries shown by the two adapters; the same list objects are
	 * saved when an entry changes.
	 */
	private ArrayList daySettings;
	private ArrayList nightSettings;
	
	private SharedPreferences prefs;
	/**
	 * One editor is kept for the activity's life and committed after each switch change.
	 */
	private SharedPreferences.Editor prefsEditor;
	
	private CheckBox enableCheckBox;
	private LinearLayout backLayout;
	private RemindSetAdapter dayAdapter;
	private RemindSetAdapter nightAdapter;

	@Override
	public final void onItemToggled(TimeSignalClockItemVo ri) {
		// The entry is flipped in the shared list, so the save below writes the new state.
		ri.setChecked(!ri.isChecked());

		// type 0: day, 1: night
		if (ri.getFlag() == TimeSignalClockItemVo.TIME_FLAG_AT_DAY) {
			dayAdapter.notifyDataSetChanged();

			PrefsStore.save(this, "day_baoshi_remind_set", daySettings);
		} else {
			nightAdapter.notifyDataSetChanged();

			PrefsStore.save(this, "night_baoshi_remind_set", nightSettings);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		enableCheckBox.setChecked(isChecked);
		
		// commit writes the switch state synchronously before returning.
		prefsEditor.putBoolean("nornenix_lifecalendar_baoshi", isChecked);
		prefsEditor.commit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.baoshisetlist);
		ActivityHelper.setup(this);

		dayList = ((ListView) findViewById(R.id.day_list));
		nightList = ((ListView) findViewById(R.id.night_list));
		enableCheckBox = (CheckBox) findViewById(R.id.enable_baoshi);
		backLayout = (LinearLayout) findViewById(R.id.lay_back);
		
		prefs = getSharedPreferences("calendar_user",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		boolean enableBaoshi = prefs.getBoolean("nornenix_lifecalendar_baoshi", false);
		enableCheckBox.setChecked(enableBaoshi);


		// A null result means nothing was saved yet, which triggers the defaults below.
		ArrayList savedDaySettings = (ArrayList) PrefsStore.load(this,"day_baoshi_remind_set");
		ArrayList savedNightSettings = (ArrayList) PrefsStore.load(this,"night_baoshi_remind_set");
		TimeSignalClockItemVo tmp;
		if (savedDaySettings == null) {
			daySettings = new ArrayList();
			// Day defaults run from i = 7 to 18, giving "07:00" through "18:00", zero-padded below
			// 10.
			for (int i = 7; i < 19; i++) {
				tmp = new TimeSignalClockItemVo(false,
						TimeSignalClockItemVo.TIME_FLAG_AT_DAY, (i < 10 ? ("0" + i)
								: String.valueOf(i))
								+ ":00");
				daySettings.add(tmp);
			}
		} else {
			daySettings = savedDaySettings;
		}

		if (savedNightSettings == null) {
			nightSettings = new ArrayList();
			// Night defaults map i = 7..11 to 19:00..23:00 and i = 12..18 to "00:00"..."06:00", so
			// the twelve entries run from evening through early morning.
			for (int i = 7; i < 19; i++) {
				tmp = new TimeSignalClockItemVo(false,
						TimeSignalClockItemVo.TIME_FLAG_AT_NIGHT,
						(i < 12 ? (i + 12) : ((i - 12) < 10 ? ("0"
								+ (i - 12)) : i - 12)) + ":00");
				nightSettings.add(tmp);
			}
		} else {
			nightSettings = savedNightSettings;
		}

		dayAdapter = new RemindSetAdapter(this, daySettings);
		nightAdapter = new RemindSetAdapter(this, nightSettings);
		dayList.setAdapter(dayAdapter);
		nightList.setAdapter(nightAdapter);

		// Listeners are attached only after the saved state is restored, so setting the checkbox
		// at startup writes nothing back.
		enableCheckBox.setOnCheckedChangeListener(this);
		backLayout.setOnClickListener(this);
		dayAdapter.setOnItemToggleListener(this);
		nightAdapter.setOnItemToggleListener(this);
	}

}
