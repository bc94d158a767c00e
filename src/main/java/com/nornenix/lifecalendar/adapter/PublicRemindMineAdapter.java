/*
 * Lists the user's subscribed public reminders, showing each one's remind time, title and image. A
 * date header appears on a row only when its reminder type or its year-month-day string differs
 * from the row before it. Rows with the same type and date as the previous row hide the header and
 * show a divider line instead. Clicks and long clicks report the bean, and for long clicks also
 * its index, to optional listeners.
 */
package com.nornenix.lifecalendar.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.PRemindUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公益提醒列表
 */
public class PublicRemindMineAdapter extends RecyclerView.Adapter<PublicRemindMineAdapter.ViewHolder>{

    private OnItemClickListener listener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * -1 and "-1" mean there is no previous row; they are recomputed from the previous row on
     * every bind, and setData resets them.
     */
    private int type = -1;
    private String mOldDate = "-1";
    /**
     * Fixed color applied to every row's remind-time title.
     */
    private int mTxtColor = Color.parseColor("#ff7a31");

    private List<PublicRemindBean> mDateList;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.onItemLongClickListener = listener;
    }

    public List<PublicRemindBean> getData(){
        return mDateList;
    }

    public void setData(List<PublicRemindBean> list){
        if(mDateList == null){
            mDateList = new ArrayList<PublicRemindBean>();
        }
        mDateList.clear();

        if(list != null){
            mDateList.addAll(list);
        }

        type = -1;
        mOldDate = "-1";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_p_remind_mine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PublicRemindBean bean = mDateList.get(position);

        BitmapXUtils.getInstance(holder.itemView.getContext()).loadPhotoNormal(holder.mIvType, bean.getImgUrl());
        // The title line shows the formatted remind time, and the content line shows the reminder
        // title.
        holder.mTvTitle.setText(DateUtil.getPRemindTimeStr(mDateList.get(position).getMyRemindTime()));
        holder.mTvTitle.setTextColor(mTxtColor);
        holder.mTvContent.setText(mDateList.get(position).getReTitle());

        // The date header is decided by comparing this row with the previous row in the list,
        // through type and mOldDate, so the order in which rows bind does not matter.
        PublicRemindBean prevBean = position > 0 ? mDateList.get(position - 1) : null;
        type = prevBean != null ? prevBean.getRemindType() : -1;
        mOldDate = prevBean != null ? PRemindUtil.remindYMDDeal(prevBean) : "-1";
        // With the same type as the previous row, the header depends on the date string. For
        // example, two consecutive type-1 rows on the same day hide the second row's header, while
        // a type-2 row after a type-1 row always shows its own date.
        if(bean.getRemindType() == type){
            String strDate = PRemindUtil.remindYMDDeal(bean);

            // Matching dates mean this row continues the previous row's group, so the date is
            // hidden and the divider line is shown.
            if(mOldDate.equals(strDate)){
                holder.mTvDate.setVisibility(View.GONE);
                holder.mVline.setVisibility(View.VISIBLE);
            }else{
                holder.mTvDate.setVisibility(View.VISIBLE);
                mOldDate = strDate;
                holder.mTvDate.setText(strDate);
            }
        }else{
            // A change of type always starts a new group headed by this row's date.
            type = bean.getRemindType();
            mOldDate = PRemindUtil.remindYMDDeal(bean);
            holder.mTvDate.setVisibility(View.VISIBLE);
            holder.mTvDate.setText(mOldDate);
        }

        // the long-click handler below reads the position from this tag as well
        holder.mRootView.setTag(position);
        // The click handler is attached only if a listener exists at bind time, whereas the
        // long-click handler is always attached and checks for its listener when fired.
        if(listener != null){
            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    if(listener != null && index >= 0 && index < mDateList.size()){
                        listener.setOnItemClick(mDateList.get(index));
                    }
                }
            });
        }

        holder.mRootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int index = (int) view.getTag();
                // Validates the tagged index against the current list size; the index is also
                // passed to the listener.
                if(onItemLongClickListener != null && index >= 0 && index < mDateList.size()){
                    onItemLongClickListener.setOnItemLongClick(mDateList.get(index), index);
                }

                // Returning true consumes the long press, so the click handling does not also run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList != null? mDateList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvType;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvDate;
        View mRootView;
        View mVline;

        public ViewHolder(View itemView) {
            super(itemView);
            findItemView(itemView);
        }

        private void findItemView(View itemView){
            mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mRootView = itemView.findViewById(R.id.layout_root);
            mVline = itemView.findViewById(R.id.v_line);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(PublicRemindBean bean);
    }

    public interface OnItemLongClickListener {
        void setOnItemLongClick(PublicRemindBean bean, int position);
    }
}
