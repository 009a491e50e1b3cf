// Stand-in for AMap search SDK 6.9.2's com.amap.api.services.help.InputtipsQuery (search SDK
// stand-in): the typed text, the city, and whether tips stay inside that city.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;
    private final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
