/*
 * Shows each RequestCommentResult as a row with an avatar, a user name, a relative post time and
 * comment text rendered from HTML. A comment aimed at another user is shown with a reply prefix.
 * The adapter holds a reference to the caller's list, which resetDataList can swap or clear.
 * getCount, getItem and getView all handle a null list. getTime turns a post time in seconds into
 * a short relative label.
 */
package com.nornenix.lifecalendar.adapter.daylife;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.custom.CircleImageView;
import com.nornenix.lifecalendar.model.daylife.RequestCommentResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：评论列表的Adapter
 *
 */
public class DaylifeMainOldCommentItemListAdapter extends AdapterBase {
	private Context mContext;
	private List<RequestCommentResult> mCommentViewList;
	
	public DaylifeMainOldCommentItemListAdapter(Context context,
			List<RequestCommentResult> commentsList) {
		super(context, commentsList);
		mContext = context;
		// A null list leaves the field null, so getCount reports 0 rows.
		if(commentsList!=null)
		{
			mCommentViewList=commentsList;
		}
		// Field initializers, including the null given at bitmapUtils' declaration, run right
		// after super(), so this assignment is the value that stays.
		bitmapUtils=BitmapXUtils.getInstance(mContext);
	}
	/**
	 * A non-null list replaces the held reference without copying it. A null argument instead
	 * empties the currently held list in place, which is the caller's own object.
	 */
	public void resetDataList(List<RequestCommentResult> viewList){
		if(viewList!=null){
			mCommentViewList=viewList;
			notifyDataSetChanged();
		}
		else if(mCommentViewList!=null){
			mCommentViewList.clear();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		if (mCommentViewList == null) {
			return 0;
		} else {
			return mCommentViewList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(mCommentViewList!=null){
			return mCommentViewList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private BitmapXUtils bitmapUtils=null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.day_city_comment_item,
					null);
			holder = new Holder();
			holder.image = (CircleImageView) convertView
					.findViewById(R.id.user_head_img);
			holder.title = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.user_content);
			holder.time = (TextView) convertView.findViewById(R.id.user_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Skips binding when the list is null, the position is past its end, or the entry is null;
		// the row then keeps whatever a recycled view already showed.
		if(mCommentViewList!=null&&position<mCommentViewList.size()&&mCommentViewList.get(position)!=null){
			RequestCommentResult requestCom=mCommentViewList.get(position);
			// An empty avatar URL skips loading and leaves the image view as it was.
			if(requestCom!=null&&!"".equals(requestCom.uhead)){
				if(holder.image!=null){
					bitmapUtils.loadHeadIconNormal(holder.image, requestCom.uhead);
				}
			}
			holder.title.setText(requestCom.uname);
			holder.time.setText(this.getTime(requestCom.time));
			String comments;
			// A null or empty atuname means a plain comment. Otherwise the reply text and a coloured name
			// go in front. Both forms pass through Html.fromHtml, so markup in the comment is
			// rendered.
			if(requestCom.atuname == null || "".equals(requestCom.atuname)){
				comments=requestCom.comment;
			}else{
				comments=mContext.getResources().getString(R.string.reply)+"<font color='#295998'>"+requestCom.atuname+"</font>："+requestCom.comment;
			}
			holder.content.setText(Html.fromHtml(comments));
		}
		return convertView;
	}

	// 获取时间格式
	public String getTime(long time) {
		// The time is taken as seconds and multiplied into milliseconds. day, hour and min then
		// split the elapsed time into whole days, the leftover hours and the leftover minutes. For
		// a post 90 minutes old, l = 5,400,000, so day = 0, hour = 1 and min = 30, and the label
		// is 1 hour ago.
		long endTime = time * 1000L;
		String dataT = "";
		Date postDate = new Date(endTime);
		Date nowDate = new Date(System.currentTimeMillis());
		long l = nowDate.getTime() - postDate.getTime();
		long day = l / (24 * 60 * 60 * 1000);
		long hour = (l - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
		long min = (l - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000)
				/ (60 * 1000);
		// Exactly one whole day gives the days-ago label. Two or more days give the plain date,
		// and under a day the hours, then minutes, decide the label.
		if (0 < day && day < 2) {
			dataT = String.valueOf(day) + "天前";
		} else if (day > 1) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			dataT = df.format(postDate) + "";
		} else if (0 < hour) {
			dataT = String.valueOf(hour) + "小时前";
		} else if (0 ==  min) {
			dataT = "刚刚";
		} else {
			dataT = String.valueOf(min) + "分钟前";
		}
		return dataT;
	}

	/**
	 * The outer adapter reads these private fields directly, which Java allows inside the
	 * enclosing class.
	 */
	public class Holder {
		private CircleImageView image;
		private TextView title;
		private TextView content;
		private TextView time;
	}

}
