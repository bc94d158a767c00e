package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): there is no positioning here;
 * startLocation reports, on the main thread, the position that a test or the start has given
 * setStandInLocation, and nothing when none was given.
 */
public class AMapLocationClient {

    private static volatile AMapLocation standInLocation;

    private AMapLocationListener listener;
    private boolean started = false;

    public AMapLocationClient(Context context) {
    }

    /** The position every client reports from now on; latitude/longitude in degrees. */
    public static void setStandInLocation(double latitude, double longitude, String country, String province,
                                          String city, String district, String address) {
        standInLocation = new AMapLocation(latitude, longitude, country, province, city, district, address);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the SDK takes its mode and one-shot setting from it.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = standInLocation;
        if (location == null) {
            return;
        }
        // One fix only; the SDK keeps reporting until stopped unless set to locate once.
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }
}
