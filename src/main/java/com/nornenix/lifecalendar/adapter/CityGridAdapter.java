/*
 * Shows a grid of city names with one colour rule per cell. Cell 0 always shows the location icon
 * and the highlight colour. A cell whose name equals the saved "user_location" preference is also
 * highlighted, and binding it records its index. Cities already in selectCities are greyed and the
 * rest are black. resetUserLocationCity moves the highlight by recolouring the visible cells
 * directly instead of rebinding the grid.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBaseExt;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.vo.ext.CityGridItem;

import java.util.ArrayList;
import java.util.List;

public class CityGridAdapter extends AdapterBaseExt<CityGridItem> {

	private Context mContext;
	private List<CityGridItem> mArrayList;
	/**
	 * Index of the highlighted user-location cell; set when that cell is bound and by
	 * resetUserLocationCity.
	 */
	private int indexOfLocationCity = 0;
	/**
	 * Names of cities already chosen; may be null, in which case no cell is greyed.
	 */
	private ArrayList<String> selectCities;
	private String user_location = "";
	
	public CityGridAdapter(Context context, List<CityGridItem> arrayList,ArrayList<String> selectCities) {
		super(context, arrayList);
		this.mContext = context;
		this.mArrayList = arrayList;
		this.selectCities = selectCities;
		user_location = SPUtil.getString(mContext, "user_location", "");
	}
	
	public void resetUserLocationCity(int newUserLocationIndex,GridView mGridView){
		
		// Indexes past the end of the list are ignored; the method does nothing without a grid.
		if(mGridView != null && newUserLocationIndex < mArrayList.size()){
			//还原默认城市与最新定位的城市
			int firstPosition = mGridView.getFirstVisiblePosition();
			
			// getChildAt takes an index relative to the first visible cell, so the absolute
			// position is offset; a cell scrolled off screen yields null and is skipped.
			View convertView = mGridView.getChildAt(indexOfLocationCity - firstPosition);
			Holder holder;
			if(convertView != null){
				holder = (Holder)convertView.getTag();
				holder.cityName.setTextColor(Color.GRAY);
			}
			
			convertView = mGridView.getChildAt(newUserLocationIndex - firstPosition);
			if(convertView != null){
				holder  = (Holder)convertView.getTag();
				holder.cityName.setTextColor(Color.parseColor("#2FC19C"));
			}
			indexOfLocationCity = newUserLocationIndex;
			// Only the in-memory name changes, so later binds highlight the new city; the stored
			// preference is not rewritten here.
			user_location = mArrayList.get(newUserLocationIndex).getCityName();
		}
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			 holder = new Holder();
			 convertView = mLayoutInflater.inflate(R.layout.city_grid_item, null);
			 holder.cityName = (TextView)convertView.findViewById(R.id.cityName);
			 holder.locationIcon = (ImageView)convertView.findViewById(R.id.locationIcon);
			 convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		CityGridItem cgi = mArrayList.get(position);
		// Position 0 is highlighted whether or not it matches user_location.
		if(position == 0){
			holder.locationIcon.setVisibility(View.VISIBLE);
			holder.cityName.setTextColor(Color.parseColor("#2FC19C"));
		}else{
			if(user_location.equals(cgi.getCityName())){
				holder.locationIcon.setVisibility(View.GONE);
				holder.cityName.setTextColor(Color.parseColor("#2FC19C"));
				indexOfLocationCity = position;
			}else{
				holder.locationIcon.setVisibility(View.GONE);
				if(selectCities != null){
					if(selectCities.contains(cgi.getCityName())){
						holder.cityName.setTextColor(Color.parseColor("#BFBFBF"));
					}else{
						holder.cityName.setTextColor(Color.parseColor("#000000"));
					}
				}else{
					holder.cityName.setTextColor(Color.parseColor("#000000"));
				}
			}
		}
		holder.cityName.setText(cgi.getCityName());
		
		return convertView;
	}
	
	class Holder{
		public TextView cityName;
		public ImageView locationIcon;
	}
}
