package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services): the address found for a point.
 */
public class RegeocodeResult {
}
