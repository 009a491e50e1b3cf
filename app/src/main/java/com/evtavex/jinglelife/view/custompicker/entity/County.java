/*
 * A county region, the lowest level, holding a code and name.
 */
package com.evtavex.jinglelife.view.custompicker.entity;

public class County extends Area {

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
