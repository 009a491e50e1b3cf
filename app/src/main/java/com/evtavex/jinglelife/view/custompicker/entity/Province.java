/*
 * A province region with a list of cities, which the caller fills in place through getCities.
 */
package com.evtavex.jinglelife.view.custompicker.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {

    private final List<City> cities = new ArrayList<>();

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<City> getCities() {
        return cities;
    }
}
