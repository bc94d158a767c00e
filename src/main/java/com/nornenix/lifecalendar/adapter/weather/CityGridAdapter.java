/*
 * Binds a list of CityItem names to grid cells that show a name and an optional icon, coloring
 * each name by its role. The first position always gets the visible icon and its own color. Any
 * other cell whose name matches the location string stored in SPUtil under "user_location", or
 * that appears in selectCities, is drawn in the muted color, and the rest in black. The stored
 * location is reread on every bind, so calling resetUserLocationCity after that preference changes
 * redraws every cell against the new value.
 */
package com.nornenix.lifecalendar.adapter.weather;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBaseExt;
import com.nornenix.lifecalendar.model.weather.CityItem;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class CityGridAdapter extends AdapterBaseExt<CityItem> {
    /**
     * The same list reference handed to the base class; getExView indexes into it directly, so
     * changes to that list appear after the next refresh.
     */
    private List<CityItem> mList;
    private Context mContext;
    /**
     * Names the user has already chosen; may be null, in which case no cell is muted for being
     * selected.
     */
    private ArrayList<String> selectCities;
    private int indexOfLocationCity = 0;
    private String user_location;

    public CityGridAdapter(Context context, List<CityItem> list, ArrayList<String> selectCities) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
        this.selectCities = selectCities;
    }

    public void resetUserLocationCity(int newUserLocationIndex, GridView parent) {
        // 刷新整个列表
        notifyDataSetChanged();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // Read for each cell rather than once, so a changed preference takes effect on the next
        // redraw without recreating the adapter.
        user_location = SPUtil.getString(mContext, "user_location", "");
        Holder holder;
        // Recycled cells reuse the Holder kept as their tag, so every branch below sets both the
        // icon visibility and the text color; otherwise a recycled cell would keep its previous
        // look.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.city_grid_item, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.locationIcon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CityItem cgi = mList.get(position);
        if (position == 0) {
            // 第一个item，定位显示
            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.cityName.setTextColor(Color.parseColor("#3E9CF4"));
        } else {
            // Position 0 never reaches this check, so if the located city sits at index 0 it keeps
            // the first-cell style instead of the muted one.
            if (user_location.equals((cgi.getCityName()))) {
                //定位城市文字灰色
                holder.locationIcon.setVisibility(View.GONE);
                holder.cityName.setTextColor(Color.parseColor("#BFBFBF"));
                indexOfLocationCity = position;
            } else {
                holder.locationIcon.setVisibility(View.GONE);
                if (selectCities != null) {
                    if (selectCities.contains(cgi.getCityName())) {
                        //已选择城市文字灰色
                        holder.cityName.setTextColor(Color.parseColor("#BFBFBF"));
                    } else {
                        holder.cityName.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    holder.cityName.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
        holder.cityName.setText(cgi.getCityName());
        return convertView;
    }

    class Holder {
        public TextView cityName;
        public ImageView locationIcon;
    }

}
