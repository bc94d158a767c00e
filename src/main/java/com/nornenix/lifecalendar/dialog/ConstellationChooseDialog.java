/*
 * Shows a centered, full-width grid of constellation images and saves the tapped one as the
 * current choice. On first show, create() builds the dialog and fills mDataList from the keys of
 * ConstellationDataManager's map. refreshData then reads the saved name, or derives today's
 * constellation, and marks that cell. A tap stores the name through SPUtil under
 * "current_constellation", moves the highlight, notifies the listener and dismisses. The list,
 * adapter and dialog are created once and reused on every later show().
 */
package com.nornenix.lifecalendar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ConstellationsActivity;
import com.nornenix.lifecalendar.manager.ConstellationDataManager;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConstellationChooseDialog {
	private Dialog mAlertDialog;
	/**
	 * Grid positions map to names through this list, whose order is the iteration order of the
	 * manager's key set.
	 */
	private List<String> mDataList = new ArrayList<String>();
	private Context mContext;
	private GridViewAdapter adapter;
    private OnConstellationChangeListener listener;

	public ConstellationChooseDialog(Context context) {
        mContext = context;
	}

    public void setListener(OnConstellationChangeListener listener) {
        this.listener = listener;
    }

	/**
	 * 创建对话框
	 */
	public ConstellationChooseDialog create() {
		// Returns null without a context; show() copes with this because mAlertDialog then stays
		// null.
		if (mContext == null) {
            return null;
        }
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			mAlertDialog.show();
			Window window = mAlertDialog.getWindow();
			if (window != null) {
				window.setContentView(R.layout.dialog_constellation_choose);
				window.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams p = window.getAttributes();
				p.width= ScreenUtil.screenWidth;
				mAlertDialog.getWindow().setAttributes(p);
			}
			GridView grid_view=(GridView)mAlertDialog.findViewById(R.id.grid_view);
            // The list is filled only inside the null check, so repeated create() or show() calls
            // never append duplicate names.
            for (String name : ConstellationDataManager.getConstellationMap().keySet()) {
                mDataList.add(name);
            }
			adapter=new GridViewAdapter();
			grid_view.setAdapter(adapter);
			grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The name is stored before the listener is notified, so a listener that reads
                    // the stored value already sees the new name.
                    SPUtil.putString(mContext, "current_constellation", mDataList.get(position));
                    adapter.setCurrent(mDataList.get(position));
                    if (null != listener) {
                        listener.change(mDataList.get(position));
                    }
                    mAlertDialog.dismiss();
				}
			});
            mAlertDialog.setCancelable(true);
		}
		return this;
	}

    /**
     * Requires create() to have run, since it dereferences adapter. Calendar.MONTH is zero-based,
     * hence the +1: for a day in March, MONTH gives 2 and 3 is passed to the fallback lookup used
     * when nothing is stored.
     */
    private void refreshData() {
        Calendar calendar = Calendar.getInstance();
        String current_Constellation = SPUtil.getString(mContext, "current_constellation",
                ConstellationsActivity.getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        adapter.setCurrent(current_Constellation);
    }

	public void show() {
        if (mAlertDialog == null) {
            create();
        }
        if (mAlertDialog != null) {
            // The data is refreshed on every show, so a value stored elsewhere since the last
            // display is reflected.
            refreshData();
            mAlertDialog.show();
        }
	}

	public interface OnConstellationChangeListener {
		public void change(String constellation);
	}

	private class GridViewAdapter extends BaseAdapter{
		String current;
		int color = Color.parseColor("#502708");
		
		void setCurrent(String current) {
			this.current = current;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				convertView = LayoutInflater.from(mAlertDialog.getContext()).inflate(R.layout.adapter_constellation_item, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
            // Each map entry is a String array; element 3 holds a number that is parsed and used
            // directly as the image resource id.
            String[] data = ConstellationDataManager.getConstellationMap().get(mDataList.get(position));
            holder.mIvImg.setImageResource(StringUtil.toInt(data[3]));

            //hide some views
            holder.mTvName.setVisibility(View.GONE);
            holder.mTvTime.setVisibility(View.GONE);

			// Only the cell whose name equals current gets the colored underline. A null or empty
			// current leaves every cell white, and each branch resets the color so recycled cells
			// stay correct.
			if (!StringUtil.isNullOrEmpty(current)
					&& current.equals(mDataList.get(position))) {
				holder.mVLine.setBackgroundColor(color);
			} else {
				holder.mVLine.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		
		class Holder {
            LinearLayout mLayoutBody;
            ImageView mIvImg;
            TextView mTvName, mTvTime;
            View mVLine;
				
			Holder(View view) {
                mLayoutBody = (LinearLayout) view.findViewById(R.id.layout_body);
				mIvImg = (ImageView) view.findViewById(R.id.iv_img);
				mTvName = (TextView) view.findViewById(R.id.tv_name);
				mTvTime = (TextView) view.findViewById(R.id.tv_time);
                mVLine = view.findViewById(R.id.v_line);
			}
		}
	}
}
