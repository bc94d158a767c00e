/*
 * Binds FeedBackData entries, one per item of the history response, to rows of the feedback list.
 * FeedBackActivity passes the list through the constructor or setData and then calls
 * notifyDataSetChanged. getCount, getItem and getView all read this class's own list field. Each
 * row shows the user's text and date, and the reply section is visible only when a reply exists.
 */
package com.nornenix.lifecalendar.activity.feedback;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;

import java.util.List;

/**
 * 意见反馈适配类
 */

public class FeedBackAdapter extends AdapterBase {
	
	private List<FeedBackData> list = null;
	private Context mContext;
	/**
	 * The list goes both to AdapterBase and to this class's field; later setData calls update only
	 * the field here.
	 */
	public FeedBackAdapter(Context context, List<FeedBackData> list) {
		super(context,list);
		setData(list);
		mContext = context;
	}

	public void setData(List<FeedBackData> list) {
		this.list = list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// View holder pattern: views are looked up once per inflated row and cached in its tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.feedback_item, null); 
			holder = new Holder();
			holder.txt_fbitem_feedcontent = (TextView) convertView.findViewById(R.id.txt_fbitem_feedcontent);
			holder.txt_fbitem_indate = (TextView) convertView.findViewById(R.id.txt_fbitem_indate);
			
			holder.lay_fbitem_gm = (LinearLayout) convertView.findViewById(R.id.lay_fbitem_gm);
			holder.txt_fbitem_feedback = (TextView) convertView.findViewById(R.id.txt_fbitem_feedback);
			holder.txt_fbitem_feedbackdate = (TextView) convertView.findViewById(R.id.txt_fbitem_feedbackdate);
			
			convertView.setTag(holder); 
		} else {
			holder = (Holder) convertView.getTag(); 
		}
		
		FeedBackData data = list.get(position);
		// The feedback text is rendered as HTML, so markup in it is interpreted rather than shown
		// literally.
		holder.txt_fbitem_feedcontent.setText(Html.fromHtml(data.getStrFeedContent()));
		holder.txt_fbitem_indate.setText(data.getStrInDate());
	
		// A null or empty reply hides the reply layout. The reply texts below are set on every
		// bind regardless of visibility, so a recycled row carries this entry's values.
		if(data.getStrFeedBack()!=null&&data.getStrFeedBack().length()!=0){
			holder.lay_fbitem_gm.setVisibility(View.VISIBLE);
		}else{
			holder.lay_fbitem_gm.setVisibility(View.GONE);
		}
		
		holder.txt_fbitem_feedback.setText(data.getStrFeedBack());
		holder.txt_fbitem_feedbackdate.setText(data.getStrFeedBackDate());
		
		return convertView;
	}

	static class Holder {
		//反馈意见内容
		public TextView txt_fbitem_feedcontent;
		//反馈意见日期
		public TextView txt_fbitem_indate;
		//管理员布局
		public LinearLayout lay_fbitem_gm;
		//管理员回复内容
		public TextView txt_fbitem_feedback;
		//管理员回复日期
		public TextView txt_fbitem_feedbackdate;
	}

	/**
	 * Plain value holder for one history entry; FeedBackActivity fills it from the FeedBack,
	 * InDate, FeedBackDate and FeedContent keys.
	 */
	public static class FeedBackData {
		//管理员回复
		private String strFeedBack;
		//反馈意见日期
		private String strInDate;
		//管理员回复日期
		private String strFeedBackDate;
		//反馈意见
		private String strFeedContent;
		
		public String getStrFeedBack() {
			return strFeedBack;
		}
		public void setStrFeedBack(String strFeedBack) {
			this.strFeedBack = strFeedBack;
		}
		public String getStrInDate() {
			return strInDate;
		}
		public void setStrInDate(String strInDate) {
			this.strInDate = strInDate;
		}
		public String getStrFeedBackDate() {
			return strFeedBackDate;
		}
		public void setStrFeedBackDate(String strFeedBackDate) {
			this.strFeedBackDate = strFeedBackDate;
		}
		public String getStrFeedContent() {
			return strFeedContent;
		}
		public void setStrFeedContent(String strFeedContent) {
			this.strFeedContent = strFeedContent;
		}
	}
}
