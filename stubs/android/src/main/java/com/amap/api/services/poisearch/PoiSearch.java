// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.poisearch.PoiSearch (the served SDK asks
// AMap's server, which can't be had): searches the shipped list (core.PlaceList) for places of the
// query's city whose name or address holds the keyword, a page at a time (pages from 1; 0 is the
// first too), answered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the app's own place list rather than asking AMap's server as the public SDK does, and
 * posts one page of matches to the listener on the main thread.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The category argument is dropped here, whereas AMap's SDK uses it to narrow the search
         * to that kind of place.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        List<PoiItem> found = new ArrayList<>();
        Map<String, SuggestionCity> otherCities = new LinkedHashMap<>();
        for (PlaceList.Place place : PlaceList.PLACES) {
            if (place.matches(keyword)) {
                if (place.isIn(query.getCity())) {
                    found.add(new PoiItem(place.name, place.point, place.name, place.fullAddress()));
                } else {
                    otherCities.put(place.city, new SuggestionCity());
                }
            }
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.min(found.size(), (Math.max(1, query.getPageNum()) - 1) * size);
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
        List<SuggestionCity> suggestions = found.isEmpty() ? new ArrayList<>(otherCities.values()) : new ArrayList<>();
        PoiResult result = new PoiResult(query, page, suggestions);
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, keyword.isEmpty() ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER
                        : AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
