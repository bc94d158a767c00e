/*
 * A list adapter for comment rows: each row shows the commenter's avatar and name, the comment
 * text, its date and an image loaded from the comment's reUrl. setData replaces the rows and
 * addData appends to them, and both keep only entries whose remindId is not 0. getView binds one
 * entry from that filtered list to a recycled row view.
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
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PRLikeCommentAdapter extends AdapterBase {

    /**
     * Holds only the filtered entries, so getCount and getView index into this list rather than
     * the list given to the constructor.
     */
    private List<PRCommentBean> dataList = null;

    public PRLikeCommentAdapter(Context context, List<PRCommentBean> list) {
        super(context, list);
        setData(list);
    }

    public void setData(List<PRCommentBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<PRCommentBean>();
        }
        // Clearing first makes setData a replacement: if the adapter holds 10 rows and setData
        // gets 3 entries, one with remindId 0, it ends up with 2 rows.
        dataList.clear();

        if (list != null) {
            for (PRCommentBean prCommentBean : list) {
                // Entries with remindId 0 are dropped, and the list must not contain null elements
                // because getRemindId is called on each one.
                if (prCommentBean.getRemindId() != 0) {
                    dataList.add(prCommentBean);
                }
            }
        }
    }

    public List<PRCommentBean> getData() {
        // Returns the adapter's own list object, so changes made through it change what the
        // adapter shows.
        return dataList;
    }

    /**
     * Appends without checking for duplicates, so a bean passed twice is shown twice.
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
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when there is no view to reuse; reused rows carry their
        // Holder in the view tag.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.adapter_pr_my_like_comment, parent, false);
            holder = new Holder();
            holder.mIvUserFace = (ImageView) convertView.findViewById(R.id.iv_user_face);
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mIvLikePr = (ImageView) convertView.findViewById(R.id.iv_like_pr);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PRCommentBean data = dataList.get(position);
        BitmapXUtils.getInstance(getContext()).loadHeadIconNormal(holder.mIvUserFace, data.getCommentUserImg(), R.drawable.default_my_like_comment_user_face);
        // A null or empty commenter name is shown as the fixed label 历友.
        if (StringUtil.isNullOrEmpty(data.getCommentUserName())) {
            holder.mTvUserName.setText("历友");
        } else {
            holder.mTvUserName.setText(data.getCommentUserName());
        }
        holder.mTvComment.setText(data.getCommentContent());
        holder.mTvDate.setText(DateUtil.dateYYYY_MM_DD(data.getNDate()));

        //加载历书图片
        BitmapXUtils.getInstance(getContext()).loadPhotoNormal(holder.mIvLikePr, data.getReUrl());
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once for each inflated row.
     */
    static class Holder {
        ImageView mIvUserFace;//用户头像
        TextView mTvUserName;//发布人
        TextView mTvComment;//评论内容
        TextView mTvDate;//发布日期
        ImageView mIvLikePr;//喜欢的历书
    }
}
