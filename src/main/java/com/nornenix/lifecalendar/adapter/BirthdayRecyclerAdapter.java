/*
 * Feeds swipeable birthday rows to a list through the swipe library's BaseSwipeAdapter. The
 * library calls generateView to inflate a row and store its ViewHolder as the tag, then
 * fillValues, which hands that holder to onBindViewHolder to write dates, title, icons and click
 * handlers for the record at that position. Records live in dataList, replaced by setData and
 * extended by addData; neither calls notifyDataSetChanged. Taps, delete taps and long presses go
 * out through the two listener interfaces, set with setSwipeOnClick and setOnLongClick.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthdayRecyclerAdapter extends BaseSwipeAdapter {

    /**
     * Null until setData or addData runs; getCount and getItem treat null as an empty list.
     */
    private List<RecordThing> dataList;

    private Context mContext;

    private int todayDateS;
    private int todayDateL;

    public BirthdayRecyclerAdapter(Context context) {
        mContext = context;
        todayDateS = DateUtil.getYMDInt(true, 0);
        todayDateL = DateUtil.getYMDInt(false, 0);
    }

    /**
     * Clears and then copies, so the adapter keeps its own list, and a null argument leaves it
     * empty.
     */
    public void setData(List<RecordThing> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
    }

    /**
     * Appends after the existing records; a null argument changes nothing.
     */
    public void addData(List<RecordThing> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (data != null) {
            dataList.addAll(data);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what the rows show.
     */
    public List<RecordThing> getData() {
        return dataList;
    }



    /**
     * Picks one of three ways to show the secondary date. If the date text is longer than 4
     * characters and startData is above 10000 or below -10000 (exactly ±10000 does not count), the
     * next occurrence from DateUtil.getNextBirthdaySolid is formatted. Otherwise, text containing
     * "每年" shows the part after it. Anything else clears both date fields. Every view is set on
     * each call because rows are reused.
     */
    private void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final RecordThing recordThing = dataList.get(position);
        // Date
        int startData = recordThing.getRtStartDate();
        String imgUrl = recordThing.getImgUrlList();
         // 出生日期
        String mbirthDate = DateUtil.getDateStr(startData);

        viewHolder.mTvDate.setText( mbirthDate );
        boolean isLunar = (startData > 10000 || startData<-10000);

        if (mbirthDate!= null &&  mbirthDate.length()>4 && isLunar) {
            try {
                Calendar calendar = DateUtil.getNextBirthdaySolid(startData, 0);
                // Rewrites a date like "公历2024-05-06" to "公历2024年05月06日", drops the "公历"
                // prefix to get "2024年05月06日", then shows from index 5 on, giving "05月06日". This
                // depends on the exact string layout that DateUtil.getDateStr returns.
                mbirthDate = DateUtil.getDateStr(DateUtil.getDateValue(calendar));
                if (mbirthDate!= null &&  mbirthDate.length()>4){
                    mbirthDate = mbirthDate.replaceFirst("-", "年").replaceFirst("-", "月");
                    mbirthDate = mbirthDate + "日";
                    mbirthDate = mbirthDate.substring(2,mbirthDate.length());
                    viewHolder.mTvTimeZoneDate.setText(mbirthDate.substring(5, mbirthDate.length()) );
                }else{
                    viewHolder.mTvTimeZoneDate.setText("" );

                }

            } catch (ParseException e) {
                viewHolder.mTvTimeZoneDate.setText("" );
            }
        }
        else if (mbirthDate!= null &&  mbirthDate.length()>4 && mbirthDate.contains("每年")){
            // For positive values the first "-" becomes "月" and "日" is appended, e.g. "每年05-06"
            // gives "05月06日"; for other values the text after "每年" is shown unchanged.
            if (startData > 0){
            mbirthDate =  mbirthDate.substring(mbirthDate.indexOf("每年")+2, mbirthDate.length());
            if (mbirthDate.contains("-")){
                mbirthDate = mbirthDate.replaceFirst("-", "月");
                mbirthDate = mbirthDate + "日";
            }
            viewHolder.mTvTimeZoneDate.setText(mbirthDate);
            }else{
            mbirthDate = mbirthDate.substring(mbirthDate.indexOf("每年")+2, mbirthDate.length());
            viewHolder.mTvTimeZoneDate.setText(mbirthDate);
            }
        }
        else {
            // Overwrites the main date set above, so rows that fit neither case show no dates.
            viewHolder.mTvDate.setText( "" );
            viewHolder.mTvTimeZoneDate.setText("" );

        }

        // distance
        viewHolder.mTvIntervalDay.setText( recordThing.getBornDayInterval());
        // When there is an age to show, the title goes to getStrInFixLength with limit 10 and the
        // age follows a tab; without an age the limit is 20.
        if(recordThing.getGapAge()!=null&&!"".equals(recordThing.getGapAge())){
            viewHolder.mTvTitle.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(), 10, true)+"\t"+ recordThing.getGapAge());
        }else{
            viewHolder.mTvTitle.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(), 20, true));
        }

        viewHolder.mTvTimeZoneWeek.setText(recordThing.getRecordWeek());


        // Image and visibility are both set on each bind: the lock icon shows only for a non-zero
        // password type, and the image icon only for a non-empty image URL.
        viewHolder.mIvRecordLock.setImageResource(recordThing.getnPasswordType() == 0? R.drawable.record_lock3 : R.drawable.record_lock2);
        viewHolder.mIvRecordLock.setVisibility(recordThing.getnPasswordType() == 0?View.GONE : View.VISIBLE);
        viewHolder.mIvRecordImage.setImageResource(StringUtil.isNullOrEmpty(imgUrl)? R.drawable.record_image2 : R.drawable.record_image);
        viewHolder.mIvRecordImage.setVisibility(StringUtil.isNullOrEmpty(imgUrl)?View.GONE : View.VISIBLE);

        // When getRemind() is null, neither the time icon's image nor its visibility is set here.
        if (recordThing.getRemind() != null){
            viewHolder.mIvRecordTime.setImageResource(recordThing.getRemind().getRemindIs() ? R.drawable.recordsort_time: R.drawable.recordsort_time2);
            viewHolder.mIvRecordTime.setVisibility(recordThing.getRemind().getRemindIs() ? View.VISIBLE : View.GONE);
        }

        // INVISIBLE rather than GONE, so the check icon still takes its space in the row.
        viewHolder.mIvCheck.setVisibility(View.INVISIBLE);

        // Lets a tap on the surface close an open swipe.
        viewHolder.swipeLayout.setClickToClose(true);
        viewHolder.swipeLayout.getSurfaceView().setBackgroundResource(R.drawable.gray_selector);
        // Listeners are set again on every bind so they capture this row's record. The swipe is
        // closed before the delete callback runs, and with no listener the tap does nothing.
        viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeOnClick != null) {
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
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(recordThing);
                    return true;
                }
                // Without a listener, returning false leaves the long press unconsumed, so the
                // view's normal long-click handling still runs.
                return false;
            }
        });
    }

    /**
     * Null until setOnLongClick is called.
     */
    private LongClickListener longClickListener;

    public void setOnLongClick(LongClickListener clickListener) {
        longClickListener = clickListener;
    }

    private SwipeOnClickListener swipeOnClick;

    public void setSwipeOnClick(SwipeOnClickListener onDeleteClick) {
        swipeOnClick = onDeleteClick;
    }

    /**
     * onItemDeleteClick fires from the bottom wrapper revealed by swiping, and onItemOnClick from
     * the row surface.
     */
    public interface SwipeOnClickListener {
        void onItemDeleteClick(RecordThing recordThing);

        void onItemOnClick(RecordThing recordThing);
    }

    public interface LongClickListener {
        void onItemLongClick(RecordThing recordThing);
    }


    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * The library calls this when it has no row to reuse and then calls fillValues, so work for
     * each record belongs in onBindViewHolder.
     */
    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = View.inflate(mContext, R.layout.adapter_will_do_child, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mTvTimeZoneDate = (TextView) v.findViewById(R.id.tv_time_zone_date);
        viewHolder.mTvTimeZoneWeek = (TextView) v.findViewById(R.id.tv_time_zone_week);
        viewHolder.mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        viewHolder.mTvDate = (TextView) v.findViewById(R.id.tv_date);
        viewHolder.mTvIntervalDay = (TextView) v.findViewById(R.id.tv_gap_age);
        viewHolder.mIvCheck = (ImageView) v.findViewById(R.id.iv_check);
        viewHolder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
        viewHolder.mIvRecordImage = (ImageView) v.findViewById(R.id.iv_record_image);
        viewHolder.mIvRecordLock = (ImageView) v.findViewById(R.id.iv_record_lock);
        viewHolder.mIvRecordTime = (ImageView) v.findViewById(R.id.iv_record_time);
        v.setTag(viewHolder);
        return v;
    }

    /**
     * Cached on the row's tag so binding skips findViewById.
     */
    static class ViewHolder {
        SwipeLayout swipeLayout;
        TextView mTvTimeZoneDate, mTvTimeZoneWeek, mTvTitle, mTvDate, mTvIntervalDay;
        ImageView mIvCheck, mIvRecordLock, mIvRecordImage, mIvRecordTime;
    }

    /**
     * Reads back the holder that generateView stored on the row.
     */
    @Override
    public void fillValues(int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        onBindViewHolder(viewHolder,position);
    }
}
