/*
 * Shows record classifications as list rows with a name and an icon, and lets one row at a time
 * show edit and delete buttons. The host marks a row with setSelected. getView then draws that row
 * highlighted with both buttons, and taps on those buttons go to the RecordClassifyListener with
 * the row's position. The selected position lives in mCurrentItemPosition, which the constructor
 * and resetAdapterDataList set to -1, so after either call no row is highlighted.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;

import java.util.List;

/***
 * 记录管理标题适配器
 * 
 *
 */
public class RecordClassifyAdaper extends AdapterBase {
	/**
	 * Rows are read from this list; resetAdapterDataList replaces it by reference.
	 */
	private List<RecordClassify> mList;
	private Context mContext;
	private RecordClassifyListener recordClassifyListener;
	/**
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int mCurrentItemPosition;
	private boolean isShowItemDeleteAndEdit;

	
	/**
	 * Stores the position and redraws every visible row, so the old highlight goes away as the new
	 * one appears.
	 */
	public void setSelected(int position){
		this.mCurrentItemPosition = position;
		notifyDataSetChanged();
	};
	/**
	 * Stores the flag that getView reads for the buttons' visibility, then redraws.
	 */
	public void setIsShowDetele(boolean isshow,int positon){
		this.isShowItemDeleteAndEdit=isshow;
		notifyDataSetChanged();
	};
	
	public RecordClassifyAdaper(Context context,
			List<RecordClassify> list) {
		super(context, list);
		this.mList = list;
		this.mContext = context;
		mCurrentItemPosition=-1;
	}
	
	/**
	 * A null list is ignored, and the current rows and selection stay; otherwise the new list is
	 * shown with no row selected.
	 */
	public void resetAdapterDataList(List<RecordClassify> applistParam){
		if(applistParam!=null){
			mList=applistParam;
			mCurrentItemPosition=-1;
			notifyDataSetChanged();
		}
		
	}

	/**
	 * 
	 * 记录分类编辑删除按钮事件监听器
	 * 
	 */
	public interface RecordClassifyListener {
		/**
		 * Both callbacks receive the adapter position of the row whose button was tapped.
		 */
		public void editClassify(int position);
		public void deleteClassify(int position);
	}
	
	/**
	 * 设置删除和编辑记录管理标题监听器
	 */
	public void setDeleteEditRecordListener(
			RecordClassifyListener listener) {
		// The listener is called without a null check, so it must be set before a row's edit or
		// delete button can be tapped.
		recordClassifyListener=listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	/**
	 * Recycled rows reuse the ViewHolder stored as the view's tag, so the findViewById lookups run
	 * only once per inflated row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_record_classify,
					null);
			viewHolder.ll_content = (LinearLayout) convertView
					.findViewById(R.id.ll_record_classify);
			viewHolder.tv_record_classify = (TextView) convertView
					.findViewById(R.id.tv_record_classify);
			viewHolder.iv_record_classify = (ImageView) convertView
					.findViewById(R.id.iv_record_classify);
			
			viewHolder.iv_record_edit=(ImageView)convertView
					.findViewById(R.id.iv_record_edit);
			viewHolder.iv_record_delete=(ImageView)convertView
					.findViewById(R.id.iv_record_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RecordClassify recordClassify = mList.get(position);
		viewHolder.tv_record_classify.setText(recordClassify
				.getRecordClassifyName());
		viewHolder.iv_record_classify
				.setImageResource(RecordClassfiyImgUtil
						.getRecordClassfiyImgById(recordClassify
								.getRecordClassifyIcon()));
		viewHolder.iv_record_edit.setVisibility(isShowItemDeleteAndEdit?View.VISIBLE:View.GONE);
		viewHolder.iv_record_delete.setVisibility(isShowItemDeleteAndEdit?View.VISIBLE:View.GONE);
		// Only the selected row shows both buttons on a fixed background color; every other row
		// hides them and uses bg_gv, which also clears a highlight left on a recycled view.
		if (mCurrentItemPosition == position) {
			viewHolder.iv_record_edit.setVisibility(View.VISIBLE);
			viewHolder.iv_record_delete.setVisibility(View.VISIBLE);
			viewHolder.ll_content.setBackgroundColor(Color.parseColor("#ececec"));
		}else {
			viewHolder.iv_record_edit.setVisibility(View.GONE);
			viewHolder.iv_record_delete.setVisibility(View.GONE);
			viewHolder.ll_content.setBackgroundResource(R.drawable.bg_gv);
		}
		
		//编辑
		viewHolder.iv_record_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is set again on each bind, so a recycled view reports the position
				// it is drawn at now, not the one it was first inflated for.
				recordClassifyListener.editClassify(position);
			}
		});
	
		//删除
		viewHolder.iv_record_delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				recordClassifyListener.deleteClassify(position);
				
			}
		});
		// The selector goes on the root view, while the highlight above goes on the inner
		// ll_content layout.
		convertView.setBackgroundResource(R.drawable.gray_selector);
		return convertView;

	}

	/**
	 * Holds the child views found once per inflated row.
	 */
	public final class ViewHolder {
		public LinearLayout ll_content;
		public TextView tv_record_classify;
		public ImageView iv_record_classify;
		public ImageView iv_record_edit;
		public ImageView iv_record_delete;

	}

}
