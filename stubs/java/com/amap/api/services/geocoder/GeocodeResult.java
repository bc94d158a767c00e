package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services): the places found for a name.
 */
public class GeocodeResult {

    private final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
