/*
 * Lays out special topics in rows, where each row is a Map holding up to two SpecialInfo entries
 * under the keys "oneSpecialInfo" and "twoSpecialInfo". Cell sizes come from the width passed to
 * the constructor and from the width and height in the "smresurl" object of row 0's extra JSON, so
 * every row is sized from row 0's image. Odd positions show only the first entry, at double width
 * and center-cropped. Tapping a cell logs a MobclickAgent event and opens DaySpecialDetails with
 * that SpecialInfo. Rows come from setSpecialInfos or addApadterItem, and neither one triggers a
 * redraw.
 */
package com.nornenix.lifecalendar.adapter.daylife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.share.DaySpecialDetails;
import com.nornenix.lifecalendar.model.daylife.SpecialInfo;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecialAdapter extends BaseAdapter {
	private Context mContext;

	private BitmapXUtils mBitmapUtils;
	private List<Map<String, SpecialInfo>> maps;
	/**
	 * Pixel width available for one row, taken from the constructor. dip2px margins are subtracted
	 * from it.
	 */
	private int screenWidth;

	/**
	 * Maps selected spec ids to analytics event names. A spec id not found here is sent as the
	 * event name itself.
	 */
	private HashMap<String, String> TaghashMap = new HashMap<String, String>();

	public SpecialAdapter(Context context, int with) {
		this.mContext = context;
		mBitmapUtils = BitmapXUtils.getInstance(mContext);
		screenWidth = with;
		initHashMap();
		maps = new ArrayList<Map<String, SpecialInfo>>();
	}

	private void initHashMap() {
		TaghashMap.put("794a390b20a91f0dce2344562b0ac9cd",
				"listview_special_travel");
		TaghashMap.put("7aac24ca3694ecedbd76f3580657a0f7",
				"listview_special_eat");
		TaghashMap.put("32c8310f3590f8eae53af696189a89a2",
				"listview_special_complaints");
		TaghashMap.put("16ae36de5567112465a0b5cfe68234b9",
				"listview_special_other");
		TaghashMap.put("f811cb35f58b1f81a6df63d9c334c24b",
				"listview_special_lovely");

	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole row map, which holds up to two entries.
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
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
			// Stores the layout's initial scale type so that even rows can restore it after a
			// recycled odd row switched it to CENTER_CROP.
			viewHolder.scaleTypeOne = viewHolder.imageOne.getScaleType();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The two cells share the row minus one margin gap. For example, 1080 px with a 12 px
		// margin gives (1080 - 12) / 2 = 534 px per cell.
		int imageMargin = ScreenUtil.dip2px(4);
		int currentWidth = (screenWidth - imageMargin) / 2;

		// Always read from row 0, whatever position is being bound. This call assumes the list has
		// at least one row with a first entry.
		String ext = maps.get(0).get("oneSpecialInfo").getExtra();
		int imageWidthData = 0;
		int imageHeightData = 0;
		// If the JSON parse fails, the error is logged and both dimensions stay 0. Sizing then
		// relies on getPhoneHeight's result and the two-thirds fallback.
		try {
			JSONObject json = new JSONObject(ext);
			JSONObject smresurlJson = JSONUtil.GetJsonItemDataToJson(json,
					"smresurl");
			imageWidthData = JSONUtil.GetJsonItemDataToInt(smresurlJson,
					"width");
			imageHeightData = JSONUtil.GetJsonItemDataToInt(smresurlJson,
					"height");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}

		if (maps.get(position).get("oneSpecialInfo") != null) {
			int currentHeight = com.nornenix.lifecalendar.util.ScreenUtil.getPhoneHeight(currentWidth,
					imageWidthData, imageHeightData);
			// A height below the cell width is replaced by two thirds of that width. With a width
			// of 534, the height is either 356 or at least 534.
			currentHeight = (currentHeight < currentWidth) ? currentWidth * 2 / 3
					: currentHeight;

			// Matches positions 1, 3, 5 and so on. Because the height was computed for half width
			// before this doubling, a 534 × 356 cell becomes 1068 × 356.
			if (position != 0 && position%2 == 1) {
				currentWidth = currentWidth * 2;
				viewHolder.relativeLayoutTwo.setVisibility(View.GONE);
				viewHolder.imageOne.setScaleType(ScaleType.CENTER_CROP);
			} else {
				viewHolder.relativeLayoutTwo.setVisibility(View.VISIBLE);
				viewHolder.imageOne.setScaleType(viewHolder.scaleTypeOne);
			}

			// These are RelativeLayout.LayoutParams, so addRule and setMargins apply within the
			// cell's RelativeLayout.
			LayoutParams llRelativeLayoutOne = new LayoutParams(currentWidth,
					currentHeight);

			llRelativeLayoutOne.setMargins(0, imageMargin, 0, 0);
			viewHolder.imageOne.setLayoutParams(llRelativeLayoutOne);
			LayoutParams TtextRelativeLayoutOne = new LayoutParams(
					currentWidth, LayoutParams.WRAP_CONTENT);
			TtextRelativeLayoutOne.setMargins(0, imageMargin, 0, 0);
			TtextRelativeLayoutOne.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewHolder.textOne.setLayoutParams(TtextRelativeLayoutOne);
			viewHolder.imageOne.setVisibility(View.VISIBLE);
			viewHolder.textOne.setVisibility(View.VISIBLE);

			mBitmapUtils.loadPhotoNormal(viewHolder.imageOne, maps.get(position)
					.get("oneSpecialInfo").getSmresurl());
			viewHolder.textOne.setText(maps.get(position).get("oneSpecialInfo")
					.getSpecname());

			// The listener reads maps at click time using the captured position, so it sees
			// whatever row occupies that index when the cell is tapped.
			viewHolder.relativeLayoutOne.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A mapped spec id logs the mapped name, and an unmapped one logs the
							// raw spec id.
							if (TaghashMap.containsKey(maps.get(position)
									.get("oneSpecialInfo").getSpecid())) {
								MobclickAgent.onEvent(mContext, TaghashMap
										.get(maps.get(position)
												.get("oneSpecialInfo")
												.getSpecid()));
							} else {
								MobclickAgent
										.onEvent(mContext,
												maps.get(position).get(
														"oneSpecialInfo")
														.getSpecid());
							}

							Intent intent = new Intent(mContext,
									DaySpecialDetails.class);
							Bundle bundle = new Bundle();
							// DaySpecialDetails receives the entry under the "activities" key.
							bundle.putSerializable("activities", maps.get(
									position).get("oneSpecialInfo"));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					});
		} else {
			viewHolder.imageOne.setVisibility(View.GONE);
			viewHolder.textOne.setVisibility(View.GONE);
		}

		if (maps.get(position).get("twoSpecialInfo") != null) {
			// Uses the same height rule as the first cell, based on currentWidth as left after the
			// first block.
			int currentHeight = com.nornenix.lifecalendar.util.ScreenUtil.getPhoneHeight(currentWidth,
					imageWidthData, imageHeightData);
			currentHeight = (currentHeight < currentWidth) ? currentWidth * 2 / 3
					: currentHeight;

			LayoutParams llRelativeLayoutTwo = new LayoutParams(currentWidth,
					currentHeight);
			
			// The left margin creates the gap between the two cells in an even row.
			llRelativeLayoutTwo.setMargins(imageMargin, imageMargin, 0, 0);
			viewHolder.imageTwo.setLayoutParams(llRelativeLayoutTwo);
			viewHolder.textTwo.setLayoutParams(new LayoutParams(currentWidth,
					LayoutParams.WRAP_CONTENT));
			LayoutParams TtextRelativeLayoutTwo = new LayoutParams(currentWidth,
					LayoutParams.WRAP_CONTENT);
			TtextRelativeLayoutTwo.setMargins(imageMargin, imageMargin, 0, 0);
			TtextRelativeLayoutTwo.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewHolder.textTwo.setLayoutParams(TtextRelativeLayoutTwo);

			viewHolder.imageTwo.setVisibility(View.VISIBLE);
			viewHolder.textTwo.setVisibility(View.VISIBLE);

			mBitmapUtils.loadPhotoNormal(viewHolder.imageTwo, maps
					.get(position).get("twoSpecialInfo").getSmresurl());
			viewHolder.textTwo.setText(maps.get(position).get("twoSpecialInfo")
					.getSpecname());

			viewHolder.relativeLayoutTwo
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (TaghashMap.containsKey(maps.get(position)
									.get("twoSpecialInfo").getSpecid())) {
								MobclickAgent.onEvent(mContext, TaghashMap
										.get(maps.get(position)
												.get("twoSpecialInfo")
												.getSpecid()));
							} else {
								MobclickAgent
										.onEvent(mContext,
												maps.get(position).get(
														"twoSpecialInfo")
														.getSpecid());
							}
							Intent intent = new Intent(mContext,
									DaySpecialDetails.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("activities", maps.get(
									position).get("twoSpecialInfo"));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					});
		} else {
			// Hidden whenever the row has no second entry, for example when the list ends on a
			// single item.
			viewHolder.imageTwo.setVisibility(View.GONE);
			viewHolder.textTwo.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Replaces the reference without copying it and does not call notifyDataSetChanged.
	 */
	public void setSpecialInfos(List<Map<String, SpecialInfo>> infos) {
		maps = infos;
	}

	/**
	 * Appends to the current list, which is the caller's own list if it was set through
	 * setSpecialInfos. No redraw is triggered.
	 */
	public void addApadterItem(Map<String, SpecialInfo> map) {
		maps.add(map);
	}

	/**
	 * Cached per inflated row via setTag so that findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		private RelativeLayout relativeLayoutOne;
		private ImageView imageOne;
		private TextView textOne;
		private ScaleType scaleTypeOne;

		private RelativeLayout relativeLayoutTwo;
		private ImageView imageTwo;
		private TextView textTwo;

	}

}
