/*
 * Offers the five lead-time choices for a remind picker, each row a centered TextView built in
 * code with no layout file. The constructor fixes the selected position and a type. Type 6 shows
 * the minute and hour labels from SCHEDULE_REMIND_UP, any other type shows the day-based REMIND_UP
 * labels, and the selected row is drawn gray.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

/**
 * 提前提醒
 */
public class RecordRemindChooseAdapter extends BaseAdapter
{
	/**
	 * Both label arrays have five entries, so getCount's use of REMIND_UP length fits either type
	 * and positions index both arrays the same way.
	 */
	public static final String[] REMIND_UP = new String[] { "不提前", "提前一天",
			"提前三天", "提前一周", "提前一个月" };

	public static final String[] SCHEDULE_REMIND_UP = new String[] { "不提前", "提前15分钟",
		"提前30分钟", "提前1小时", "提前2小时"};

	private int mSelectId;

	private Context mContext;
	
	private int mType;
	
	public RecordRemindChooseAdapter(Context context, int curSelectId, int remindType)
	{
		mContext = context;
		mSelectId = curSelectId;
		mType = remindType;
	}

	@Override
	public int getCount()
	{
		return REMIND_UP.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the REMIND_UP label even when type 6 rows show SCHEDULE_REMIND_UP text.
		return REMIND_UP[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder=null;
		// Builds the row once and keeps its TextView in a Holder tag. Color and text are set on
		// every call so that recycled rows match their position.
		if(convertView==null)
		{
			holder=new Holder();
			LinearLayout rootLayout = new LinearLayout(mContext);
			rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.setPadding(0, 30, 0, 30);

			holder.textView = new TextView(mContext);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textViewParams.setMargins(5, 5, 5, 5);
			rootLayout.addView(holder.textView, textViewParams);

			convertView = rootLayout;
			convertView.setTag(holder);
		}else
		{
			holder=(Holder)convertView.getTag();
		}
		if(position==mSelectId)
		{
			holder.textView.setTextColor(Color.GRAY);
		}else
		{
			holder.textView.setTextColor(Color.BLACK);
		}
		if (mType == 6) {
			holder.textView.setText(SCHEDULE_REMIND_UP[position]);
		} else {
			holder.textView.setText(REMIND_UP[position]);
		}
		convertView.setBackgroundResource(R.drawable.gray_selector);
		return convertView;
	}

	class Holder
	{
		TextView textView;
	}
}
