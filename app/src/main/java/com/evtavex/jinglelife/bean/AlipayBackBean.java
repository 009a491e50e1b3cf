/*
 * Server reply whose Data is a single string rather than an object.
 */
package com.evtavex.jinglelife.bean;

public class AlipayBackBean extends BaseBackBean {

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String value) {
        this.Data = value;
    }
}
