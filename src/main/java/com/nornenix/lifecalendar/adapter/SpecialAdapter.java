/*
 * Shows special items two per row: each row is a map whose entries under oneSpecialInfo and
 * twoSpecialInfo fill a left cell and a right cell. Cell width comes from the width passed to the
 * constructor. Cell height comes from image dimensions read from the first row's left item, so
 * every cell uses those same dimensions. Images load through BitmapXUtils, and tapping a cell
 * opens DaySpecialDetails with that item. Rows are supplied through setSpecialInfos or
 * addApadterItem, and neither of these notifies observers.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.share.DaySpecialDetails;
import com.nornenix.lifecalendar.model.SpecialInfo;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.util.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecialAdapter extends BaseAdapter {

	private Context mContext;
	private BitmapXUtils mBitmapUtils;
	private List<Map<String, SpecialInfo>> maps;
	/**
	 * Width shared by the two cells, as given to the constructor and used in pixel arithmetic.
	 */
	private int screenWidth;

	public SpecialAdapter(Context context,int with) {
		this.mContext = context;
		mBitmapUtils = BitmapXUtils.getInstance(mContext);
		this.screenWidth = with;
		// Starts empty, so getCount returns 0 before any rows are supplied.
		maps = new ArrayList<Map<String, SpecialInfo>>();
	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.day_special_item,
					null);
			viewHolder.relativeLayoutOne = (RelativeLayout) convertView
					.findViewById(R.id.special_item_one);
			viewHolder.imageOne = (ImageView) convertView
					.findViewById(R.id.special_item_image);
			viewHolder.textOne = (TextView) convertView
					.findViewById(R.id.special_item_name);
			viewHolder.relativeLayoutTwo = (RelativeLayout) convertView
					.findViewById(R.id.special_item_two);
			viewHolder.imageTwo = (ImageView) convertView
					.findViewById(R.id.special_item_image_two);
			viewHolder.textTwo = (TextView) convertView
					.findViewById(R.id.special_item_name_two);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The two cells share the width minus one 4dp margin. For example, if dip2px(4) gave 12 on
		// a width of 1080, each cell would be (1080 - 12) / 2 = 534 pixels wide.
		int imageMargin = Configure.dip2px(4);
		int currentWidth = (screenWidth-imageMargin)/2;
		
		
		int imageWidthData = 0;
		int imageHeightData = 0;
		// The dimensions are read from row 0's left item, not from the current row.
		String ext = maps.get(0).get("oneSpecialInfo").getExtra();
		try
		{
			// If parsing throws, the stack trace is printed and any dimension not yet read stays 0
			// when it is passed to getPhoneHeight.
			JSONObject json = new JSONObject(ext);
			JSONObject smresurlJson = JSONUtil.GetJsonItemDataToJson(json,
					"smresurl");
			
			imageWidthData = JSONUtil.GetJsonItemDataToInt(smresurlJson,
					"width");
			imageHeightData = JSONUtil.GetJsonItemDataToInt(smresurlJson,
					"height");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		// Each branch either fills or hides its cell's views on every bind, because a recycled row
		// may have shown a different item in the same cell.
		if (maps.get(position).get("oneSpecialInfo") != null) {

			int currentHeight = Configure.getPhoneHeight(currentWidth, imageWidthData,
					imageHeightData);
			RelativeLayout.LayoutParams llRelativeLayoutOne = new RelativeLayout.LayoutParams(
					currentWidth, currentHeight);
			// The left image gets only a top margin; the right cell below also adds the same
			// margin on its left, which forms the gap between the columns.
			llRelativeLayoutOne.setMargins(0, imageMargin, 0, 0);
			viewHolder.imageOne.setLayoutParams(llRelativeLayoutOne);

			RelativeLayout.LayoutParams TtextRelativeLayoutOne = new RelativeLayout.LayoutParams(
					currentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TtextRelativeLayoutOne.setMargins(0, imageMargin, 0, 0);
			// The caption is pinned to the bottom of its cell with the same width as the image.
			TtextRelativeLayoutOne.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			viewHolder.textOne.setLayoutParams(TtextRelativeLayoutOne);
			viewHolder.imageOne.setVisibility(View.VISIBLE);
			viewHolder.textOne.setVisibility(View.VISIBLE);
			mBitmapUtils.loadPhotoNormal(viewHolder.imageOne,
					maps.get(position).get("oneSpecialInfo").getSmresurl());
			viewHolder.textOne.setText(maps.get(position).get("oneSpecialInfo")
					.getSpecname());
			// The click handler looks up the map again at tap time using the position captured
			// here, so it sends whatever item that position holds when tapped.
			viewHolder.relativeLayoutOne.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DaySpecialDetails.class);
					Bundle bundle = new Bundle();
					// The item is sent under the key activities and is cast to Serializable so
					// that Bundle can carry it.
					bundle.putSerializable("activities", (Serializable)maps.get(position).get("oneSpecialInfo"));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		} else {
			viewHolder.imageOne.setVisibility(View.GONE);
			viewHolder.textOne.setVisibility(View.GONE);
		}

		if (maps.get(position).get("twoSpecialInfo") != null) {

			int currentHeight = Configure.getPhoneHeight(currentWidth, imageWidthData,
					imageHeightData);
			RelativeLayout.LayoutParams llRelativeLayoutTwo = new RelativeLayout.LayoutParams(
					currentWidth, currentHeight);
			llRelativeLayoutTwo.setMargins(imageMargin, imageMargin, 0, 0);
			viewHolder.imageTwo.setLayoutParams(llRelativeLayoutTwo);

			viewHolder.textTwo.setLayoutParams(new RelativeLayout.LayoutParams(currentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			
			RelativeLayout.LayoutParams TtextRelativeLayoutTwo = new RelativeLayout.LayoutParams(
					currentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TtextRelativeLayoutTwo.setMargins(imageMargin, imageMargin, 0, 0);
			TtextRelativeLayoutTwo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			viewHolder.textTwo.setLayoutParams(TtextRelativeLayoutTwo);
			viewHolder.imageTwo.setVisibility(View.VISIBLE);
			viewHolder.textTwo.setVisibility(View.VISIBLE);
			mBitmapUtils.loadPhotoNormal(viewHolder.imageTwo,
					maps.get(position).get("twoSpecialInfo").getSmresurl());
			viewHolder.textTwo.setText(maps.get(position).get("twoSpecialInfo")
					.getSpecname());

			viewHolder.relativeLayoutTwo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DaySpecialDetails.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("activities", (Serializable)maps.get(position).get("twoSpecialInfo"));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		} else {
			viewHolder.imageTwo.setVisibility(View.GONE);
			viewHolder.textTwo.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout relativeLayoutOne;
		private ImageView imageOne;
		private TextView textOne;
		private RelativeLayout relativeLayoutTwo;
		private ImageView imageTwo;
		private TextView textTwo;
	}

	/**
	 * Keeps the given list reference itself, so later changes to the caller's list show up here;
	 * the caller still has to call notifyDataSetChanged.
	 */
	public void setSpecialInfos(List<Map<String, SpecialInfo>> specialInfos) {
		this.maps = specialInfos;
	}

	/**
	 * Appends to the current list, which after setSpecialInfos is the caller's own list object.
	 */
	public void addApadterItem(Map<String, SpecialInfo> item) {
		this.maps.add(item);
	}
}
