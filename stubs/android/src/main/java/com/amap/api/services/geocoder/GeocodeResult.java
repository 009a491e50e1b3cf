// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.geocoder.GeocodeResult (search SDK
// stand-in; the app asks for no geocoding, only for reverse geocoding).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
