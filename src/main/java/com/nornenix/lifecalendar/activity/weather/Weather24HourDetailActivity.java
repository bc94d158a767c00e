/*
 * Reads a WeatherObserve24hData from the launching intent's "weatherData" extra and draws five
 * charts from its hourly list: AQI, temperature, relative humidity, precipitation, and wind scale
 * with direction. onCreate runs findview, then initView, then initData. That order matters because
 * the show methods write into the views bound by findview and read the weather24HourData field
 * that initData sets. Each show method walks the list from index 0 up to the first null entry and
 * builds time/value chart items. It derives a peak for its summary text and for the chart's top
 * row, then passes the items and a Config to the chart and calls Show.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.model.weatherNew.WeatherObserve24hData;
import com.nornenix.lifecalendar.view.weather.BaseChartView;
import com.nornenix.lifecalendar.view.weather.BaseChartView.ItemData;
import com.nornenix.lifecalendar.view.weather.Config;
import com.nornenix.lifecalendar.view.weather.WeatherChartWindyView;
import com.nornenix.lifecalendar.view.weather.WeatherChartWindyView.WindyItemData;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 24小时天气情况界面
 * 
 */
public class Weather24HourDetailActivity extends BaseActivity {
	
	private CommonTopView mTopView;
	private TextView mAqiRemindTV;
	private BaseChartView mAqiView;
	private TextView mTempRemindTV;
	private BaseChartView mTempView;
	private TextView mHumidityRemindTV;
	private BaseChartView mHumidityView;
	private TextView mPrecipitationRemindTV;
	private BaseChartView mPrecipitationView;
	private TextView mWindyRemindTV;
	private WeatherChartWindyView mWindyView;
	/**
	 * Set only by initData. When the extra is absent or null it stays null, and every show method
	 * leaves its chart and summary text untouched.
	 */
	WeatherObserve24hData weather24HourData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_24hour_detail);
		findview();
		initView();
		initData();
	}
	
	/**
	 * Each cast assumes the layout declares that id with that view type; a mismatch throws
	 * ClassCastException here.
	 */
	private void findview() {
		mTopView = (CommonTopView) findViewById(R.id.activity_weather_24hour_detail_top);
		mAqiRemindTV = (TextView) findViewById(R.id.activity_weather_24hour_detail_aqi_remind);
		mAqiView = (BaseChartView) findViewById(R.id.activity_weather_24hour_detail_aqi);
		mTempRemindTV = (TextView) findViewById(R.id.activity_weather_24hour_detail_temp_remind);
		mTempView = (BaseChartView) findViewById(R.id.activity_weather_24hour_detail_temp);
		mHumidityRemindTV = (TextView) findViewById(R.id.activity_weather_24hour_detail_humidity_remind);
		mHumidityView = (BaseChartView) findViewById(R.id.activity_weather_24hour_detail_humidity);
		mPrecipitationRemindTV = (TextView) findViewById(R.id.activity_weather_24hour_detail_precipitation_remind);
		mPrecipitationView = (BaseChartView) findViewById(R.id.activity_weather_24hour_detail_precipitation);
		mWindyRemindTV = (TextView) findViewById(R.id.activity_weather_24hour_detail_windy_remind);
		mWindyView = (WeatherChartWindyView) findViewById(R.id.activity_weather_24hour_detail_windy);
	}
	
	private void initView() {
		mTopView.setCloseSaveLayout();
		mTopView.setTitleText("整点天气情况");
		// The back button only finishes the activity; no result is set for the caller.
		mTopView.setOnBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Weather24HourDetailActivity.this.finish();
			}
		});
	}
	
	private void initData() {
		// The cast assumes the serialized extra is a WeatherObserve24hData; any other type throws
		// ClassCastException.
		if(getIntent().hasExtra("weatherData")){
			if(getIntent().getSerializableExtra("weatherData")!=null){
				weather24HourData = (WeatherObserve24hData) getIntent().getSerializableExtra("weatherData");
			}
		}
		showAqi();
		showTemp();
		showHumidity();
		showPrecipitation();
		showWindy();
	}
	
	/**
	 * 显示AQI数据
	 */
	public void showAqi() {
		if (weather24HourData != null && weather24HourData.getWeather24hData() != null) {
			List<ItemData> itemList = new ArrayList<ItemData>();
			// Because the peak starts at 0, the summary and the chart top stay 0 when every
			// reading is 0 or below.
			float aqiMax = 0;
			int aqiSize = weather24HourData.getWeather24hData().size();
			int startIndex = 0;

			// Entries after the first null are ignored: for entries a, null, c only a is charted
			// and counted.
			for (int i = startIndex; i < aqiSize; i++) {
				if (weather24HourData.getWeather24hData().get(i) == null) {
					break;
				}
				ItemData itemData = new ItemData();
				itemData.time = weather24HourData.getWeather24hData().get(i).getTimePointInt();
				itemData.value = weather24HourData.getWeather24hData().get(i).getAirIndexInt();

				// A reading of -100 is plotted and counted as 0, so it never appears as a negative
				// point.
				if (itemData.value == -100) {
					itemData.value = 0;
				}
				if (aqiMax < itemData.value) {
					aqiMax = itemData.value;
				}
				// The peak is updated before this check, so an entry with time -1 still raises
				// aqiMax even though it is left off the chart.
				if (itemData.time != -1) {
					itemList.add(itemData);
				}
			}
			mAqiRemindTV.setText("24小时内AQI最高值：" + (int) aqiMax);
			mAqiView.setDataList(itemList);
			// The chart spans from 0 at the bottom to the truncated peak at the top, drawn over 6
			// rows and 12 columns.
			Config config = new Config.ConfigBuilder().setChartStyle(4).setLineColor(Color.parseColor("#7ac826")).setDotColor(Color.parseColor("#7ac826")).setLineWidth(ScreenUtil.dip2px(1)).setTopRowNum((int) aqiMax).setBelowRowNum(0)
					.setRowCount(6).setColumnCount(12).build();
			mAqiView.setConfig(config);
			mAqiView.Show();
		}

	}

	/**
	 * 显示温度数据
	 */
	public void showTemp() {
		if (weather24HourData != null && weather24HourData.getWeather24hData() != null) {
			List<ItemData> itemList = new ArrayList<ItemData>();
			float temperatureMax = 0;
			float temperatureMin = 0;
			int tempSize = weather24HourData.getWeather24hData().size();
			int startIndex = 0;
			// Seeding both extremes from the first entry lets an all-negative day report its real
			// maximum instead of 0. If the first entry is null, both stay 0 and the loop stops at
			// once.
			if (weather24HourData.getWeather24hData().size() > 0 && weather24HourData.getWeather24hData().get(0) != null) {
				temperatureMin = weather24HourData.getWeather24hData().get(0).getTemperatureInt();
				temperatureMax = weather24HourData.getWeather24hData().get(0).getTemperatureInt();
			}
			for (int i = startIndex; i < tempSize; i++) {
				if (weather24HourData.getWeather24hData().get(i) == null) {
					break;
				}
				ItemData itemData = new ItemData();
				itemData.time = weather24HourData.getWeather24hData().get(i).getTimePointInt();
				itemData.value = weather24HourData.getWeather24hData().get(i).getTemperatureInt();
				if (temperatureMax < itemData.value) {
					temperatureMax = itemData.value;
				}
				// -100 is never taken as the minimum, and a seed of -100 is replaced by the first
				// other value: for -100, 5, 3 the minimum goes -100, then 5, then 3.
				if ((temperatureMin > itemData.value || temperatureMin == -100) && itemData.value != -100) {
					temperatureMin = itemData.value;
				}
				// Unlike the AQI chart, every non-null entry is plotted here, including any with
				// time -1.
				itemList.add(itemData);
			}
			mTempRemindTV.setText("24小时内 " + "最高温度：" + (int) temperatureMax + "°, " + "最低温度：" + (int) temperatureMin + "°");
			mTempView.setDataList(itemList);
			// The top row follows the truncated maximum; the bottom row is fixed at 0 whatever the
			// minimum is.
			Config config = new Config.ConfigBuilder().setChartStyle(0).setLineColor(Color.parseColor("#e51835")).setDotColor(Color.parseColor("#e51835")).setLineWidth(ScreenUtil.dip2px(1)).setTopRowNum((int) (temperatureMax))
					.setBelowRowNum(0).setRowCount(6).setColumnCount(12).build();
			mTempView.setConfig(config);
			mTempView.Show();
		}
	}

	/**
	 * 显示相对湿度数据
	 */
	public void showHumidity() {
		if (weather24HourData != null && weather24HourData.getWeather24hData() != null) {
			List<ItemData> itemList = new ArrayList<ItemData>();
			// Humidity has no -100 handling; each reading is plotted and compared as it is.
			float humidityMax = 0;
			int humiditySize = weather24HourData.getWeather24hData().size();
			int startIndex = 0;
			for (int i = startIndex; i < humiditySize; i++) {
				if (weather24HourData.getWeather24hData().get(i) == null) {
					break;
				}

				ItemData itemData = new ItemData();
				itemData.time = weather24HourData.getWeather24hData().get(i).getTimePointInt();
				itemData.value = weather24HourData.getWeather24hData().get(i).getRelativeHumidityInt();

				if (humidityMax < itemData.value) {
					humidityMax = itemData.value;
				}

				itemList.add(itemData);
			}
			mHumidityRemindTV.setText("24小时内最大相对湿度：" + (int) humidityMax + "%");
			mHumidityView.setDataList(itemList);
			Config config = new Config.ConfigBuilder().setChartStyle(0).setLineColor(Color.parseColor("#d96725")).setDotColor(Color.parseColor("#d96725")).setLineWidth(ScreenUtil.dip2px(1)).setTopRowNum((int) humidityMax)
					.setBelowRowNum(0).setRowCount(6).setColumnCount(12).build();
			mHumidityView.setConfig(config);
			mHumidityView.Show();
		}
	}

	/**
	 * 显示降雨量数据
	 */
	public void showPrecipitation() {
		if (weather24HourData != null && weather24HourData.getWeather24hData() != null) {
			List<ItemData> itemList = new ArrayList<ItemData>();
			// precipitationMin never changes from 0; it only serves the comparison that lifts a
			// zero peak to 6. The peak is an int, so readings are truncated when they raise it.
			int precipitationMax = 0;
			int precipitationMin = 0;
			int precipitationSize = weather24HourData.getWeather24hData().size();
			float precipitationCount = 0.0f;
			int startIndex = 0;
			for (int i = startIndex; i < precipitationSize; i++) {
				if (weather24HourData.getWeather24hData().get(i) == null) {
					break;
				}

				ItemData itemData = new ItemData();
				itemData.time = weather24HourData.getWeather24hData().get(i).getTimePointInt();
				itemData.value = weather24HourData.getWeather24hData().get(i).getPrecipitationFloat();

				// Negative readings are clamped to 0 before they are plotted, compared or added to
				// the total.
				if (itemData.value < 0) {
					itemData.value = 0;
				}

				if (precipitationMax < itemData.value) {
					precipitationMax = (int) itemData.value;
				}
				precipitationCount += itemData.value;
				itemList.add(itemData);
				// While the peak is still 0 after an entry it jumps to 6, and after that it rises
				// only for readings above 6. For 0.4 then 3.0 the peak becomes 6 and stays 6; for
				// 3.0 then 8.0 it goes 3, then 8.
				if (precipitationMax == precipitationMin) {
					precipitationMax = precipitationMin + 6;
				}
			}

			// The ".00" pattern keeps two decimals with no required integer digit, so 0.4 prints
			// as ".40" and 3.5 as "3.50". An exact total of 0 is shown as "0" instead of ".00".
			DecimalFormat myformat = new DecimalFormat(".00");
			String countStr = myformat.format(precipitationCount);
			if (0 == precipitationCount) {
				countStr = "0";
			}
			mPrecipitationRemindTV.setText("24小时内总降水量：" + countStr + "mm");
			mPrecipitationView.setDataList(itemList);
			Config config = new Config.ConfigBuilder().setChartStyle(4).setLineColor(Color.parseColor("#0a99b8")).setDotColor(Color.parseColor("#0a99b8")).setLineWidth(ScreenUtil.dip2px(1))
					.setTopRowNum(precipitationMax).setBelowRowNum(0).setRowCount(6).setColumnCount(12).build();
			mPrecipitationView.setConfig(config);
			mPrecipitationView.Show();
		}
	}

	/**
	 * 显示风速和风向
	 */
	public void showWindy() {
		if (weather24HourData != null && weather24HourData.getWeather24hData() != null) {
			List<ItemData> itemList = new ArrayList<ItemData>();
			// Kept as a float, so the summary prints a trailing ".0": a peak of 3 shows as "3.0级".
			float windyMax = 0;
			int windySize = weather24HourData.getWeather24hData().size();
			int startIndex = 0;

			for (int i = startIndex; i < windySize; i++) {
				if (weather24HourData.getWeather24hData().get(i) == null) {
					break;
				}
				// WindyItemData goes into the ItemData list, so it is a subtype of ItemData that
				// also carries the wind direction angle for the windy chart.
				WindyItemData itemData = new WindyItemData();
				itemData.time = weather24HourData.getWeather24hData().get(i).getTimePointInt();
				itemData.value = weather24HourData.getWeather24hData().get(i).getWindScaleInt();
				itemData.windyDirection = weather24HourData.getWeather24hData().get(i).getWindDirectionAngle();
				if (windyMax < itemData.value) {
					windyMax = itemData.value;
				}
				itemList.add(itemData);
			}
			mWindyRemindTV.setText("24小时内最大风力：" + windyMax + "级");
			mWindyView.setDataList(itemList);

			Config config = new Config.ConfigBuilder().setChartStyle(0).setLineColor(Color.parseColor("#6743a8")).setDotColor(Color.parseColor("#6743a8")).setLineWidth(ScreenUtil.dip2px(1)).setTopRowNum(12) // 风力图表上限固定为12级
					.setBelowRowNum(0).setRowCount(6).setColumnCount(12).build();
			mWindyView.setConfig(config);

			mWindyView.Show();

		}
	}
}
