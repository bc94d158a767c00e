/*
 * A list adapter for comment rows that shows the commented image, the comment text, its like count
 * and its date. setData replaces the rows and addData appends to them, and both drop entries whose
 * remindId is 0. getView reuses row views through a Holder kept in each view's tag.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.PRCommentBean;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PRMyCommentAdapter extends AdapterBase {

    /**
     * Holds only entries with a nonzero remindId; getCount, getItem and getView all read from this
     * list.
     */
    private List<PRCommentBean> dataList = null;

    public PRMyCommentAdapter(Context context, List<PRCommentBean> list) {
        super(context, list);
        setData(list);
    }

    public void setData(List<PRCommentBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<PRCommentBean>();
        }
        // Clearing before the copy makes setData replace the current rows instead of adding to
        // them.
        dataList.clear();

        if (list != null) {
            for (PRCommentBean prCommentBean : list) {
                // Skips entries with remindId 0, and a null element in the list would throw here.
                if (prCommentBean.getRemindId() != 0) {
                    dataList.add(prCommentBean);
                }
            }
        }
    }

    public List<PRCommentBean> getData() {
        // The returned list is the adapter's own, not a copy.
        return dataList;
    }

    /**
     * Adds to the end with no duplicate check, so a repeated page shows its rows twice.
     */
    public void addData(List<PRCommentBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<PRCommentBean>();
        }

        if (list != null) {
            for (PRCommentBean prCommentBean : list) {
                if (prCommentBean.getRemindId() != 0) {
                    dataList.add(prCommentBean);
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from List.get.
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and wires up a new row only when no recycled view is passed in.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.adapter_pr_my_comment, parent, false);
            holder = new Holder();
            holder.mIvPrImg = (ImageView) convertView.findViewById(R.id.iv_pr_img);
            holder.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.mTvLike = (TextView) convertView.findViewById(R.id.tv_like);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PRCommentBean data = dataList.get(position);

        //加载历书图片
        BitmapXUtils.getInstance(getContext()).loadPhotoNormal(holder.mIvPrImg, data.getReUrl());
        holder.mTvComment.setText(data.getCommentContent());
        // The count is turned into a String because TextView.setText(int) would treat the number
        // as a string resource id.
        holder.mTvLike.setText(String.valueOf(data.getNCount()));
        holder.mTvDate.setText(DateUtil.dateYYYY_MM_DD(data.getNDate()));
        return convertView;
    }

    /**
     * Stores the row's child views in the view tag so recycled rows skip the view lookups.
     */
    static class Holder {
        ImageView mIvPrImg;//历书图片
        TextView mTvComment;//评论内容
        TextView mTvLike;//赞的数量
        TextView mTvDate;//评论日期
    }

}
