/*
 * Decides which alarms are due at the current minute and opens ClockRemindActivity for each.
 * remindData makes two passes. The first covers enabled alarms whose typeValue equals the given
 * time and checks each repeat type against today. The second covers all enabled alarms and looks
 * for a snooze time, stored in SharedPreferences, that equals the current date and minute. Each
 * match goes through remind, which starts the activity with the alarm id.
 */
package com.nornenix.lifecalendar.activity.clock.vo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nornenix.lifecalendar.activity.clock.ClockRemindActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.util.ChinaHoliday;

import java.util.Calendar;
import java.util.List;

/**
 * 检查是否需要提醒
 */
public class ClockRemind {
	private SQLiteClock sqc = null;
	private Calendar calendar = null;
	private SharedPreferences msharedPreferences;
	private DBApi dbApi=null;
	
	public ClockRemind() {
		super();
	}
	
	/**
	 * 提醒，循环选出所有需要提醒的记录, 启动activity
	 * @param hour_x_minute
	 * @param context
	 */
	public void remindData(int hour_x_minute,Context context){
		// The DBApi is built on first use and reused by later calls on the same instance.
		if(dbApi==null)
			dbApi = new DBApi(context);
		sqc = new SQLiteClock(context);
		msharedPreferences = context.getSharedPreferences("calendar_user",
				Context.MODE_PRIVATE);
		calendar = Calendar.getInstance();
		int week=calendar.get(Calendar.DAY_OF_WEEK);
		// Only rows whose typeValue equals hour_x_minute, with isClose = 1 and status other than
		// 2, are fetched.
		List<Clock> dueClocks=dbApi.selectCollectByWhere(" and typeValue = " + hour_x_minute + " and isClose = 1 and status <> 2 ");
		for (Clock clock : dueClocks) {
			if(clock.getRepeatType() == -2){//每天
				remind(clock,context);
			}else if (clock.getRepeatType() == -3) {//法定工作日
				// Only results 0 and 2 from isChinaHoliday raise the alarm: 0 still requires a
				// weekday, 2 rings on any day of the week, and any other value stays silent.
				int chinaHoli=ChinaHoliday.isChinaHoliday(calendar);
				switch (chinaHoli) {
				case 0:
					if (week != Calendar.SUNDAY
							&& week != Calendar.SATURDAY) {
						remind(clock,context);
					}
					break;
				case 2:
					remind(clock,context);
					break;
				default:
					break;
				}
			}else if (clock.getRepeatType() == -4) {//周一到周五
				if (week != Calendar.SUNDAY
						&& week != Calendar.SATURDAY) {
					remind(clock,context);
				}
			}else if (clock.getRepeatType()>0&&clock.getRepeatType()<1000) {//组合
				// Values 1 to 999 are a weekday bitmask, with Monday as bit 0 through Saturday as
				// bit 5 (DAY_OF_WEEK minus 2) and Sunday as bit 6, so 0x15 rings on Monday,
				// Wednesday and Friday. On a Sunday without bit 6 the shift is 1 << -1, which Java
				// treats as bit 31, and that bit is never set below 1000.
				if(week==Calendar.SUNDAY&&(clock.getRepeatType()&0x40)!=0){
					remind(clock,context);
				}else if((clock.getRepeatType()&(1<<(week-2)))!=0)
					remind(clock, context);
			}else if (clock.getRepeatType()==calendar.get(Calendar.YEAR)*10000+(calendar.get(Calendar.MONTH)+1)*100+calendar.get(Calendar.DATE)) {//指定日期
				// Larger values are a single date encoded as year*10000 + month*100 + day and
				// matched against today.
				remind(clock, context);
			}
		}
		
		List<Clock> enabledClocks = dbApi.selectCollectByWhere(" and isClose = 1 and status <> 2");
		for (Clock c : enabledClocks) {//查询每一条闹钟贪睡的情况
			// Snooze entries are keyed by alarm id. The default -1 can never equal an encoded
			// date, so an alarm with no stored snooze never matches. The time part is hour*100 +
			// minute, so 7:05 gives 705.
			int ymd = msharedPreferences.getInt(
					"clock_nap_key_ymd" + c.getId(),-1);
			int hm = msharedPreferences.getInt(
					"clock_nap_key_hm" + c.getId(),-1);
			if(ymd==calendar.get(Calendar.YEAR)*10000+(calendar.get(Calendar.MONTH)+1)*100+calendar.get(Calendar.DATE)
					&&hm==calendar.get(Calendar.HOUR_OF_DAY)*100+calendar.get(Calendar.MINUTE)){
				remind(c, context);
			}
		}
	}
	
	/**
	 * 启动activity闹钟
	 * @param clock
	 * @param context
	 */
	private void remind(Clock clock,Context context){
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context, and
		// CLEAR_TASK replaces any task already holding it. Only the alarm id is passed, under
		// clock_id.
		Intent intent = new Intent(context, ClockRemindActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("clock_id", clock.getId());
		context.startActivity(intent);
	}
}
