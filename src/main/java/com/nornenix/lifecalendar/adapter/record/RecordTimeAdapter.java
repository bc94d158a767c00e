/*
 * Shows record entries in expandable sections. Each section is a RecordThingTime: its time string
 * titles the header, and its RecordThing list fills the child rows. Every child bind reads that
 * row's reminder and classification from SQLite, picks the icon, and chooses between reminder
 * schedule text and a plain date. Child rows are swipe layouts: a tap on the surface, a tap on the
 * revealed bottom part, or a long press passes the row's RecordThing to listeners set from
 * outside. Open swipe state is tracked by the inherited item manager under the same key that
 * getChildId returns.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.record.RecordThingTime;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.List;

public class RecordTimeAdapter extends ExpandBaseSwipeAdapter {
	/**
	 * Needed for the inflater, the two SQLite helpers, the string arrays and the SharedPreferences
	 * read in getGroupView.
	 */
	private Context mContext;
	/**
	 * The caller's own list is kept, not a copy, so edits to it appear here once the list view
	 * redraws.
	 */
	private List<RecordThingTime> recordThingTimeList;
	/**
	 * Stays null until setListView is called, and while null the group arrow is never updated.
	 */
	private ExpandableListView expandableListView;
	private SwipeOnClickListener swipeOnClick;
	private LongClickListener longClickListener;
	private SQLiteRecordClassify sqLiteRecordClassify;
	/**
	 * classify and img act as scratch values that each getChildView call overwrites before it uses
	 * them.
	 */
	private RecordClassify classify;
	private int img ;
	private  SQLiteRemind sqlRd;
	/**
	 * Loaded once in the constructor. REMIND_COUNT_ARR is indexed by reminder date type minus one,
	 * WEEK_DAY_ARR by weekday bit, and MONTH_DAY_ARR by day-of-month bit.
	 */
	String[] REMIND_COUNT_ARR;
	String[] WEEK_DAY_ARR;
	String[] MONTH_DAY_ARR;
	private LayoutInflater inflater = null;

	public RecordTimeAdapter(List<RecordThingTime> recordThingTimeList, Context mContext) {
		this.recordThingTimeList = recordThingTimeList;
		this.mContext = mContext;
		// The inflater is only used for group headers; child rows are inflated through
		// View.inflate.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
		sqlRd = new SQLiteRemind(mContext);
		REMIND_COUNT_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
		WEEK_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		MONTH_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	public RecordTimeAdapter.SwipeOnClickListener getSwipeOnClick() {
		return swipeOnClick;
	}

	public void setSwipeOnClick(RecordTimeAdapter.SwipeOnClickListener swipeOnClick) {
		this.swipeOnClick = swipeOnClick;
	}

	public void setListView(ExpandableListView listView) {
		this.expandableListView = listView;
	}
	/**
	 * With no long-click listener set, a long press is not consumed and falls through to the
	 * surface's click handler.
	 */
	public void setOnLongClick(LongClickListener longClickListener) {
		this.longClickListener = longClickListener;
    }
	@Override
	public int getGroupCount() {
		return recordThingTimeList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return recordThingTimeList.get(groupPosition).getRecordThings().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return recordThingTimeList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return recordThingTimeList.get(groupPosition).getRecordThings().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one number, so group 2, child 5 gives 205; getChildView binds
		// the swipe state under the same value.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new holder is filled on every call, because the header view does not store one in its
		// tag.
		GroupViewHolder holder = new GroupViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_status_item, parent, false);

		}
		holder.groupName = (TextView) convertView.findViewById(R.id.one_status_name);
		holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
		// In the default mode the time string is read as year then month: its first four
		// characters become the year, the next two the month, and the child count is added in
		// brackets.
		String temp = recordThingTimeList.get(groupPosition).getTime();
		String content;
		try {
			// The preference "recordtype", read with a default of 2, selects the header format;
			// only value 3 shows the time string as it stands, followed by 月.
			if(SPUtil.getInt(mContext, "recordtype", 2)==3){
				content = temp + "月"+ "("
				+ recordThingTimeList.get(groupPosition).getRecordThings().size() + ")";
			}else{
				content = temp.substring(0, 4) + "年" + temp.substring(4, 6) +"月"+ " ("
						+ recordThingTimeList.get(groupPosition).getRecordThings().size() + ")";
			}
		} catch (Exception e) {
			// A time string shorter than six characters or null makes substring throw; the header
			// then reads "其他" and the exception is written to the log file.
			content = "其他";
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		holder.groupName.setText(content);
		if (expandableListView != null) {
			// The arrow has to be set on every bind, because recycled header views keep the
			// drawable of their previous group.
			if (expandableListView.isGroupExpanded(groupPosition)) {
				holder.iv_arrow.setBackgroundResource(R.drawable.arrow2);
			} else {
				holder.iv_arrow.setBackgroundResource(R.drawable.arrow1);
			}
		}
		return convertView;
	}

	/**
	 * Reuses the recycled row's ViewHolder from its tag. It then performs two database lookups for
	 * the row, one for the reminder and one for the classification, and sets every view, so
	 * nothing from a previous row remains.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.child_status_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_record_title = (TextView) convertView.findViewById(R.id.tv_record_title);
			viewHolder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
			viewHolder.iv_record_star = (ImageView) convertView.findViewById(R.id.iv_record_star);
			viewHolder.iv_record_type = (ImageView) convertView.findViewById(R.id.iv_record_type);
			viewHolder.iv_record_lock = (ImageView) convertView.findViewById(R.id.iv_record_lock);
			viewHolder.iv_record_image = (ImageView) convertView.findViewById(R.id.iv_record_image);
			viewHolder.iv_record_time = (ImageView) convertView.findViewById(R.id.iv_record_time);
			viewHolder.tv_gap_age = (TextView) convertView.findViewById(R.id.tv_gap_age);
			viewHolder.tv_gap_birthday = (TextView) convertView.findViewById(R.id.tv_gap_birthday);
			viewHolder.swipeLayout =  (SwipeLayout) convertView.findViewById(R.id.swipe);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final RecordThing recordThing = recordThingTimeList.get(groupPosition).getRecordThings().get(childPosition);
		// The reminder is looked up by the record's reMainId through an extra SQL condition, and
		// may come back null.
		Remind remind = sqlRd.getCollectById(" and remindId = "+recordThing.getReMainId());
		classify = sqLiteRecordClassify.getCollectByRecordThing(recordThing);
		// Records with no classification fall back to the icon for id 1.
		if(classify==null){
			img =RecordClassfiyImgUtil.getRecordClassfiyImgById(1);
		}else{
			img =RecordClassfiyImgUtil.getRecordClassfiyImgById(classify.getRecordClassifyIcon());
		}
		viewHolder.tv_record_title.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(),20,true));
		int startData = recordThing.getRtStartDate();
		// Types 3 and 4 both show the interval and age through the same helper and differ only in
		// the final flag. Every other type clears both fields so a recycled row does not keep
		// stale values.
		if (recordThing.getRecordType() == 3) {
			AniversaryHandleUtil.setBornDayIntervalWithAge(startData,viewHolder.tv_gap_birthday,viewHolder.tv_gap_age,true);
		}else if(recordThing.getRecordType() == 4){
			AniversaryHandleUtil.setBornDayIntervalWithAge(startData,viewHolder.tv_gap_birthday,viewHolder.tv_gap_age,false);
		} else {
			viewHolder.tv_gap_birthday.setText("");
			viewHolder.tv_gap_age.setText("");
		}
		// Only type 7 with an enabled reminder shows the reminder schedule. All other rows show a
		// date built from the start date and the creation date.
		if(recordThing.getRecordType()==7&&remind!=null&&remind.getRemindIs()){
			setRemindData(remind,viewHolder.tv_record_time);
		}else{
			viewHolder.tv_record_time.setText(DateUtil.getRecordListDateStr(startData,recordThing.getRtCreateDate()));
		}
		viewHolder.iv_record_lock.setImageResource(R.drawable.record_lock2);
		// Password type 0 means no lock icon; any other value shows it.
		viewHolder.iv_record_lock.setVisibility(recordThing.getnPasswordType() == 0 ? View.GONE : View.VISIBLE);
		viewHolder.iv_record_type.setBackgroundResource(img);
		viewHolder.iv_record_star.setImageResource(R.drawable.record_star2);
		viewHolder.iv_record_image.setImageResource(R.drawable.record_image);
		viewHolder.iv_record_image.setVisibility(StringUtil.isNullOrEmpty(recordThing.getImgUrlList()) ? View.GONE : View.VISIBLE);
		// When there is no remind, iv_record_time is hidden, so a recycled view does not show the
		// previous row's clock icon.
		if(remind!=null){
			viewHolder.iv_record_time.setImageResource(R.drawable.recordsort_time);
			viewHolder.iv_record_time.setVisibility(remind.getRemindIs()? View.VISIBLE:View.GONE);
		}else{
			viewHolder.iv_record_time.setVisibility(View.GONE);
		}

		convertView.setBackgroundResource(R.drawable.gray_selector);
		// Listeners are replaced on every bind, so each one refers to the RecordThing of the
		// current row. A handled long press is consumed so the normal click handler does not
		// also fire; without a long-press listener the press goes on to the click.
		viewHolder.swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//对长按事件的处理代码
				if (longClickListener != null) {
					longClickListener.onItemLongClick(recordThing);
					return true;
				}
				return false;
			}
		});
		viewHolder.swipeLayout.setClickToClose(true);
		// The bottom part is the area revealed by swiping. A tap there reports the delete, then
		// closes every open row, not just this one.
		viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeOnClick != null) {
					swipeOnClick.onItemDeleteClick(recordThing);
					mItemManger.closeAllItems();
				}
			}
		});
		viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeOnClick != null) {
					swipeOnClick.onItemOnClick(recordThing);
				}
			}
		});

		// Registers this row with the swipe item manager under the same group*100+child key as
		// getChildId, so its open or closed state follows the position.
		mItemManger.bind(convertView, groupPosition * 100 + childPosition);
		return convertView;
	}



	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupViewHolder {
		TextView groupName;
		ImageView iv_arrow;
	}

	static class ViewHolder {
		public TextView tv_record_title;
		public TextView tv_record_time;
		public ImageView iv_record_star;
		public ImageView iv_record_type;
		public ImageView iv_record_lock;
		public ImageView iv_record_image;
		public ImageView iv_record_time;
		public TextView tv_gap_birthday;
		public TextView tv_gap_age;
		public SwipeLayout swipeLayout;
	}
	public interface SwipeOnClickListener{
		void onItemDeleteClick(RecordThing recordThing);
		void onItemOnClick(RecordThing recordThing);
	}
	public interface LongClickListener{
		void onItemLongClick(RecordThing recordThing);
	}

	/**
	 * Writes a readable reminder schedule into the text view, chosen by the reminder's date type,
	 * with 1 to 7 handled. It changes the Remind passed in: a type below 1 is set to 1, and an
	 * empty parameter is set to a default string.
	 */
	private void setRemindData(Remind mRemind,TextView textView){
		if(mRemind!=null&&mRemind.getRemindIs()){
			boolean weekReminds[] = {false,false,false,false,false,false,false};
			String[] checked = { "","","","","","","" };
			String[] monthchecked = { "","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));
			// Clamping the type to at least 1 keeps the array index below from going negative.
			if(mRemind.getRemindDateType()<1){
				mRemind.setRemindDateType(1);
				}
			String pinlv = "";
			int operation =0;
			if(mRemind.getRemindDateType()-1>=0){
				operation = mRemind.getRemindDateType() - 1;
			}
			// The frequency label is taken only when the array is long enough for it; otherwise
			// pinlv stays empty. After the clamp, operation always equals the date type minus one.
			if(REMIND_COUNT_ARR.length>operation){
				pinlv = REMIND_COUNT_ARR[mRemind.getRemindDateType() - 1];
			}
			if(mRemind.getRemindParam()==null||"".equals(mRemind.getRemindParam())){
				mRemind.setRemindParam("STYPE\r0\n");
			}
			// Unknown types fall to default and keep the plain time set at the top.
			switch (mRemind.getRemindDateType()) {
				case 1:// 按照年月日
					textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView())
							.replace("公历", "") + " " + DateUtil.getTimeStr(mRemind.getRemindTime()) + "	" + pinlv);
					break;
				case 2:// 每天
					textView.setText("每天	" + DateUtil.getTimeStr(mRemind.getRemindTime()));
					break;
				case 3:// 每周
					int moreWeek = 0;
					// Bit i of remindDateView marks weekday i. For example, 5 (binary 101) selects
					// indexes 0 and 2, and the text lists WEEK_DAY_ARR[0] and WEEK_DAY_ARR[2]
					// separated by a comma.
					for(int i = 0; i < 7; i++) {
						if((mRemind.getRemindDateView() & (1 << i)) != 0) {
							weekReminds[i] = true;
							checked[i] = WEEK_DAY_ARR[i];
							moreWeek ++;
						} else {
							weekReminds[i] = false;
							checked[i] = "";
						}
					}
					StringBuffer weekDays = new StringBuffer();
					for (String item : checked) {
						if (null != item && !"".equals(item)) {
						// A comma goes in only before the second and later names, so the text
						// never starts with a separator.
						if (StringUtil.isNullOrEmpty(weekDays.toString())) {
								weekDays.append(item);
							} else {
								weekDays.append("," + item);
							}
						}
					}
					textView.setText("每周	"+weekDays.toString()+"	" + DateUtil.getTimeStr(mRemind.getRemindTime()));
					break;
				case 4:// 每月日
					int moreMonth = 0;
					// Works the same way as the weekly case over 31 bits: bit i selects
					// MONTH_DAY_ARR[i], so MONTH_DAY_ARR must hold at least 31 entries.
					for(int i = 0; i < 31; i++) {
						if((mRemind.getRemindDateView() & (1 << i)) != 0) {
							monthchecked[i] = MONTH_DAY_ARR[i];
							moreMonth ++;
						} else {
							monthchecked[i] = "";
						}
					}
					StringBuffer monthDays = new StringBuffer();
					for (String item : monthchecked) {
						if (null != item && !"".equals(item)) {
						if (StringUtil.isNullOrEmpty(monthDays.toString())) {
								monthDays.append(item);
							} else {
								monthDays.append("," + item);
							}
						}
					}
					textView.setText("每月	"+monthDays.toString()+"	" + DateUtil.getTimeStr(mRemind.getRemindTime()));
					break;
				case 5: //毎年
					// Only the last four digits of remindDateView are passed on, so 12345678
					// becomes 5678 before formatting.
					textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView() % 10000)
							.replace("公历", "") + "	" + DateUtil.getTimeStr(mRemind.getRemindTime()));
					break;
				case 6:// 毎天指定日
					String date = "";
					if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {
						// moreDayParam is a list of entries separated by "|". The part of each
						// entry before "=-" is kept with a trailing comma, so "a=-x|b=-y" gives
						// "a,b,".
						String[] strList = mRemind.getMoreDayParam().split("\\|");
						for (String str : strList) {
							if(!StringUtil.isNullOrEmpty((str.split("=-")[0]))){
								date += str.split("=-")[0] + ",";
							}
						}
					}
					textView.setText(date +"		" + DateUtil.getTimeStr(mRemind.getRemindTime()));
					break;
				case 7: // 毎个工作日

					textView.setText("每个工作日	" + DateUtil.getTimeStr(mRemind.getRemindTime()));
					break;
				default:
					break;
			}
			}
	}
}
