/*
 * Lists the user's cities for a drag-to-reorder list and marks the first one as the default.
 * Dropping a dragged row swaps the two city names in place and refreshes the list. The name that
 * ends up first is then saved under "cityname" in the "calendar_user" preferences, and an
 * "update_notification_action" broadcast is sent from a new thread.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBaseExt;
import com.nornenix.lifecalendar.vo.ext.CityListItem;
import com.nornenix.lifecalendar.widget.draglistview.IDragAbstractViewHandle;

import java.util.List;

public class CityListAdapter extends AdapterBaseExt<CityListItem>  implements IDragAbstractViewHandle{
	
	private Context mContext;
	private List<CityListItem> mList;
	public CityListAdapter(Context context, List<CityListItem> arrayList) {
		super(context, arrayList);
		this.mContext = context;
		this.mList = arrayList;
	}
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.city_item,null);
            holder.cityName = (TextView)convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
		
		CityListItem cityListItem = mList.get(position);
		 // The first row is the default city, so only it gets the "(默认)" suffix.
		 if (position == 0) {
	        	holder.cityName.setText(cityListItem.getCityName()+"(默认)");
	     } else {
	        holder.cityName.setText(cityListItem.getCityName());
	     }
		return convertView; 
	}

	class Holder{
		public TextView cityName;
	}

	@Override
	public void changeDataOrder(int ordinaryPosition, int currentPosition) {
		
		
		// Both positions must be inside the list; otherwise nothing changes and no broadcast is
		// sent.
		if(mList != null && mList.size() > ordinaryPosition && mList.size() > currentPosition){
			CityListItem oldListItem = mList.get(ordinaryPosition); //将这个item放到current的位置
			CityListItem currentListItem = mList.get(currentPosition); //被拖动的item
			
			String cityName = oldListItem.getCityName();
			oldListItem.setCityName(currentListItem.getCityName());
			currentListItem.setCityName(cityName);
			notifyDataSetChanged();
			//第一个改变后要其天气数据
			final String firstCityName = mList.get(0).getCityName();
			//改变设置
			SharedPreferences msharedPreferences = mContext.getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = msharedPreferences.edit();
			editor.putString("cityname", firstCityName);
			// commit writes synchronously, so the new default is stored before the broadcast
			// thread starts.
			editor.commit();
			
			new Thread(new Runnable(){

				@Override
				public void run() {
					if ( mList.size() > 0) {						
						Intent intent = new Intent();
						intent.setAction("update_notification_action");
						mContext.sendBroadcast(intent);
					}
				}
				
			}).start();
		}
	}

	@Override
	public boolean isItemAllowDrag(int dragViewPosition) {
		return true;
	}
}
