/*
 * Shows one saved anniversary, holiday or birthday record in a detail screen and tells the calling
 * screen whether the record was edited. onCreate inflates the layout, binds the title-bar views,
 * takes the record passed in the launching intent and reloads it from the local database by its
 * id. initialAniversaryData then reads the type and icon from the record's remind parameters and
 * fills the shared views through two inner holders, each created on first use: one for fields
 * common to all types and one for birthday statistics. Day counts follow parallel solar and lunar
 * branches, chosen by the sign of element 0 of the array that
 * CalendarUtil.getYearMonthDayFromDateTime returns. Every exit passes the ifEdit code to
 * setResult, and the edit screen's result can raise that code to 300 before the activity closes.
 */
package com.nornenix.lifecalendar.activity.aniversary;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.CalendarUtil;

import java.util.Calendar;

/**
 * 纪念日详细信息
 */
public class AniversaryDetialActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout lin_aniversary_back;
	private TextView tv_aniversary_type_title;
	private TextView tv_aniversary_edit;
	/**
	 * Bound to the same view id as the birthday holder's tv_aniversary_born_interval, so
	 * anniversaries and holidays show their countdown text where birthdays show days since birth.
	 */
	private TextView tv_aniversary_distance; //距下次纪念日天数

	private RecordThing aniversarySerializableData = null; // 纪念日Serializable对象基本信息
	/**
	 * Created on first use in setAniversaryBasicData and reused on later refreshes, so its views
	 * are looked up only once.
	 */
	private AniversaryBasicDataControls aniversaryBasicData = null; // 纪念日基本信息控件
	private AniversaryBornMsgControls aniversaryBornMsg = null; // 生日信息控件
	private int[] mParamsValue = null; //解析纪念日remindparams信息
	private long recordId; //数据库对应的纪念日记录id
	private int mAniversaryDataID = 0; //纪念日ID

	private View mRootView; // Activity根布局
	/**
	 * Result code handed to setResult on every exit. It stays 100 unless the edit screen returns
	 * 300 or 0x190; in either case it becomes 300.
	 */
	private int ifEdit = 100;
	/**
	 * Must hold its value for the current type before setAniversaryBasicData first builds its
	 * holder, because intitalView reads it there to decide whether to hide the zodiac and
	 * constellation line.
	 */
	private boolean isShowShenxiao;  //控制显示生肖

	/**
	 * 本地数据库操作类
	 */
	private SQLiteRecordThing sqlRT = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent and kept in mRootView so initialAniversaryData can search
		// the same tree again after an edit returns.
		mRootView = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_aniversary_detial, null);

		setContentView(mRootView);
		initialView(mRootView);
		initialListener();
		sqlRT = new SQLiteRecordThing(this);
		// Only the id of the passed record is used; its fields are then reread from the database
		// so the screen shows the stored state. Without this extra, nothing is loaded and the
		// inflated layout stays unfilled.
		RecordThing recordAniversary = (RecordThing) getIntent()
				.getSerializableExtra("aniversaryObject");
		if (recordAniversary != null) {
			aniversarySerializableData = recordAniversary;
			recordId = aniversarySerializableData.getId();
			initialAniversaryData(mRootView, recordId);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initialView(View view) {

		RelativeLayout title_layout = (RelativeLayout) view
				.findViewById(R.id.aniversary_detatil_title_relative);
		// Tints the title bar with the background resource of the currently selected skin.
		title_layout.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(this));

		this.lin_aniversary_back = (LinearLayout) view
				.findViewById(R.id.lin_aniversary_detial_back);
		this.tv_aniversary_type_title = (TextView) view
				.findViewById(R.id.tv_aniversary_detial_type_title);
		this.tv_aniversary_edit = (TextView) view
				.findViewById(R.id.tv_aniversary_detial_edit);
		this.tv_aniversary_distance = (TextView) view
				.findViewById(R.id.tv_aniversary_detial_born_day_interval);
	}

	/**
	 * Both clickable views route to this activity's onClick, which dispatches on the view id.
	 */
	private void initialListener() {
		this.lin_aniversary_back.setOnClickListener(this);
		this.tv_aniversary_edit.setOnClickListener(this);
	}

	/**
	 * 从数据库读取纪念日记录并刷新界面
	 */
	private void initialAniversaryData(View view, long recordId) {
		// Looks the record up with an id filter clause; a null result leaves the fields and views
		// as they were.
		aniversarySerializableData = sqlRT.getRecordThingById(" and id = '"
				+ recordId + "'");
		if (aniversarySerializableData != null) {

			mAniversaryDataID = aniversarySerializableData.getId(); //获得纪念日ID
			
			Remind remind = aniversarySerializableData.getRemind();
			
			// Without a remind object nothing is shown, because type, icon and the basic fields
			// are all filled inside this block.
			if (null != remind) {
				String params = remind.getRemindParam(); //解析remind

				mParamsValue = AniversaryHandleUtil.parseRemindParmas(params);

				// Defaults apply when the parsed parameter array is too short to hold the index:
				// type 1 (anniversary) and icon index 0.
				int type = 1;
				if (AniversaryHandleUtil.REMIND_PARAMS_HOLIDAY_TYPE_INDEX < mParamsValue.length) {
					type = mParamsValue[AniversaryHandleUtil.REMIND_PARAMS_HOLIDAY_TYPE_INDEX]; // 对应的纪念日类型 纪念日:1
																			// 节日:2
																			// 其他:生日
				}

				int icoIndex = 0;
				if (AniversaryHandleUtil.REMIND_PARAMS_HOLIDAY_ICON_INDEX < mParamsValue.length) {
					icoIndex = mParamsValue[AniversaryHandleUtil.REMIND_PARAMS_HOLIDAY_ICON_INDEX]; // 对应的ICON索引
				}

				int icoResourceId = AniversaryHandleUtil.getIconResourcesID(
						this, icoIndex);	//获取icon

				
				// Types 1 and 2 show the countdown line built by the outer
				// setBornDayIntervalWithAge. Any other value is treated as a birthday: it shows
				// the born-days block instead and enables the zodiac line.
				if (type == 1) {
					this.tv_aniversary_type_title.setText("纪念日");
					tv_aniversary_distance.setText(Html.fromHtml(this.setBornDayIntervalWithAge(aniversarySerializableData
							.getRtStartDate())));
					isShowShenxiao = false;
				} else if (type == 2) {
					this.tv_aniversary_type_title.setText("节日");
					tv_aniversary_distance.setText(Html.fromHtml(this.setBornDayIntervalWithAge(aniversarySerializableData
							.getRtStartDate())));
					isShowShenxiao = false;
				} else {
					isShowShenxiao = true;
					this.tv_aniversary_type_title.setText("生日");
					setAniversaryBornMsg(view,	//设置生日相关
							aniversarySerializableData.getRtStartDate());
				}

				// Runs after the branch above, so isShowShenxiao already holds this type's value
				// when the basic holder is first created.
				setAniversaryBasicData(view,	//通用基本信息
						aniversarySerializableData.getRtStartDate(),
						icoResourceId,
						aniversarySerializableData.getRecoarTitle());

			}
		}
	}


	/**
	 * Builds the birthday holder on the first call; its intitalView also makes the birthday
	 * message block visible. The counts are recomputed on every call.
	 */
	private void setAniversaryBornMsg(View view, int aniversaryDate) {
		if (aniversaryBornMsg == null) {
			aniversaryBornMsg = new AniversaryBornMsgControls();
			aniversaryBornMsg.intitalView(view); //生日显示需初始化
		}

		// 生日信息字段控件设置
		aniversaryBornMsg.setBornDayIntervalWithAge(aniversaryDate);
	}

	/**
	 * 类中控件初始化，并赋值
	 */
	private void setAniversaryBasicData(View view, int aniversaryDate,
			int icoId, String title) {

		if (aniversaryBasicData == null) {
			aniversaryBasicData = new AniversaryBasicDataControls();
			aniversaryBasicData.intitalView(view);
		}

		// Zodiac year, plus the solar month and day used for the constellation; they stay 0 if a
		// lunar date cannot be converted.
		int aniversaryZodiac = 0;
		int aniversaryConstellationMonth = 0;
		int aniversaryConstellationDay = 0;

		// 对应的农历或公历
		int[] solarLunarInDate = CalendarUtil
				.getYearMonthDayFromDateTime(aniversaryDate);

		// 判断选择的是是否是农历
		if (solarLunarInDate[0] < 0) {
			// For a lunar date the lunar year is used directly for the zodiac. The constellation
			// needs a solar month and day, so the lunar date is first converted to a solar
			// Calendar.
			Calendar cal = Lunar.getSolarCalendarFromLunar(
					solarLunarInDate[1], solarLunarInDate[2],
					solarLunarInDate[3], 3000L);
			if (cal != null) {
				aniversaryZodiac = solarLunarInDate[1];
				aniversaryConstellationMonth = cal.get(Calendar.MONTH) + 1;
				aniversaryConstellationDay = cal.get(Calendar.DAY_OF_MONTH);
			}
		} else {
			// For a solar date the month and day already fit the constellation table, and the
			// zodiac year comes from converting that day to the lunar calendar. Calendar months
			// are 0-based, hence the minus one.
			Calendar bornCal = Calendar.getInstance();
			bornCal.set(solarLunarInDate[1], solarLunarInDate[2] - 1,
					solarLunarInDate[3]);
			Lunar bornLunar = new Lunar(bornCal.getTimeInMillis());
			aniversaryZodiac = bornLunar.getLunarYear();
			aniversaryConstellationMonth = solarLunarInDate[2];
			aniversaryConstellationDay = solarLunarInDate[3];
		}

		aniversaryBasicData.setAniversaryDateType(aniversaryDate);	//纪念日date  公历或者农历
		aniversaryBasicData.setAniversaryIconTitleDate(icoId, title, aniversaryDate);
		aniversaryBasicData.setAniversaryZodiacWithConstellation(aniversaryZodiac,
				aniversaryConstellationMonth, aniversaryConstellationDay);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// 返回上一页面
		case R.id.lin_aniversary_detial_back:

			// Back button: hands the current result code to the caller before closing.
			setResult(ifEdit);
			this.finish();
			break;

		// 按钮跳转到修改纪念日页面
		case R.id.tv_aniversary_detial_edit:

			Intent infoIntent = new Intent(this,
					AniversaryNewPageActivity.class);
			// The record id travels as the intent action string, not as an extra; the edit page's
			// reply comes back to onActivityResult under request code 0x110.
			infoIntent.setAction(String.valueOf(mAniversaryDataID));
			startActivityForResult(infoIntent, 0x110);
			// Sets the current code here as well, so a result is already in place while the edit
			// screen is open.
			setResult(ifEdit);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the result code is examined here. Result 300 reloads the record into the views and
		// then closes with 300; 0x190 closes with 300 without reloading; any other code keeps the
		// screen open.
		switch (resultCode) {

		case 300:
			ifEdit = 300;
			// 刷新纪念日信息
			initialAniversaryData(mRootView, recordId);
			setResult(ifEdit);
			this.finish();
			break;

		case 0x190:
			ifEdit = 300;
			setResult(ifEdit);
			this.finish();
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back key: the result code is set and the activity finished, and only then is the event
		// passed on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			setResult(ifEdit);
			this.finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 纪念日基本信息控件类
	 */
	private class AniversaryBasicDataControls {

		public TextView tv_aniversary_date_type;
		public TextView tv_aniversary_date;
		public TextView tv_aniversary_recordthing_title;
		public ImageView iv_aniversary_icon;
		public TextView tv_aniversary_zodiac_constellation;

		/**
		 * Indexed from Aries (0) to Pisces (11); setAniversaryZodiacWithConstellation picks an
		 * entry by month and a cutoff day.
		 */
		public final String[] CONSTELLATION_ARR = { "白羊座", "金牛座", "双子座",
				"巨蟹座", "狮子座", "处女座", "天平座", "天蝎座", "射手座", "摩羯座", "水瓶座",
				"双鱼座" };

		public boolean intitalView(View view) {
			if (view != null) {
				tv_aniversary_recordthing_title = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_recordthing_title);
				tv_aniversary_date_type = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_date_type);
				tv_aniversary_date = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_date);
				tv_aniversary_zodiac_constellation = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_zodiac_constellation);

				// The zodiac line is hidden only here and only when the holder is first built, so
				// isShowShenxiao's value at that moment decides it for the holder's whole life.
				if (!isShowShenxiao) {
					tv_aniversary_zodiac_constellation.setVisibility(View.GONE);
				}

				iv_aniversary_icon = (ImageView) view
						.findViewById(R.id.iv_aniversary_detial_icon);
				return true;
			} else {
				return false;
			}
		}

		/**
		 * A negative encoded date is labelled lunar and any other value solar, matching the sign
		 * test applied to element 0 of the split date elsewhere.
		 */
		public void setAniversaryDateType(int aniversaryDate) {
			if (aniversaryDate < 0) {
				tv_aniversary_date_type.setText("[农历]");
			} else {
				tv_aniversary_date_type.setText("[公历]");
			}
		}

		public void setAniversaryZodiacWithConstellation(int zodiacYear,
				int constellationMonth, int constellationDay) {

			String zodiac = Lunar.getAnimalString(zodiacYear);

			String constellation = null;

			// Each month splits at a cutoff day: earlier days keep the previous sign and the rest
			// take the next one. For example, month 3 day 20 gives index 11 (Pisces) and day 21
			// gives index 0 (Aries), while month 12 day 22 wraps to index 9 (Capricorn). Any month
			// outside 1 to 12 leaves constellation null.
			switch (constellationMonth) {

			case 1:
				if (constellationDay < 20) {
					constellation = CONSTELLATION_ARR[9];
				} else {
					constellation = CONSTELLATION_ARR[10];
				}
				break;

			case 2:
				if (constellationDay < 19) {
					constellation = CONSTELLATION_ARR[10];
				} else {
					constellation = CONSTELLATION_ARR[11];
				}
				break;

			case 3:
				if (constellationDay < 21) {
					constellation = CONSTELLATION_ARR[11];
				} else {
					constellation = CONSTELLATION_ARR[0];
				}
				break;

			case 4:
				if (constellationDay < 20) {
					constellation = CONSTELLATION_ARR[0];
				} else {
					constellation = CONSTELLATION_ARR[1];
				}
				break;

			case 5:
				if (constellationDay < 21) {
					constellation = CONSTELLATION_ARR[1];
				} else {
					constellation = CONSTELLATION_ARR[2];
				}
				break;

			case 6:
				if (constellationDay < 22) {
					constellation = CONSTELLATION_ARR[2];
				} else {
					constellation = CONSTELLATION_ARR[3];
				}
				break;

			case 7:
				if (constellationDay < 23) {
					constellation = CONSTELLATION_ARR[3];
				} else {
					constellation = CONSTELLATION_ARR[4];
				}
				break;

			case 8:
				if (constellationDay < 23) {
					constellation = CONSTELLATION_ARR[4];
				} else {
					constellation = CONSTELLATION_ARR[5];
				}
				break;

			case 9:
				if (constellationDay < 23) {
					constellation = CONSTELLATION_ARR[5];
				} else {
					constellation = CONSTELLATION_ARR[6];
				}
				break;

			case 10:
				if (constellationDay < 24) {
					constellation = CONSTELLATION_ARR[6];
				} else {
					constellation = CONSTELLATION_ARR[7];
				}
				break;

			case 11:
				if (constellationDay < 23) {
					constellation = CONSTELLATION_ARR[7];
				} else {
					constellation = CONSTELLATION_ARR[8];
				}
				break;

			case 12:
				if (constellationDay < 22) {
					constellation = CONSTELLATION_ARR[8];
				} else {
					constellation = CONSTELLATION_ARR[9];
				}
				break;

			default:
				break;
			}
			tv_aniversary_zodiac_constellation.setText("生肖:  " + zodiac
					+ "  星座:  " + constellation);
		}

		/**
		 * The icon is applied as the view background. The date text is a lunar string with a
		 * numeric year or a solar string, depending on the sign of element 0.
		 */
		public void setAniversaryIconTitleDate(int iconId,
				String aniversaryTitle, int aniversaryDate) {
			iv_aniversary_icon.setBackgroundResource(iconId);
			tv_aniversary_recordthing_title.setText(aniversaryTitle);

			String aniversaryDateString;
			int[] aniversaryDateArray = CalendarUtil
					.getYearMonthDayFromDateTime(aniversaryDate);
			if (aniversaryDateArray[0] < 0) {
				// A lunar record whose year is 0 is shown with the current solar year in its
				// place; otherwise the absolute value of the year is used.
				aniversaryDateString = Lunar.getLunarDateStringInNumberYear(
						Math.abs(aniversaryDateArray[1]) == 0 ? Calendar
								.getInstance().get(Calendar.YEAR) : Math
								.abs(aniversaryDateArray[1]),
						aniversaryDateArray[2], aniversaryDateArray[3]);
			} else {
				aniversaryDateString = CalendarUtil.getSolarDateString(
						aniversaryDateArray[1], aniversaryDateArray[2],
						aniversaryDateArray[3], true);
			}
			tv_aniversary_date.setText(aniversaryDateString);
		}
	}

	/**
	 * Holds the views used only for birthdays. Its tv_aniversary_born_interval is the same view as
	 * the activity's tv_aniversary_distance.
	 */
	private class AniversaryBornMsgControls {

		public TextView tv_aniversary_born_title;
		public LinearLayout lin_aniversary_born_msg;
		public TextView tv_aniversary_born_interval;
		public TextView tv_aniversary_born_day_remain;
		public TextView tv_aniversray_born_remain_content;

		public boolean intitalView(View view) {

			if (view != null) {

				tv_aniversary_born_title = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_born_title);
				tv_aniversary_born_title.setText("已经诞生了");
				lin_aniversary_born_msg = (LinearLayout) view
						.findViewById(R.id.lin_aniversary_detial_birthday_msg);
				tv_aniversary_born_interval = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_born_day_interval);
				tv_aniversary_born_day_remain = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_day_remain);
				tv_aniversray_born_remain_content = (TextView) view
						.findViewById(R.id.tv_aniversary_detial_remind_content);

				// The message block becomes visible only once a birthday record builds this
				// holder.
				lin_aniversary_born_msg.setVisibility(View.VISIBLE);

				return true;
			} else {
				return false;
			}
		}

		/**
		 * 显示已出生天数、距下次生日天数及年龄
		 */
		public void setBornDayIntervalWithAge(int aniversaryDate) {

			// Computes three numbers in either the lunar or the solar calendar: days lived, days
			// until the next birthday, and the age reached at that birthday.
			int dayInterval2Now = 0;
			int dayInterval2NextBirthday = 0;
			int age = 0;

			Calendar today = Calendar.getInstance();

			int[] birthday = CalendarUtil.getYearMonthDayFromDateTime(aniversaryDate);

			int birthYear = birthday[1];
			int birthMonth = birthday[2];
			int birthDay = birthday[3];
			// 农历算法
			if (birthday[0] < 0) {
				Lunar lunarToday = null;
				int nowYear = 0;
				int nowMonth = 0;
				int nowDay = 0;

				// In lunar mode, today is converted to a lunar year, month and day so that both
				// dates are compared in the same calendar.
				lunarToday = new Lunar(today.getTimeInMillis());
				nowYear = lunarToday.getLunarYear();
				nowMonth = lunarToday.getLunarMonth();
				nowDay = lunarToday.getLunarDay();

				// 未设置年份时按今年计算
				if (birthYear == 0) {
					birthYear = nowYear;
				}

				// The age shown is the one reached at the next birthday. Before this year's
				// birthday it is nowYear minus birthYear; on or after it, it is one more. For
				// example, for a birth on 1990-05-10, on 2024-03-01 the age is 34, and on
				// 2024-06-01 it is 35, the age reached on 2025-05-10.
				if (birthMonth > nowMonth) {
					age = nowYear - birthYear;
				} else if (birthMonth == nowMonth && birthDay > nowDay) {
					age = nowYear - birthYear;
				} else {
					age = nowYear - birthYear + 1;
				}

				// The day-count helpers are called with the later date first and the earlier date
				// second.
				dayInterval2Now = Lunar.getDayCountBetween2LunarCalendar(
						nowYear, nowMonth, nowDay, birthYear, birthMonth,
						birthDay);

				// The next birthday falls next year when its month and day have already passed,
				// this year when they are still ahead, and today (count 0) when both match.
				if (birthMonth < nowMonth) {
					dayInterval2NextBirthday = Lunar
							.getDayCountBetween2LunarCalendar(nowYear + 1,
									birthMonth, birthDay, nowYear, nowMonth,
									nowDay);
				} else if (birthMonth > nowMonth) {
					dayInterval2NextBirthday = Lunar
							.getDayCountBetween2LunarCalendar(nowYear,
									birthMonth, birthDay, nowYear, nowMonth,
									nowDay);
				} else {
					if (birthDay < nowDay) {
						dayInterval2NextBirthday = Lunar
								.getDayCountBetween2LunarCalendar(nowYear + 1,
										birthMonth, birthDay, nowYear,
										nowMonth, nowDay);
					} else if (birthDay > nowDay) {
						dayInterval2NextBirthday = Lunar
								.getDayCountBetween2LunarCalendar(nowYear,
										birthMonth, birthDay, nowYear,
										nowMonth, nowDay);
					} else {
						dayInterval2NextBirthday = 0;
					}
				}

			} else {
				int nowYear = today.get(Calendar.YEAR);
				// MONTH is 0-based, so one is added before comparing with the 1-based birth month.
				int nowMonth = today.get(Calendar.MONTH) + 1;
				int nowDay = today.get(Calendar.DAY_OF_MONTH);

				if (birthMonth > nowMonth) {
					age = nowYear - birthYear;
				} else if (birthMonth == nowMonth && birthDay > nowDay) {
					age = nowYear - birthYear;
				} else {
					age = nowYear - birthYear + 1;
				}

				dayInterval2Now = CalendarUtil.getDayCountBetween2SolarCalendar(
						nowYear, nowMonth, nowDay, birthYear, birthMonth,
						birthDay);

				if (birthMonth < nowMonth) {
					dayInterval2NextBirthday = CalendarUtil
							.getDayCountBetween2SolarCalendar(nowYear + 1,
									birthMonth, birthDay, nowYear, nowMonth,
									nowDay);
				} else if (birthMonth > nowMonth) {
					dayInterval2NextBirthday = CalendarUtil
							.getDayCountBetween2SolarCalendar(nowYear,
									birthMonth, birthDay, nowYear, nowMonth,
									nowDay);
				} else {
					if (birthDay < nowDay) {
						dayInterval2NextBirthday = CalendarUtil
								.getDayCountBetween2SolarCalendar(nowYear + 1,
										birthMonth, birthDay, nowYear,
										nowMonth, nowDay);
					} else if (birthDay > nowDay) {
						dayInterval2NextBirthday = CalendarUtil
								.getDayCountBetween2SolarCalendar(nowYear,
										birthMonth, birthDay, nowYear,
										nowMonth, nowDay);
					} else {
						dayInterval2NextBirthday = 0;
					}
				}
			}

			tv_aniversary_born_interval.setText(dayInterval2Now + "天");

			// A zero count means today is the birthday: a greeting replaces the count and the age
			// line is hidden. Otherwise both are shown, left aligned.
			if (dayInterval2NextBirthday == 0) {
				tv_aniversary_born_day_remain.setText("Happy Birthday!");
				tv_aniversary_born_day_remain.setGravity(Gravity.CENTER_HORIZONTAL);
				tv_aniversray_born_remain_content.setVisibility(View.GONE);
			} else {
				tv_aniversary_born_day_remain.setText(dayInterval2NextBirthday
						+ "天");
				tv_aniversray_born_remain_content.setText("后" + age + "岁生日");
				tv_aniversary_born_day_remain.setGravity(Gravity.LEFT);
				tv_aniversray_born_remain_content.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//显示离节日天数
	public String setBornDayIntervalWithAge(int aniversaryDate) {

		// Returns an HTML snippet with the countdown for anniversaries and holidays, which
		// initialAniversaryData renders with Html.fromHtml. It picks the next occurrence much as
		// the birthday holder does: next year when the month and day have passed, this year when
		// they are ahead, and today when they are equal.
		int dayInterval2NextBirthday = 0;

		Calendar today = Calendar.getInstance();

		int[] birthday = CalendarUtil.getYearMonthDayFromDateTime(aniversaryDate);

		int birthYear = birthday[1];
		int birthMonth = birthday[2];
		int birthDay = birthday[3];
		
		// 农历算法
		if (birthday[0] < 0) {
			Lunar lunarToday = null;
			int nowYear = 0;
			int nowMonth = 0;
			int nowDay = 0;

			// The current date is taken as a lunar date so it can be compared with the stored
			// lunar month and day.
			lunarToday = new Lunar(today.getTimeInMillis());
			nowYear = lunarToday.getLunarYear();
			nowMonth = lunarToday.getLunarMonth();
			nowDay = lunarToday.getLunarDay();

			if (birthMonth < nowMonth) {
				++birthDay;
				dayInterval2NextBirthday = Lunar
						.getDayCountBetween2LunarCalendar(nowYear + 1,
								birthMonth, birthDay, nowYear, nowMonth,
								nowDay);
			} else if (birthMonth > nowMonth) {
				dayInterval2NextBirthday = Lunar
						.getDayCountBetween2LunarCalendar(nowYear,
								birthMonth, birthDay, nowYear, nowMonth,
								nowDay);
			} else {
				if (birthDay < nowDay) {
					dayInterval2NextBirthday = Lunar
							.getDayCountBetween2LunarCalendar(nowYear + 1,
									birthMonth, birthDay + 1, nowYear,
									nowMonth, nowDay);
				} else if (birthDay > nowDay) {
					dayInterval2NextBirthday = Lunar
							.getDayCountBetween2LunarCalendar(nowYear,
									birthMonth, birthDay, nowYear,
									nowMonth, nowDay);
				} else {
					dayInterval2NextBirthday = 0;
				}
			}

		} else {
			int nowYear = today.get(Calendar.YEAR);
			int nowMonth = today.get(Calendar.MONTH) + 1;
			int nowDay = today.get(Calendar.DAY_OF_MONTH);

			if (birthMonth < nowMonth) {
				dayInterval2NextBirthday = CalendarUtil
						.getDayCountBetween2SolarCalendar(nowYear + 1,
								birthMonth, birthDay, nowYear, nowMonth,
								nowDay);
			} else if (birthMonth > nowMonth) {
				dayInterval2NextBirthday = CalendarUtil
						.getDayCountBetween2SolarCalendar(nowYear,
								birthMonth, birthDay, nowYear, nowMonth,
								nowDay);
			} else {
				if (birthDay < nowDay) {
					dayInterval2NextBirthday = CalendarUtil
							.getDayCountBetween2SolarCalendar(nowYear + 1,
									birthMonth, birthDay, nowYear,
									nowMonth, nowDay);
				} else if (birthDay > nowDay) {
					dayInterval2NextBirthday = CalendarUtil
							.getDayCountBetween2SolarCalendar(nowYear,
									birthMonth, birthDay, nowYear,
									nowMonth, nowDay);
				} else {
					dayInterval2NextBirthday = 0;
				}
			}
		}

		
		// A zero count yields a greeting in red font markup; otherwise the day count, in red, is
		// placed between "还有" and "天".
		String str = null;
		if (dayInterval2NextBirthday == 0) {
			str = "<font color='#ff0000'>节日快乐<font>";
			
		} else {
			str = "还有"+"<font color='#ff0000'>" + dayInterval2NextBirthday + "<font/>天";
		}
		
		return str;
	}

}
