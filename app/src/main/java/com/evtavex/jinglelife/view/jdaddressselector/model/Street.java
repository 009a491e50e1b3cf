package com.evtavex.jinglelife.view.jdaddressselector.model;

/**
 * 街道: a row of table `Street` in the Database.NAME database, read and written by Street_Table.
 */
public class Street {

    private int id;
    private int county_id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCounty_id() {
        return county_id;
    }

    public void setCounty_id(int county_id) {
        this.county_id = county_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
