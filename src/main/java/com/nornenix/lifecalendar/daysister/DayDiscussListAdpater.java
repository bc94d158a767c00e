/*
 * Feeds the comment list view from pages of comments kept in arrival order, flattening page and
 * slot into one row index. The activity hands over its page list and a handler through
 * setAdpaterData, and computeTotalSize fixes the row count. getView, setData and getCommentData
 * map each row back to a page entry. Each row shows the top-level comment and passes the entry's
 * nested replies and the same handler to its DaySisterSubView. Its click targets post message 1
 * carrying that comment, so the activity can address a reply to it.
 */
package com.nornenix.lifecalendar.daysister;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.view.DayCommentItem;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.custom.CircleImageView;

import java.util.List;

public class DayDiscussListAdpater extends BaseAdapter {
	private String TAG = DayDiscussListAdpater.class.getSimpleName();
	
	private DayWholeSituation whole;
	private List<DaySisterCommentData> commentDataList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int size;
	private Handler mCbHander;
	private String rid;
	
	
	/**
	 * The inflater is created before setAdpaterData runs and the handler is stored after it; with
	 * a null list the row count is just 0, and whole and rid stay unset until a later non-null
	 * call.
	 */
	public DayDiscussListAdpater(Context mContext, List<DaySisterCommentData> commentDataList,String rid
			,Handler mHander) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		setAdpaterData(commentDataList,rid);
		mCbHander = mHander;
	}

	/**
	 * A null list leaves the previous list and rid in place but forces the count to 0, so no rows
	 * are drawn. A non-null list is kept by reference, so a caller that changes it must call this
	 * again to update the count.
	 */
	public void setAdpaterData(List<DaySisterCommentData> commentDataList,String rid){
		if(commentDataList != null){
			this.commentDataList = commentDataList;
			size = computeTotalSize(commentDataList);
			whole = DayWholeSituation.getInstance();
			whole.initUserName(mContext);
			this.rid = rid;
		}else{
			size = 0;
		}
	}
	
	/**
	 * Counts rows as full earlier pages plus the last page's actual entries, using the last page's
	 * pagesize. For example, three pages with pagesize 20 and 7 entries on the last give
	 * (3-1)*20+7 = 47; an empty or null list gives 0.
	 */
	public int computeTotalSize(List<DaySisterCommentData> commentDataList){
		if(commentDataList != null){
			int size = commentDataList.size();
			if(size > 0){
				DaySisterCommentData data = commentDataList.get(size-1);
				int pageszie = data.pagesize;
				int commentSize = 0;
				if(data.comments != null){
					commentSize = data.comments.size();
				}
				return  ((size-1)*pageszie)+commentSize;
			}
		}
		return 0;
	}
	
	public CommentList getCommentData(List<DaySisterCommentData> commentDataList,int index){
		if(commentDataList != null){
			// Splits a flat row index into page and slot at 20 per page, so row 45 becomes page 2,
			// slot 5; a page or slot out of range returns null.
			int pageIndex = index/20;
			int inPageIndex = index%20;
			if(pageIndex < commentDataList.size()){
				DaySisterCommentData commonData = commentDataList.get(pageIndex);
				if(inPageIndex < commonData.comments.size()){
					return commonData.comments.get(inPageIndex);
				}
			}
		}
		return null;
	}
	
	
	
	
	
	
	@Override
	public int getCount() {
		 
		return size;
	}

	@Override
	public Object getItem(int position) {
		 
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = initViewData(holder, position);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		CommentList tCommentList = getCommentData(commentDataList,position);
		if(tCommentList !=null){
			holder.subView_linearLayout.setComments(tCommentList.references,mCbHander);
		}
		// Listeners are set on every call, not only on inflation, because a recycled row may now
		// show a different position and the captured position must match it.
		holder.day_discuss_context_rela.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentList tCommentList = getCommentData(commentDataList,position);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = tCommentList.commentsData;
				mCbHander.sendMessage(msg);
			}
		});
		
		holder.day_discuss_answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentList tCommentList = getCommentData(commentDataList,position);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = tCommentList.commentsData;
				mCbHander.sendMessage(msg);
			}
		});
		
		
		setData(holder,position);
		
		holder.data_change = true;
		 
		return convertView;
	}
	
	private void setData(ViewHolder holder,int position){
		CommentList tCommentList = getCommentData(commentDataList,position);
		if(tCommentList !=null){
			holder.day_discuss_name.setText(tCommentList.commentsData.uname);
			holder.day_discuss_context.setText(tCommentList.commentsData.cmt);
			// The time string is parsed as a long and handed to DayCommentItem.getTime for
			// display; a non-numeric value makes Long.parseLong throw.
			long time = Long.parseLong(tCommentList.commentsData.cmttime);
			holder.day_discuss_detail_and_time.setText(DayCommentItem.getTime(time));
		}
	}
	
	private View initViewData(ViewHolder holder,int position){
		View convertView;
		convertView = mInflater.inflate(R.layout.day_sister_discuss, null);
		holder.day_discuss_context_rela = (RelativeLayout) convertView
				.findViewById(R.id.day_discuss_context_rela);
		holder.day_discuss_hot_linear = (LinearLayout) convertView
				.findViewById(R.id.day_discuss_hot_linear);
		holder.day_discuss_image_head = (CircleImageView) convertView
				.findViewById(R.id.day_discuss_image_head);
		holder.day_discuss_name = (TextView) convertView
				.findViewById(R.id.day_discuss_name);
		holder.day_discuss_detail_and_time = (TextView) convertView
				.findViewById(R.id.day_discuss_detail_and_time);
		holder.day_discuss_context = (TextView) convertView
				.findViewById(R.id.day_discuss_context);

		holder.subView_linearLayout = (DaySisterSubView) convertView
				.findViewById(R.id.day_discuss_context_linearLayout);
		holder.day_discuss_answer = (TextView) convertView
				.findViewById(R.id.day_discuss_answer);
		return convertView;
	}
	
	
	
	public class ViewHolder{
		public  RelativeLayout day_discuss_context_rela ;
		public  LinearLayout day_discuss_hot_linear;
		public  CircleImageView day_discuss_image_head;
		public  TextView day_discuss_name;
		public  TextView day_discuss_detail_and_time;
		public  TextView day_discuss_context;

		public  DaySisterSubView subView_linearLayout;
		public  TextView day_discuss_answer;
		public  boolean data_change;
	}
	
	
	public void notifyDataChanged(){
		notifyDataSetChanged();
	}
	

}
