/*
 * Shows a Sunday-to-Saturday grid for a weekly reminder, where each tap toggles a day and then
 * reports the whole selection to mlistener as a 7-bit mask. setData loads the same mask format
 * back into the selection, and clearData empties it. selectWeekdayMaps is the map the adapter
 * reads and toggles, so the view and its adapter share one set of picks keyed by grid position: 0
 * for Sunday through 6 for Saturday.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetWeek_RemindView extends LinearLayout {
    private Context mContext;

    private LineGridView gv_weekday;

    private MyAdapter mWeekdayAdapter;

    private List<String> listWeekdays;

    private HashMap<Integer, Boolean> selectWeekdayMaps; // 选中周标记

    public SetWeek_RemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.setweek_month, null);
        addView(layout);

        gv_weekday = layout.findViewById(R.id.gv_weekday);

        listWeekdays = new ArrayList<>();
        selectWeekdayMaps = new HashMap<>();

        listWeekdays.add("周日");
        listWeekdays.add("周一");
        listWeekdays.add("周二");
        listWeekdays.add("周三");
        listWeekdays.add("周四");
        listWeekdays.add("周五");
        listWeekdays.add("周六");
        mWeekdayAdapter = new MyAdapter();
        mWeekdayAdapter.resetData(listWeekdays);
        // The map is shared with the adapter, and the click handler below reads it after the
        // adapter has toggled it.
        mWeekdayAdapter.resetMap(selectWeekdayMaps);
        gv_weekday.setAdapter(mWeekdayAdapter);
        gv_weekday.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toggle comes first so the mask built next includes this tap.
                mWeekdayAdapter.selectData(position);
                if (mlistener != null) {
                    // 周日对应最高位，周一至周六依次对应低位
                    int num = 0;
                    for (int i = 0; i < 7; i++) {
                        // Removed days have no key and give null, which this check skips.
                        if (selectWeekdayMaps.get(i) != null && selectWeekdayMaps.get(i)) {
                            int j = i;
                            // Sunday at position 0 becomes j = 7 so it lands on bit 6, while
                            // Monday to Saturday (positions 1 to 6) land on bits 0 to 5. For
                            // example, Sunday and Monday picked gives 64 + 1 = 65.
                            if (j == 0) {
                                j = 7;
                            }
                            num += (1 << (j - 1));
                        }
                    }
                    // The mask is sent even when it is 0, as happens after the last day is
                    // removed.
                    mlistener.weekDataSelect(num);
                    LogUtil.e("devuser", "1num--" + num);
                }

            }
        });
    }

    private OnWeekDataSelectListener mlistener;

    public interface OnWeekDataSelectListener {
        void weekDataSelect(int num);
    }

    public void setWeekDataSelectedListener(OnWeekDataSelectListener listener) {
        this.mlistener = listener;
    }

    /**
     * Clears the picks without notifying mlistener.
     */
    public void clearData() {
        selectWeekdayMaps.clear();
        mWeekdayAdapter.resetMap(selectWeekdayMaps);
    }

    /**
     * Reverses the click encoding: bits 0 to 5 map to positions 1 to 6, and bit 6 maps to position
     * 0 (Sunday). For example, num = 65 puts keys 1 and 0. Existing picks are kept, and bits above
     * 6 are ignored.
     */
    public void setData(int num) {

        for (int i = 0; i < 7; i++) {
            if ((num & (1 << i)) == 0) {
                continue;
            } else {
                int j = i;
                if (j == 6) {
                    j = -1;
                }
                selectWeekdayMaps.put(j + 1, true);
                continue;
            }
        }
        mWeekdayAdapter.resetMap(selectWeekdayMaps);
    }

    /**
     * Multi-select adapter: a position counts as selected while it is a key in mselectMaps.
     */
    class MyAdapter extends BaseAdapter {
        private List<String> mLists;
        private HashMap<Integer, Boolean> mselectMaps;

        public void resetData(List<String> lists) {
            this.mLists = lists;
        }

        public void resetMap(HashMap<Integer, Boolean> maps) {
            this.mselectMaps = maps;
            notifyDataSetChanged();
        }

        /**
         * Unlike the month view's adapter, this one notifies no listener; the grid's click handler
         * builds and sends the mask instead.
         */
        public void selectData(int position) {
            if (mselectMaps.containsKey(position)) {
                mselectMaps.remove(position);
            } else {
                mselectMaps.put(position, true);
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
         * Rows are built once, recycled through the tag, and every call resets the text and
         * background for the current position.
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
     * Holds a row's layout and text so recycled rows skip rebuilding.
     */
    class ViewHolde {
        LinearLayout layout;
        TextView textView;
    }
}
