/*
 * Wraps an AMap location client for single high-accuracy fixes. The constructor registers this
 * object as the client's listener, Gps() configures and starts a fix, and each result is forwarded
 * to the callback.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：Gps() 开始一次定位，结果交给 GaoDeGpsCb；stopLocation() 停止定位。
 */
public class GaoDeGps implements AMapLocationListener {

	/**
	 * 定位结果回调，定位失败时 mapLocation 的错误码不为 0
	 */
	public interface GaoDeGpsCb {
		void onLoactionChanged(AMapLocation mapLocation);
	}

	private AMapLocationClient mLocationClient;
	private GaoDeGpsCb mCallback;

	public GaoDeGps(Context context, GaoDeGpsCb callback) {
		this.mCallback = callback;
		// The application context is used so the client does not keep the calling activity alive.
		mLocationClient = new AMapLocationClient(context.getApplicationContext());
		mLocationClient.setLocationListener(this);
	}

	/**
	 * 开始定位（高精度、单次）
	 */
	public void Gps() {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Once-location means one result per Gps() call; call Gps() again to get a fresh fix.
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.startLocation();
	}

	public void stopLocation() {
		mLocationClient.stopLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null callback silently drops the result.
		if (mCallback != null) {
			mCallback.onLoactionChanged(location);
		}
	}
}
