// Stand-in for CityPicker 2.0's com.zaaach.citypicker.model.LocatedCity (not served by any registry):
// the city the device is in.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name);
    }
}
