// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.CameraUpdate (map SDK stand-in): a change
// of the camera's target and zoom; null keeps the current one.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
