package com.evtavex.jinglelife.view.custompicker.entity;

/** A region: its code (as text) and its name. */
public class Area {

    private final String areaId;
    private final String areaName;

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
