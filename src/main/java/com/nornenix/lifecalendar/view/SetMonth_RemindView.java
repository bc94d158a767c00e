/*
 * Builds a monthly reminder picker with two modes: a grid of days 1–31, and a grid of five weeks.
 * Tapping a week reveals a Sunday-to-Saturday grid, and those picks are kept separately for each
 * week. Tapping rl_date or rl_week switches which grids and which arrow image are visible. Each
 * grid records a pick as a position key in a HashMap that its adapter reads when drawing, so the
 * adapters and the view's fields share the same map objects. Day picks can be loaded from a bit
 * mask or cleared, and each toggle made through MyAdapter is reported to dateListener.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetMonth_RemindView extends LinearLayout {
    private Context mContext;
    private ImageView iv_right1;
    private ImageView iv_right2;
    private RelativeLayout rl_date;
    private RelativeLayout rl_week;

    private LineGridView gv_date;
    private LineGridView gv_weekday;
    private LineGridView gv_week;

    private MyAdapter mDateAdapter;
    private MyAdapter mWeekdayAdapter;
    private MyWeekAdapter mWeekAdapter;

    private List<String> listDates;
    private List<String> listWeekdays;
    private List<String> listWeeks;

    private HashMap<Integer, Boolean> selectDateMaps; // 选中日期
    private HashMap<Integer, Boolean> selectWeekdayMaps; // 选中周标记；星期几
    /**
     * While a week is chosen, its inner map is the same object the weekday adapter edits, so
     * weekday toggles land in it directly.
     */
    private HashMap<Integer, HashMap<Integer, Boolean>> selectWeekMaps; // 选中周 周；第几周  和 星期标记
    /**
     * -1 means no week has been chosen yet, so no week cell is highlighted until the first week
     * tap.
     */
    private int selectWeekItem = -1;

    public SetMonth_RemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.setmonth_remind, null);
        addView(layout);

        rl_date = layout.findViewById(R.id.rl_date);
        rl_week = layout.findViewById(R.id.rl_week);
        iv_right1 = layout.findViewById(R.id.iv_right1);
        iv_right2 = layout.findViewById(R.id.iv_right2);
        iv_right1.setVisibility(View.VISIBLE);
        iv_right2.setVisibility(View.GONE);

        gv_date = layout.findViewById(R.id.gv_date);
        gv_weekday = layout.findViewById(R.id.gv_weekday);
        gv_week = layout.findViewById(R.id.gv_week);
        // Date mode is the starting state; the weekday grid stays hidden until a week is picked.
        gv_date.setVisibility(View.VISIBLE);
        gv_weekday.setVisibility(View.GONE);
        gv_week.setVisibility(View.GONE);

        listDates = new ArrayList<>();
        listWeekdays = new ArrayList<>();
        listWeeks = new ArrayList<>();
        selectDateMaps = new HashMap<>();
        selectWeekdayMaps = new HashMap<>();
        selectWeekMaps = new HashMap<>();

        // Position i holds the label for day i+1, so position 0 is "1" and position 30 is "31";
        // setData relies on this offset.
        for (int i = 1; i < 32; i++) {
            listDates.add("" + i);
        }
        mDateAdapter = new MyAdapter();
        mDateAdapter.resetData(listDates);
        // The adapter keeps this map reference, so later changes to selectDateMaps show after the
        // next notifyDataSetChanged.
        mDateAdapter.resetMap(selectDateMaps);
        gv_date.setAdapter(mDateAdapter);


        listWeeks.add("第一周");
        listWeeks.add("第二周");
        listWeeks.add("第三周");
        listWeeks.add("第四周");
        listWeeks.add("第五周");
        mWeekAdapter = new MyWeekAdapter();
        mWeekAdapter.resetData(listWeeks);
        gv_week.setAdapter(mWeekAdapter);

        listWeekdays.add("周日");
        listWeekdays.add("周一");
        listWeekdays.add("周二");
        listWeekdays.add("周三");
        listWeekdays.add("周四");
        listWeekdays.add("周五");
        listWeekdays.add("周六");
        mWeekdayAdapter = new MyAdapter();
        mWeekdayAdapter.resetData(listWeekdays);
        // This first weekday map is not stored in selectWeekMaps; the first week tap replaces it
        // with a map kept for that week.
        mWeekdayAdapter.resetMap(selectWeekdayMaps);
        gv_weekday.setAdapter(mWeekdayAdapter);

        gv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDateAdapter.selectData(position);
            }
        });

        gv_weekday.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mWeekdayAdapter.selectData(position);
            }
        });

        gv_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {//选择第几周

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the only place the weekday grid becomes visible, so weekday taps happen
                // only after a week has been chosen and its map attached.
                gv_weekday.setVisibility(View.VISIBLE);
                mWeekAdapter.selectData(position);
            }
        });

        rl_date.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_right1.setVisibility(View.VISIBLE);
                iv_right2.setVisibility(View.GONE);
                gv_date.setVisibility(View.VISIBLE);
                gv_weekday.setVisibility(View.GONE);
                gv_week.setVisibility(View.GONE);
            }
        });
        // gv_weekday is left as it is: coming from date mode it stays hidden until a week is
        // tapped.
        rl_week.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_right2.setVisibility(View.VISIBLE);
                iv_right1.setVisibility(View.GONE);
                gv_date.setVisibility(View.GONE);
                gv_week.setVisibility(View.VISIBLE);
            }
        });


    }

    private DateSelectedListener dateListener;

    /**
     * Receives the live selection map of whichever MyAdapter was toggled, the date grid's or the
     * weekday grid's, keyed by grid position.
     */
    public interface DateSelectedListener {
        public void onDateSelected(HashMap<Integer, Boolean> maps);
    }

    public void setDateSelectedListener(DateSelectedListener listener) {
        this.dateListener = listener;
    }

    /**
     * Only the day picks are cleared; the week and weekday picks are kept.
     */
    public void clearData() {
        selectDateMaps.clear();
        mDateAdapter.resetMap(selectDateMaps);
    }

    /**
     * Decodes a bit mask in which bit i marks day i+1. For example, num = 5 (binary 101) puts keys
     * 0 and 2, selecting days 1 and 3. Existing picks are not removed first, so call clearData
     * beforehand to replace rather than merge. Only bits 0 to 30 are read.
     */
    public void setData(int num) {
        for (int i = 0; i < 31; i++) {
            if ((num & (1 << i)) == 0) {
                continue;
            } else {
                selectDateMaps.put(i, true);
                continue;
            }
        }
        mDateAdapter.resetMap(selectDateMaps);
    }

    /**
     * Multi-select adapter: a position counts as selected while it is a key in mselectMaps; the
     * stored values are only ever true and are not read.
     */
    class MyAdapter extends BaseAdapter {
        private List<String> mLists;
        private HashMap<Integer, Boolean> mselectMaps;

        /**
         * Takes the list by reference and does not notify; both callers set it before the adapter
         * is attached, and resetMap notifies afterwards.
         */
        public void resetData(List<String> lists) {
            this.mLists = lists;
        }

        public void resetMap(HashMap<Integer, Boolean> maps) {
            this.mselectMaps = maps;
            notifyDataSetChanged();
        }

        /**
         * Toggles the key for the tapped position, then hands the same map object to dateListener,
         * so the listener holds the live selection rather than a snapshot.
         */
        public void selectData(int position) {
            if (mselectMaps.containsKey(position)) {
                mselectMaps.remove(position);

            } else {
                mselectMaps.put(position, true);
            }
            if (dateListener != null) {
                dateListener.onDateSelected(mselectMaps);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are built in code on first use and recycled through the ViewHolde stored as the
         * tag. Each call resets the text, colour and background, because a recycled row still
         * carries the look of its previous position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolde viewHolde;
            if (convertView == null) {
                viewHolde = new ViewHolde();
                viewHolde.layout = new LinearLayout(mContext);
                viewHolde.layout.setGravity(Gravity.CENTER_HORIZONTAL);
                viewHolde.layout.setOrientation(LinearLayout.VERTICAL);
                viewHolde.layout.setPadding(10, 10, 10, 10);

                viewHolde.textView = new TextView(mContext);
                LinearLayout.LayoutParams tv_params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_params.setMargins(10, 15, 10, 15);

                viewHolde.layout.addView(viewHolde.textView, tv_params);
                convertView = viewHolde.layout;
                convertView.setTag(viewHolde);
            } else {
                viewHolde = (ViewHolde) convertView.getTag();
            }
            viewHolde.textView.setText(mLists.get(position));
            viewHolde.textView.setTextColor(Color.parseColor("#333333"));
            if (mselectMaps.containsKey(position)) {
                viewHolde.layout.setBackgroundColor(Color.parseColor("#2E9BEF"));
            } else {
                viewHolde.layout.setBackgroundColor(Color.WHITE);
            }

            return convertView;
        }

    }

    /**
     * Single-select adapter for the five weeks: the highlighted cell is selectWeekItem, and
     * choosing a week swaps which weekday map the weekday adapter edits.
     */
    class MyWeekAdapter extends BaseAdapter {
        private List<String> mLists;

        public void resetData(List<String> lists) {
            this.mLists = lists;
        }

        /**
         * A week with stored picks reuses its map, so its weekdays reappear highlighted. A week
         * never chosen, or one whose map is empty, gets a fresh empty map stored under its
         * position. For example, picking week 2 (position 1) and then tapping Monday puts key 1 in
         * selectWeekMaps.get(1); returning to week 2 later shows Monday again.
         */
        public void selectData(int position) {
            selectWeekItem = position;
            if (selectWeekMaps.containsKey(position)) {
                if(selectWeekMaps.get(position).size() != 0){
                    selectWeekdayMaps = selectWeekMaps.get(position);
                    mWeekdayAdapter.resetMap(selectWeekdayMaps);
                }else{
                    selectWeekdayMaps = new HashMap<Integer, Boolean>();
                    selectWeekMaps.put(selectWeekItem, selectWeekdayMaps);
                    mWeekdayAdapter.resetMap(selectWeekdayMaps);
                }
            } else {
                selectWeekdayMaps = new HashMap<Integer, Boolean>();
                selectWeekMaps.put(selectWeekItem, selectWeekdayMaps);
                mWeekdayAdapter.resetMap(selectWeekdayMaps);
            }
            // Redraws the week grid so the highlight moves to the new selectWeekItem.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolde viewHolde;
            if (convertView == null) {
                viewHolde = new ViewHolde();
                viewHolde.layout = new LinearLayout(mContext);
                viewHolde.layout.setGravity(Gravity.CENTER_HORIZONTAL);
                viewHolde.layout.setOrientation(LinearLayout.VERTICAL);
                viewHolde.layout.setPadding(10, 10, 10, 10);

                viewHolde.textView = new TextView(mContext);
                LinearLayout.LayoutParams tv_params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_params.setMargins(10, 15, 10, 15);

                viewHolde.layout.addView(viewHolde.textView, tv_params);
                convertView = viewHolde.layout;
                convertView.setTag(viewHolde);
            } else {
                viewHolde = (ViewHolde) convertView.getTag();
            }
            viewHolde.textView.setText(mLists.get(position));
            viewHolde.textView.setTextColor(Color.parseColor("#333333"));
            if (selectWeekItem == position) {
                viewHolde.layout.setBackgroundColor(Color.parseColor("#2E9BEF"));
            } else {
                viewHolde.layout.setBackgroundColor(Color.WHITE);
            }

            return convertView;
        }

    }

    /**
     * Holds a row's layout and text so recycled rows skip rebuilding.
     */
    class ViewHolde {
        LinearLayout layout;
        TextView textView;
    }
}
