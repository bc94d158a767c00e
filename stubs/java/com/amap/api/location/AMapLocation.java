package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): a location fix with its address.
 */
public class AMapLocation extends Location {

    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String address;

    AMapLocation(double latitude, double longitude, String country, String province, String city,
                 String district, String address) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    /** 0: a good fix. */
    public int getErrorCode() {
        // Always 0 here, so every fix reads as good; the SDK reports nonzero codes on failure.
        return 0;
    }

    public AMapLocException getAMapException() {
        return new AMapLocException(getErrorCode());
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
