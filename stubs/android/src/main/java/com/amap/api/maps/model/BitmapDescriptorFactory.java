// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.model.BitmapDescriptorFactory (map SDK
// stand-in).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
