/*
 * Shows a scrolling list of 200 years starting at 1901, each row a grid driven by
 * CompleteYearGridAdapter. A row's position maps to its year as 1901 + position, and the same
 * offset is used to open the list at the current year and to set the title while scrolling.
 * Tapping a grid cell broadcasts the year and the cell position, then closes the screen after a
 * short delay.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.CompleteYearGridAdapter;

import java.util.Calendar;

public class CompleteYearActivity extends BaseActivity {

	private Context mContext;
	private ListView mListView;
	private RelativeLayout mTopLayout;
	private TextView mTopTV;
	private ImageButton mTopIButton;

	private CompleteYearListAdapter mAdapter;
	private Handler mHandle;
	/**
	 * Skin accent color, read after the adapter is set and used only for the top bar background.
	 */
	private int mColorSelectDate = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_year);
		mContext = this;
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.complete_year_listView);
		mTopLayout = (RelativeLayout) findViewById(R.id.complete_year_top);
		mTopTV = (TextView) findViewById(R.id.complete_year_top_title);
		mTopIButton = (ImageButton) findViewById(R.id.complete_year_top_button);
	}

	private void initData() {
		mHandle = new Handler();
		mAdapter = new CompleteYearListAdapter();
		mListView.setAdapter(mAdapter);
		// Row position is the year minus 1901, so the list opens with the current year's row at
		// the top.
		int postion = Calendar.getInstance().get(Calendar.YEAR) - 1901;
		mListView.setSelection(postion);
		mColorSelectDate = getResources().getColor(SkinManage.getInstance().getSelectColor(CompleteYearActivity.this));
		mTopLayout.setBackgroundColor(mColorSelectDate);
	}

	private void initListener() {
		mTopIButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The title always follows the topmost visible row, even when only part of that
				// row is on screen.
				int visibleYear = firstVisibleItem + 1901;
				mTopTV.setText(visibleYear + "年");
			}
		});
	}

	/**
	 * Caches one row's views together with its own grid adapter so a recycled row only needs a new
	 * year.
	 */
	private final class ViewHolder {
		public TextView liftTv;
		public GridView gridView;
		public CompleteYearGridAdapter adapter;
	}
	
	private class CompleteYearListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		//总共显示200年
		private int count = 200;

		public CompleteYearListAdapter() {
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			// No row object is needed, since getView works out the year from the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int year = 1901 + position;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_complete_year_listview, null);
				viewHolder = new ViewHolder();
				viewHolder.liftTv = (TextView) convertView.findViewById(R.id.item_lift);
				viewHolder.gridView = (GridView) convertView.findViewById(R.id.year_grid);
				viewHolder.adapter = new CompleteYearGridAdapter(mContext);
				viewHolder.gridView.setAdapter(viewHolder.adapter);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			initData(viewHolder, year);
			return convertView;
		}

		private void initData(ViewHolder viewHolder, final int year) {
			viewHolder.liftTv.setText(year +"年");
			// A recycled row keeps its grid adapter, so the year is changed and the grid redrawn
			// instead of building a new adapter.
			viewHolder.adapter.setYear(year);
			viewHolder.adapter.notifyDataSetChanged();
			// The listener is replaced on every bind so that it captures this row's year and not
			// the year of an earlier use of the same view.
			viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					Intent intent = new Intent("android.action.year.come.back.main");
					// The extra holds two ints: the row's year first, then the tapped cell's
					// position in the grid.
					intent.putExtra("yearData", new int[]{year,position});
					sendBroadcast(intent);
					// Closing is delayed by 350 ms after the broadcast is sent.
					mHandle.postDelayed(new Runnable() {

						@Override
						public void run() {
							CompleteYearActivity.this.finish();
						}
					}, 350);
				}
			});
		}
	}
}
