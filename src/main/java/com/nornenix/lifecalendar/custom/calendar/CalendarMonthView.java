/*
 * Draws one month as a grid of seven columns and as many rows as the month needs. The month and
 * selected day come from a Calendar, and the per-day marks and records come from a MonthDataBean.
 * Cell geometry is recomputed from the current size on every draw and every tap, using the same
 * leading-cell and row counts, so drawing and hit testing agree. A tap within touch slop selects a
 * day and reports it. A second tap on the same day within the double-tap timeout goes to the
 * static DoubleClick listener instead.
 */
package com.nornenix.lifecalendar.custom.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.custom.calendar.CalendarInterface.OnClickCalendarCayCellListener;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.CalendarDayCell;
import com.nornenix.lifecalendar.model.MonthDataBean;
import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的月历格子：每格画公历日、农历日（节日、节气优先）、休/班标记和有记事的圆点，
 * 选中日画圆底，今天用皮肤色。点一下选中该日并通知 {@link OnClickCalendarCayCellListener}，
 * 在选中日上再点一下（双击）通知 {@link DoubleClick}。
 * 月的数据（记事、节假日）由 {@link #refreshMonthData(Calendar, MonthDataBean)} 送来。
 */
public class CalendarMonthView extends View {

	/** 双击某一天 */
	public interface DoubleClick {
		/**
		 * @param flag 是否为双击
		 * @param date 被双击的日期 yyyyMMdd
		 */
		void isDoubleClick(boolean flag, int date);
	}

	/**
	 * Static, so one listener serves every month view, and the latest setter replaces it for all
	 * of them.
	 */
	private static DoubleClick doubleClickListener;

	/** 所有月视图共用的双击监听 */
	public static void setDoubleClickListener(DoubleClick listener) {
		doubleClickListener = listener;
	}

	private final OnClickCalendarCayCellListener clickListener;
	/**
	 * Always held at day 1 of the shown month with other fields cleared, so DAY_OF_WEEK gives the
	 * weekday of the 1st.
	 */
	private final Calendar monthCalendar = Calendar.getInstance();	// 本视图显示的月份
	private int firstDayOfWeek;										// 一周起始日 Calendar.MONDAY / SUNDAY
	/**
	 * Every setter keeps this within 1 to the number of days in the month.
	 */
	private int selectedDay;										// 选中的日期（几号）
	private MonthDataBean monthData;								// 本月数据

	private final Paint solarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int skinColor;

	/**
	 * Touch-down position, compared on the up event against the touch slop to tell a tap from a
	 * swipe.
	 */
	private float downX, downY;
	/**
	 * Event time and day of the last accepted tap. The time is zeroed after a double tap, so a
	 * third quick tap starts a new pair.
	 */
	private long lastClickTime;
	private int lastClickDay;

	public CalendarMonthView(Context context, Calendar calendar,
			OnClickCalendarCayCellListener listener, int firstDayOfWeek) {
		super(context);
		this.clickListener = listener;
		this.firstDayOfWeek = firstDayOfWeek;
		monthCalendar.clear();
		monthCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		selectedDay = Math.min(calendar.get(Calendar.DATE), getMaxDay());
		solarPaint.setTextAlign(Paint.Align.CENTER);
		lunarPaint.setTextAlign(Paint.Align.CENTER);
		markPaint.setTextAlign(Paint.Align.CENTER);
		loadSkinColor();
	}

	private void loadSkinColor() {
		try {
			skinColor = SkinManage.getInstance().getSelectColorC(getContext());
		} catch (Exception e) {
			// If reading the skin color fails for any reason, a fixed color is used so drawing can
			// go on.
			skinColor = Color.rgb(0x2E, 0x9A, 0xE8);
		}
	}

	/**
	 * 换成另一个月（复用视图时）并送来该月的数据；数据为 null 时只画日期
	 */
	public void refreshMonthData(Calendar calendar, MonthDataBean data) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Only a change of year or month resets the month and the selected day. The same month
		// keeps its current selection and just takes the new data.
		if (year != monthCalendar.get(Calendar.YEAR) || month != monthCalendar.get(Calendar.MONTH)) {
			monthCalendar.clear();
			monthCalendar.set(year, month, 1);
			selectedDay = Math.min(calendar.get(Calendar.DATE), getMaxDay());
		}
		monthData = data;
		invalidate();
	}

	/** 选中本月的某一天 */
	public void setDateSelectedChange(int day) {
		// Out-of-range days are ignored, but the view still redraws.
		if (day >= 1 && day <= getMaxDay()) {
			selectedDay = day;
		}
		invalidate();
	}

	/** 选中前一天；已是本月第一天时返回 false，不变 */
	public boolean changeDayPre() {
		if (selectedDay <= 1) {
			return false;
		}
		selectedDay--;
		invalidate();
		return true;
	}

	/** 选中后一天；已是本月最后一天时返回 false，不变 */
	public boolean changeDayNext() {
		if (selectedDay >= getMaxDay()) {
			return false;
		}
		selectedDay++;
		invalidate();
		return true;
	}

	public void setFistDayofWeek(int firstDayOfWeek) {
		this.firstDayOfWeek = firstDayOfWeek;
	}

	/** 皮肤、一周起始日或记事改变后重画 */
	public void refreshView() {
		loadSkinColor();
		invalidate();
	}

	public List<RecordThing> getCurrentDayAniversaryList() {
		return getDayRecords(selectedDay, true);
	}

	public List<RecordThing> getCurrentDayRecordingList() {
		return getDayRecords(selectedDay, false);
	}

	public List<RecordThing> getPreDayAniversaryList() {
		// The neighbouring days are looked up in this month's map only, with no crossing into the
		// adjacent month.
		return getDayRecords(selectedDay - 1, true);
	}

	public List<RecordThing> getPreDayRecordingList() {
		return getDayRecords(selectedDay - 1, false);
	}

	public List<RecordThing> getNextDayAniversaryList() {
		return getDayRecords(selectedDay + 1, true);
	}

	public List<RecordThing> getNextDayRecordingList() {
		return getDayRecords(selectedDay + 1, false);
	}

	/**
	 * 某日的记事：纪念日（生日，recordType 3）或其余的记事；本月之外或无数据时为 null
	 */
	private List<RecordThing> getDayRecords(int day, boolean aniversary) {
		if (monthData == null || monthData.getRecordThingMap() == null) {
			return null;
		}
		List<RecordThing> all = monthData.getRecordThingMap().get(day);
		if (all == null) {
			return null;
		}
		List<RecordThing> list = new ArrayList<RecordThing>();
		for (RecordThing rt : all) {
			// Comparing the type test with the flag splits one day's list in two: type 3 goes to
			// the anniversary list, everything else to the other, each in map order. A day that
			// has records but none of the asked kind gives an empty list, not null.
			if ((rt.getRecordType() == 3) == aniversary) {
				list.add(rt);
			}
		}
		return list;
	}

	private int getMaxDay() {
		return monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 本月 1 号前空几格 */
	private int getLeadingCells() {
		int dayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
		// Any value other than MONDAY is treated as SUNDAY.
		int first = firstDayOfWeek == Calendar.MONDAY ? Calendar.MONDAY : Calendar.SUNDAY;
		// Example: the 1st on a Wednesday (4) with a Monday start (2) gives (4-2+7)%7 = 2 blank
		// cells; with a Sunday start (1) it gives 3.
		return (dayOfWeek - first + 7) % 7;
	}

	private int getRows() {
		// This is the ceiling of cells over 7. For example, 2 leading cells plus 31 days gives
		// (2+31+6)/7 = 5 rows, and 6 leading cells plus 31 days gives 6 rows.
		return (getLeadingCells() + getMaxDay() + 6) / 7;
	}

	/** 农历的简单提示：节日，否则节气，否则农历日（初一显示月份） */
	private String getLunarText(Lunar lunar) {
		// A null or empty special-date string falls through to the lunar day text.
		String text = lunar.getSpecialDateString();
		if (text != null && text.length() > 0) {
			return text;
		}
		if (lunar.getLunarDay() == 1) {
			return lunar.getLunarMonthString() + "月";
		}
		return lunar.getLunarDayString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn before layout has given the view a size.
		if (width <= 0 || height <= 0) {
			return;
		}
		int rows = getRows();
		float cellW = width / 7f;
		float cellH = height / (float) rows;
		// Text and circle sizes scale with the smaller cell side, so the selection circle, with a
		// radius of 0.46 of that side, stays inside its cell.
		float size = Math.min(cellW, cellH);
		solarPaint.setTextSize(size * 0.36f);
		lunarPaint.setTextSize(size * 0.22f);
		markPaint.setTextSize(size * 0.18f);

		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == monthCalendar.get(Calendar.MONTH);
		int leading = getLeadingCells();
		// Cloned so that setting DATE in the loop leaves monthCalendar on the 1st.
		Calendar day = (Calendar) monthCalendar.clone();
		for (int d = 1; d <= getMaxDay(); d++) {
			day.set(Calendar.DATE, d);
			int cell = leading + d - 1;
			// Cells are numbered row by row from the top-left. With 2 leading cells, day 10 is
			// cell 11, which is column 4 of row 1.
			float cx = (cell % 7) * cellW + cellW / 2;
			float top = (cell / 7) * cellH;
			boolean selected = d == selectedDay;
			boolean isToday = thisMonth && d == today.get(Calendar.DATE);
			CalendarDayCell dayCell = null;
			// dayCells is read by position d-1, and only when the list is long enough, so a
			// shorter list just leaves later days unmarked.
			if (monthData != null && monthData.getDayCells() != null && d <= monthData.getDayCells().size()) {
				dayCell = monthData.getDayCells().get(d - 1);
			}

			if (selected) {
				// The circle uses the skin color on today and light gray on other days. On a
				// selected today the text then turns white to stand out against it.
				markPaint.setColor(isToday ? skinColor : Color.LTGRAY);
				canvas.drawCircle(cx, top + cellH / 2, size * 0.46f, markPaint);
			}
			int dow = day.get(Calendar.DAY_OF_WEEK);
			// Weekend coloring is fixed to Saturday and Sunday, whichever day starts the week.
			boolean weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
			int textColor = selected && isToday ? Color.WHITE
					: isToday ? skinColor : weekend ? Color.rgb(0xE5, 0x39, 0x35) : Color.BLACK;
			solarPaint.setColor(textColor);
			canvas.drawText(String.valueOf(d), cx, top + cellH * 0.48f, solarPaint);

			// A new Lunar is built for every day on every draw.
			Lunar lunar = new Lunar(day.getTimeInMillis());
			lunarPaint.setColor(selected && isToday ? Color.WHITE : Color.GRAY);
			canvas.drawText(getLunarText(lunar), cx, top + cellH * 0.78f, lunarPaint);

			if (dayCell != null) {
				// 法定节假日“休”、调休上班“班”
				if (dayCell.getJbj() == 1 || dayCell.getJbj() == 2) {
					// A jbj of 1 draws a red 休 mark and 2 a gray 班 mark; other values draw
					// nothing.
					markPaint.setColor(dayCell.getJbj() == 1 ? Color.rgb(0xE5, 0x39, 0x35) : Color.GRAY);
					canvas.drawText(dayCell.getJbj() == 1 ? "休" : "班", cx + cellW * 0.32f,
							top + cellH * 0.25f, markPaint);
				}
				// 有记事的日子画一个小圆点
				if (dayCell.getRingCount() != null) {
					// Any non-null ring count, zero included, draws the dot.
					markPaint.setColor(skinColor);
					canvas.drawCircle(cx, top + cellH * 0.92f, size * 0.04f, markPaint);
				}
			}
		}
	}

	/** 手指位置对应的日期；不在本月的格子上时为 -1 */
	private int getDayAt(float x, float y) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return -1;
		}
		// Column and row use the same cell size as onDraw. The column is capped at 6 because an x
		// equal to the width would give 7.
		int col = (int) (x / (getWidth() / 7f));
		int row = (int) (y / (getHeight() / (float) getRows()));
		// Example: with 2 leading cells, a tap in row 1, column 3 gives 7+3-2+1 = 9. Taps on blank
		// leading or trailing cells fall outside the month's days and give -1.
		int d = row * 7 + Math.min(col, 6) - getLeadingCells() + 1;
		return d >= 1 && d <= getMaxDay() ? d : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				// The down event must be consumed for the matching up event to arrive.
				return true;
			case MotionEvent.ACTION_UP: {
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// A finger that moved past the slop was a swipe, so no day is selected.
				if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
					return true;
				}
				int d = getDayAt(event.getX(), event.getY());
				if (d == -1) {
					return true;
				}
				long now = event.getEventTime();
				// This uses event times. For example, taps at 1000 and 1250 ms count as a double
				// tap when the timeout is 300 ms; the second tap neither re-selects nor calls the
				// click listener.
				if (d == lastClickDay && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
					lastClickTime = 0;
					if (doubleClickListener != null) {
						// Packs the date as year*10000 + month*100 + day. The +1 is needed because
						// Calendar months start at 0.
						doubleClickListener.isDoubleClick(true, monthCalendar.get(Calendar.YEAR) * 10000
								+ (monthCalendar.get(Calendar.MONTH) + 1) * 100 + d);
					}
					return true;
				}
				// A first tap records the day and time, selects that day and reports it with this
				// view's id as viewFlag.
				lastClickDay = d;
				lastClickTime = now;
				setDateSelectedChange(d);
				if (clickListener != null) {
					clickListener.onClickCalendarCayCell(d, getId());
				}
				// Called after each single tap, so the view's own click listener and accessibility
				// also see it.
				performClick();
				return true;
			}
			default:
				// Moves and all other actions are consumed too.
				return true;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
