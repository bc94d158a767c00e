/*
 * A comment row that passes clicks, with its stored comment and index, to a
 * DayCommentItemClickListener, plus a shared helper that turns a post time into relative text.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.daylife.model.RequestCommentResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DayCommentItem extends RelativeLayout implements View.OnClickListener {

	
	private DayCommentItemClickListener listener;
	
	private RequestCommentResult result;
	
	private int index = 0;
	
	public DayCommentItem(Context context) {
		super(context);
	}

	public DayCommentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DayCommentItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * time is in seconds. The elapsed milliseconds are split into whole days, leftover hours and
	 * leftover minutes. Example: 26 hours ago gives day 1 and the days-ago text. 3 days ago gives
	 * a yyyy-MM-dd date. 90 minutes ago gives hour 1 and the hours-ago text. 40 seconds ago gives
	 * min 0 and the just-now text.
	 */
	public static String getTime(long time) {
			Date date = new Date(Long.valueOf(time + "") * 1000);
			Date now = new Date(System.currentTimeMillis());
			long l = now.getTime() - date.getTime();
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			
			if(min<0){
				min = 1;
			}
			
			String str = "";

			if (day > 0l && day < 2l) {
				str = day+"天前";
			} else if (day > 1l) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				str += df.format(date);
			} else if (hour > 0) {
				str = (hour + "小时前");
			}else if(0==min){
				str= "刚刚";
			}else{
				str = (min + "分钟前");
			}
			return str;
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
		if(listener != null){
			listener.onClick(v, result,index);
		}
	}
	public  static interface DayCommentItemClickListener{
		public void onClick(View view , RequestCommentResult result,int index);
	}

}
