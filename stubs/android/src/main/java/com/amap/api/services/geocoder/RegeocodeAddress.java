// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.geocoder.RegeocodeAddress (search SDK
// stand-in): the address of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress, province, city, cityCode;

    RegeocodeAddress(String formatAddress, String province, String city, String cityCode) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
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
