// Stand-in for CityPicker 2.0's com.zaaach.citypicker.model.HotCity (not served by any registry):
// a city offered for a quick pick.
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name);
    }
}
