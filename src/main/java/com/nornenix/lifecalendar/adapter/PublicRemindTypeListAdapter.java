/*
 * Lists public reminder categories, showing an image, a title and a description for each, and
 * reports the tapped category to an optional listener. setData copies the given list into the
 * adapter's own list, and a null list leaves it empty; setData does not notify, so callers must
 * refresh the adapter themselves.
 */
package com.nornenix.lifecalendar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.PRemindTypeBean;
import com.nornenix.lifecalendar.util.BitmapXUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公益提醒列表
 */
public class PublicRemindTypeListAdapter extends RecyclerView.Adapter<PublicRemindTypeListAdapter.ViewHolder>{

    private OnItemClickListener listener;

    private List<PRemindTypeBean> mDateList;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the list in place, and sends no change notification.
     */
    public void setData(List<PRemindTypeBean> list){
        if(mDateList == null){
            mDateList = new ArrayList<PRemindTypeBean>();
        }
        mDateList.clear();

        if(list != null){
            mDateList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_p_remind_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BitmapXUtils.getInstance(holder.itemView.getContext()).loadPhotoNormal(holder.mIvType, mDateList.get(position).getImgUrl());
        holder.mTvTitle.setText(mDateList.get(position).getReTitle());
        holder.mTvContent.setText(mDateList.get(position).getStrDes());

        // The listener is looked up when the row is clicked, so one set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, and
                // RecyclerView returns -1 for a holder that is no longer bound, which the
                // lower-bound check rejects.
                if(listener != null && holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < mDateList.size()){
                    listener.setOnItemClick(mDateList.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has created the list.
        return mDateList != null? mDateList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvType;
        TextView mTvTitle;
        TextView mTvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(PRemindTypeBean bean);
    }
}
