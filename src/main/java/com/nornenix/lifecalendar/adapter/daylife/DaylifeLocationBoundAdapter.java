/*
 * Shows map POI search results as rows. The first row shows only the first item's city name, and
 * each later row shows a POI title with a description built from its area name and snippet. The
 * list is held by reference, so resetDataList only swaps the reference and refreshes.
 */
package com.nornenix.lifecalendar.adapter.daylife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.List;

/**
 * 用户地图查询结果的adapter
 * 
 */
public class DaylifeLocationBoundAdapter extends AdapterBase {
	
	/*******################  外部数据  ################*******/
	
	private List<PoiItem> mPoItemsList =null;
	
	/*******################  内部数据  ################*******/
	private String mLocationCity = null;
	/** 上下文  */
	private Context mContext;
	
	private LayoutInflater inflater;
	
	public DaylifeLocationBoundAdapter(Context context, List<PoiItem> list) {
		super(context, list);
		mContext = context;
		mPoItemsList = list;
			
		inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null newList keeps the current rows, but the view is still refreshed.
	 */
	public void resetDataList(List<PoiItem> newList){
		if(null != newList){
			mPoItemsList = newList;
		}
		
		notifyDataSetChanged();
	}
	
	public void setmLocationCity(String cityName){
		mLocationCity = cityName;
	}
	

	@Override
	public int getCount() {
		return (null != mPoItemsList) ? mPoItemsList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_daylife_location_bound_item, null);
			holder = new Holder();
			holder.tv_bound_title = (TextView) convertView
					.findViewById(R.id.tv_daylife_bound_item_title);
			holder.tv_bound_desc = (TextView) convertView
					.findViewById(R.id.tv_daylife_bound_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		PoiItem poiItem =  mPoItemsList.get(position);
		// Row 0 acts as a city header: the description view is hidden, and the title takes the
		// POI's city name instead of its title.
		if(position == 0){
			holder.tv_bound_title.setVisibility(View.VISIBLE);
			holder.tv_bound_desc.setVisibility(View.GONE);
			holder.tv_bound_title.setText(poiItem.getCityName());
		}else{
			holder.tv_bound_title.setVisibility(View.VISIBLE);
			holder.tv_bound_desc.setVisibility(View.VISIBLE);
			holder.tv_bound_title.setText(poiItem.getTitle());	
			String adname = poiItem.getAdName();
			String snippet = poiItem.getSnippet();
			// An empty area name gives blank text. An empty snippet, or the literal string "null",
			// gives the area name alone. Otherwise the area name and snippet are joined with no
			// separator, so area "A" and snippet "B" give "AB".
			if(StringUtil.isEmpty(adname))
			{
				// 清除复用视图中残留的描述
				holder.tv_bound_desc.setText("");
			}
			else
			{
				if(!StringUtil.isEmpty(snippet))
				{
					if("null".equals(snippet))
					{
						holder.tv_bound_desc.setText(poiItem.getAdName());
					}
					else
					{
						holder.tv_bound_desc.setText(poiItem.getAdName()+ poiItem.getSnippet());
					}
				}
				else
				{
					holder.tv_bound_desc.setText(poiItem.getAdName());
				}
			}
		}
		return convertView;
	}

	public static final class Holder {
		/** 地点名称 */
		public TextView tv_bound_title;

		/** 地点描述 */
		public TextView tv_bound_desc;

	}

}
