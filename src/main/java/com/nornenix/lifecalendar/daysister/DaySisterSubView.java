/*
 * Shows the replies under one comment as a vertical stack of inflated rows and reports taps back
 * through a Handler. setComments clears the layout and then either adds every row or, for nine or
 * more replies, a collapsed set: the first, the second, a placeholder and the last. Tapping the
 * placeholder rebuilds the full list. getView builds each row and indents it by its distance from
 * the end, and dispatchDraw paints one shared background behind every row. Taps on ordinary rows
 * send the Handler given to setComments a message with what 2 and the tapped CommentDetailData.
 */
package com.nornenix.lifecalendar.daysister;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

import java.util.List;

public class DaySisterSubView extends LinearLayout {
	private Context context;
	private Drawable drawable;
	private Handler cbHandler;
	
	public DaySisterSubView(Context context) {
		this(context, null, 0);
	}

	public DaySisterSubView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	@SuppressLint("NewApi")
	public DaySisterSubView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// One drawable instance serves every row; dispatchDraw moves its bounds before each draw.
		drawable = context.getResources().getDrawable(R.drawable.view_post_comment_bg);
	}

	public void setComments(List<CommentDetailData> references, Handler cbHandler){
		this.cbHandler = cbHandler;
		// Clearing first makes repeated calls replace the rows instead of appending to them.
		removeAllViews();

		if(references != null){
			int count = references.size();
			if(count > 0){
				// Eight or fewer replies are shown in full; nine or more are collapsed.
				if(count < 9) {
					initViewWithAll(references);
				} else{
					initViewWithHide(references);
				}
			}
			
		}
		
	}
	private void initViewWithAll(List<CommentDetailData> references) {
		int count = references.size();
		for(int i = 0;i < count; i++){
			CommentDetailData comment = references.get(i);				
			View view = getView(comment, i, count, false);
			addView(view);
		}
	}
	private void initViewWithHide(List<CommentDetailData> references) {
		int count = references.size();
		View view = null;
		
		//第一条
		int i = 0;
		CommentDetailData comment = references.get(i++);
		// The count arguments 4, 3 and 2 set the indentation, giving margins of 12, 6 and 0 pixels
		// for the first three rows. The last row, which gets its own index as count, also gets 0.
		view = getView(comment, i - 1, 4, false);
		addView(view);
		//第二条
		comment = references.get(i++);
		view = getView(comment, i - 1, 3, false);
		addView(view);
		//隐藏
		comment = references.get(i++);
		view = getView(comment, i - 1, 2, true);
		// Replaces the CommentItemClickListener set in getView, since a view keeps one click
		// listener, so tapping the placeholder expands the list instead of replying.
		view.setOnClickListener(new HideClickListener(references, 0));
		addView(view);
		//最后一条	
		int index = count - 1;
		comment = references.get(index);
		view = getView(comment, index, index, false);
		addView(view);
	}
	
	private View getView(CommentDetailData comment, int index, int count, boolean isHide) {
		View view = LayoutInflater.from(context).inflate(R.layout.day_sister_comment, null);
		TextView usertv = (TextView) view.findViewById(R.id.view_post_comment_username_tv);
		TextView contenttv = (TextView) view.findViewById(R.id.view_post_comment_content_tv);
		TextView numtv = (TextView) view.findViewById(R.id.view_post_comment_num_tv);
		TextView hidetv = (TextView) view.findViewById(R.id.view_post_comment_hide_tv);
		
		if(isHide){
			usertv.setVisibility(View.GONE);
			contenttv.setVisibility(View.GONE);
			numtv.setVisibility(View.GONE);
			hidetv.setVisibility(View.VISIBLE);
		}
		else{
			usertv.setVisibility(View.VISIBLE);
			contenttv.setVisibility(View.VISIBLE);
			numtv.setVisibility(View.VISIBLE);
			hidetv.setVisibility(View.GONE);
			
			if(comment != null){
				usertv.setText(comment.uname);
				contenttv.setText(comment.cmt);
			}
			numtv.setText(String.valueOf(index + 1));
		}		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Three pixels per step from the end, applied to left, top and right only: with three rows
		// in initViewWithAll, indexes 0, 1 and 2 get 9, 6 and 3.
		int margi = (count - index) * 3;
		params.setMargins(margi, margi, margi, 0);
		view.setLayoutParams(params);

    	view.setOnClickListener(new CommentItemClickListener(comment));
		return view;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Backgrounds are painted before super draws the children, so row text lands on top of the
		// shared drawable.
		for(int i = getChildCount() - 1; i >= 0; i--){
			View view = getChildAt(i);
    		drawable.setBounds(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    		drawable.draw(canvas);
    	}
		super.dispatchDraw(canvas);
	}
	private class HideClickListener implements OnClickListener{
		private List<CommentDetailData> references;
    	private int id;
    	public HideClickListener(List<CommentDetailData> references, int id){
    		this.references = references;
    		this.id = id;
    	}
		@Override
		public void onClick(View v) {
			// Rebuilds from the same list with every row shown; the cbHandler from the last
			// setComments still receives taps.
			removeAllViews();
			initViewWithAll(references);
		}
    	
    }
	
	private class CommentItemClickListener implements OnClickListener{
    	private CommentDetailData comment;
    	public CommentItemClickListener(CommentDetailData comment){
    		this.comment = comment;
    	}
		@Override
		public void onClick(View v) {
			if(cbHandler != null){
				Message msg = new Message();
				msg.what = 2;//回复类型
				msg.obj = comment;
				cbHandler.sendMessage(msg);
			}
		}
    	
    }
	
}
