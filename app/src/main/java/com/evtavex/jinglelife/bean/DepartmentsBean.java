/*
 * Holds only a department's name, through one getter and one setter.
 */
package com.evtavex.jinglelife.bean;

public class DepartmentsBean {

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }
}
