/*
 * Binds comment records on the daylife main page to rows with avatar, name, time and comment text.
 * The list passed to the constructor or to resetDataList is held by reference, not copied. getView
 * fills each recycled row from the record at its position, building reply text as HTML that
 * Html.fromHtml turns into styled text.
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
import com.nornenix.lifecalendar.common.CircleImageView;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.view.DayCommentItem;

import java.util.List;

/**
 * 生活美记主页评论内容adapter
 * 
 * 
 */

public class DaylifeMainCommentItemListAdapter extends AdapterBase {

	private List<CommentRecor> mCommentViewList = null;

	private Context mContext;
	
	private BitmapXUtils bitmapUtils=null;
	
	public DaylifeMainCommentItemListAdapter(Context context,
			List<CommentRecor> commentsList) {
		super(context, commentsList);
		mContext = context;
		bitmapUtils=BitmapXUtils.getInstance(mContext);
		if (null != commentsList) {
			this.mCommentViewList = commentsList;
		}

	}

	/**
	 * Passing null clears the held list, which is the same list object the caller supplied
	 * earlier, so that caller's list is emptied too. If no list is held, nothing happens and no
	 * refresh fires.
	 */
	public void resetDataList(List<CommentRecor> viewList) {
		if (null != viewList) {
			this.mCommentViewList = viewList;
			notifyDataSetChanged();
		} else {
			if (null != this.mCommentViewList) {
				this.mCommentViewList.clear();
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return (null == mCommentViewList) ? 0 : mCommentViewList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is held; the row position doubles as the item ID.
		return (null != mCommentViewList) ? mCommentViewList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.day_city_comment_item,
					null);
			holder = new Holder();
			holder.image = (com.nornenix.lifecalendar.common.CircleImageView) convertView
					.findViewById(R.id.user_head_img);
			holder.title = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.user_content);
			holder.time = (TextView) convertView.findViewById(R.id.user_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (null != mCommentViewList) {
			// When the position is past the end or the record is null, the row is returned without
			// its text being set.
			if (position < mCommentViewList.size()
					&& null != mCommentViewList.get(position)) {
				CommentRecor requestCom = mCommentViewList.get(position);
				
				if(requestCom!=null&&requestCom.uhead!=null&&!"".equals(requestCom.uhead)&&holder.image!=null){
					bitmapUtils.loadHeadIconNormal(holder.image, requestCom.uhead);
				}
				holder.title.setText(requestCom.uname);
				holder.time.setText(DayCommentItem.getTime(requestCom.time));
				String comments;
				// A null or empty atuname shows the plain comment. Because the text goes
				// through Html.fromHtml, markup inside comment or name strings is interpreted.
				if(requestCom.atuname == null || "".equals(requestCom.atuname)){
					 comments=requestCom.comment;
				}else{
					
					 // Reply text is the reply string resource, then the replied user's name
					 // inside a colored font tag, a full-width colon, and the comment.
					 comments=mContext.getResources().getString(R.string.reply)+"<font color='#295998'>"+requestCom.atuname+"</font>："+requestCom.comment;
				}
				holder.content.setText(
						Html.fromHtml(comments));
			}
		}
		return convertView;
	}

	public class Holder {
		private CircleImageView image;
		private TextView title;
		private TextView content;
		private TextView time;
	}
}
