/*
 * Shows a bottom-anchored, full-width grid of repeat options and hands the tapped option's integer
 * code to a listener. The four labels in mStrNames pair with the codes in mIndexs by position. The
 * adapter highlights the label whose code equals the code given to the constructor. create()
 * builds and displays the dialog once; a tap reports the code and dismisses, and show() reuses the
 * same dialog afterwards.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.riliframwork.utils.ScreenUtil;

public class AnniversaryRepeatChooseDialog {
	private Dialog mAlertDialog;
	private int choosePosition=0;
    private String[] mStrNames = {"不重复", "按每年", "按每月", "按每周"};
    /**
     * The codes are not in position order: position 0 reports 1 and position 1 reports 5, so
     * callers must pass and expect codes, never grid positions.
     */
    private int[] mIndexs = {1, 5, 4, 3};
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private GridViewAdapter adapter;

    /**
     * choosePosition is a code: passing 5 highlights the second label, and any value outside 1, 5,
     * 4 and 3 highlights nothing.
     */
    public AnniversaryRepeatChooseDialog(Context context, int choosePosition) {
        mContext = context;
        this.choosePosition=choosePosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This is ignored until create() has assigned mAlertDialog.
     */
    public void setDisimissListener(DialogInterface.OnDismissListener onDisimissListener) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(onDisimissListener);
        }
    }

	/**
	 * 创建对话框
	 */
	public AnniversaryRepeatChooseDialog create() {
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			// The dialog is displayed before setContentView so that the AlertDialog's own content
			// is in place first and is then replaced by this layout.
			mAlertDialog.show();
			Window window = mAlertDialog.getWindow();
			if (window != null) {
				window.setContentView(R.layout.dialog_anniversary_repeat_time_choose);
				window.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams p = window.getAttributes();
				p.width=ScreenUtil.screenWidth;
				mAlertDialog.getWindow().setAttributes(p);
			}
			GridView grid_view=(GridView)mAlertDialog.findViewById(R.id.grid_view);
			// The adapter is constructed only here, after mAlertDialog is set, because its color
			// initializer dereferences the dialog.
			adapter=new GridViewAdapter();
			adapter.setCurrent(choosePosition);
			grid_view.setAdapter(adapter);
			grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(onItemClickListener!=null){
						// Sends the code from mIndexs, then dismisses; the dialog object is kept,
						// so a later show() reopens it with the highlight unchanged.
						onItemClickListener.onClick(mIndexs[position]);
					}
					if(mAlertDialog!=null)	mAlertDialog.dismiss();
				}
			});
		}
		return this;
	}

	public void show() {
		if (mAlertDialog == null)
			create();
		mAlertDialog.show();
	}

	public interface OnItemClickListener{
		public void onClick(int position);
	}

	private class GridViewAdapter extends BaseAdapter{
		int index;
		int color = mAlertDialog.getContext().getResources().getColor(R.color.popup_menu_text_color);
		
		void setCurrent(int index){
			this.index=index;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mStrNames == null ? 0 : mStrNames.length;
		}

		@Override
		public Object getItem(int position) {
			return mStrNames[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				// Uses the same cell layout and drawables as the reminder dialog; the Holder in
				// the tag avoids repeated lookups when a cell is recycled.
				convertView=LayoutInflater.from(mAlertDialog.getContext()).inflate(R.layout.adapter_advance_time_item, parent, false);
				holder=new Holder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			holder.mTvName.setText(mStrNames[position]);
			// Both branches reset the background and text color, so a recycled cell never keeps a
			// previous highlight.
			if(index==mIndexs[position]){
				holder.mTvName.setBackgroundResource(R.drawable.shape_advance_time_item_checked);
				holder.mTvName.setTextColor(Color.WHITE);
			}else{
				holder.mTvName.setBackgroundResource(R.drawable.shape_advance_time_item);
				holder.mTvName.setTextColor(color);
			}
			return convertView;
		}
		
		class Holder {
			TextView mTvName;
				
			Holder(View view) {
				mTvName = (TextView) view.findViewById(R.id.tv_name);
			}
		}
	}
}
