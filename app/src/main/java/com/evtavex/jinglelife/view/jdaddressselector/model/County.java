package com.evtavex.jinglelife.view.jdaddressselector.model;

/**
 * 区县: a row of table `County` in the Database.NAME database, read and written by County_Table.
 */
public class County {

    private int id;
    private int city_id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
