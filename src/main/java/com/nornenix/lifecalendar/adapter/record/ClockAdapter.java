/*
 * Binds a list of Clock entries to swipeable list rows, each showing the time, a repeat
 * description and a name, styled by the entry's isClose() flag. getView inflates a row or reuses
 * one together with its Holder, then onBindViewHolder fills it from the entry at that position.
 * Two listener fields, set through setOnClickLis and setSwipeOnClick, receive the position of a
 * tapped toggle icon and the Clock whose delete area was tapped. Both fields are read at click
 * time, so a null listener makes that tap do nothing.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.util.ClockUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.List;

/**
 * @description: 设置闹钟
 */
public class ClockAdapter extends AdapterBase {

    /**
     * Text colours parsed once in the constructor: on is used for the time and onDeta for the date
     * when isClose() is true, and off is used for both otherwise.
     */
    private int on;
    private int onDeta;
    private int off;
    public List<Clock> applist = null;
    /**
     * Last size seen by getCount, starting at 0.
     */
    private int count = 0;
    private SetOnClockAdapterListener onClockAdapterListener;

    public ClockAdapter(Context context, List<Clock> appList) {
        super(context, appList);
        on = Color.parseColor("#333333");
        onDeta = Color.parseColor("#ff7a31");
        off = Color.parseColor("#999999");
        this.applist = appList;

    }

    /**
     * Refreshes count from applist on every call; if applist is null, it returns whatever count
     * last held.
     */
    @Override
    public int getCount() {
        if (applist != null)
            count = applist.size();
        return count;
    }


    // 是否关闭闹钟回调
    public interface SetOnClockAdapterListener {
        void onClockAdapter(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.clock_adapter_item, null);
            holder = new Holder();
            holder.clock_item_time = (TextView) convertView.findViewById(R.id.clock_item_time);
            holder.clock_item_date = (TextView) convertView.findViewById(R.id.clock_item_date);
            holder.clock_item_name = (TextView) convertView.findViewById(R.id.clock_item_name);
            holder.isclose = (ImageView) convertView.findViewById(R.id.isclose);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
            holder.linear_isclose = (RelativeLayout) convertView.findViewById(R.id.linear_isclose);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so both branches of isClose() set the icon
        // and both text colours and leave nothing from a previous entry.
        onBindViewHolder(holder, position);
        return convertView;
    }

    /**
     * Keeps the row's child views in the row tag so that recycled rows skip the findViewById
     * lookups.
     */
    static class Holder {
        // 闹钟时间
        public TextView clock_item_time;
        // 闹钟日期
        public TextView clock_item_date;
        // 闹钟标题
        public TextView clock_item_name;
        // 是否关闭
        public ImageView isclose;
        public SwipeLayout swipeLayout;
        public RelativeLayout linear_isclose;
    }

    // 加载每条的数据
    private void onBindViewHolder(final Holder holder, final int position) {
        final Clock clock = applist.get(position);
        // typeValue packs the time as hours*100+minutes: 730 splits into 7 and 30, each passed
        // through LeftPad_Tow_Zero and then joined with a colon.
        holder.clock_item_time.setText(MathUtils.LeftPad_Tow_Zero(clock.getTypeValue() / 100) + ":" + MathUtils.LeftPad_Tow_Zero(clock.getTypeValue() % 100));
        String dataType = ClockUtil.setClockDateType(clock.getRepeatType());
        // A null or empty repeat description falls back to a fixed placeholder label.
        if (dataType == null || dataType.equals("")) {
            dataType = "未选择";
        }
        holder.clock_item_date.setText(dataType);
        holder.clock_item_name.setText(clock.getClockName());
        holder.isclose.setClickable(clock.isClose());
        if (clock.isClose()) {
            holder.isclose.setBackgroundResource(R.drawable.wifiupdate_true);
            holder.clock_item_time.setTextColor(on);
            holder.clock_item_date.setTextColor(onDeta);

        } else {
            holder.isclose.setBackgroundResource(R.drawable.wifiupdate_false);
            holder.clock_item_time.setTextColor(off);
            holder.clock_item_date.setTextColor(off);
        }
        // The click listener reads the position back from this tag, which is rewritten on every
        // bind, so a recycled row reports the position it currently shows.
        holder.isclose.setTag(position);
        holder.isclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClockAdapterListener != null) {
                    onClockAdapterListener.onClockAdapter((int) v.getTag());
                }
            }
        });

        // Lets a tap on the surface view close a row that has been swiped open.
        holder.swipeLayout.setClickToClose(true);
        holder.swipeLayout.getSurfaceView().setBackgroundResource(R.drawable.gray_selector);

        // The delete area passes the bound Clock object rather than its position, and it closes
        // the swipe only when a listener is registered.
        holder.swipeLayout.findViewById(R.id.bottom_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (swipeOnClick != null) {
                    swipeOnClick.onItemDeleteClick(clock);
                    holder.swipeLayout.close();
                }
            }
        });
    }

    /**
     * The field is read when a click happens, so replacing the listener affects rows that are
     * already bound.
     */
    public void setOnClickLis(SetOnClockAdapterListener onClockAdapterListener) {
        this.onClockAdapterListener = onClockAdapterListener;
    }

    public interface SwipeOnClickListener {
        void onItemDeleteClick(Clock clock);
    }

    public void setSwipeOnClick(SwipeOnClickListener swipeOnClick) {
        this.swipeOnClick = swipeOnClick;
    }

    private SwipeOnClickListener swipeOnClick;
}
