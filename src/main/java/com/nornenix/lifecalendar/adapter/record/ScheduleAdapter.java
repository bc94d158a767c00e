/*
 * Lists scheduled records as a flat list of swipeable rows, backed by an ArrayList that the
 * adapter creates and owns. setData replaces its contents and addData appends to it; neither
 * refreshes the view, so callers do that separately. generateView builds each row once and caches
 * its child views in a ViewHolder tag. fillValues then passes every bind to onBindViewHolder,
 * which formats the start date, weekday and status icons and attaches handlers that pass the row's
 * RecordThing to outside listeners.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nornenix.jni.calendar.Constant;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleAdapter extends BaseSwipeAdapter {
    private Context mContext;

    private List<RecordThing> dataList;
    private SwipeOnClickListener swipeOnClick;
    private LongClickListener longClickListener;
    /**
     * One Calendar instance is reused on every bind to work out the weekday.
     */
    private Calendar calendar;



    public ScheduleAdapter(Context context) {
        this.mContext = context;
        calendar = Calendar.getInstance();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show here. A null argument just empties the list.
     */
    public void setData(List<RecordThing> list) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<RecordThing>();
        }
        this.dataList.clear();
        if (list != null) {
            this.dataList.addAll(list);
        }

    }

    public void addData(List<RecordThing> list) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<RecordThing>();
        }
        if (list != null) {
            this.dataList.addAll(list);
        }
    }

    /**
     * Returns the live internal list, not a copy; it is null until setData or addData is first
     * called.
     */
    public List<RecordThing> getData() {
        return dataList;
    }

    private void onBindViewHolder(ScheduleAdapter.ViewHolder viewHolder, final int position) {
        RecordThing recordThing = dataList.get(position);
        String imgUrl=recordThing.getImgUrlList();
        viewHolder.mTvTitle.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(),20,true));
        String date = "";
        int startData = 0;
        // A reminder start date other than 0 takes priority over the record's own start date.
        if(recordThing.getRemind()!=null&&recordThing.getRemind().getSchStaratDate()!=0){
            startData = recordThing.getRemind().getSchStaratDate();
        }else{
            startData = recordThing.getRtStartDate();
        }
        date = DateUtil.getDateStr(startData);

        // For calendar strings that contain "公历" and "-", the first two dashes become 年 and 月 and
        // 日 is appended. The first two characters are then dropped, and the short date label shows
        // the result from index 5 on. Other strings show from index 7 on in that label.
        if (date != null && date.length() > 4) {
            if(date.contains("公历")&&date.contains("-")){
                date = date.replaceFirst("-","年");
                date = date.replaceFirst("-","月");
                date+="日";
                date=date.substring(2, date.length());
                viewHolder.mTvTimeZoneDate.setText(date.substring(5, date.length()));
            }else{
                viewHolder.mTvTimeZoneDate.setText(date.substring(7, date.length()));
            }
            viewHolder.mTvDate.setText(date);
        }
        calendar.setTime(DateUtil.getDate(startData, 0));
        // DAY_OF_WEEK runs from 1 to 7, so DAY_OF_WEEK_NAMES must have at least 8 entries, with index 0
        // unused.
        viewHolder.mTvTimeZoneWeek.setText(Constant.DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]);
        // Password type 0 hides the lock icon; any other value shows it.
        viewHolder.mIvRecordLock.setImageResource(recordThing.getnPasswordType() == 0 ? R.drawable.record_lock3 : R.drawable.record_lock2);
        viewHolder.mIvRecordLock.setVisibility(recordThing.getnPasswordType() == 0 ? View.GONE : View.VISIBLE);

        viewHolder.mIvRecordImage.setImageResource(StringUtil.isNullOrEmpty(imgUrl) ? R.drawable.record_image2 : R.drawable.record_image);

        viewHolder.mIvRecordImage.setVisibility(StringUtil.isNullOrEmpty(imgUrl)? View.GONE : View.VISIBLE);

        // The clock icon is only touched when a reminder exists, and it is visible only while that
        // reminder is enabled.
        if(recordThing.getRemind()!=null){
            viewHolder.mIvRecordTime.setImageResource(recordThing.getRemind().getRemindIs()?R.drawable.recordsort_time:R.drawable.recordsort_time2);
            viewHolder.mIvRecordTime.setVisibility(recordThing.getRemind().getRemindIs()? View.VISIBLE:View.GONE);
        }

        // The check mark is hidden on every bind, because this adapter has no selection state.
        viewHolder.mIvCheck.setVisibility(View.INVISIBLE);

        viewHolder.swipeLayout.setClickToClose(true);
        viewHolder.swipeLayout.getSurfaceView().setBackgroundResource(R.drawable.gray_selector);
        viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeOnClick != null) {
                    // This row's own swipe is closed before the delete is reported.
                    viewHolder.swipeLayout.close();
                    swipeOnClick.onItemDeleteClick(recordThing);
                }
            }
        });

        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeOnClick != null) {
                    swipeOnClick.onItemOnClick(recordThing);
                }
            }
        });
        viewHolder.swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //对长按事件的处理代码
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(recordThing);
                    return true;
                }
                // Without a listener, returning false means the long press is not consumed, so a
                // normal click may also be handled.
                return false;
            }
        });
    }

    public void setOnLongClick(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setSwipeOnClick(SwipeOnClickListener swipeOnClick) {
        this.swipeOnClick = swipeOnClick;
    }

    static class ViewHolder {
        TextView mTvTitle;
        TextView mTvDate;
        TextView mTvTimeZoneDate;
        TextView mTvTimeZoneWeek;
        ImageView mIvRecordImage;
        ImageView mIvRecordLock;
        ImageView mIvRecordTime;
        ImageView mIvCheck;
        SwipeLayout swipeLayout;
    }


    @Override
    public int getCount() {
        // A count of 0 before any data is set stops the list from calling getItem on a null list.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View convertView = View.inflate(mContext, R.layout.adapter_will_do_child, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mTvTimeZoneDate = (TextView) convertView.findViewById(R.id.tv_time_zone_date);
        viewHolder.mTvTimeZoneWeek = (TextView) convertView.findViewById(R.id.tv_time_zone_week);
        viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
        viewHolder.mIvCheck = (ImageView) convertView.findViewById(R.id.iv_check);
        viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
        viewHolder.mIvRecordImage = (ImageView) convertView.findViewById(R.id.iv_record_image);
        viewHolder.mIvRecordLock = (ImageView) convertView.findViewById(R.id.iv_record_lock);
        viewHolder.mIvRecordTime = (ImageView) convertView.findViewById(R.id.iv_record_time);

        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ScheduleAdapter.ViewHolder viewHolder = (ScheduleAdapter.ViewHolder) convertView.getTag();
        onBindViewHolder(viewHolder, position);
    }

    /**
     * Forwards to the standard notifyDataSetChanged; note the lowercase s in this method's name.
     */
    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }


    public interface SwipeOnClickListener {
        void onItemDeleteClick(RecordThing recordThing);

        void onItemOnClick(RecordThing recordThing);
    }

    public interface LongClickListener {
        void onItemLongClick(RecordThing recordThing);
    }


}
