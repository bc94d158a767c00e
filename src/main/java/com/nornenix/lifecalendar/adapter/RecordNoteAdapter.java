/*
 * Feeds an ExpandableListView with records grouped by a time key: each RecordThingTime is a group
 * and its RecordThing list supplies the children. Group rows show the key and child count, shaped
 * by the "recordtype" preference. Child rows show the title, birthday or anniversary gap, sync
 * state, a date or reminder description, and icons. Each child bind loads the linked Remind from
 * SQLiteRemind, and setRemindData turns its type and bitmask into text. Taps and long presses on a
 * child's content area go to listeners set through the setters, and setListView must be called
 * before group arrows are drawn.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.record.RecordThingTime;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.List;

public class RecordNoteAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater = null; 
	private Context mContext;
	/**
	 * Created once in the constructor and queried on every child bind in getChildView.
	 */
	private SQLiteRemind sqlRd;
	
	/**
	 * Optional; while null, getGroupView leaves the arrow background untouched.
	 */
	private ExpandableListView expandableListView;
	private List<RecordThingTime> recordThingTimeList;		//默认二级分类		
	private LongClickListener longClickListener ;		//长按监听事件
	private OnItemClickListener onClick;

	/**
	 * These label arrays are loaded once in the constructor; setRemindData indexes them by weekday
	 * bit (0–6), remind type minus one, and month-day bit (0–30).
	 */
	private String[] WEEK_DAY_ARR;
	private String[] REMIND_COUNT_ARR;
	private String[] MONTH_DAY_ARR;
	

	/**
	 * 构造函数
	 * @param recordThingTimeList
	 * @param mContext
	 */
	public RecordNoteAdapter(List<RecordThingTime> recordThingTimeList,Context mContext) {
		this.recordThingTimeList =recordThingTimeList;
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sqlRd = new SQLiteRemind(mContext);
		
		REMIND_COUNT_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
		WEEK_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		MONTH_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
	}
	
	
	public void setItemOnClick(OnItemClickListener onClick) {
		this.onClick =onClick;
	}

	public void setListView(ExpandableListView expandableListView) {
		this.expandableListView = expandableListView;
	}
	
	
	public void setOnLongClick(LongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}
	
	@Override
	public int getGroupCount() {
		// A null list yields zero groups instead of failing.
		return recordThingTimeList != null ? recordThingTimeList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group position past the end of the list reports zero children.
		return recordThingTimeList != null && recordThingTimeList.size() > groupPosition ? recordThingTimeList.get(groupPosition)
				.getRecordThings().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Unlike the count methods, these assume a non-null list and in-range positions.
		return recordThingTimeList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return recordThingTimeList.get(groupPosition).getRecordThings()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Example: group 2, child 5 gives 205; ids stay distinct only while every group has fewer
		// than 100 children.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new holder is built on every call and the views are looked up again, because it is
		// never stored as the row's tag.
		GroupViewHolder viewHolder = new GroupViewHolder();
		if (convertView==null) {
			convertView = inflater.inflate(com.nornenix.lifecalendar.R.layout.adapter_note_list_group_item, parent, false);
		}
		viewHolder.groupName= (TextView) convertView.findViewById(com.nornenix.lifecalendar.R.id.one_status_name);
		viewHolder.iv_arrow = (ImageView) convertView.findViewById(com.nornenix.lifecalendar.R.id.iv_arrow);
		String temp =recordThingTimeList.get(groupPosition).getTime();
		String content ="";
		try {
			// The two reads use different defaults (2, then 7), so an unset preference skips the
			// first branch and lands in the second, which shows "<key>(n)". The last branch reads
			// the first four characters as the year and the next two as the month.
			if (SPUtil.getInt(mContext, "recordtype", 2) == 3) {
				content = temp + "月("+recordThingTimeList.get(groupPosition).getRecordThings().size()+")";
			}else if (SPUtil.getInt(mContext, "recordtype", 7) == 7) {
				content = temp + "("+recordThingTimeList.get(groupPosition).getRecordThings().size()+")";
			}else {
				content = temp.substring(0,4)+"年"+temp.substring(4,6)+"月 ("+recordThingTimeList.get(groupPosition).getRecordThings().size()+")";
			}
		} catch (Exception e) {
			content = "其他";
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		
		viewHolder.groupName.setText(content);
		if (expandableListView != null) {
			// arrow2 marks an expanded group and arrow1 a collapsed one.
			if (expandableListView.isGroupExpanded(groupPosition)) {		//展开分组1,箭头向上
				viewHolder.iv_arrow.setBackgroundResource(R.drawable.arrow2);
			}else {			//其他分组,箭头向下
				viewHolder.iv_arrow.setBackgroundResource(R.drawable.arrow1);
			}
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// Child rows are recycled: the holder is created with a new row and reused through its tag
		// afterwards.
		if (convertView==null) {
			convertView = View.inflate(mContext, R.layout.adapter_note_list_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_record_title = (TextView) convertView.findViewById(R.id.tv_record_title);
			viewHolder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
			viewHolder.iv_record_star= (ImageView) convertView.findViewById(R.id.iv_record_star);
			viewHolder.iv_record_lock= (ImageView) convertView.findViewById(R.id.iv_record_lock);
			viewHolder.iv_record_image= (ImageView) convertView.findViewById(R.id.iv_record_image);
			viewHolder.iv_record_time= (ImageView) convertView.findViewById(R.id.iv_record_time);
			viewHolder.tv_record_statuse= (TextView) convertView.findViewById(R.id.tv_gap_age);
			viewHolder.tv_gap_birthday= (TextView) convertView.findViewById(R.id.tv_gap_birthday);
			viewHolder.ll_content = convertView.findViewById(R.id.ll_content);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final RecordThing recordThing = recordThingTimeList.get(groupPosition).getRecordThings().get(childPosition);
		
		//获取提醒对象。
		String remindSql = " and remindId = " +recordThing.getReMainId();
		// A null result means the record has no reminder, and the reminder text and clock icon
		// below depend on that.
		Remind mRemind = sqlRd.getCollectById(remindSql);
		
		// The title is cut to a fixed length of 20 by StringUtil before display.
		viewHolder.tv_record_title.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(), 20, true));
		int startData = recordThing.getRtStartDate();
		//生日间隔及年龄
		if (recordThing.getRecordType() == 3) {
			AniversaryHandleUtil.setBornDayIntervalWithAge(startData, viewHolder.tv_gap_birthday, viewHolder.tv_record_statuse,true);
		}else if(recordThing.getRecordType() == 4){
			//纪念日间隔
			AniversaryHandleUtil.setBornDayIntervalWithAge(startData, viewHolder.tv_gap_birthday, viewHolder.tv_record_statuse,false);
		}else {
			viewHolder.tv_gap_birthday.setText("");
			viewHolder.tv_record_statuse.setText("");
		}
		//云同步 未同步时 显示
		if (recordThing.getSynSynStatus()!=SyncStatusInfo.DATA_SYNC_DONE) {
			
			viewHolder.tv_record_statuse.setText("未同步");
		} else if (recordThing.getRecordType() != 3 && recordThing.getRecordType() != 4) {
			viewHolder.tv_record_statuse.setText("");
		}
		
		//重复提醒类型时，显示其描述。
		     if (recordThing.getRecordType()==7 && mRemind != null) {
			 setRemindData(mRemind, viewHolder.tv_record_time);
		} else {
			viewHolder.tv_record_time.setText(DateUtil.getRecordListDateStr(startData, recordThing.getRtCreateDate())
									 +"\t"+DateUtil.getRecordListTimeStr(recordThing.getRtStartTime(), recordThing.getRtCreateTime()));
 
		}
		
		// Every image and visibility is set again on each bind, because the row may still show
		// another record's state.
		viewHolder.iv_record_lock.setImageResource(R.drawable.record_lock2);
		viewHolder.iv_record_lock.setVisibility(recordThing.getnPasswordType()==0?View.GONE:View.VISIBLE);
		viewHolder.iv_record_star.setImageResource(R.drawable.record_star2);
		viewHolder.iv_record_image.setImageResource(R.drawable.record_image);
		viewHolder.iv_record_image.setVisibility(StringUtil.isNullOrEmpty(recordThing.getImgUrlList())?View.GONE:View.VISIBLE);
		
		if (mRemind!=null) {
			viewHolder.iv_record_time.setImageResource(R.drawable.recordsort_time);
			// The clock icon appears only when a reminder exists and getRemindIs is true.
			viewHolder.iv_record_time.setVisibility(mRemind.getRemindIs()?View.VISIBLE:View.GONE);
		}
		else {
			viewHolder.iv_record_time.setVisibility(View.GONE);
		}
		
		
		//条目的长按事件监听
		viewHolder.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (longClickListener != null) {
							longClickListener.onItemLongClick(recordThing);
						}
						// Returning true consumes the long press, so the click handling does not
						// also run.
						return true;
					}
        });
		viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onClick != null) 
					onClick.onItemOnClick(recordThing);
			}
		});
		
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
	/**
	 * Stored as the child row's tag so recycled rows skip the findViewById calls.
	 */
	static class ViewHolder {
		public TextView tv_record_title;
		public TextView tv_record_time;
		public ImageView iv_record_star;
		public ImageView iv_record_lock;
		public ImageView iv_record_image;
		public ImageView iv_record_time;
		public TextView tv_record_statuse;
		public TextView tv_gap_birthday;
		public View ll_content;
	}
	
	/**
	 * Writes a reminder's schedule into textView and changes mRemind in place: a date type below 1
	 * becomes 1 and an empty param gets a default.
	 */
	private void setRemindData(Remind mRemind, TextView textView) {
		
		if (mRemind == null) {
			return;
		}
		
		String pinlv ="";
		boolean[] weekReminds ={false,false,false,false,false,false,false};
		String[] checked = { "", "", "", "", "", "", "" };
		String[] monthchecked = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		
		// The text starts as the bare time, and the default branch leaves it that way.
		textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));
		if (mRemind.getRemindDateType() < 1) {
			mRemind.setRemindDateType(1);
		}
		// The label comes from REMIND_COUNT_ARR at date type minus one, or is empty when that
		// index is out of range; only the single-occurrence case shows it.
		pinlv = REMIND_COUNT_ARR.length >(mRemind.getRemindDateType()-1>=0?mRemind.getRemindDateType()-1:0) ?
				REMIND_COUNT_ARR[mRemind.getRemindDateType()-1]:"";
		
		if (mRemind.getRemindParam()==null || "".equals(mRemind.getRemindParam())) {
			mRemind.setRemindParam("STYPE" + "\r" + "0" + "\n");
		}
		
		int moreWeek = 0;
		int moreMonth = 0; 
		switch (mRemind.getRemindDateType()) {
		case 1: // 单次发生
			// Single and yearly reminders strip "公历" from DateUtil's date string.
			textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView()).replace("公历","")+ " "
							+ DateUtil.getTimeStr(mRemind.getRemindTime())
							+ "\t\t(" +pinlv+ ")");
			break;
		case 2: // 每天
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime())+ "\t\t(每天)");
			break;
		case 3: // 每周
			// Bit i of getRemindDateView selects WEEK_DAY_ARR[i]. Example: a value of 5 (binary
			// 101) selects i = 0 and i = 2.
			for (int i = 0; i < 7; i++) {
				if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
					weekReminds[i] = true;
					checked[i] = WEEK_DAY_ARR[i];
					moreWeek++;
				}else {
					weekReminds[i] = false;
					checked[i] = "";
				}
			}
			// Selected labels are joined with commas, and the first one is added without a leading
			// comma; this gives "label0,label2" for the value 5.
			StringBuffer weekDays = new StringBuffer();
			for (String item : checked) {
				if (item == null || "".equals(item)) {
					continue;
				}
				if (StringUtil.isNullOrEmpty(weekDays.toString())) {
					weekDays.append(item);
				} else {
					weekDays.append("" + "," + item);
				}
			}
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime())+ "\t\t(每周"
							+ "\t"+weekDays.toString() + ")");
			
			break;
		case 4: // 每月
			// Same bitmask scheme over 31 bits: a value of 3 selects MONTH_DAY_ARR[0] and
			// MONTH_DAY_ARR[1].
			for (int i = 0; i < 31; i++) {
				if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
					monthchecked[i] = MONTH_DAY_ARR[i];
					moreMonth++;
				}else {
					monthchecked[i] = "";
				}
			}
			StringBuffer monthDays = new StringBuffer();
			for (String item : monthchecked) {
				if (item == null || "".equals(item)) {
					continue;
				}
				if (StringUtil.isNullOrEmpty(monthDays.toString())) {
					monthDays.append(item);
				} else {
					monthDays.append("" + "," + item);
				}
			}
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime())+ "\t\t(每月"
							+ "\t"+monthDays.toString()+ ")");
			
			break;
		case 5: // 每年
			// The modulo keeps only the last four decimal digits of getRemindDateView, so 12345678
			// is passed as 5678.
			textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView() % 10000).replace("公历","")
							+ "\t"+ DateUtil.getTimeStr(mRemind.getRemindTime())+ "\t\t(每年)");
			break;
		case 6: // 指定日期
			
			String date = "";
			if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {
				
				// Entries are separated by "|", and only the text before "=-" is kept. Example:
				// "a=-x|b=-y" gives "a,b,", trailing comma included.
				String[] strList = mRemind.getMoreDayParam().split("\\|");

				for (String str : strList) {
					if (!StringUtil.isNullOrEmpty(str.split("=-")[0])) {
						date += (str.split("=-")[0])+",";
					}
				}
			}
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime())+ "\t\t("+date+")");
			break;
		case 7: // 工作日
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime())+ "\t\t(工作日)");
			break;
		default:

			break;
		}
		
		
	}
	

	/**
	 * 条目的长按事件监听器
	 */
	public interface LongClickListener {
		/**
		 * Receives the record whose content area was long-pressed; the press is consumed whether
		 * or not a listener is set.
		 */
		void onItemLongClick(RecordThing recordThing);
	}
	
	public interface OnItemClickListener {
		/**
		 * Receives the record whose content area was tapped; nothing happens while no listener is
		 * set.
		 */
		void onItemOnClick(RecordThing recordThing);
	}
	

}
