// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.CameraUpdateFactory (map SDK stand-in).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    /** The bounds' centre, at the largest zoom whose 256-pixel tile still spans them (padding aside). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? AMap.MAX_ZOOM : (float) Math.floor(Math.log(360 / span) / Math.log(2));
        return new CameraUpdate(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2),
                Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom)));
    }
}
