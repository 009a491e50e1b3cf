/*
 * Pairs an id with a sort position; both are ints that read 0 until set.
 */
package com.evtavex.jinglelife.bean;

public class SequenceBean {

    private int id;
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int value) {
        this.sort = value;
    }
}
