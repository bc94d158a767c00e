/*
 * Lists RecordThing entries as single-line titles in calendar_day_bottom_item rows, with a Holder
 * cached in each row's tag for recycling; only records whose comid is 2 show their title.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.RecordThing;

import java.util.List;

public class DayViewAniversaryAdapter extends AdapterBase {
    /**
     * The same list handed to AdapterBase; getView reads titles from this reference.
     */
    private List<RecordThing> recordthingLists = null;

    public DayViewAniversaryAdapter(Context context, List<RecordThing> list) {
        super(context, list);
        recordthingLists = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with a null root; the title lookup runs only for new views.
            convertView = getLayoutInflater().inflate(R.layout.calendar_day_bottom_item, null);
            holder = new Holder();
            holder.tv_recordthing_title = (TextView) convertView.findViewById(R.id.tv_recordthing_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every bind so each row stays on one line, whether it is new or recycled.
        holder.tv_recordthing_title.setSingleLine(true);
        RecordThing recordThing = recordthingLists.get(position);
        // Any other comid clears the text, so a recycled row shows no title.
        switch (recordThing.getComid()) {
            case 2:
                holder.tv_recordthing_title.setText(recordThing.getRecoarTitle());
                break;
            default:
                holder.tv_recordthing_title.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Holds the title view so recycled rows skip findViewById.
     */
    static class Holder {
        public TextView tv_recordthing_title;
    }

}
