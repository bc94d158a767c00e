/*
 * Shows the user's posted records as list rows, each with the post's day and month, a thumbnail
 * loaded through BitmapXUtils, text trimmed by StringUtil, and a delete icon. The delete icon asks
 * the hosting DaylifeMyRecordListActivtiy to confirm deletion for that row's position, so the
 * Context passed in has to be that activity or the cast in the click handler fails. resetDataList
 * swaps or empties the backing list and redraws. getView reuses row views through a Holder stored
 * as the row's tag.
 */
package com.nornenix.lifecalendar.adapter.daylife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyRecordListActivtiy;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.daylife.RequestRecordResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DaylifeRecordListAdapter extends AdapterBase {
	
	private Map<String, Bitmap> mImageBitmapMap = null;
	private Context mContext;

	private List<RequestRecordResult> mRecordInfos;
	private BitmapXUtils bitmapUtils;
	/**
	 * A snapshot taken once when the adapter is built. It is not refreshed on later binds.
	 */
	private Calendar todayCalendar;
	private int mLastSetPostMonth;
	private int mLastSetPostDay;

	public DaylifeRecordListAdapter(Context context, List<RequestRecordResult> list) {
		super(context, list);
		mContext = context;
		todayCalendar = Calendar.getInstance();
		// A null list leaves mRecordInfos null, so getCount returns 0 and getView skips data
		// binding.
		if (list != null)
			mRecordInfos = list;

		bitmapUtils = BitmapXUtils.getInstance(mContext);

	}

	/**
	 * A non-null list replaces the reference without copying it. A null list clears the current
	 * list in place, which also empties the caller's list passed earlier. If both are null,
	 * nothing is redrawn.
	 */
	public void resetDataList(List<RequestRecordResult> newList) {
		if (newList != null) {
			this.mRecordInfos = newList;
			notifyDataSetChanged();
		} else if (mRecordInfos != null) {
			this.mRecordInfos.clear();
			notifyDataSetChanged();
		}
	}

	public void setImageBitampMap(Map<String, Bitmap> imageBitmapMap) {
		this.mImageBitmapMap = imageBitmapMap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRecordInfos != null ? mRecordInfos.size() : 0;
	}
	
	
	@SuppressLint("CutPasteId") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_daylife_my_record_list_item,
					null);

			holder = new Holder();
			holder.tv_today = (TextView) convertView.findViewById(R.id.tv_daylife_record_today);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_daylife_record_day);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_daylife_record_month);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_daylife_record_content);
			holder.iv_post_image = (ImageView) convertView.findViewById(R.id.iv_daylife_record_img);
			holder.v_divider_line = convertView.findViewById(R.id.v_daylife_divider_line);
			holder.iv_record_delete = (ImageView) convertView.findViewById(R.id.iv_daylife_record_delete);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// Set again on every bind because a recycled row would otherwise keep the listener and
		// position of the row it showed before.
		holder.iv_record_delete.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View v) {
				((DaylifeMyRecordListActivtiy)mContext).showDeleteDialog(position);
			}});
		
		if (mRecordInfos != null && mRecordInfos.size() > 0) {
			
			RequestRecordResult record = mRecordInfos.get(position);
			Calendar postCalendar = Calendar.getInstance();
			// post holds seconds, and multiplying by 1000L keeps the product in long range. For
			// example, 1,500,000,000 becomes 1,500,000,000,000 ms. Calendar.MONTH is zero-based,
			// so January gives 0 + 1 = 1 and the label "1月".
			postCalendar.setTimeInMillis(record.post * 1000L);
			int postDay = postCalendar.get(Calendar.DATE);
			int postMonth = (postCalendar.get(Calendar.MONTH) + 1);
			String postDayStr = MathUtils.leftFillZero(postDay);
			String postMonthStr = postMonth + "月";

			int currentDay = todayCalendar.get(Calendar.DATE);
			int currentMonth = (todayCalendar.get(Calendar.MONTH) + 1);
			
			// Visibilities are reset on every bind so that a recycled row does not carry over the
			// state of its earlier record. The today label is always hidden here.
			holder.tv_day.setVisibility(View.VISIBLE);
			holder.tv_month.setVisibility(View.VISIBLE);
			holder.iv_record_delete.setVisibility(View.VISIBLE);
			holder.tv_today.setVisibility(View.GONE);

			holder.tv_day.setText(postDayStr);
			holder.tv_month.setText(postMonthStr);

			// The padding values are raw pixels, not dp.
			convertView.setPadding(0, 8, 0, 0);
			
			bitmapUtils.loadPhotoByWidth(holder.iv_post_image, record.rurl, 320);
			setRecordUI(holder, record);
		}
		
		// Only the last row hides its divider. With 4 records, that is position 3.
		if(position == getCount()-1){
			holder.v_divider_line.setVisibility(View.GONE);
		}else{
			holder.v_divider_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private void setRecordUI(Holder holder,
			RequestRecordResult record) {
	
		holder.iv_post_image.setVisibility(View.VISIBLE);
		holder.tv_content.setVisibility(View.VISIBLE);
		// The text is cut by getStrInFixLength to length 20, with the flag passed as true.
		holder.tv_content.setText(StringUtil.getStrInFixLength(record.txt, 20, true));
	}

	private final class Holder {
		public TextView tv_day;
		public TextView tv_month;
		public TextView tv_content;
		public ImageView iv_post_image;
		public View v_divider_line;
		public ImageView iv_record_delete;
		public TextView tv_today;
	}

}
