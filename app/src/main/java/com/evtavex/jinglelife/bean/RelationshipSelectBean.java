/*
 * One choice in a relationship picker: the Name to show and its Code, both kept as strings.
 */
package com.evtavex.jinglelife.bean;

public class RelationshipSelectBean {

    private String Name;
    private String Code;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String value) {
        this.Code = value;
    }
}
