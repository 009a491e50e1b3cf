// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.core.SuggestionCity (search SDK
// stand-in): another city where the keyword has places.
package com.amap.api.services.core;

public class SuggestionCity {

    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
