/*
 * Displays the current conditions from a WeatherSkData: temperature, icon, description, wind and
 * humidity, an AQI badge, the publish time and any warning rows. It also runs a spoken weather
 * report. A tap on the voice icon starts looping background music and the icon animation. Two
 * seconds later a Handler message either replays a cached PCM file or synthesizes new speech into
 * that file. Either ending stops the animation and stops the music two seconds after that. A
 * second tap while the animation runs, or a call to stopVoice, cancels pending work.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.WeatherLoader;
import com.nornenix.lifecalendar.activity.weather.WeatherTotayActivity;
import com.nornenix.lifecalendar.model.weatherNew.WeatherSkData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherWarnData;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;
import com.nornenix.riliframwork.utils.SpeechUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherMainHeadView extends LinearLayout {

	private Context mContext;
	private TextView mTempTV;
	private ImageView mWeatherIV;
	private TextView mWeatherTV;
	private TextView mOtherWeatherTV;
	private TextView mAqiTV;
	private ImageView mPlayVoiceIV;
	private TextView mUpdateTimeTV;
	private AnimationDrawable mPlayVoiceAnim;
	private LinearLayout layoutWeatherWarn;
	/**
	 * Static, so every instance shares one player; playBgMusic resets it, so starting a report in
	 * one view replaces whatever another view was playing.
	 */
	public static MediaPlayer mMediaPlayer=new MediaPlayer();
	
	public WeatherMainHeadView(Context context,AttributeSet attr) {
		super(context, attr);
		mContext = context;
		View v = LayoutInflater.from(context).inflate(R.layout.weather_head, null);
		mTempTV = (TextView) v.findViewById(R.id.weather_head_temp_tv);
		mWeatherIV = (ImageView) v.findViewById(R.id.weather_head_weather_iv);
		mWeatherTV = (TextView) v.findViewById(R.id.weather_head_weather_tv);
		mOtherWeatherTV = (TextView) v.findViewById(R.id.weather_head_weather_more_tv);
		mAqiTV = (TextView) v.findViewById(R.id.weather_head_aqi_tv);
		mPlayVoiceIV = (ImageView) v.findViewById(R.id.weather_head_play_voice_iv);
		mUpdateTimeTV = (TextView) v.findViewById(R.id.weather_head_update_time_tv);
		layoutWeatherWarn = (LinearLayout) v.findViewById(R.id.layout_weather_warn);
		initView();
		addView(v);
		// Because the player is shared, this halts music another instance may have left running,
		// along with any SpeechUtil speech.
		stopVoice();
	}

	private void reSetmPlayVoiceIV() {
		// setBackgroundResource returns early when given the id already set, so clearing to 0
		// first forces the voice drawable to reload and show its first frame.
		mPlayVoiceIV.setBackgroundResource(0);
		mPlayVoiceIV.setBackgroundResource(R.drawable.voice);
	}

	/**
	 * Null until setData runs; the temperature tap, the voice tap and the handler all read the
	 * city code from it.
	 */
	private WeatherSkData weatherSkData;
	
	private void initView() {
		// INVISIBLE rather than GONE keeps the space reserved until setData shows these views.
		mWeatherTV.setVisibility(View.INVISIBLE);
		layoutWeatherWarn.setVisibility(View.INVISIBLE);
		UmengUtil.setViewOnClick(mContext, mTempTV, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到今日天气页面，并根据城市切换到所选择城市
				Intent intent=new Intent();
				intent.setClass(mContext, WeatherTotayActivity.class);
				// weatherSkData is set only by setData, so a tap before setData does nothing.
				if (weatherSkData == null) {
					return;
				}
				intent.putExtra("weatherCityCode", weatherSkData.getCityCode());
				mContext.startActivity(intent);
			}
		});
		
		mWeatherTV.setOnClickListener(new View.OnClickListener() {
			// A listener that does nothing still makes the text clickable, so taps on it are
			// consumed with no effect.
			@Override
			public void onClick(View v) {

			}
		});
		
		UmengUtil.setViewOnClick(mContext, mPlayVoiceIV, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 天气播报
				if (mPlayVoiceAnim != null
						&& mPlayVoiceAnim.isRunning()) {
					// A running animation marks a report in progress, so this tap cancels it:
					// speech and cached playback stop, the pending messages 0 and 1 are dropped
					// and the music stops.
					mPlayVoiceAnim.stop();
					reSetmPlayVoiceIV();
					SpeechUtil.stopSpeak();
					SpeechUtil.stopSpeakCache();
					mHandler.removeMessages(0);
					mHandler.removeMessages(1);
					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
					}
				} else {
					// Without a city or forecast text there is nothing to speak, so a toast is
					// shown and no music starts.
					if (weatherSkData == null || WeatherLoader.getInstance().getForecastStrFromMap(weatherSkData.getCityCode()) == null) {
						ToastUtil
								.showToast(mContext, "暂无播报数据");
						return;
					}
					// Cached path: if the text last spoken for this city equals the current
					// forecast and ./sdcard/pcm/<cityCode>.pcm exists, message 1 replays that file
					// instead of synthesizing again.
					if (WeatherLoader.getInstance()
							.getForecastStrFromCacheMap(weatherSkData.getCityCode()) != null) {
						String strForecastCache = WeatherLoader.getInstance()
								.getForecastStrFromCacheMap(weatherSkData.getCityCode());
						String strForecast = WeatherLoader.getInstance()
								.getForecastStrFromMap(weatherSkData.getCityCode());
						if (strForecast != null
								&& strForecast.equals(strForecastCache)) {
							if (new File("./sdcard/pcm/" + weatherSkData.getCityCode()
									+ ".pcm").exists()) {
								playBgMusic();
								mHandler.sendEmptyMessageDelayed(1,2000);
								return;
							}
						}
					}
					// Only the synthesis path needs the network; with none, a toast is shown
					// before any music starts.
					int netType = TUtil.getNetType(mContext);
					if (netType == TUtil.NETWORK_NONE) {
						// 网络异常
						ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
						return;
					}
					playBgMusic();
					// The two-second delay lets the background music play alone before the speech
					// begins.
					mHandler.sendEmptyMessageDelayed(0,2000);
				}
			}
		});
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that built the view: 0 synthesizes the
	 * forecast, 1 replays the cached PCM, and 2 finishes a cached replay.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The synthesized audio is written to the city's PCM path, which is what the
				// cached path checks for on later taps.
				SpeechUtil
						.startSpeak(
								WeatherLoader.getInstance().getForecastStrFromMap(
										weatherSkData.getCityCode()),
								"./sdcard/pcm/" + weatherSkData.getCityCode() + ".pcm",
								new SynthesizerListener() {

									@Override
									public void onSpeakResumed() {
										
									}

									@Override
									public void onSpeakProgress(int percent,
											int beginPos, int endPos) {
										
									}

									@Override
									public void onSpeakPaused() {
										
									}

									@Override
									public void onSpeakBegin() {
										
									}

									@Override
									public void onEvent(int eventType, int arg1,
											int arg2, Bundle obj) {
										LogUtil.e("weather_speech", "--合成失败");
										if (20001 == eventType) {
											String sid = obj
													.getString("session_id");
											LogUtil.e("weather_speech",
													"session id =" + sid);
										}
									}

									@Override
									public void onCompleted(SpeechError error) {
										// On error the description is toasted and stopVoice stops
										// the music at once; on success the spoken text is stored
										// in the cache map, so the next tap with an unchanged
										// forecast takes the cached path.
										if (error != null) {
											ToastUtil.showToast(mContext,
													error.getPlainDescription(true));
											stopVoice();
										} else {
											WeatherLoader
													.getInstance()
													.putForecastStrToCacheMap(
															weatherSkData.getCityCode(),
															WeatherLoader
																	.getInstance()
																	.getForecastStrFromMap(
																			weatherSkData.getCityCode()));
											// 播放结束,停止动画,恢复按钮
											if (mPlayVoiceAnim != null
													&& mPlayVoiceAnim.isRunning()) {
												mPlayVoiceAnim.stop();
												reSetmPlayVoiceIV();
											}
											SpeechUtil.stopSpeak();
											startTimer();
										}
									}

									@Override
									public void onBufferProgress(int percent,
											int beginPos, int endPos, String info) {
										LogUtil.e("weather_speech", "合成进度percent--"
												+ percent + "beginPos--"
												+ beginPos + "endPos--" + endPos
												+ "info--" + info);
									}
								});
				break;

			case 1 :
				SpeechUtil.speakCachePcm(weatherSkData.getCityCode(), new SpeechUtil.SpeakListener() {
					
					@Override
					public void stopedSpeak() {
						// Posting message 2 moves the finishing work onto the handler's thread
						// instead of running it inside the speech callback.
						mHandler.sendEmptyMessage(2);
					}
				});
				break;
			case 2 :
				// 播放结束,停止动画,恢复按钮
				if (mPlayVoiceAnim != null
						&& mPlayVoiceAnim.isRunning()) {
					mPlayVoiceAnim.stop();
					reSetmPlayVoiceIV();
				}
				SpeechUtil.stopSpeakCache();
				startTimer();
				break;
			default:
				break;
			}
		}

	};

	// 两秒后停止背景音乐
	private void startTimer() {
		// Each call builds its own Timer; the task stops the shared player after 2000 ms and then
		// cancels the timer so its thread ends.
		Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(mMediaPlayer!=null){
					mMediaPlayer.stop();
				}
				timer.cancel();
			}
		}, 2000);
	}
	
	private void playBgMusic() {
		AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.weathermusic);   
		try {
			// reset returns the shared player to its idle state, so a new data source can be set
			// whatever state it was in.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());  
			afd.close();
			mMediaPlayer.prepare();
			// Looping keeps the music going until startTimer, a tap or stopVoice stops it.
			mMediaPlayer.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		mMediaPlayer.start();
		// The icon's background must be the AnimationDrawable loaded from the voice resource for
		// this cast and start to work.
		mPlayVoiceAnim = (AnimationDrawable) mPlayVoiceIV.getBackground();
		mPlayVoiceAnim.start();
	}
	
	public void setData(WeatherSkData weatherSkData) {
		// A null argument is ignored and the view keeps showing the previous data.
		if (weatherSkData == null)
			return;
		this.weatherSkData=weatherSkData;
		if (weatherSkData.getTemp() != null) {
			mTempTV.setText(String.valueOf(weatherSkData.getTemp()));
		}
		mWeatherIV.setImageResource(WeatherUtil.getWeaICon(
				weatherSkData.getWeathercode(), 3));
		if (weatherSkData.getWeather() != null) {
			mWeatherTV.setText(weatherSkData.getWeather());
		}
		mWeatherTV.setVisibility(View.VISIBLE);
		// 天气播报
		mPlayVoiceIV.setVisibility(View.VISIBLE);
		// Wind direction and speed are joined with no separator and humidity follows after a
		// space, so "北风", "3级" and "40%" give "北风3级 湿度40%".
		StringBuffer sb = new StringBuffer();
		if (weatherSkData.getWD() != null) {
			sb.append(weatherSkData.getWD());
		}
		if (weatherSkData.getWS() != null) {
			sb.append(weatherSkData.getWS());
		}
		if (weatherSkData.getSd() != null) {
			sb.append(" 湿度" + weatherSkData.getSd());
		}
		mOtherWeatherTV.setText(sb.toString());
		setAqi();
		if (!StringUtil.isEmpty(weatherSkData.getTime())) {
			// The current date is formatted as MM月dd日 and compared with getMonthDay: if they
			// match, only the time is shown, otherwise the date is shown too, e.g. "发布时间：03月04日
			// 08:00".
			SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日",
					Locale.CHINA);
			Date curDate = new Date(System.currentTimeMillis());
			String curDateStr = formatter.format(curDate);
			if(curDateStr.equals(weatherSkData.getMonthDay())){
				mUpdateTimeTV.setText("发布时间：" + weatherSkData.getTime());
			}else{
				mUpdateTimeTV.setText("发布时间：" + weatherSkData.getMonthDay() +" "+ weatherSkData.getTime());
			}
		}
		if (weatherSkData.getWarnDataList() != null && weatherSkData.getWarnDataList().size() >0) {
			layoutWeatherWarn.setVisibility(View.VISIBLE);
			// Old rows are removed first so repeated setData calls do not stack warnings; each
			// warning becomes one inflated row, and all rows share one params object with a 4dp
			// top margin.
			layoutWeatherWarn.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = ScreenUtil.dip2px(4.0f);
			for (int i = 0; i < weatherSkData.getWarnDataList().size(); i++) {
				WeatherWarnData weatherWarnData = weatherSkData.getWarnDataList().get(i);
				View convertView = View.inflate(mContext, R.layout.adapter_warn_item, null);
				TextView tvWeatherWarn = (TextView) convertView.findViewById(R.id.tv_weather_warn);
				ImageView ivWarn = (ImageView) convertView.findViewById(R.id.iv_warn);
				tvWeatherWarn.setText(weatherWarnData.getWeatherWarnStr());
				ivWarn.setImageResource(weatherWarnData.getWeatherWarnIconId());
				layoutWeatherWarn.addView(convertView, params);
			}
		}else {
			layoutWeatherWarn.setVisibility(View.INVISIBLE);
		}
	}

	private void setAqi() {
		// The AQI string must be a decimal integer, since Integer.valueOf parses it for both the
		// quality label and the badge colour.
		if (!StringUtil.isEmpty(weatherSkData.getAqi())) {
			mAqiTV.setText(weatherSkData.getAqi()
					+ "·"
					+ WeatherUtil.getAirQuailtyString(Integer
							.valueOf(weatherSkData.getAqi())));
			int color = WeatherUtil.getColorOfAqi(Integer.valueOf(weatherSkData
					.getAqi()));
			// The badge background must be a GradientDrawable, and its fill colour is changed in
			// place to match the AQI level.
			GradientDrawable myGrad = (GradientDrawable) mAqiTV.getBackground();
			myGrad.setColor(color);
			mAqiTV.setVisibility(View.VISIBLE);
		} else {
			mAqiTV.setVisibility(View.INVISIBLE);
		}
	}
	
	public void stopVoice(){
		if (mPlayVoiceAnim != null
				&& mPlayVoiceAnim.isRunning()) {
			mPlayVoiceAnim.stop();
			reSetmPlayVoiceIV();
		}
		if(mHandler!=null){
			// Unlike the tap-to-stop path, this drops every pending message, including the
			// finishing message 2.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mMediaPlayer!=null) {
			mMediaPlayer.stop();
		}
		SpeechUtil.stopSpeak();
		SpeechUtil.stopSpeakCache();
	}
}
