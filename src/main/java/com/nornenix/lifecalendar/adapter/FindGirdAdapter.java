/*
 * Fills grid cells with a FindBean's title and image, building on AdapterBaseExt, which supplies
 * mContext and the typed getItem. getExView is the hook for each cell: it inflates a new cell or
 * reuses one through the XViewHolder in its tag, then sets the title and asks
 * BitmapXUtils.getInstance to load the image URL into the cell's ImageView.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBaseExt;
import com.nornenix.lifecalendar.model.FindBean;
import com.nornenix.lifecalendar.util.BitmapXUtils;

import java.util.List;

public class FindGirdAdapter extends AdapterBaseExt<FindBean> {

    public FindGirdAdapter(Context mContext,
                           List<FindBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        XViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_find_grid, null);
            viewHolder = new XViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (XViewHolder) convertView.getTag();
        }
        FindBean bean = getItem(position);
        viewHolder.tvContent.setText(bean.getAdTitle());
        // The image is requested on every bind, so a reused cell loads the new item's image.
        BitmapXUtils.getInstance(mContext).loadPhotoNormal(viewHolder.ivContent, bean.getImgUrl());
        return convertView;
    }

    /**
     * Holds the two views, found once for each inflated cell.
     */
    private class XViewHolder {
        ImageView ivContent;
        TextView tvContent;
        XViewHolder(View itemView) {
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
        }
    }
}
