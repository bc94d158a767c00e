/*
 * Shows a bottom-anchored, full-width grid of reminder lead-time choices and reports the tapped
 * choice as an integer code. Labels in mStrNames and codes in mIndexs are parallel arrays, chosen
 * once in the constructor. The adapter highlights the entry whose code equals the code passed in.
 * A tap forwards mIndexs[position] to the listener and dismisses the dialog. create() must run
 * before setDisimissListener has any effect, and show() calls create() on first use.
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

public class AnniversaryRemindChooseDialog {
	private Dialog mAlertDialog;
	private int choosePosition=0;
    /**
     * Entry i shows mStrNames[i] and reports mIndexs[i]; the constructor always replaces both
     * arrays, so these initial values are only defaults.
     */
    private String[] mStrNames = {"不提醒", "正点提醒", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前一天", "提前一周", "提前一个月"};
    private int[] mIndexs = {5, 0, 6, 7, 8, 9, 1, 3, 4};
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private GridViewAdapter adapter;

    /**
     * choosePosition is a code from mIndexs, not a grid position: passing 0 highlights the second
     * label, whose code is 0. A recordType of 3 keeps the ninth, one-month entry; any other value
     * drops it, leaving eight entries.
     */
    public AnniversaryRemindChooseDialog(Context context, int choosePosition, int recordType) {
        mContext = context;
        this.choosePosition=choosePosition;
        if (recordType == 3) {
            mStrNames = new String[]{"不提醒", "正点提醒", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前一天", "提前一周", "提前一个月"};
            mIndexs = new int[]{5, 0, 6, 7, 8, 9, 1, 3, 4};
        } else {
            mStrNames = new String[]{"不提醒", "正点提醒", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前一天", "提前一周"};
            mIndexs = new int[]{5, 0, 6, 7, 8, 9, 1, 3};
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only takes effect once create() has built the dialog; if called earlier, the listener is
     * silently dropped.
     */
    public void setDisimissListener(DialogInterface.OnDismissListener onDisimissListener) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(onDisimissListener);
        }
    }

	/**
	 * 创建对话框
	 */
	public AnniversaryRemindChooseDialog create() {
		if (mAlertDialog == null) {
			// The dialog is shown before its content is set so that AlertDialog installs its own
			// layout first; the custom layout set afterwards then replaces it rather than being
			// overwritten.
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			mAlertDialog.show();
			Window window = mAlertDialog.getWindow();
			if (window != null) {
				window.setContentView(R.layout.dialog_remind_advance_time_choose);
				window.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams p = window.getAttributes();
				// The width comes from ScreenUtil.screenWidth, so the sheet spans that many pixels
				// instead of the default dialog width.
				p.width=ScreenUtil.screenWidth;
				mAlertDialog.getWindow().setAttributes(p);
			}
			GridView grid_view=(GridView)mAlertDialog.findViewById(R.id.grid_view);
			// The adapter must be built after mAlertDialog exists, because its color field reads
			// the dialog's context when the adapter is constructed.
			adapter=new GridViewAdapter();
			adapter.setCurrent(choosePosition);
			grid_view.setAdapter(adapter);
			grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(onItemClickListener!=null){
						// Reports the code, not the position: tapping the first item sends 5. The
						// highlight is not moved here, so a reshown dialog still marks the
						// original choosePosition.
						onItemClickListener.onClick(mIndexs[position]);
					}
					if(mAlertDialog!=null)	mAlertDialog.dismiss();
				}
			});
		}
		return this;
	}

	/**
	 * create() already displays the dialog, so this show() is what re-displays it after a dismiss;
	 * the same Dialog instance is reused.
	 */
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
			// Recycled cells are reused through the Holder kept in the view's tag, so findViewById
			// runs once per inflated cell.
			if(convertView==null){
				convertView=LayoutInflater.from(mAlertDialog.getContext()).inflate(R.layout.adapter_advance_time_item, parent, false);
				holder=new Holder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			holder.mTvName.setText(mStrNames[position]);
			// The check compares against the code at this position; since the codes are distinct,
			// exactly one cell is highlighted when index matches a code and none otherwise. Both
			// branches reset the background and text color, so a recycled cell never keeps a stale
			// highlight.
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
