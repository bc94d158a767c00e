/*
 * Shows a fixed six-row list of life-index entries, each with an icon, a title, a level and a
 * remark. Rows map one-to-one to the first six elements of the supplied list through getItemValue,
 * which yields null past the list's end, and such rows are drawn blank. The icon is chosen by
 * matching the entry's image file name against seven known names, each tied to one slot of
 * iconList. Rows are recycled through ViewHolder tags.
 */
package com.nornenix.lifecalendar.adapter.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.weatherNew.LivezsItemData;

import java.util.List;

/**
 * 天气生活指数adapter
 */
public class WeatherLifeAdapter extends BaseAdapter {

    /**
     * The row count does not depend on the data: a list with fewer than six entries leaves the
     * missing rows blank, and entries beyond the sixth are never shown.
     */
    private static final int COUNT = 6;
    private Context mcontext;
    /**
     * Kept by reference and may be null; getItem and getView then treat every row as empty.
     */
    private List<LivezsItemData> weatherLifeData;

    /**
     * Seven drawables, one per image name handled in getView; their index order must match the
     * switch cases there.
     */
    int[] iconList = {R.drawable.dress, R.drawable.cold, R.drawable.car_wash, R.drawable
            .ultraviolet_ray, R
            .drawable.air_pollution,
            R.drawable.road_conditcon, R.drawable.exercise};

    public WeatherLifeAdapter(Context context, List<LivezsItemData> entity) {
        super();
        this.mcontext = context;
        weatherLifeData = entity;
    }


    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Returns null both for a null list and for a position with no element, for example
        // position 4 with a four-entry list.
        return weatherLifeData == null ? null : getItemValue(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView iconIV;
        public TextView titleTV;
        public TextView valueTV;
        public TextView remindTV;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext)
                    .inflate(R.layout.item_weather_life_index, null);
            holder.iconIV = (ImageView) convertView
                    .findViewById(R.id.item_weather_life_index_icon);
            holder.titleTV = (TextView) convertView
                    .findViewById(R.id.item_weather_life_index_title);
            holder.valueTV = (TextView) convertView
                    .findViewById(R.id.item_weather_life_index_value);
            holder.remindTV = (TextView) convertView
                    .findViewById(R.id.item_weather_life_index_remind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LivezsItemData item = getItemValue(position);
        if (item != null) {
            if (item.getName() != null) {

                // Matches the image file name reported for the entry; a name outside these seven
                // cases leaves the icon as it was.
                switch (item.getImg()) {
                    case  "cyzs.png" :
                        holder.iconIV.setImageDrawable(mcontext.getResources().getDrawable(iconList[0]));
                        break;
                    case  "gmzs.png" :
                        holder.iconIV.setImageDrawable(mcontext.getResources().getDrawable(iconList[1]));
                        break;
                    case  "xczs.png" :
                        holder.iconIV.setImageDrawable(mcontext.getResources().getDrawable(iconList[2]));
                        break;
                    case  "jwxzs.png" :
                        holder.iconIV.setImageDrawable(mcontext.getResources().getDrawable(iconList[3]));
                        break;
                    case  "kqwykszs.png" :
                        holder.iconIV.setImageDrawable(mcontext.getResources().getDrawable(iconList[4]));
                        // Overwrites the name on the shared data object itself, so the new title
                        // stays on that entry for later bindings and for any other holder of the
                        // list.
                        item.setName("空气指数");
                        break;
                    case  "jtzs.png" :
                        holder.iconIV.setImageDrawable(mcontext.getResources().getDrawable(iconList[5]));
                        break;
                    case  "ydzs.png" :
                        holder.iconIV.setImageDrawable(mcontext.getResources().getDrawable(iconList[6]));
                        break;
                    default:
                        break;
                }
                holder.titleTV.setText(item.getName());

            } else {
                // Each text field is set on every path, empty when absent, so a recycled row never
                // keeps text from an earlier entry.
                holder.titleTV.setText("");
            }
            if (item.getLevel() != null) {
                holder.valueTV.setText(item.getLevel());

            } else {
                holder.valueTV.setText("");
            }
            if (item.getText() != null) {
                holder.remindTV.setText(item.getText());
            } else {
                holder.remindTV.setText("");
            }
        } else {
            holder.titleTV.setText("");
            holder.valueTV.setText("");
            holder.remindTV.setText("");
        }
        return convertView;
    }

    /**
     * Checks the list size before each get, so a short list yields null instead of
     * IndexOutOfBoundsException, and positions outside 0 to 5 always yield null. For a three-entry
     * list, positions 0 to 2 return entries and 3 to 5 return null.
     */
    private LivezsItemData getItemValue(int position) {
        if (weatherLifeData == null) return null;
        switch (position) {
            case 0:
                return weatherLifeData.size() > 0 ? weatherLifeData.get(0) : null;
            case 1:
                return weatherLifeData.size() > 1 ? weatherLifeData.get(1) : null;
            case 2:
                return weatherLifeData.size() > 2 ? weatherLifeData.get(2) : null;
            case 3:
                return weatherLifeData.size() > 3 ? weatherLifeData.get(3) : null;
            case 4:
                return weatherLifeData.size() > 4 ? weatherLifeData.get(4) : null;
            case 5:
                return weatherLifeData.size() > 5 ? weatherLifeData.get(5) : null;
            default:
                return null;
        }
    }
}
