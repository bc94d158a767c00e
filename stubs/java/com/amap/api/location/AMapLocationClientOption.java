package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): how a client locates (the
 * stand-in reports one fix whatever is set).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * The SDK also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
