package com.evtavex.jinglelife.view.jdaddressselector.model;

/**
 * 省: a row of table `Province` in the Database.NAME database, read and written by Province_Table.
 */
public class Province {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
