/*
 * Lists feedback entries, each showing the submitted content and its date and, when a reply
 * exists, a reply block with the reply text and date. Entries are FeedBackData objects held in
 * list; getCount, getItem and getView all read it, and setData swaps it without copying. getView
 * reuses rows through a Holder stored on the view's tag.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;

import java.util.List;

public class FeedBackAdapter extends AdapterBase {
	private List<FeedBackData> list = null;
	private Context mContext;

	/**
	 * The list goes to AdapterBase and is also kept in this class's field through setData;
	 * getCount and getItem below read that field.
	 */
	public FeedBackAdapter(Context context, List<FeedBackData> list) {
		super(context, list);
		setData(list);
		mContext = context;
	}

	/**
	 * Replaces the reference only; callers notify the view themselves.
	 */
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

	static class Holder {
		public TextView txt_fbitem_feedcontent;
		public TextView txt_fbitem_indate;
		public TextView txt_fbitem_feedback;
		public TextView txt_fbitem_feedbackdate;
		public LinearLayout lay_fbitem_gm;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.feedback_item,
					null);
			holder = new Holder();
			holder.txt_fbitem_feedcontent = (TextView) convertView
					.findViewById(R.id.txt_fbitem_feedcontent);
			holder.txt_fbitem_indate = (TextView) convertView.findViewById(R.id.txt_fbitem_indate);
			holder.lay_fbitem_gm = (LinearLayout) convertView
					.findViewById(R.id.lay_fbitem_gm);
			holder.txt_fbitem_feedback = (TextView) convertView
					.findViewById(R.id.txt_fbitem_feedback);
			holder.txt_fbitem_feedbackdate = (TextView) convertView
					.findViewById(R.id.txt_fbitem_feedbackdate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FeedBackData pd = list.get(position);
		// The content is parsed as HTML, so markup in it is rendered rather than shown as text.
		holder.txt_fbitem_feedcontent.setText(Html.fromHtml(pd.getStrFeedContent()));
		holder.txt_fbitem_indate.setText(pd.getStrInDate());
		// The reply block shows only for a non-null, non-empty reply. Its texts are still set
		// below so a reused row never keeps an old reply.
		if(pd.getStrFeedBack() != null &&pd.getStrFeedBack().length() != 0 ){
			
			holder.lay_fbitem_gm.setVisibility(View.VISIBLE);
		}else{
			holder.lay_fbitem_gm.setVisibility(View.GONE);
		}
		holder.txt_fbitem_feedback.setText(pd.getStrFeedBack());
		holder.txt_fbitem_feedbackdate.setText(pd.getStrFeedBackDate());
		return convertView;
	}

	/**
	 * Holds one entry's four strings, which getView reads.
	 */
	public static class FeedBackData {
		private String strFeedContent;
		private String strFeedBack;
		private String strInDate;
		private String strFeedBackDate;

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
