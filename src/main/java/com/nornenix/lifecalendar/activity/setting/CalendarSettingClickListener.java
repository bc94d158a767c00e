/*
 * Handles the home-calendar settings page. Back closes it, and the birthday and almanac rows each
 * flip one bit of overviewFlags, redraw their checkbox and persist the whole value.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.view.View;

import com.nornenix.lifecalendar.R;

/**
 * 日历首页设置的点击：返回关闭界面；生日（位0）和黄历（位1）切换 DAYS_OVERVIEW 中对应的位并保存
 */
class CalendarSettingClickListener implements View.OnClickListener {

	private final SettingCalendarActivity activity;

	CalendarSettingClickListener(SettingCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			activity.finish();
			break;
		case R.id.rlt_shengri:
			// Example: flags 3 (both on) become 2, which leaves only the almanac bit set.
			activity.overviewFlags ^= 1;
			activity.birthdayIcon.setBackgroundResource(
					(activity.overviewFlags & 1) != 0 ? R.drawable.check_box_sel : R.drawable.check_box_bg);
			save();
			break;
		case R.id.rlt_huangli:
			activity.overviewFlags ^= 1 << 1;
			// Shift binds tighter than &, so this tests flags & 2.
			activity.almanacIcon.setBackgroundResource(
					(activity.overviewFlags & 1 << 1) != 0 ? R.drawable.check_box_sel : R.drawable.check_box_bg);
			save();
			break;
		}
	}

	private void save() {
		activity.editor.putInt("DAYS_OVERVIEW", activity.overviewFlags);
		// commit writes synchronously, so the value is stored before the click handler returns.
		activity.editor.commit();
	}
}
