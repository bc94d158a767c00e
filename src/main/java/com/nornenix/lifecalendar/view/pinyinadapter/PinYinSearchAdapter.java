/*
 * Backs a searchable list of RecordThing entries that can be matched by title text or by the
 * pinyin spellings of the title. The constructor keeps the records, a list of their titles and a
 * list of each title's spelling set, all in the input order. The filter matches the typed text
 * against the titles and spellings. publishResults then maps each matched title back to every
 * record with that title and makes the result the displayed list. Each row is built by querying
 * the remind and classify tables for its record, then choosing the text and icons from the record
 * type, the saved sort setting and the remind settings. A placeholder record with user id 1 stands
 * in for an empty result and is drawn as a disabled no-result row.
 */
package com.nornenix.lifecalendar.view.pinyinadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.jni.calendar.Constant;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description: 拼音搜索Adapter
 * @FileName: PinYinSearchAdapter.java
 */
public class PinYinSearchAdapter<T> extends BaseAdapter implements Filterable {

	/**
	 * Titles of the records, cast to T, in the same order as the objects passed in; the filter
	 * searches these, not the records.
	 */
	private List<T> listObjects;
	/**
	 * Parallel to listObjects: entry i holds the spellings of the title at index i, and
	 * performFiltering relies on that index alignment.
	 */
	private List<Set<String>> pinyinList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mResource;
	private int mFieldId = 0;
	private ArrayFilter mFilter;
	/**
	 * Records currently displayed; starts as the constructor's list and is replaced by every
	 * published filter result.
	 */
	private List<T> mObjects;
	/**
	 * Copy of listObjects taken on the first filter run; every later search reads this copy, which
	 * must stay index-aligned with pinyinList.
	 */
	private ArrayList<T> mOriginalValues;
	private final Object mLock = new Object();
	/**
	 * Upper bound on distinct matched titles per search; zero or a negative value disables the
	 * limit.
	 */
	private int maxMatch = 10;
	private List<RecordThing> recordThings;
	private RecordClassify classify;
	/**
	 * Icon resource for the row being bound, reassigned on each getView call.
	 */
	private int img;
	private Calendar calendar;
	// 获得DB操作类的对象
	private SQLiteRecordClassify sqLiteRecordClassify;
	/**
	 * Placeholder shown when a search finds nothing; init sets its user id to 1, which isEnabled
	 * and getView treat as the no-result marker.
	 */
	private RecordThing recordThing = new RecordThing();
	private SQLiteRemind sqlRd;
	private SQLiteRecordThing sqlRT;
	/**
	 * Loaded from resources in init and indexed by setRemindData for frequency, weekday and
	 * month-day labels.
	 */
	String[] REMIND_COUNT_ARR, WEEK_DAY_ARR, MONTH_DAY_ARR;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param textViewResourceId
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param objects
	 *            The objects to represent in the ListView.
	 * @param match
	 *            The max size of search result.(-1 is not set)
	 */
	public PinYinSearchAdapter(Context context, int textViewResourceId, List<T> objects, int match) {
		init(context, textViewResourceId, 0, objects);
		// Built after init from the same list in the same order, so index i here matches index i
		// of listObjects.
		pinyinList = getHanziSpellList(objects);
		// Passing -1 turns the limit off, because performFiltering only enforces values above
		// zero.
		maxMatch = match;
	}

	/**
	 * Add the context, resource id, and field id to internal members.
	 * 
	 * @param context
	 *            The current context.
	 * @param resource
	 *            The resource ID for a layout file.
	 * @param textViewResourceId
	 *            The id of the TextView within the layout resource to be
	 *            populated
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	private void init(Context context, int resource, int textViewResourceId, List<T> objects) {
		listObjects = new ArrayList<T>();
		for (int i = 0; i < objects.size(); i++) {
			// Every element must be a RecordThing or this cast throws ClassCastException; only the
			// title is stored, so listObjects holds strings typed as T.
			RecordThing recordThing = (RecordThing) objects.get(i);
			listObjects.add((T) recordThing.getRecoarTitle());
		}
		// Starts as the same list as mObjects but keeps the full record set that
		// getRecordThingbyTitle searches after mObjects is replaced.
		recordThings = (List<RecordThing>) objects;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResource = resource;
		mObjects = objects;
		mFieldId = textViewResourceId;

		// 获得DB操作类的对象
		sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
		sqlRd = new SQLiteRemind(mContext);
		sqlRT = new SQLiteRecordThing(mContext);
		recordThing.setUserId(1);
		REMIND_COUNT_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_count_new);
		WEEK_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_week_day);
		MONTH_DAY_ARR = mContext.getResources().getStringArray(R.array.str_arr_recordthing_remind_month_day);
	}

	/**
	 * 将汉字转换为全拼
	 */
	private List<Set<String>> getHanziSpellList(List<T> hanzi) {

		List<Set<String>> listSet = new ArrayList<Set<String>>();
		PinYin4j pinyin = new PinYin4j();
		for (int i = 0; i < hanzi.size(); i++) {
			RecordThing recordThing = (RecordThing) hanzi.get(i);
			// Keyed by the record title, so the set added at step i belongs to the title at index
			// i of listObjects.
			Set<String> pinyinSet = pinyin.getPinyin(recordThing.getRecoarTitle().toString());
			listSet.add(pinyinSet);
		}
		return listSet;
	}

	@Override
	public int getCount() {

		return mObjects.size();
	}

	@Override
	public T getItem(int position) {

		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public boolean isEnabled(int position) {

		// Any record with user id 1, the placeholder included, cannot be clicked or selected.
		RecordThing recordThing = (RecordThing) mObjects.get(position);
		if (recordThing.getUserId() == 1) {
			return false;
		}
		return true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated and every child looked up on each call; convertView is not reused,
		// so no state carries over between rows.
		View itemView = View.inflate(mContext, R.layout.item_recordthing, null);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
		viewHolder.tv_record_title = (TextView) itemView.findViewById(R.id.tv_record_title);// record标题
		viewHolder.tv_record_time = (TextView) itemView.findViewById(R.id.tv_record_time);// record时间
		viewHolder.iv_record_star = (ImageView) itemView.findViewById(R.id.iv_record_star);// 喜爱图片
		viewHolder.iv_record_type = (ImageView) itemView.findViewById(R.id.iv_record_type);// record类型图片
		viewHolder.iv_record_lock = (ImageView) itemView.findViewById(R.id.iv_record_lock);// 锁图片
		viewHolder.iv_record_image = (ImageView) itemView.findViewById(R.id.iv_record_image);
		viewHolder.iv_record_time = (ImageView) itemView.findViewById(R.id.iv_record_time);
		viewHolder.tv_noresult = (TextView) itemView.findViewById(R.id.tv_noresult);
		viewHolder.tv_gap_age = (TextView) itemView.findViewById(R.id.tv_gap_age);
		viewHolder.tv_gap_birthday = (TextView) itemView.findViewById(R.id.tv_gap_birthday);
		viewHolder.time_zone = (LinearLayout) itemView.findViewById(R.id.time_zone);
		viewHolder.ll_check = (LinearLayout) itemView.findViewById(R.id.ll_check);
		viewHolder.tv_time_zone_date = (TextView) itemView.findViewById(R.id.tv_time_zone_date);
		viewHolder.tv_time_zone_week = (TextView) itemView.findViewById(R.id.tv_time_zone_week);
		viewHolder.iv_check = (ImageView) itemView.findViewById(R.id.iv_check);

		// 得到recordThing对象
		RecordThing recordThing = (RecordThing) mObjects.get(position);
		// The no-result layout is used only when the placeholder is the sole item; any other list
		// binds the record normally.
		if (mObjects.size() == 1 && recordThing.getUserId() == 1) {
			viewHolder.ll_content.setVisibility(View.GONE);
			viewHolder.tv_noresult.setVisibility(View.VISIBLE);
		} else {

			// 得到记事图片Url
			String imgUrl = recordThing.getImgUrlList();
			// 得到提醒数据
			Remind remind = sqlRd.getCollectById(" and remindId = " + recordThing.getReMainId());
			// 根据ClassfiyId得到对应的ClassfiyName&Icon
			classify = sqLiteRecordClassify.getCollectByRecordThing(recordThing);
			// 获得ClassifyIcon图片id
			if (classify == null) {// 默认星标
				// Icon id 1 is used when the record has no matching classify row.
				img = RecordClassfiyImgUtil.getRecordClassfiyImgById(1);
			} else {
				img = RecordClassfiyImgUtil.getRecordClassfiyImgById(classify.getRecordClassifyIcon());
			}
			// 绑定标题
			viewHolder.tv_record_title.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(), 20, true));
			// 绑定日期
			int startData = recordThing.getRtStartDate();

			// Types 3 and 4 fill the gap and age labels, with the flag choosing solar or lunar
			// handling; the gap label is overwritten again in the date-area branch below.
			if (recordThing.getRecordType() == 3) {// 公历生日
				AniversaryHandleUtil.setBornDayIntervalWithAge(startData, viewHolder.tv_gap_birthday,
						viewHolder.tv_gap_age, true);
			} else if (recordThing.getRecordType() == 4) {// 农历生日
				AniversaryHandleUtil.setBornDayIntervalWithAge(startData, viewHolder.tv_gap_birthday,
						viewHolder.tv_gap_age, false);
			} else {
				viewHolder.tv_gap_birthday.setText("");
				viewHolder.tv_gap_age.setText("");
			}

			// 根据不同排序查询条件，显示不同的显示内容
			int sortType = SPUtil.getInt(mContext, "recordsorttype", 0);
			// Any nonzero saved sort type shows only the start date; the remind-based time rules
			// below apply only to sort type 0.
			if (sortType != 0) {

				viewHolder.tv_record_time.setText(DateUtil.getDateStr(startData));
			} else {
				// 绑定时间
				if (recordThing.getRecordType() == 7 && (remind != null && remind.getRemindIs())) {

					setRemindData(remind, viewHolder.tv_record_time);
				} else if (recordThing.getRecordType() == 6 && remind != null) {

					// Type 6 shows the remind's schedule start date and time whenever a remind row
					// exists, active or not.
					viewHolder.tv_record_time.setText(

					DateUtil.getDateStr(remind.getSchStaratDate()) + " "
							+ DateUtil.getTimeStr(remind.getNschStartTime()));

				} else {

					String s = DateUtil.getDateStr(recordThing.getRtStartDate()) + " ";

					// Time fallback: a nonzero remind time, else a nonzero start time, else the
					// creation time; zero counts as unset.
					if (remind != null && remind.getRemindTime() != 0) {
						s += DateUtil.getTimeStr(remind.getRemindTime());
					} else if (recordThing.getRtStartTime() != 0) {
						s += DateUtil.getTimeStr(recordThing.getRtStartTime());
					} else {
						s += DateUtil.getTimeStr(recordThing.getRtCreateTime());
					}

					viewHolder.tv_record_time.setText(s);
				}
			}

			// 设置锁图片
			viewHolder.iv_record_lock.setImageResource(
					recordThing.getnPasswordType() == 0 ? R.drawable.record_lock3 : R.drawable.record_lock2);
			// Password type 0 hides the lock and any other value shows it.
			viewHolder.iv_record_lock.setVisibility(recordThing.getnPasswordType() == 0 ? View.GONE : View.VISIBLE);
			// 设置类型图片
			viewHolder.iv_record_type.setBackgroundResource(img);
			// 设置记事等级星标图片
			viewHolder.iv_record_star.setImageResource(R.drawable.record_star2);
			// 设置附属图片
			viewHolder.iv_record_image
					.setImageResource(StringUtil.isNullOrEmpty(imgUrl) ? R.drawable.record_image2 : R.drawable.record_image);
			viewHolder.iv_record_image.setVisibility(StringUtil.isNullOrEmpty(imgUrl) ? View.GONE : View.VISIBLE);
			// 设置闹钟图片
			if (remind != null) {
				// Without a remind row this icon keeps the visibility the layout gives it.
				viewHolder.iv_record_time
						.setImageResource(remind.getRemindIs() ? R.drawable.recordsort_time : R.drawable.recordsort_time2);
				viewHolder.iv_record_time.setVisibility(remind.getRemindIs() ? View.VISIBLE : View.GONE);
			}

			// 背景颜色
			itemView.setBackgroundResource(R.drawable.gray_selector);

			// 类型3、4、5、6显示日期区域，其余显示类型图片
			if (recordThing.getRecordType() == 3 || recordThing.getRecordType() == 4
					|| recordThing.getRecordType() == 5 || recordThing.getRecordType() == 6) {

				// For types 3 to 6 the date area takes the place of the type icon.
				viewHolder.time_zone.setVisibility(View.VISIBLE);
				viewHolder.iv_record_type.setVisibility(View.GONE);

				if (recordThing.getRecordType() == 3 || recordThing.getRecordType() == 4) {

					try {
						// A ParseException here skips the date, weekday and gap text and clears
						// the date and week labels, leaving the gap text from the earlier step.
						Calendar calendar = DateUtil.getNextBirthdaySolid(startData, 0);
						String dataStr = DateUtil.getDateStr(DateUtil.getDateValue(calendar));
						if (dataStr != null && dataStr.length() > 4) {
							// The first two dashes become 年 and 月, then 日 is added and seven
							// leading characters are dropped in two cuts; a string such as
							// 公历2020-05-01 ends as 05月01日.
							dataStr = dataStr.replaceFirst("-", "年").replaceFirst("-", "月");
							dataStr = dataStr + "日";
							dataStr = dataStr.substring(2, dataStr.length());
							viewHolder.tv_time_zone_date.setText(dataStr.substring(5, dataStr.length()));
						} else {
							viewHolder.tv_time_zone_date.setText("");
						}
						// 计算周几
						viewHolder.tv_time_zone_week.setText(Constant.DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]);

						// 显示天数
						int birthdyInterval = DateUtil.getBirthdayBetweenToday(startData);
						// Replaces the gap text set by setBornDayIntervalWithAge: zero days shows
						// 今天, otherwise the count followed by 天.
						if (birthdyInterval == 0) {
							viewHolder.tv_gap_birthday.setText("今天");
						} else {
							viewHolder.tv_gap_birthday.setText(birthdyInterval + "天");
						}
					} catch (ParseException e) {
						viewHolder.tv_time_zone_date.setText("");
						viewHolder.tv_time_zone_week.setText("");
					}
				} else {

					// 绑定起始日期
					String dataStr = DateUtil.getDateStr(startData);
					// Strings of four characters or fewer leave the date label as the layout has
					// it.
					if (dataStr != null && dataStr.length() > 4) {

						if (dataStr.contains("公历") && dataStr.contains("-")) {

							dataStr = dataStr.replaceFirst("-", "年").replaceFirst("-", "月");
							dataStr = dataStr + "日";
							// 去掉公历
							dataStr = dataStr.substring(2, dataStr.length());
							viewHolder.tv_time_zone_date.setText(dataStr.substring(5, dataStr.length()));
						} else {
							// Strings lacking 公历 or a dash keep everything after their first seven
							// characters.
							viewHolder.tv_time_zone_date.setText(dataStr.substring(7, dataStr.length()));

						}
					}

					// Writes the calendar field rather than a local, so the last parsed date stays
					// on the adapter; on failure the week label keeps its layout text.
					try {
						// The week is shown only when parsing succeeds.
						calendar = DateUtil.getThisYearDateKeepingToday(startData, 0);
						// 计算周几
						viewHolder.tv_time_zone_week.setText(Constant.DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

			} else {
				viewHolder.time_zone.setVisibility(View.GONE);
				viewHolder.iv_record_type.setVisibility(View.VISIBLE);
			}

			// 如果类型是纪念日
			if (recordThing.getRecordType() == 5) {

				// Unfinished anniversaries show the disabled send icon and finished ones the
				// enabled icon.
				if (!recordThing.isFinish()) {
					viewHolder.iv_check.setImageResource(R.drawable.ic_birthday_send_sms_dis);
				} else {
					viewHolder.iv_check.setImageResource(R.drawable.ic_birthday_send_sms_is);
				}// 如果纪念日 显示按钮ll_check
				viewHolder.ll_check.setVisibility(View.VISIBLE);

				// The position tag lets the click handler find the record in mObjects as bound.
				viewHolder.ll_check.setTag(position);

				viewHolder.ll_check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int item = (Integer) v.getTag();
						RecordThing clicked = (RecordThing) mObjects.get(item);
						// The in-memory flag is flipped first, stored as 1 or 0 in the isFinish
						// column, and the list is redrawn so the icon follows the new state.
						clicked.setFinish(!clicked.isFinish());

						if (sqlRT != null) {
							sqlRT.changeRecordThingStatus(clicked, "isFinish",
									clicked.isFinish() ? 1 : 0);
						}
						notifyDataSetChanged();
					}
				});
			} else {
				viewHolder.ll_check.setVisibility(View.GONE);
			}

		}

		return itemView;
	}

	/**
	 * @see android.widget.Filterable#getFilter()
	 */
	public Filter getFilter() {

		// Created lazily once and reused for every call.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * <p>
	 * Filters the titles by matching the typed text against each title and its
	 * pinyin spellings.
	 * </p>
	 */
	private class ArrayFilter extends Filter {

		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			FilterResults results = new FilterResults();

			// Made once under mLock; later searches read this copy instead of listObjects.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<T>(listObjects);
				}
			}

			if (prefix == null || prefix.length() == 0) {
				List<T> list;
				synchronized (mLock) {
					// Empty input returns every title once, in first-seen order, because the
					// LinkedHashSet drops repeated titles.
					list = new ArrayList<T>(new LinkedHashSet<T>(mOriginalValues));
				}
				results.values = list;
				results.count = list.size();
			} else {

				// Lowercased, like the titles and spellings below, so matching ignores case.
				String prefixString = prefix.toString().toLowerCase();

				final ArrayList<T> hanzi = mOriginalValues;

				final int count = hanzi.size();

				// A set keeps a title once even when several spellings match or the title repeats;
				// its iteration order becomes the result order.
				final Set<T> newValues = new HashSet<T>(count);

				for (int i = 0; i < count; i++) {

					final T value = hanzi.get(i);

					final String valueText = value.toString().toLowerCase();

					final Set<String> pinyinSet = pinyinList.get(i);

					Iterator<String> it = pinyinSet.iterator();

					while (it.hasNext()) {
						String pinyin = it.next().toString().toLowerCase();
						// Matches a substring anywhere, not just a prefix: typing jing matches a
						// spelling beijing. The title text is tested only inside this loop, so an
						// entry with an empty spelling set never matches.
						if (pinyin.indexOf(prefixString) != -1) {
							newValues.add(value);
						} else if (valueText.indexOf(prefixString) != -1) {
							newValues.add(value);
						}
					}

					// Stops once the set holds maxMatch distinct titles, e.g. 10 when maxMatch is
					// 10; more records than that can come back when titles repeat.
					if (maxMatch > 0) {
						if (newValues.size() > maxMatch - 1) {
							break;
						}
					}
				}
				// Moves a title equal to the lowercased input to the front of the list.
				List<T> list = Set2List(newValues, prefixString);
				results.values = list;
				results.count = list.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Maps matched titles back to every record carrying them; getRecordThingbyTitle
			// returns a new list even when nothing matched.
			mObjects = getRecordThingbyTitle((List<T>) results.values);
			if (mObjects == null || mObjects.size() == 0) {

				// With no matches the placeholder becomes the only item, which getView draws as
				// the no-result row.
				mObjects.add((T) recordThing);
			}
			if (mObjects.size() > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * 根据recordThing标题来获取 recordThing
	 */
	private List<T> getRecordThingbyTitle(List<T> list) {

		List<T> result = new ArrayList<T>();

		for (int i = 0; i < list.size(); i++) {
			// Entries are titles, because the filter works on listObjects.
			String s = (String) list.get(i);

			// Each record with an equal title is added, so a shared title brings back all its
			// records, ordered by matched title and then by record order.
			for (int j = 0; j < recordThings.size(); j++) {
				if (recordThings.get(j).getRecoarTitle().equals(s)) {
					result.add((T) recordThings.get(j));
				}
			}
		}
		return result;
	}

	public <T> List<T> Set2List(Set<T> oSet, String keyword) {

		List<T> tList = new ArrayList<T>(oSet);
		// Only a title exactly equal to the lowercased keyword moves to index 0; the rest keep the
		// set's order.
		if (tList.contains(keyword)) {
			tList.remove(keyword);
			tList.add(0, (T) keyword);
		}
		return tList;
	}

	/**
	 * Holds the child views looked up in getView; it is not stored on the row as a tag.
	 */
	static class ViewHolder {
		public LinearLayout ll_content;
		public TextView tv_record_title;
		public TextView tv_record_time;
		public TextView tv_gap_age;
		public TextView tv_gap_birthday;
		public TextView tv_noresult;
		public ImageView iv_record_star;
		public ImageView iv_record_type;
		public ImageView iv_record_image;
		public ImageView iv_record_lock;
		public ImageView iv_record_time;
		LinearLayout time_zone;
		LinearLayout ll_check;
		ImageView iv_check;
		TextView tv_time_zone_date;
		TextView tv_time_zone_week;
	}

	/**
	 * 设置提醒数据
	 * 
	 * @param mRemind
	 */
	private void setRemindData(Remind mRemind, TextView textView) {
		// Nothing is written when the remind is null or inactive.
		if (mRemind != null && mRemind.getRemindIs()) {
			boolean[] weekReminds = { false, false, false, false, false, false, false };
			String[] checked = { "", "", "", "", "", "", "" };
			String[] monthchecked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "" };
			// Time-only text is set first; each case below replaces it, and a date type above 7
			// leaves it in place.
			textView.setText(DateUtil.getTimeStr(mRemind.getRemindTime()));
			// Types below 1 are written back as 1, changing the caller's Remind object.
			if (mRemind.getRemindDateType() < 1) {
				mRemind.setRemindDateType(1);
			}

			String pinlv = "";
			final int operation = mRemind.getRemindDateType() - 1 >= 0 ? mRemind.getRemindDateType() - 1 : 0;
			// pinlv stays empty when the type is beyond the label count; type 3, for example,
			// reads REMIND_COUNT_ARR[2].
			if (REMIND_COUNT_ARR.length > operation)
				pinlv = REMIND_COUNT_ARR[mRemind.getRemindDateType() - 1];

			if (mRemind.getRemindParam() == null || "".equals(mRemind.getRemindParam())) {
				// A null or empty parameter is replaced by a default and stored on the Remind.
				mRemind.setRemindParam("STYPE\r0\n");
			}

			switch (mRemind.getRemindDateType()) {
			case 1:
				textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView()).replace("公历", "") + " " + DateUtil.getTimeStr(mRemind.getRemindTime()) + "\t" + pinlv);
				break;
			case 2:

				textView.setText("每天\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 3:

				int moreWeek = 0;
				for (int i = 0; i < 7; i++) {
					// Bit i of the date value marks weekday i; a value of 5 sets bits 0 and 2 and
					// lists WEEK_DAY_ARR[0] then WEEK_DAY_ARR[2].
					if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
						weekReminds[i] = true;
						checked[i] = WEEK_DAY_ARR[i];
						moreWeek++;
					} else {
						weekReminds[i] = false;
						checked[i] = "";
					}
				}
				StringBuffer weekDays = new StringBuffer();
				for (String item : checked) {
					if (item != null && !"".equals(item)) {

						// The first label is appended bare and later ones after a comma.
						if (StringUtil.isNullOrEmpty(weekDays.toString())) {
							weekDays.append(item);
						} else {
							weekDays.append("," + item);
						}

					}
				}
				textView.setText("每周\t" + weekDays.toString() + "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));

				break;
			case 4:

				int moreMonth = 0;
				for (int i = 0; i < 31; i++) {
					// Bits 0 to 30 mark month days, mapped by index to MONTH_DAY_ARR and the 31
					// slots of monthchecked.
					if ((mRemind.getRemindDateView() & (1 << i)) != 0) {
						monthchecked[i] = MONTH_DAY_ARR[i];
						moreMonth++;
					} else {
						monthchecked[i] = "";
					}
				}
				StringBuffer monthDays = new StringBuffer();
				for (String item : monthchecked) {
					if (item != null && !"".equals(item)) {

						if (StringUtil.isNullOrEmpty(monthDays.toString())) {
							monthDays.append(item);
						} else {
							monthDays.append("," + item);
						}

					}
				}

				textView.setText("每月\t" + monthDays.toString() + "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));

				break;
			case 5:

				// Only the last four decimal digits of the date value are formatted, e.g. 123456
				// gives 3456.
				textView.setText(DateUtil.getDateStr(mRemind.getRemindDateView() % 10000).replace("公历", "") + "\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 6:

				String date = "";
				if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())) {

					// Split on |, keeping the part before =- of each piece with a trailing comma;
					// a=-x|b=-y yields a,b, before the time.
					String dateListColumn[] = mRemind.getMoreDayParam().split("\\|");

					for (String str : dateListColumn) {
						if (!StringUtil.isNullOrEmpty(str.split("=-")[0])) {
							date += str.split("=-")[0] + ",";
						}
					}
				}

				textView.setText(date + "\t\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			case 7:
				textView.setText("每个工作日\t" + DateUtil.getTimeStr(mRemind.getRemindTime()));
				break;
			}
		}
	}
}
