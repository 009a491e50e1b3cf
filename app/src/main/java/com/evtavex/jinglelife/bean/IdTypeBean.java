package com.evtavex.jinglelife.bean;

/**
 * A kind of identity document: its code and name.
 */
public class IdTypeBean {

    private int Code;
    private String Name;

    public int getCode() {
        return Code;
    }

    public void setCode(int value) {
        this.Code = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }
}
