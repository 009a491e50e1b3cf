// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.geocoder.GeocodeSearch (the served SDK
// asks AMap's server, which can't be had): names a point after the nearest place of the shipped list
// (core.PlaceList) — its address within the query's radius, else "<district> <place>附近"; the
// asynchronous form answers on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        PlaceList.Place place = PlaceList.nearest(query.getPoint());
        String address = place.distanceTo(query.getPoint()) <= query.getRadius() ? place.fullAddress()
                : place.area() + place.name + "附近";
        return new RegeocodeAddress(address, place.province, place.city, place.cityCode);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            try {
                listener.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)), AMapException.CODE_AMAP_SUCCESS);
            } catch (AMapException e) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, null), e.getErrorCode());
            }
        });
    }
}
