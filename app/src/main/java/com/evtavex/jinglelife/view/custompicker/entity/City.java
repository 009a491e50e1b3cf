/*
 * A city region with a list of counties, which the caller fills in place through getCounties.
 */
package com.evtavex.jinglelife.view.custompicker.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {

    private final List<County> counties = new ArrayList<>();

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<County> getCounties() {
        return counties;
    }
}
