// Stand-in for AMap location SDK 4.7.2's com.amap.api.location.AMapLocationListener (the served SDK
// locates through the phone's radios and AMap's server, neither of which is here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
