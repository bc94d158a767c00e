package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services): there is no place search here;
 * searchPOIAsyn answers, on the main thread, with a result (code 0) that holds no places.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);

        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        /**
         * The query text, category, city and all paging and filter setters are ignored here.
         */
        public Query(String query, String ctgr, String city) {
        }

        public void setPageSize(int size) {
        }

        public void setPageNum(int pageNum) {
        }

        public void setLimitDiscount(boolean limit) {
        }

        public void setLimitGroupbuy(boolean limit) {
        }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) {
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /**
     * Ignored; the SDK limits the search to this circle.
     */
    public void setBound(SearchBound bound) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(new PoiResult(query), 0);
                }
            }
        });
    }
}
