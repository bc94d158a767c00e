/*
 * Binds CityItem entries in a draggable grid to cards showing a name, weather text, day and night
 * temperatures, a weather icon and a badge, with an edit mode that reveals a delete button on each
 * card. The constructor casts the context to CityManagerActivity and registers that activity as
 * the DeleteCityListener, so a delete tap reports the card's position back to it. An item named
 * "test" is drawn as the add-city slot instead of a city card. setIsShowDetele switches edit mode
 * and rebinds every visible card.
 */
package com.nornenix.lifecalendar.adapter.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.CityManagerActivity;
import com.nornenix.lifecalendar.model.weather.CityItem;
import com.nornenix.lifecalendar.view.draggridview.BaseDynamicGridAdapter;

import java.util.List;

public class CityManagerAdaper extends BaseDynamicGridAdapter {
    private CityManagerActivity mContext;
    /**
     * Edit-mode flag read by getView on each bind; false until setIsShowDetele sets it.
     */
    private boolean isItemShowDelete;
    private DeleteCityListener deleteCityListener;

    /**
     * is item show delete
     */
    public void setIsShowDetele(boolean isshow) {
        isItemShowDelete = isshow;
        //刷新
        notifyDataSetChanged();
    }

    public CityManagerAdaper(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        // The context must be a CityManagerActivity, otherwise this cast throws
        // ClassCastException.
        this.mContext = (CityManagerActivity) context;
        setDeleteCityListener(mContext);
    }

    public void setDeleteCityListener(DeleteCityListener mListener) {
        deleteCityListener = mListener;
    }

    public interface DeleteCityListener {
        void deleteCity(int position);
    }

    /**
     * Inflates a fresh view on every call and ignores convertView, so no state carries over
     * between bindings, at the cost of one inflation per visible card.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CityItem cityItem = (CityItem) getItem(position);
        final ListItemView listItemView = new ListItemView();
        View view = LayoutInflater.from(mContext).inflate(R.layout.weather_city_item, null);
        listItemView.iv_delete = (ImageView) view.findViewById(R.id.delete);
        listItemView.iv_add = (ImageView) view.findViewById(R.id.addcity);
        listItemView.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        listItemView.tv_decs_weather = (TextView) view.findViewById(R.id.tv_decs_weather);
        listItemView.tv_maxtemperature = (TextView) view.findViewById(R.id.tv_maxtemperature);
        listItemView.tv_mintemperature = (TextView) view.findViewById(R.id.tv_mintemperature);
        listItemView.cityname = (TextView) view.findViewById(R.id.cityname);
        listItemView.iv_weather = (ImageView) view.findViewById(R.id.iv_weather);
        listItemView.iv_coordinate = (ImageView) view.findViewById(R.id.iv_coordinate);
        listItemView.cityname.setText(cityItem.getCityName());
        if (null != cityItem.getWea()) {
            listItemView.tv_decs_weather.setText(cityItem.getWea());
        }
        if (null != cityItem.getTemD()) {
            // getTemD guards and fills the max field, and getTemN guards and fills the min
            // field.
            listItemView.tv_maxtemperature.setText(cityItem.getTemD());
        }
        if (null != cityItem.getTemN()) {
            listItemView.tv_mintemperature.setText(cityItem.getTemN());
        }
        // A value of -1 marks an item without an icon; the background then stays as inflated.
        if (cityItem.getWeather_icon() != -1) {
            listItemView.iv_weather.setBackgroundResource(cityItem.getWeather_icon());
        }
        if (cityItem.isHotCity()) {
            listItemView.iv_coordinate.setBackgroundResource(R.drawable.hotcity);
        }
        // Checked after isHotCity, so when both flags are true the location badge replaces the
        // hot-city one.
        if (cityItem.isIsuserLocation()) {
            listItemView.iv_coordinate.setBackgroundResource(R.drawable.coordinate);
        }

        //编辑状态下显示删除按钮
        listItemView.iv_delete.setVisibility(isItemShowDelete ? View.VISIBLE : View.GONE);
        //"test"项为添加城市的占位项
        if (cityItem.getCityName().equals("test")) {
            // Counts all items, placeholder included: with 11 cities plus the placeholder,
            // getCount is 12 and the add button shows; with 12 cities it is 13 and the slot is
            // left blank.
            if (getCount() < 13) {
                // Hidden here even in edit mode, since the placeholder has no city to remove.
                listItemView.iv_delete.setVisibility(View.GONE);
                listItemView.ll_content.setVisibility(View.GONE);
                listItemView.iv_add.setVisibility(View.VISIBLE);
            } else {
                listItemView.iv_delete.setVisibility(View.GONE);
                listItemView.ll_content.setVisibility(View.GONE);
                listItemView.iv_add.setVisibility(View.GONE);
            }
        }

        listItemView.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the position captured when this view was bound.
                deleteCityListener.deleteCity(position);
            }
        });

        return view;
    }

    /**
     * Groups one card's child views for a single binding; a new instance is made per getView call
     * and is not stored as a tag.
     */
    public final class ListItemView {
        public TextView cityname;
        public TextView tv_decs_weather;
        public TextView tv_maxtemperature;
        public TextView tv_mintemperature;
        public ImageView iv_delete;
        public ImageView iv_add;
        public ImageView iv_weather;
        public ImageView iv_coordinate;
        public LinearLayout ll_content;
    }
}
