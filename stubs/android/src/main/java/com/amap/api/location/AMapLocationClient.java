// Stand-in for AMap location SDK 4.7.2's com.amap.api.location.AMapLocationClient (the served SDK
// locates through the phone's radios and AMap's server, neither of which is here): reports, on the
// main thread, the place that the setting "amap.location" (a system property, "latitude,longitude"
// in degrees) gives, with its address from the place-search stand-in when the option asks for one,
// once or every interval; without the setting it reports error 13 (no place to be had).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class AMapLocationClient {

    private static final String PLACE_SETTING = "amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(locate, option.getInterval());
        }
        AMapLocation location = fix();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty(PLACE_SETTING, "");
        String[] parts = setting.split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.errorCode = 13;
            location.errorInfo = "定位失败，没有可用的位置";
            location.locationDetail = "no place set (" + PLACE_SETTING + "=\"" + setting + "\")";
            return location;
        }
        if (option.isNeedAddress()) {
            try {
                RegeocodeAddress address = new GeocodeSearch(context).getFromLocation(new RegeocodeQuery(
                        new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP));
                location.province = address.getProvince();
                location.city = address.getCity();
                location.cityCode = address.getCityCode();
            } catch (AMapException e) {
                location.locationDetail = e.getErrorMessage();
            }
        }
        return location;
    }
}
