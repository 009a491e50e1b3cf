package com.evtavex.jinglelife.view.jdaddressselector.model;

/**
 * 市: a row of table `City` in the Database.NAME database, read and written by City_Table.
 */
public class City {

    private int id;
    private int province_id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
