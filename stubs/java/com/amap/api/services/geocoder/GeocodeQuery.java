package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services): a place name to find, in a city.
 */
public class GeocodeQuery {

    /**
     * Both arguments are dropped here.
     */
    public GeocodeQuery(String locationName, String city) {
    }
}
