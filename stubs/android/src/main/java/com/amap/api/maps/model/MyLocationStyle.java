// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.model.MyLocationStyle (map SDK stand-in):
// how the map shows the phone's own place and how often it locates.
package com.amap.api.maps.model;

public final class MyLocationStyle {

    private boolean showMyLocation = true;
    private BitmapDescriptor icon;
    private int radiusFillColor;
    private int strokeColor;
    private long interval = 2000;
    private int type = 4;

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle interval(long millis) {
        interval = millis;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public long getInterval() {
        return interval;
    }
}
