package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (com.amap.api.services): a page of places found for a query.
 */
public class PoiResult {

    private final PoiSearch.Query query;
    private final List<PoiItem> pois = new ArrayList<PoiItem>();
    private final List<SuggestionCity> suggestionCities = new ArrayList<SuggestionCity>();

    PoiResult(PoiSearch.Query query) {
        this.query = query;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public int getPageCount() {
        // At most one page here; the SDK reports the search's total page count.
        return pois.isEmpty() ? 0 : 1;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCities;
    }
}
