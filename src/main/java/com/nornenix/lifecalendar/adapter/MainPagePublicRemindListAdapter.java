/*
 * Binds PublicRemindBean records to RecyclerView rows showing an image loaded through
 * BitmapXUtils, the title, a time text built by PRemindUtil and a formatted order count. setData
 * replaces the adapter's own list and addData appends to it; neither notifies the RecyclerView.
 * Tapping a row's root layout collects the remind ids of every row in list order. It then starts
 * PublicRemindDetailActivity with that list under "reIds" and the tapped index under "index", so
 * the detail screen receives the whole list and where to begin.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.PRemindUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPagePublicRemindListAdapter extends RecyclerView.Adapter<MainPagePublicRemindListAdapter.ViewHolder> {
    /**
     * Null until setData or addData runs; getItemCount reports zero rows in that state.
     */
    private List<PublicRemindBean> mDateList;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<PublicRemindBean> dateList) {
        if (mDateList == null) {
            mDateList = new ArrayList<>();
        }
        // Empties and refills the same list instance; a null argument leaves it empty.
        mDateList.clear();
        if (dateList != null) {
            mDateList.addAll(dateList);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it alter the rows without any
     * notify.
     */
    public List<PublicRemindBean> getData() {
        return mDateList;
    }

    public void addData(List<PublicRemindBean> dateList) {
        if (mDateList == null) {
            mDateList = new ArrayList<>();
        }
        // A null argument is ignored and the existing rows are kept.
        if (dateList != null) {
            mDateList.addAll(dateList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_page_p_remind, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtil.e("PublicRemind notify");
        setContentToItem(holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvType;
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvOrderCount;
        ImageView mIvRight;
        /**
         * Format string read from resources once per holder and filled with the order count on
         * each bind.
         */
        String strFormat;
        View mRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            strFormat = itemView.getContext().getString(R.string.premind_order_count);
            findItemView(itemView);
        }

        private void findItemView(View itemView) {
            mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvOrderCount = (TextView) itemView.findViewById(R.id.tv_order_people_count);
            mIvRight = (ImageView) itemView.findViewById(R.id.iv_right);
            mRootView = itemView.findViewById(R.id.layout_root);
        }
    }

    private void setContentToItem(ViewHolder holder, int position) {
        PublicRemindBean bean = mDateList.get(position);
        BitmapXUtils.getInstance(holder.itemView.getContext()).loadPhotoNormal(holder.mIvType, bean.getImgUrl());
        holder.mTvTitle.setText(bean.getReTitle());
        holder.mTvContent.setText(PRemindUtil.remindTimeDeal(bean));
        holder.mTvOrderCount.setText(String.format(holder.strFormat, bean.getOrderCount()));

        // The position is kept in the root view's tag and read back when the row is clicked.
        holder.mRootView.setTag(position);
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // The bounds check skips a click whose stored index no longer fits the current
                // list, e.g. after setData with fewer rows and before the row is rebound.
                if (position >= 0 && position < mDateList.size()) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < mDateList.size(); i++) {
                        // String concatenation turns each remind id into text. Keeping list order
                        // means "index" still points at the tapped row's id.
                        list.add(mDateList.get(i).getRemindId() + "");
                    }
                    gotoDetail(v.getContext(), list, position);
                }
            }
        });
    }

    /**
     * Launched from the clicked view's context, with the full id list and the tapped row's index
     * as extras.
     */
    private void gotoDetail(Context context, ArrayList<String> ids, int position) {
        Intent intent = new Intent(context, PublicRemindDetailActivity.class);
        intent.putStringArrayListExtra("reIds", ids);
        intent.putExtra("index", position);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mDateList != null ? mDateList.size() : 0;
    }

    public interface OnItemClickListener {
        void setOnItemClick(PublicRemindBean bean);
    }
}
