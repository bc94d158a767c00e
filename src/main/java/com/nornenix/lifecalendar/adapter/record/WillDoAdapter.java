/*
 * Backs an expandable list of upcoming records. Each group is a RecordThingTime with a time label
 * and its RecordThing list, and each child row shows one record's title, date, weekday and icons
 * for the finished, locked, picture and reminder states. Child rows sit inside a SwipeLayout whose
 * bottom wrapper acts as delete, and the inherited mItemManger tracks swiped rows under the key
 * groupPosition * 100 + childPosition, the same formula getChildId uses. Taps, long presses,
 * deletes and finish toggles go to listeners registered through the setters, each checked for null
 * when the event fires. Group arrows reflect expansion only after setListView has been called.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nornenix.jni.calendar.Constant;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.record.RecordThingTime;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 即将发生的记事内容适配器
 */
public class WillDoAdapter extends ExpandBaseSwipeAdapter {
    private LayoutInflater inflater = null;
    private List<RecordThingTime> recordThingTimeList;
    private Context mContext;

    private SwipeOnClickListener swipeOnClick;
    private ExpandableListView expandableListView;
    private LongClickListener longClickListener;
    private OnChangeStatusListener changeStatusListener;
    /**
     * A single Calendar is reused on every child bind to work out the weekday, and each bind
     * resets its time before reading it.
     */
    private Calendar cl;

    /**
     * 初始化
     * @param recordThingTimeList
     * @param context
     * @param showCreateDate
     */
	public WillDoAdapter(List<RecordThingTime> recordThingTimeList, Context context, boolean showCreateDate) {
        super();
        this.recordThingTimeList = recordThingTimeList;
        this.mContext = context;
        // Used for group rows; child rows use View.inflate with mContext instead.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cl = Calendar.getInstance();
    }


    /**
     * 初始化 swipe 资源 id
     *
     * @param position
     * @return
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the same id for every position, matching the SwipeLayout looked up in
        // getChildView.
        return R.id.swipe;
    }

    /**
     * 设置左滑Item点击事件
     *
     * @param swipeOnClick
     */
    public void setSwipeOnClick(SwipeOnClickListener swipeOnClick) {
        this.swipeOnClick = swipeOnClick;
    }

    /**
     * 设置listView
     *
     * @param expandableListView
     */
    public void setListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }
    /**
     * 设置长按事件监听
     *
     * @param longClickListener
     */
    public void setOnLongClick(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 设置状态改变监听
     *
     * @param changeStatusListener
     */
    public void setOnChangeStatusListener(OnChangeStatusListener changeStatusListener) {
        this.changeStatusListener = changeStatusListener;
    }

    @Override
    public int getGroupCount() {
        return recordThingTimeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return recordThingTimeList.get(groupPosition).getRecordThings().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return recordThingTimeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return recordThingTimeList.get(groupPosition).getRecordThings().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids stay distinct while each group has fewer than 100 children; for example, group 2
        // child 5 gives 205.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // A fresh holder is built on every call and never stored as a tag, so both views are
        // looked up each time.
        GroupViewHolder groupHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_status_item, null);
        }
        groupHolder.groupName = (TextView) convertView.findViewById(R.id.one_status_name);
        groupHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        String temp = recordThingTimeList.get(groupPosition).getTime();
        // The label is the group's time followed by its record count; for example, a time string T
        // with 3 records shows T(3).
        groupHolder.groupName.setText(temp+"("+recordThingTimeList.get(groupPosition).getRecordThings().size()+")");
        // Without a list set through setListView the arrow is left untouched, so a recycled group
        // view keeps its previous arrow.
        if (null != expandableListView) {
            if (expandableListView.isGroupExpanded(groupPosition)) {//分组为展开状态
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.arrow2);
            } else {
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.arrow1);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_will_do_child, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvTimeZoneDate = (TextView) convertView.findViewById(R.id.tv_time_zone_date);
            viewHolder.mTvTimeZoneWeek = (TextView) convertView.findViewById(R.id.tv_time_zone_week);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.mIvCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            viewHolder.mLLCheck = (LinearLayout) convertView.findViewById(R.id.ll_check);
            viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
            viewHolder.mIvRecordImage = (ImageView) convertView.findViewById(R.id.iv_record_image);
            viewHolder.mIvRecordLock = (ImageView) convertView.findViewById(R.id.iv_record_lock);
            viewHolder.mIvRecordTime = (ImageView) convertView.findViewById(R.id.iv_record_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the listeners attached below act on the record bound in this call,
        // even after the view is reused for another row.
        final RecordThing recordThing  = recordThingTimeList.get(groupPosition).getRecordThings().get(childPosition);
        String imgUrl = recordThing.getImgUrlList();
        viewHolder.mTvTitle.setText(StringUtil.getStrInFixLength(recordThing.getRecoarTitle(), 20, true));
        int date = recordThing.getRtStartDate();
        String dateStr = DateUtil.getDateStr(date);
        // Only strings longer than 4 characters are shown; otherwise both date views keep whatever
        // text the recycled view held.
        if(dateStr!=null && dateStr.length()>4) {
            //公历(2016-09-30 周五)
            if(dateStr.contains("公历") && dateStr.contains("-")){
                dateStr = dateStr.replaceFirst("-", "年").replaceFirst("-", "月");
                dateStr = dateStr+"日";
                dateStr = dateStr.substring(2, dateStr.length());
                viewHolder.mTvTimeZoneDate.setText(dateStr.substring(5, dateStr.length()));
            }else {
                viewHolder.mTvTimeZoneDate.setText(dateStr.substring(7, dateStr.length()));
            }
            viewHolder.mTvDate.setText(dateStr);
        }

        // DateUtil.getDate turns the int date into a Date so that the shared Calendar can supply
        // the weekday index.
        cl.setTime(DateUtil.getDate(date, 0));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so DAY_OF_WEEK_NAMES is
        // indexed from 1 and needs at least eight entries.
        viewHolder.mTvTimeZoneWeek.setText(Constant.DAY_OF_WEEK_NAMES[cl.get(Calendar.DAY_OF_WEEK)]);

        if(!recordThing.isFinish()) {
            viewHolder.mIvCheck.setImageResource(R.drawable.ic_birthday_send_sms_dis);
        }else {
            viewHolder.mIvCheck.setImageResource(R.drawable.ic_birthday_send_sms_is);
        }

        // Password type 0 hides the lock icon; any other value shows it.
        viewHolder.mIvRecordLock.setImageResource(recordThing.getnPasswordType()==0?
                R.drawable.record_lock3:R.drawable.record_lock2);
        viewHolder.mIvRecordLock.setVisibility(recordThing.getnPasswordType()==0?View.GONE:View.VISIBLE);

        // A null or empty image list hides the picture icon.
        viewHolder.mIvRecordImage.setImageResource(StringUtil.isNullOrEmpty(imgUrl)?
                R.drawable.record_image2:R.drawable.record_image);
        viewHolder.mIvRecordImage.setVisibility(StringUtil.isNullOrEmpty(imgUrl)?View.GONE:View.VISIBLE);

        // With no remind object the reminder icon is left as it was, so a recycled row keeps its
        // previous state.
        if(recordThing.getRemind() != null) {
            viewHolder.mIvRecordTime.setImageResource(recordThing.getRemind().getRemindIs()?
                    R.drawable.recordsort_time:R.drawable.recordsort_time2);
            viewHolder.mIvRecordTime.setVisibility(recordThing.getRemind().getRemindIs()?
                    View.VISIBLE:View.GONE);
        }

        viewHolder.mLLCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish flag is flipped on the model before the listener is told; the check
                // icon itself changes only on the next bind.
                recordThing.setFinish(!recordThing.isFinish());
                if(null!=changeStatusListener) {
                    changeStatusListener.onChange(recordThing);
                }

            }
        });

        // 设置 Surface 的背景
        viewHolder.swipeLayout.getSurfaceView().setBackgroundResource(R.drawable.gray_selector);

        viewHolder.swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null!=longClickListener) {
                    longClickListener.onItemLongClick(recordThing);
                }
                // Returning true consumes the long press, so the surface's click does not also
                // fire on release.
                return true;
            }
        });

        // Support Swipe Click
        viewHolder.swipeLayout.setClickToClose(true);//点击关闭swipe
        // The bottom wrapper is the part uncovered by swiping, and it acts as the delete button.
        viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除本条记录
                    if (null != swipeOnClick) {
                        // Swiped rows are closed only when a listener handled the delete; with no
                        // listener the row stays open.
                        swipeOnClick.onItemDeleteClick(recordThing);
                        //删除该条记录之后
                        mItemManger.closeAllItems();//关闭所有左滑
                    }
                }
            });
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看记录详情
                    if (null != swipeOnClick) {
                        swipeOnClick.onItemOnClick(recordThing);
                    }
                }
            });

        // Registers the view with the swipe manager under the same key as getChildId, so its open
        // or closed state follows the position.
        mItemManger.bind(convertView, groupPosition * 100 + childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as selectable so the list delivers clicks on them.
        return true;
    }

    /**
     * swipe 点击事件
     */
    public interface SwipeOnClickListener {
        //点击Item删除事件
        public void onItemDeleteClick(RecordThing recordThing);
        //点击Item事件
        public void onItemOnClick(RecordThing recordThing);
    }

    /**
     * 长按事件监听
     */
    public interface LongClickListener {
        public void onItemLongClick(RecordThing recordThing);
    }

    /**
     * 状态改变监听
     */
    public interface OnChangeStatusListener {
        /**
         * Receives the record after its finish flag has already been toggled.
         */
        public void onChange(RecordThing recordThing);
    }


    static class ViewHolder {
        TextView mTvTimeZoneDate;//日期，几号
        TextView mTvTimeZoneWeek;//日期，星期
        TextView mTvTitle;
        TextView mTvDate;//提醒序列，提醒日期
        ImageView mIvCheck;//是否完成
        LinearLayout mLLCheck;//是否完成
        SwipeLayout swipeLayout;//左滑删除
        ImageView mIvRecordImage;//带图
        ImageView mIvRecordLock;//加密
        ImageView mIvRecordTime;//带时间提醒
    }

    /**
     * 分组
     */
    static class GroupViewHolder {
        TextView groupName;
        ImageView iv_arrow;
    }
}
