/*
 * Lists records for viewing, mixing month header rows with record rows. Each RecordThing flagged
 * by isIfTag is drawn as a header showing the year and month of its start date, as solar or lunar
 * text. Every other item is drawn as a record row with a shortened title, its content, and its
 * start date and time. Rows come from the public applist, which resetAdapterDataList replaces with
 * a shallow copy of the given list; getCount reads its size and getView binds one row per
 * position.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看记录adapter
 * 
 *
 */
public class RecordThingAdapter extends AdapterBase {
	private DBApi dbApi;
	/**
	 * Last size read from applist; it is kept when applist is null, so getCount then returns the
	 * previous size, or 0 before any list was set.
	 */
	private int count = 0;

	public List<RecordThing> applist = new ArrayList<RecordThing>();
	private Context  mContext;
	public RecordThingAdapter(Context context,List<RecordThing> list) {
		super(context,list);
		
		applist = list;
		dbApi = new DBApi(context);
		mContext=context;
	}

	public int getCount() {
		if (applist != null) {
			count = applist.size();
		}

		return count;

	}

	/**
	 * Clones the ArrayList, so later changes to the caller's list do not reach the adapter; the
	 * clone is shallow, so the RecordThing objects are still shared. It does not redraw, so the
	 * caller calls notifyDataSetChanged afterwards. A null argument keeps the current list.
	 */
	public void resetAdapterDataList(ArrayList<RecordThing> applistParam){
		if(applistParam!=null){
			applist = (List<RecordThing>) applistParam.clone();
			
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.recordthing_item, null);

			holder = new Holder();
			holder.item_tag_space_view = convertView.findViewById(R.id.recordthing_item_tag_space_view);
			holder.item_tag_lin = (LinearLayout) convertView.findViewById(R.id.recordthing_item_tag_lin);
			holder.item_tag_date_txt =(TextView) convertView.findViewById(R.id.recordthing_item_tag_date_txt);

			holder.itemRelative = (RelativeLayout) convertView.findViewById(R.id.recordthing_item_relative);
			holder.tv_recordthing_item_title = (TextView) convertView.findViewById(R.id.tv_recordthing_item_title);
			holder.tv_recordthing_item_content = (TextView) convertView.findViewById(R.id.tv_recordthing_item_content);
			holder.tv_recordthing_item_date = (TextView) convertView.findViewById(R.id.tv_recordthing_item_date);
			holder.gl_nl_text = (TextView) convertView.findViewById(R.id.gl_nl_text);
			holder.item_gone = (LinearLayout) convertView.findViewById(R.id.tv_recordthing_item_gone);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every bind, for fresh and recycled rows alike.
		convertView.setBackgroundResource(R.drawable.gray_selector);	
		final RecordThing recordthing = applist.get(position);
		// Both branches set the visibility of the header and record parts, since a recycled view
		// may come from the other kind of row; the tag on item_gone records the row kind as the
		// string "true" or "false".
		if(recordthing.isIfTag()){
			//标签一行
			holder.item_gone.setTag("true");
			// A header in the first row has no space above it; later headers keep a gap from the
			// row before.
			if(position == 0){
				holder.item_tag_space_view.setVisibility(View.GONE);
			}else{
				holder.item_tag_space_view.setVisibility(View.VISIBLE);
			}
			holder.item_tag_lin.setVisibility(View.VISIBLE);
			
			int[] arr = null;
			// arr[0] chooses the text: above 0 gives the plain year and month, otherwise str_lunar
			// goes first. arr[1] and arr[2] supply the year and the month, each followed by its
			// string resource. For arr[0] = 0 the text reads str_lunar, arr[1], str_year, arr[2],
			// str_month.
			arr = DateUtil.getYearMonthDayFromDateTime(recordthing.getRtStartDate());
			StringBuilder sb = new StringBuilder();
			if(arr[0]>0){//新历
				sb.append(arr[1]).append(mContext.getResources().getString(R.string.str_year)).append(arr[2]).append(mContext.getResources().getString(R.string.str_month));					
			}else{//农历
				sb.append(mContext.getResources().getString(R.string.str_lunar)).append(arr[1]).append(mContext.getResources().getString(R.string.str_year)).append(arr[2]).append(mContext.getResources().getString(R.string.str_month));
			}
			holder.item_tag_date_txt.setText(sb.toString());
			holder.itemRelative.setVisibility(View.GONE);
		}else{
			//其他记录
			holder.item_gone.setTag("false");
			holder.item_tag_lin.setVisibility(View.GONE);
			holder.itemRelative.setVisibility(View.VISIBLE);
			// The title goes through StringUtil.getStrInFixLength with 20 and true before display;
			// the content is shown as stored.
			holder.tv_recordthing_item_title.setText(StringUtil.getStrInFixLength(recordthing.getRecoarTitle(),20,true));
			holder.tv_recordthing_item_content.setText(recordthing.getRecoarContext());
			int startData = recordthing.getRtStartDate();
			// The date text is the date string of the start date, one space, then the time string
			// of the start time.
			holder.tv_recordthing_item_date.setText(DateUtil.getDateStringFromDateTime(startData,true,true)+" "+DateUtil.getTimeString(recordthing.getRtStartTime()));
		}
		return convertView;
	}

	/**
	 * Child views found once per inflated row and reached again through the view's tag.
	 */
	static class Holder {
		public View item_tag_space_view;  //Tag顶部预留空间
		public LinearLayout item_tag_lin;
		public TextView item_tag_date_txt;  //一行时间标签
		public TextView tv_recordthing_item_title;	//其他记录标题
		public TextView tv_recordthing_item_content;	//其他记录内容
		public TextView tv_recordthing_item_date;	//其他记录日期
		public TextView gl_nl_text;   //公历农历
		public RelativeLayout itemRelative;	//其他记录条目
		public ImageView remind_image;
		public LinearLayout item_gone;
	}
}
