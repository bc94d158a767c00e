/*
 * Builds a vertical view with a white background: a row of weekday titles from the DPLManager
 * singleton, then a WeekView set to single selection with festivals and today shown. Titles
 * containing 六 or 日 take the color named by the skin manager's select color, and the rest take a
 * fixed dark gray. refreshWeekTitleView later rewrites those titles in place, so it relies on the
 * row's children being the TextViews added here, in the same order.
 */
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.languages.DPLManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.utils.MeasureUtil;

import com.nornenix.lifecalendar.activity.syssetting.SkinManage;

/**
 * Describe:
 * 显示星期
 */
public class WeekDisplayView extends LinearLayout {
	private WeekView weekView;
	private LinearLayout llWeek;

	public WeekDisplayView(Context context) {
		this(context, null);
	}

	public WeekDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		DPLManager mLManager = DPLManager.getInstance();
		setOrientation(VERTICAL);
		LayoutParams llParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		llWeek = new LinearLayout(context);
		llWeek.setBackgroundColor(Color.WHITE);
		llWeek.setOrientation(LinearLayout.HORIZONTAL);
		// Five dp of padding above and below the title row, converted to pixels for this device.
		int llWeekPadding = MeasureUtil.dp2px(context, 5);
		llWeek.setPadding(0, llWeekPadding, 0, llWeekPadding);
		LayoutParams lpWeek = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Width WRAP_CONTENT with weight 1 makes every title share the row's width equally; the
		// same params object is reused for each child.
		lpWeek.weight = 1;
		for (int i = 0; i < mLManager.titleWeek().length; i++) {
			TextView tvWeek = new TextView(context);
			String w = mLManager.titleWeek()[i];
			tvWeek.setText(w);
			tvWeek.setGravity(Gravity.CENTER);
			tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			if (w.contains("六") || w.contains("日"))
				tvWeek.setTextColor(getResources().getColor(
						SkinManage.getInstance().getSelectColor(getContext())));
			else
				tvWeek.setTextColor(Color.parseColor("#444444"));
			llWeek.addView(tvWeek, lpWeek);
		}
		addView(llWeek, llParams);
		setBackgroundColor(Color.WHITE);
		weekView = new WeekView(context);
		weekView.setDPMode(DPMode.SINGLE);
		weekView.setFestivalDisplay(true);
		weekView.setTodayDisplay(true);
		addView(weekView, llParams);
	}

	public WeekView getWeekView() {
		return weekView;
	}

	/**
	 * 刷新日历标题
	 * 
	 * @param titleWeekArr
	 *            新标题
	 */
	public void refreshWeekTitleView(String[] titleWeekArr) {
		// A null array leaves the current titles as they are.
		if (titleWeekArr == null)
			return;
		// Each index i must exist in the title row built by init; an array longer than that row
		// gets a null child, and the setText call then fails.
		for (int i = 0; i < titleWeekArr.length; i++) {
			TextView tvWeek = (TextView) llWeek.getChildAt(i);
			String w = titleWeekArr[i];
			tvWeek.setText(w);
			if (w.contains("六") || w.contains("日"))
				tvWeek.setTextColor(getResources().getColor(
						SkinManage.getInstance().getSelectColor(getContext())));
			else
				tvWeek.setTextColor(Color.parseColor("#444444"));
		}
	}
}
