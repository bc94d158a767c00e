package com.nornenix.lifecalendar.util;

import android.appwidget.AppWidgetManager;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.xmlutil.SaxXml;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtil {

	private static WeatherPm weatherPm = null;
	public static AppWidgetManager appWidgetManager;
	private static RemoteViews views = null;

	public static List<Integer> appWidgetIdList = new ArrayList<Integer>();

	public synchronized static void addAppWidgetIds(int[] ids) {
		if (ids != null && ids.length > 0) {
			for (int id : ids) {
				if (!appWidgetIdList.contains(id)) {
					appWidgetIdList.add(id);
				}
			}
		}
	}

	public synchronized static void removerWidgetIds(int[] ids) {
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				int id = ids[i];
				if (appWidgetIdList.contains(id)) {
					appWidgetIdList.remove(Integer.valueOf(id));
				}
			}
		}
	}

	public synchronized static int[] getAppWidgetIds() {
		int[] result;
		if (appWidgetIdList != null && appWidgetIdList.size() > 0) {
			result = new int[appWidgetIdList.size()];
			for (int i = 0; i < appWidgetIdList.size(); i++) {
				result[i] = appWidgetIdList.get(i);
			}
		} else {
			result = new int[] {};
		}
		return result;
	}

	public synchronized static int getAppWidgetIdCount() {
		int count;
		if (appWidgetIdList != null) {
			count = appWidgetIdList.size();
		} else {
			count = 0;
		}
		return count;
	}

	private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (weatherPm != null) {
					String tempDay = weatherPm.getWeatherInfo().getTempDay()
							+ "℃";
					String tempNight = weatherPm.getWeatherInfo()
							.getTempNigth() + "℃";
					views.setTextViewText(R.id.temper_zw, tempDay + "/"
							+ tempNight);
					views.setTextViewText(R.id.address, weatherPm
							.getWeatherInfo().getCityName()
							+ "   "
							+ weatherPm.getWeatherInfo().getWeatherText());
					int weath_icon = WeatherUtil
							.getWeatherImageView(weatherPm.getWeatherInfo()
									.getWeatherImage());
					views.setImageViewResource(R.id.weath_icon, weath_icon);
				}

				break;

			default:
				break;
			}
		}

	};

	private static void YuWeatherUIData(String xmlString) {
		WeatherInfo info = (WeatherInfo) SaxXml.saxXml(xmlString, 1);
		if (info != null) {
			if (weatherPm == null)
				weatherPm = new WeatherPm();
			weatherPm.setWeatherInfo(info);
			String tempDay = weatherPm.getWeatherInfo().getTempDay() + "℃";
			String tempNight = weatherPm.getWeatherInfo().getTempNigth() + "℃";
			views.setTextViewText(R.id.temper_zw, tempDay + "/" + tempNight);
			views.setTextViewText(R.id.address, weatherPm.getWeatherInfo()
					.getCityName()
					+ "   "
					+ weatherPm.getWeatherInfo().getWeatherText());
			int weath_icon = WeatherUtil.getWeatherImageView(weatherPm
					.getWeatherInfo().getWeatherImage());
			views.setImageViewResource(R.id.weath_icon, weath_icon);
		}

	}

}
