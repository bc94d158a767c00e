package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): told of a location fix.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
