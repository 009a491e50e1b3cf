// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.model.BitmapDescriptor (map SDK stand-in):
// the image of a marker, which the map stand-in does not draw.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
