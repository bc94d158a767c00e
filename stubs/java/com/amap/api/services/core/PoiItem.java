package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services): a place (point of interest).
 */
public class PoiItem implements Parcelable {

    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String cityName;
    private String provinceName;
    private String adName;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.poiId = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeParcelable(point, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeString(cityName);
        dest.writeString(provinceName);
        dest.writeString(adName);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            PoiItem item = new PoiItem(in.readString(), (LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()),
                    in.readString(), in.readString());
            item.cityName = in.readString();
            item.provinceName = in.readString();
            item.adName = in.readString();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
