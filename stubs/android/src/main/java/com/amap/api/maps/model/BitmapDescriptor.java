// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.model.BitmapDescriptor (map SDK stand-in):
// the image of a marker, here the drawable resource it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
