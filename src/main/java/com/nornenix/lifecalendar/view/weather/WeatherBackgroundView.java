/*
 * Shows one animated weather surface inside a RelativeLayout and picks it by an integer weather
 * code. showView builds the view for a code once, caches it in weatherMap, resets it with
 * cleanAndInit and attaches it. setWeather delays that switch by 400 ms when a view is already
 * showing, and a later 100 ms task removes every child except the current one. All delayed work
 * runs on a main-looper Handler. setTopAlpha passes an overlay alpha to whichever view is current.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class WeatherBackgroundView extends RelativeLayout{

    
    private BaseSurfaceView mShowView;
    /**
     * Caches views by weather code so that revisiting a code reuses its instance. Entries stay
     * here after their view is removed from the layout.
     */
    private HashMap<Integer, BaseSurfaceView> weatherMap;
    private Handler hanlder;
    private Runnable showViewRunnable;
    private Context mContext;
    
    public WeatherBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        weatherMap = new HashMap<>();
        // Bound to the main looper so the posted runnables, which call addView and removeView, run
        // on the UI thread.
        hanlder = new Handler(mContext.getMainLooper());
    }

    /**
     * 根据天气情况设置不同的view
     * @param weather 天气状况
     */
    public void setWeather(final int weather){
        // Kept in a final local so the delayed runnables can compare against the view that was
        // showing when this call began.
        final BaseSurfaceView oldView = mShowView;
        if(oldView != null){
            // Raises the outgoing surface's z-order before the replacement is created and added.
            oldView.setZOrderOnTop(true);
            oldView.setZOrderMediaOverlay(true);
            // Only the most recent pending switch survives. For example, calls at 0 ms and 200 ms
            // leave a single switch that runs at about 600 ms.
            if(showViewRunnable != null){
                hanlder.removeCallbacks(showViewRunnable);
            }
            showViewRunnable = new Runnable() {
                
                @Override
                public void run() {
                    showView(weather, oldView);
                    
                }
            };
            hanlder.postDelayed(showViewRunnable, 400);
        }else{
            // The first call has no view to replace, so it switches at once. With oldView null,
            // the later cleanup task removes nothing.
            showView(weather, oldView);
        }
    }
    
    private void showView(int weather, final BaseSurfaceView oldView){
        if (!weatherMap.containsKey(weather)) {
            // Maps codes to views: 0 and 13 give sun for day and night, and 1 and 14 give cloudy
            // for day and night. 2 and 15 both give dark cloudy. 3 to 6 give rain from light to
            // storm by day, and 16 to 19 do the same at night. 7 to 10 and 20 to 23 do the same
            // for snow. 11 and 24 both give light haze. 12 and 25 give fog for day and night. -1
            // and any unlisted code give the none view.
            switch (weather) {
            case 1:
                mShowView = new WeatherCloudyView(mContext,
                        DAY_OR_NIGHT.DAY);
                break;
            case 2:
                mShowView = new WeatherDarkCloudyView(mContext,
                        null);
                break;
            case 0:
                mShowView = new WeatherSunDayView(mContext, null);
                break;
            case 13:
                mShowView = new WeatherSunNightView(mContext, null);
                break;
            case 14:
                mShowView = new WeatherCloudyView(mContext,
                        DAY_OR_NIGHT.NIGHT);
                break;
            case 15:
                mShowView = new WeatherDarkCloudyView(mContext,
                        null);
                break;
            case -1:
                mShowView = new WeatherNoneView(mContext, null);
                break;
            case 3:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_LIGHT, DAY_OR_NIGHT.DAY);
                break;
            case 4:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_MIDDLE, DAY_OR_NIGHT.DAY);
                break;
            case 5:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_HEIVY, DAY_OR_NIGHT.DAY);
                break;
            case 6:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_STORM, DAY_OR_NIGHT.DAY);
                break;
            case 16:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_LIGHT, DAY_OR_NIGHT.NIGHT);
                break;
            case 17:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_MIDDLE, DAY_OR_NIGHT.NIGHT);
                break;
            case 18:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_HEIVY, DAY_OR_NIGHT.NIGHT);
                break;
            case 19:
                mShowView = new WeatherRainView(mContext,
                        WeatherRainView.RAIN_STATE.RAIN_STORM, DAY_OR_NIGHT.NIGHT);
                break;
            case 7:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_LIGHT, DAY_OR_NIGHT.DAY);
                break;
            case 8:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_MIDDLE, DAY_OR_NIGHT.DAY);
                break;
            case 9:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_HEIVY, DAY_OR_NIGHT.DAY);
                break;
            case 10:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_STORM, DAY_OR_NIGHT.DAY);
                break;
            case 20:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_LIGHT, DAY_OR_NIGHT.NIGHT);
                break;
            case 21:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_MIDDLE, DAY_OR_NIGHT.NIGHT);
                break;
            case 22:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_HEIVY, DAY_OR_NIGHT.NIGHT);
                break;
            case 23:
                mShowView = new WeatherSnowView(mContext,
                        WeatherSnowView.SNOW_STATE.SNOW_STORM, DAY_OR_NIGHT.NIGHT);
                break;
            case 11:
                mShowView = new WeatherHazeView(mContext,
                        WeatherHazeView.HAZE_STATE.HAZE_LIGHT);
                break;
            case 12:
                mShowView = new WeatherFogView(mContext, DAY_OR_NIGHT.DAY);
                break;
            case 24:
                mShowView = new WeatherHazeView(mContext,
                        WeatherHazeView.HAZE_STATE.HAZE_LIGHT);
                break;
            case 25:
                mShowView = new WeatherFogView(mContext, DAY_OR_NIGHT.NIGHT);
                break;
            default:
                mShowView = new WeatherNoneView(mContext, null);
                break;
            }
            if(mShowView != null){
                weatherMap.put(weather, mShowView);
            }
        } else{
            mShowView = weatherMap.get(weather);
        }
        // Runs on cached views too, so a reused view is reset each time it is shown again.
        mShowView.cleanAndInit();
        if(mShowView.getParent() == null && mShowView != null){
            // Adds the view only when it has no parent, because adding a view that already has a
            // parent makes Android throw IllegalStateException.
            addView(mShowView);
        }
        // Reads mShowView when it runs, not when it was posted, so it keeps whichever view is
        // current after 100 ms and removes the other children.
        hanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(oldView != null){
                    for (int i = 0; i < getChildCount(); i++) {
                        if(mShowView != getChildAt(i)){
                            removeView(getChildAt(i));
                            i = 0;
                        }
                    }
                }
            }
        }, 100);
    }
    
    /**
     * 设置上层黑屏遮罩
     * @param alpha 遮罩的透明度
     */
    public void setTopAlpha(int alpha){
        // Does nothing until the first view has been shown.
        if(mShowView != null){
            mShowView.setTopAlpha(alpha);
        }
    }
    
    /**
     * Passed to the weather views to choose their day or night version.
     */
    public enum DAY_OR_NIGHT{
        DAY, NIGHT
    }
}
