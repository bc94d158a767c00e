/*
 * Binds a list of WeatherExtVo items to rows that show a weekday, a day-and-night temperature
 * string and a weather icon, the icon resource being picked by WeatherUtil from the item's image
 * value. Each row keeps its looked-up views in a Holder stored as the view tag, so a recycled row
 * skips inflation and lookups. appendAndClearList swaps the contents of the list this adapter
 * holds in place, and getExView then reads rows from it by position.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBaseExt;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.vo.ext.WeatherExtVo;

import java.util.List;

public class WeatherExtAdapter extends AdapterBaseExt<WeatherExtVo> {

	private Context context;
	private List<WeatherExtVo> mList;

	public WeatherExtAdapter(Context mContext, List<WeatherExtVo> mList) {
		super(mContext, mList);
		this.context = context;
		this.mList = mList;
	}

	class Holder {
		public ImageView wcicon_;
		public TextView temp_;
		public TextView week_;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflate and look up the child views only when there is no recycled row; otherwise the
		// Holder saved in the tag is reused.
		if (null == convertView) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.item_weater_ext,
					null);
			holder.week_ = (TextView) convertView.findViewById(R.id.week_);
			holder.temp_ = (TextView) convertView.findViewById(R.id.temp_);
			holder.wcicon_ = (ImageView) convertView
					.findViewById(R.id.wcicon_);
			convertView.setTag(holder);
		} else {
			holder =  (Holder) convertView.getTag();
		}
		WeatherExtVo wev = mList.get(position);
		holder.week_.setText(wev.getWeek_());
		holder.temp_.setText(wev.getTempDdayAndNigth());
		holder.wcicon_.setBackgroundResource(WeatherUtil.getWeatherImageView(wev
				.getWeatherImage()));
		return convertView;
	}


	/**
	 * @param list
	 *            要设置的数据源；注意适配器要刷新
	 */
	public void appendAndClearList(List<WeatherExtVo> list) {
		// 由于数据源只要一份，所以先清空再加入
		// 数据判空 传过来的数据不能为null，可以是空
		if (null != list){
			// Clearing and refilling in place keeps the same list object that getExView indexes,
			// so no reference has to be swapped.
			mList.clear();
			mList.addAll(list);
			// Any exception from the refresh is printed and dropped, and the list keeps its new
			// contents.
			try{
			notifyDataSetChanged();
			}catch(Exception e){
				
				e.printStackTrace();
			}
		}
	}
}
