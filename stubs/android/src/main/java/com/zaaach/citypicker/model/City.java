// Stand-in for CityPicker 2.0's com.zaaach.citypicker.model.City (not served by any registry): a city
// shown by its name.
package com.zaaach.citypicker.model;

public class City {

    private final String name;

    City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
