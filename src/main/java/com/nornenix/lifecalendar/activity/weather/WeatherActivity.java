/*
 * Shows the current weather and a six-day forecast, using cached data first and then starting a
 * fetch. Each resume calls refreshWeather, which stops at a toast when there is no SD card or no
 * network; otherwise it takes the current weather from WeatherCache or from two JSON strings saved
 * in the calendar_user preferences, parses the saved forecast, and queues message 4 so the handler
 * draws both with showWeather. It then fetches with a WeatherFetcher when no city is saved, or
 * with a CityWeatherThread for the saved city. The fetcher calls back through onWeatherResult,
 * which runs the whole refresh again. The refresh icon, rebound on each resume, runs the same
 * checks by hand and spins an animation that message 2 stops.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.log.Logger;
import com.nornenix.lifecalendar.net.connection.WeatherCache;
import com.nornenix.lifecalendar.net.fetch.WeatherCallback;
import com.nornenix.lifecalendar.net.fetch.WeatherFetcher;
import com.nornenix.lifecalendar.util.ConnectivityUtil;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.TimeFormat;
import com.nornenix.lifecalendar.util.WeatherIconUtil;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.weather.AirQualityInfo;
import com.nornenix.lifecalendar.util.weather.ForecastInfo;
import com.nornenix.lifecalendar.util.weather.WeatherInfo;
import com.nornenix.lifecalendar.util.weather.WeatherJsonParser;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Map;

/**
 * 天气主界面
 */
public class WeatherActivity extends Activity implements WeatherCallback {

	/**
	 * Private store named calendar_user, opened in onCreate; holds the saved JSON strings and the
	 * city name read by refreshWeather and the refresh button.
	 */
	private SharedPreferences prefs;

	/**
	 * 当前天气
	 */
	WeatherInfo currentWeather;

	/**
	 * 未来天气
	 */
	Map forecastMap;

	/**
	 * 缓存的当前天气
	 */
	WeatherInfo cachedWeather;

	Map extraMap;

	TextView tempText, currentTempText, maxTempText, minTempText, updateTimeText;
	TextView cityText;

	TextView dayText1, dayText2, dayText3, dayText4, dayText5, dayText6;
	TextView tempText1, tempText2, tempText3, tempText4, tempText5, tempText6;
	ImageView weatherImage1, weatherImage2, weatherImage3, weatherImage4,
			weatherImage5, weatherImage6;

	ImageView minStarImage, maxStarImage, weatherIcon;

	private Thread fetchThread;

	@SuppressWarnings("unused")
	private SharedPreferences.Editor prefsEditor;

	private LinearLayout backLayout;
	private RelativeLayout addLayout;
	private LinearLayout weatherLayout;

	/**
	 * WeatherFetcher used when no city is saved; onPause stops and clears it, and the refresh
	 * button stops any old one before starting a new one.
	 */
	private WeatherFetcher fetcher = null;

	ImageView refreshImage;
	/**
	 * Set only by startRefreshAnimation, so it stays null until a manual refresh first starts the
	 * spinner; message 2 and the no-network paths stop it.
	 */
	AnimationDrawable refreshAnimation = null;

	/**
	 * Messages 1 and 4 redraw from currentWeather and forecastMap, 2 stops the spinner and
	 * restores the plain icon, and 5 shows a failure toast; any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			case 4:// 显示天气
				// Nothing is drawn until a current weather has been found, even when a forecast
				// map is ready.
				if (currentWeather != null) {
					showWeather(currentWeather, forecastMap);
				}
				break;

			case 2:// 该停止动画了
				if (refreshAnimation != null) {
					refreshAnimation.stop();
				}
				refreshImage.setBackgroundResource(R.drawable.weather_refresh);
				break;

			case 5:
				Toast.makeText(getApplicationContext(), "获取天气信息失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 显示当前天气及六天预报
	private void showWeather(WeatherInfo weather, Map map) {
		// A fresh Calendar set to now gives the update time and the date of the first forecast
		// row; it is then moved on one day for each following row.
		Calendar calendar = Calendar.getInstance();
		weatherIcon.setBackgroundResource(WeatherIconUtil.getIcon(weather
				.getDayWeather().getWeatherCode()));
		cityText.setText(weather.getDayWeather().getCityName());
		tempText.setText(String.valueOf(weather.getDayWeather().getTemp()));
		byte[] bytes = "\u2191".getBytes();
		try {
			new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		currentTempText.setText(weather.getDayWeather().getTempText());
		maxTempText.setText(String.valueOf(weather.getDayWeather()
				.getDayTemp()));
		minTempText.setText(String.valueOf(weather.getDayWeather()
				.getNightTemp()));
		// The up arrow goes beside the larger value: with day 25 and night 18 it sits by the day
		// figure; when night is higher, or the two are equal, the arrows are swapped.
		if (weather.getDayWeather().getDayTemp() > weather.getDayWeather()
				.getNightTemp()) {
			maxStarImage.setBackgroundResource(R.drawable.weather_up);
			minStarImage.setBackgroundResource(R.drawable.weather_down);
		} else {
			maxStarImage.setBackgroundResource(R.drawable.weather_down);
			minStarImage.setBackgroundResource(R.drawable.weather_up);
		}
		// Calendar.MONTH counts from 0, so one is added: January gives 0 + 1, shown as 01.
		String month = TimeFormat.twoDigits(calendar.get(Calendar.MONTH) + 1);
		String day = TimeFormat.twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
		String hour = TimeFormat.twoDigits(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = TimeFormat.twoDigits(calendar.get(Calendar.MINUTE));
		// WEEK_ARR is indexed straight by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7
		// for Saturday.
		updateTimeText.setText("更新时间  " + month + "-" + day + " "
				+ CalendarUtil.WEEK_ARR[calendar.get(Calendar.DAY_OF_WEEK)]
				+ " " + hour + ":" + minute);
		dayText1.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日 今天");
		// The forecast map is read by the keys Image1 to Image6 and Temp1 to Temp6; without a map
		// only the current weather and the first day's label are shown.
		if (map != null) {
			weatherImage1.setBackgroundResource(WeatherIconUtil
					.getIcon((String) map.get("Image1")));
			tempText1.setText((CharSequence) map.get("Temp1"));
			// Calendar.add carries across month ends, so the row after the 31st reads 1日.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dayText2.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日 "
					+ CalendarUtil.WEEK_ARR[calendar.get(Calendar.DAY_OF_WEEK)]);
			weatherImage2.setBackgroundResource(WeatherIconUtil
					.getIcon((String) map.get("Image2")));
			tempText2.setText((CharSequence) map.get("Temp2"));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dayText3.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日 "
					+ CalendarUtil.WEEK_ARR[calendar.get(Calendar.DAY_OF_WEEK)]);
			weatherImage3.setBackgroundResource(WeatherIconUtil
					.getIcon((String) map.get("Image3")));
			tempText3.setText((CharSequence) map.get("Temp3"));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dayText4.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日 "
					+ CalendarUtil.WEEK_ARR[calendar.get(Calendar.DAY_OF_WEEK)]);
			weatherImage4.setBackgroundResource(WeatherIconUtil
					.getIcon((String) map.get("Image4")));
			tempText4.setText((CharSequence) map.get("Temp4"));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dayText5.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日 "
					+ CalendarUtil.WEEK_ARR[calendar.get(Calendar.DAY_OF_WEEK)]);
			weatherImage5.setBackgroundResource(WeatherIconUtil
					.getIcon((String) map.get("Image5")));
			tempText5.setText((CharSequence) map.get("Temp5"));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dayText6.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日 "
					+ CalendarUtil.WEEK_ARR[calendar.get(Calendar.DAY_OF_WEEK)]);
			weatherImage6.setBackgroundResource(WeatherIconUtil
					.getIcon((String) map.get("Image6")));
			tempText6.setText((CharSequence) map.get("Temp6"));
		}
	}

	/**
	 * Called through WeatherCallback by the WeatherFetcher this activity registers with; it reruns
	 * the whole refresh, which reads WeatherCache and the saved JSON again.
	 */
	@Override
	public final void onWeatherResult() {
		refreshWeather();
	}

	/**
	 * Shows what is cached, then starts a fetch; the SD card check comes before the network check,
	 * and either failure ends the refresh with a toast and the plain refresh icon.
	 */
	final void refreshWeather() {
		// Message 2 is queued rather than run inline, so it takes effect after the caller returns;
		// from onResume that is after the loading_five image has been set, which it then replaces
		// with the plain icon.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessageDelayed(msg, 1);
		if (!ConnectivityUtil.hasSdCard()) {
			Toast toast = Toast.makeText(getApplicationContext(), "  没有SD卡    ",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (refreshAnimation != null) {
				refreshAnimation.stop();
			}
			refreshImage.setBackgroundResource(R.drawable.weather_refresh);
		} else if (ConnectivityUtil.getNetworkType(this) == TUtil.NETWORK_NONE) {
			Toast toast = Toast.makeText(getApplicationContext(), "  没有网络    ",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (refreshAnimation != null) {
				refreshAnimation.stop();
			}
			refreshImage.setBackgroundResource(R.drawable.weather_refresh);
		} else {
			// The in-memory WeatherCache wins; the saved JSON is parsed only when the cache is
			// empty, and only when both the forecast string and the air-quality string are
			// present.
			if (WeatherCache.weather != null) {
				currentWeather = WeatherCache.weather;
			} else {
				String json = prefs.getString("dayweather_string", null);
				String jsonaqi = prefs.getString("dayweather_aqi_string", null);
				if (json != null && jsonaqi != null) {
					// Parse mode 1 yields the ForecastInfo and mode 2 the AirQualityInfo, which
					// together build the WeatherInfo.
					ForecastInfo forecastInfo = (ForecastInfo) WeatherJsonParser
							.parse(json, 1);
					AirQualityInfo airQualityInfo = (AirQualityInfo) WeatherJsonParser
							.parse(jsonaqi, 2);
					currentWeather = new WeatherInfo(airQualityInfo,
							forecastInfo);
				}
			}

			// The multi-day forecast is stored on its own under daysweather and parsed with mode 3
			// into the map showWeather reads.
			String weathersString = prefs.getString("daysweather", null);
			Logger.debug("json", "--weathersString:" + weathersString);
			if (weathersString != null) {
				forecastMap = (Map) WeatherJsonParser
						.parse(weathersString, 3);
				if (forecastMap != null) {
					// Message 4 is sent only for a parsed forecast; if currentWeather is still
					// null the handler draws nothing.
					msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}

			// Without a saved city the WeatherFetcher is used and reports back through
			// onWeatherResult; with one, a CityWeatherThread is given the name instead.
			String cityName = prefs.getString("cityname", null);
			if (cityName == null) {
				fetcher = new WeatherFetcher(WeatherActivity.this);
				fetcher.setCallback(WeatherActivity.this);
				fetcher.start();
			} else {
				// Snapshot of the cache taken before the city thread starts.
				cachedWeather = WeatherCache.weather;

				fetchThread = new CityWeatherThread(WeatherActivity.this,
						cityName);
				fetchThread.start();

			}
		}
	}

	/**
	 * Swaps the icon's background for the animation resource and starts it; refreshAnimation keeps
	 * the drawable so the stop paths can halt it.
	 */
	public final void startRefreshAnimation() {
		refreshImage.setBackgroundResource(R.anim.weather_refresh_quan);
		refreshAnimation = (AnimationDrawable) refreshImage.getBackground();
		refreshAnimation.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_main);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mainLayout.setBackgroundDrawable(null);

		weatherLayout = (LinearLayout) findViewById(R.id.weather_layout);
		// Opened in private mode; refreshWeather and the refresh button both read from this store.
		prefs = getSharedPreferences("calendar_user", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		TextView tv = (TextView) findViewById(R.id.title_text);
		tv.setText("日历");

		TextView tvtopright = (TextView) findViewById(R.id.txt_title_name);
		tvtopright.setText("天气");

		backLayout = (LinearLayout) findViewById(R.id.lay_back);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		addLayout = (RelativeLayout) findViewById(R.id.lay_add_recordthing);
		// A city saved under cityname moves refreshWeather and the refresh button from the
		// WeatherFetcher path to the CityWeatherThread path.
		addLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CityAddActivity.class);
				startActivity(intent);
			}
		});
		ImageView img = (ImageView) findViewById(R.id.txt_title_add);
		img.setBackgroundResource(R.drawable.tianqi_setting);

		weatherIcon = (ImageView) this.findViewById(R.id.weather_image);
		cityText = (TextView) this.findViewById(R.id.weather_city_text);
		tempText = (TextView) this.findViewById(R.id.temp);
		currentTempText = (TextView) this.findViewById(R.id.txt_weather_wendu);
		maxTempText = (TextView) this.findViewById(R.id.txt_weather_du00);
		minTempText = (TextView) this.findViewById(R.id.txt_weather_du01);
		maxStarImage = (ImageView) this.findViewById(R.id.img_weather_start00);
		minStarImage = (ImageView) this.findViewById(R.id.img_weather_start01);
		updateTimeText = (TextView) this.findViewById(R.id.temp_q1);

		dayText1 = (TextView) this.findViewById(R.id.week1);
		weatherImage1 = (ImageView) this.findViewById(R.id.weather_image1);
		tempText1 = (TextView) this.findViewById(R.id.temp_q_text1);

		dayText2 = (TextView) this.findViewById(R.id.week2);
		weatherImage2 = (ImageView) this.findViewById(R.id.weather_image2);
		tempText2 = (TextView) this.findViewById(R.id.temp_q_text2);

		dayText3 = (TextView) this.findViewById(R.id.week3);
		weatherImage3 = (ImageView) this.findViewById(R.id.weather_image3);
		tempText3 = (TextView) this.findViewById(R.id.temp_q_text3);

		dayText4 = (TextView) this.findViewById(R.id.week4);
		weatherImage4 = (ImageView) this.findViewById(R.id.weather_image4);
		tempText4 = (TextView) this.findViewById(R.id.temp_q_text4);

		dayText5 = (TextView) this.findViewById(R.id.week5);
		weatherImage5 = (ImageView) this.findViewById(R.id.weather_image5);
		tempText5 = (TextView) this.findViewById(R.id.temp_q_text5);

		dayText6 = (TextView) this.findViewById(R.id.week6);
		weatherImage6 = (ImageView) this.findViewById(R.id.weather_image6);
		tempText6 = (TextView) this.findViewById(R.id.temp_q_text6);

		// Starts with the plain refresh icon; onResume later replaces it with loading_five.
		refreshImage = (ImageView) this.findViewById(R.id.image_refresh);
		refreshImage.setBackgroundResource(R.drawable.weather_refresh);

	}

	@Override
	protected void onDestroy() {
		// Stops a fetcher that is still set; after onPause it is already null and nothing is done.
		if (fetcher != null) {
			fetcher.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The fetcher is stopped and dropped on every pause, so after a resume a new one is built
		// by refreshWeather or the button.
		if (fetcher != null) {
			fetcher.stop();
			fetcher = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The refresh runs on each resume, before the button listener is set again.
		refreshWeather();

		ActivityHelper.setup(this);
		refreshImage.setBackgroundResource(R.drawable.loading_five);

		refreshImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at each tap, so a change to the saved city is picked up without restarting
				// the activity.
				String cityName = prefs.getString("cityname", null);
				if (!ConnectivityUtil.hasSdCard()) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"  没有SD卡    ", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (ConnectivityUtil
						.getNetworkType(getApplicationContext()) == TUtil.NETWORK_NONE) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"  没有网络    ", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (refreshAnimation != null) {
						refreshAnimation.stop();
					}
					refreshImage
							.setBackgroundResource(R.drawable.weather_refresh);
				} else {
					// No saved city: the spinner starts and any running fetcher is stopped first,
					// so only the newest WeatherFetcher reports back.
					if (cityName == null) {

						Toast toast = Toast.makeText(
								getApplicationContext(), "  正在手动更新天气    ",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						startRefreshAnimation();

						if (fetcher != null) {
							fetcher.stop();
						}
						fetcher = new WeatherFetcher(WeatherActivity.this);
						fetcher.setCallback(WeatherActivity.this);
						fetcher.start();
					} else {
						cachedWeather = WeatherCache.weather;
						// With a saved city, a manual fetch starts only when WeatherCache is
						// empty; otherwise the tap only shows a toast and starts no fetch.
						if (cachedWeather == null) {

							Toast toast = Toast.makeText(
									getApplicationContext(), "  正在手动更新天气  ",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							startRefreshAnimation();

							fetchThread = new CityWeatherThread(
									WeatherActivity.this, cityName);
							fetchThread.start();
						} else {
							Toast toast = Toast.makeText(
									getApplicationContext(), "  暂由后台自动更新    ",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}

			}
		});

		// The current skin is applied on each resume.
		SkinManager.getInstance(this).apply(weatherLayout);
		super.onResume();
	}
}
