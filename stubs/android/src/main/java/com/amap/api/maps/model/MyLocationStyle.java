// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.model.MyLocationStyle (map SDK stand-in):
// how the map shows the phone's own place and how often it locates.
package com.amap.api.maps.model;

public final class MyLocationStyle {

    private boolean showMyLocation = true;
    private long interval = 2000;

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    /** The map stand-in draws no markers and never turns, so icon, colours and type are not kept. */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle interval(long millis) {
        interval = millis;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public long getInterval() {
        return interval;
    }
}
