/*
 * Lists the events recorded for one calendar day, taken from the year, month and day intent
 * extras, or from today's date when an extra is missing. Results come from a static map in
 * HistoryTodayDBHelper keyed by a date string. On a miss, a background thread queries the helper
 * and sends the list to a WeakHandler. The handler refills the list, refreshes the adapter and
 * stores the result in the map. The RecyclerView shows a date header at position 0, then one row
 * per event, so position p shows item p - 1.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.model.HistoryTodayBean;
import com.nornenix.lifecalendar.util.HistoryTodayDBHelper;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.common.WeakHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description: 历史上的今天
 */
public class HistoryTodayActivity extends BaseActivity  {

    private Context mContext ;
    private RecyclerView mRecyclerView;
    private Calendar mCalendar;

    private RelativeLayout mTopLayout;
    private ImageView backView;

    private LinearLayoutManager  mManager;
    private RecyclerViewAdapter mAdapter;
    private List<HistoryTodayBean> historyTodayBeans;

    /**
     * Skin color, point icon and text background, read once from SkinManage in initData and reused
     * by every bind.
     */
    private int mColorSelectDate = 0;
    private int mIconPoint = 0;
    private int mTextBgDrawable = 0;

    private int year = 0;
    private int month = 0;
    private int day = 0;

    /**
     * Cache key for this date, shared by the lookup in initData and the store in the handler.
     */
    private String mKey="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_today);
        // initView must come first, because initData colors the top bar and attaches the adapter
        // to views found there.
        initView();
        initData();
        initListener();
    }


    private void initView() {

        mTopLayout = (RelativeLayout) findViewById(R.id.history_today_aty_top);
        backView = (ImageView) findViewById(R.id.history_today_aty_top_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.history_today_aty_recycler);

    }

    private void initData() {

        mContext = this;
        // The current date supplies the default for any missing extra.
        mCalendar = Calendar.getInstance();

        year = getIntent().getIntExtra("year", mCalendar.get(Calendar.YEAR));
        // month is zero-based here; it is shifted by one wherever it is shown or queried
        month = getIntent().getIntExtra("month", mCalendar.get(Calendar.MONTH));
        day = getIntent().getIntExtra("day", mCalendar.get(Calendar.DAY_OF_MONTH));


        // The key uses the one-based month: year Y, zero-based month 0 and day 5 give "Y.1.5".
        mKey=year+"."+(month+1)+"."+day;

        historyTodayBeans = new ArrayList<>();
        // A hit fills the list before the adapter is attached, so the first layout already shows
        // the events. A miss leaves it empty until the worker's result arrives.
        if (HistoryTodayDBHelper.historyTodayMap.containsKey(mKey)) {
            historyTodayBeans.clear();
            historyTodayBeans.addAll(HistoryTodayDBHelper.historyTodayMap.get(mKey));
        }else {
            // The database query runs off the main thread, and its result comes back through
            // mUpDataHandler.
            Thread mHandlerThread = new Thread(getDbRunnable());
            mHandlerThread.start();
        }

        mColorSelectDate = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
        mIconPoint = SkinManage.getInstance().getIconPoint(this);
        mTextBgDrawable = SkinManage.getInstance().getBgText(this);

        mTopLayout.setBackgroundColor(mColorSelectDate);

        mManager = new LinearLayoutManager(mContext);
        mAdapter = new RecyclerViewAdapter();
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Builds the worker task. It queries HistoryTodayDBHelper with the one-based month and sends
     * the resulting list as msg.obj.
     */
    private Runnable getDbRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Skips the query when onDestroy has already nulled the handler.
                if (mUpDataHandler != null) {
                    List<HistoryTodayBean> lists = HistoryTodayDBHelper.getInstance().aboutHistoryToday(
                            month+1, day, year, mContext);
                    Message msg = new Message();
                    msg.obj = lists;
                    // Reads the field once into a local, since onDestroy can set it to null
                    // between the check and the send.
                    WeakHandler handler = mUpDataHandler;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            }
        };
    }

    /**
     * Handles each query result: replaces the list contents, redraws the list, and caches it under
     * mKey so a later visit to the same date skips the database.
     */
    private WeakHandler mUpDataHandler = new WeakHandler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {

            historyTodayBeans.clear();
            List<HistoryTodayBean> lists = (List<HistoryTodayBean>) msg.obj;
            historyTodayBeans.addAll(lists);
            mAdapter.notifyDataSetChanged();

            HistoryTodayDBHelper.historyTodayMap.put(mKey, historyTodayBeans);

            return false;
        }
    });


    /**
     * Position 0 has view type 0 and uses the header layout. Position 1 has type 1 and every later
     * position type 2; both use the content layout, and the first event row hides its upper
     * connector line.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 0){
                return new HeadViewHolder(LayoutInflater.
                        from(mContext).inflate(R.layout.item_history_today_date_title, null));
            }else {
                return new MyViewHolder(LayoutInflater.
                        from(mContext).inflate(R.layout.item_history_today_content, null));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if (position == 0){
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;

                // The header shows the one-based month, so zero-based month 4 appears as 5.
                String date = year+"年"+(month+1)+"月"+day+"日";
                headViewHolder.headTitleTV.setText(date);
                headViewHolder.headTitleTV.setTextColor(mColorSelectDate);
            }else {
                MyViewHolder myViewHolder = (MyViewHolder) holder;

                // Both branches set the line's visibility, because holders are recycled and a
                // hidden line must be shown again when a view is rebound further down.
                if (position == 1){
                    myViewHolder.line_top =  (ImageView)myViewHolder.itemView.findViewById(R.id.view_0);
                    myViewHolder.line_top.setVisibility(View.INVISIBLE);
                }else {
                    myViewHolder.line_top =  (ImageView)myViewHolder.itemView.findViewById(R.id.view_0);
                    myViewHolder.line_top.setVisibility(View.VISIBLE);
                    myViewHolder.line_top.setBackgroundColor(mColorSelectDate);
                }

                // position - 1 skips the header, so position 1 shows item 0.
                myViewHolder.yearTV.setText(historyTodayBeans.get(position -1).getYear() + "");
                myViewHolder.yearTV.setBackgroundResource(mTextBgDrawable);

                myViewHolder.iconPiont.setImageResource(mIconPoint);
                myViewHolder.line_bottom.setBackgroundColor(mColorSelectDate);

                myViewHolder.contentTV.setText(historyTodayBeans.get(position - 1).getTitle());


                myViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads getAdapterPosition at click time rather than the position captured
                        // at bind time. Rows whose id is 0 do nothing on click.
                        if (historyTodayBeans.get(holder.getAdapterPosition() -1 ).getId() != 0) {


                            String url = "http://api.daybook.example/dayhistory/json/index?id="
                                    + historyTodayBeans.get(holder.getAdapterPosition() -1).getId();
                            int netType = TUtil.getNetType(HistoryTodayActivity.this);

                            // With no network a toast is shown instead of opening the detail page.
                            if (netType == TUtil.NETWORK_NONE) {
                                ToastUtil.showToast(HistoryTodayActivity.this, "网络异常", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent = new Intent(HistoryTodayActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "历史上的今天");
                                intent.putExtra("url", url);
                                intent.putExtra("isAuto", true);
                                startActivity(intent);
                            }
                        }
                    }
                });

            }



        }

        /**
         * With an empty list the count is 1, so only the date header is shown.
         */
        @Override
        public int getItemCount() {
            // The header row comes before the items.
            return historyTodayBeans.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {

            int viewType = 2;
            if (position == 0){
                viewType = 0;
            }else if (position == 1){
                viewType = 1;
            }
            return viewType;
        }

        class HeadViewHolder extends RecyclerView.ViewHolder{
            public TextView headTitleTV;
            public HeadViewHolder(View itemView) {
                super(itemView);

                headTitleTV = (TextView) itemView.findViewById(R.id.history_today_item_date_title);
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView yearTV;
            public TextView contentTV;
            private RelativeLayout layout;

            private ImageView line_top ;
            private ImageView line_bottom ;

            private ImageView iconPiont ;

            public MyViewHolder(View itemView) {
                super(itemView);
                yearTV = (TextView) itemView.findViewById(R.id.history_today_item_year);
                contentTV = (TextView) itemView.findViewById(R.id.history_today_item_content);
                layout = (RelativeLayout) itemView.findViewById(R.id.history_today_item_layout);
                iconPiont = (ImageView) itemView.findViewById(R.id.image);
                // The skin's icon replaces this default in onBindViewHolder.
                iconPiont.setImageResource(R.drawable.icon_blue_point);
                line_bottom =  (ImageView)itemView.findViewById(R.id.view_1);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing callbacks and messages drops any pending result, and nulling the field makes a
        // worker that has not yet reached its check skip the query.
        if (mUpDataHandler != null){
            mUpDataHandler.removeCallbacksAndMessages(null);
            mUpDataHandler = null;
        }

    }
}
