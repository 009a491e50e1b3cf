// Stand-in for AMap location SDK 4.7.2's com.amap.api.location.AMapLocation (location SDK stand-in):
// a fix, or why there is none (errorCode != 0), with the province and city of the place when asked for.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String locationDetail = "";
    String province = "";
    String city = "";
    String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
