/*
 * Lists JPushMsgInfo entries in an adapter-backed list, showing each entry's title and content in
 * one row. The constructor hands the given list to AdapterBase but keeps its own copy for counting
 * and binding. resetDataList swaps or clears that copy and then notifies, and getView reuses row
 * views through a tag-held Holder.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.JPushMsgInfo;

import java.util.ArrayList;
import java.util.List;

public class JPustMsgAdapter extends AdapterBase {


    /**
     * Adapter-owned copy; null when the constructor got null, in which case getCount returns 0.
     */
    private List<JPushMsgInfo> jPushMsgs;
    private Context mContext;

    public JPustMsgAdapter(Context context, List<JPushMsgInfo> list) {
        super(context, list);

        mContext = context;
        if (list != null) {
            List<JPushMsgInfo> temp = new ArrayList<JPushMsgInfo>();
            temp.addAll(list);
            jPushMsgs = temp;
        }
    }

    /**
     * A non-null list replaces the copy; null clears the existing one. Either way the list is
     * notified to redraw.
     */
    public void resetDataList(List<JPushMsgInfo> updatelist) {
        if (updatelist != null) {
            List<JPushMsgInfo> temp = new ArrayList<JPushMsgInfo>();
            temp.addAll(updatelist);
            jPushMsgs = temp;
        } else {
            if (jPushMsgs != null) {
                jPushMsgs.clear();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != jPushMsgs ? jPushMsgs.size() : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder viewHolder;
        // Inflates and caches the holder in the tag only for new rows; recycled rows reuse the
        // cached holder.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_jpush_list_item, null);

            viewHolder = new Holder();
            viewHolder.jpushmsg_title = (TextView) view
                    .findViewById(R.id.jpushmsg_title);
            viewHolder.jpushmsg_content = (TextView) view
                    .findViewById(R.id.jpushmsg_content);

            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }

        // The background is reset on every bind, whether the row is new or recycled.
        view.setBackgroundResource(R.drawable.gray_selector);
        // No bounds check is done here; position is taken as valid because getCount is based on this same
        // list.
        JPushMsgInfo jPushMsgInfo = jPushMsgs.get(position);
        viewHolder.jpushmsg_title.setText(jPushMsgInfo.getTitle());
        viewHolder.jpushmsg_content.setText(jPushMsgInfo.getContent());
        return view;
    }

    private class Holder {
        TextView jpushmsg_title;
        TextView jpushmsg_content;

    }
}
