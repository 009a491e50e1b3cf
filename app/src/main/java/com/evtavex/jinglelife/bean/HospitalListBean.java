/*
 * Holds one row of a hospital list: its name, grade, address, picture address in HeadUrl and
 * distance. Every field is a String, so nothing here checks or converts any of them.
 */
package com.evtavex.jinglelife.bean;

public class HospitalListBean {

    private String Name;
    private String Grade;
    private String Address;
    private String HeadUrl;
    /**
     * Distance is kept as text, so sorting hospitals by distance would need it parsed to a number
     * first.
     */
    private String Distance;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String value) {
        this.Grade = value;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String value) {
        this.HeadUrl = value;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String value) {
        this.Distance = value;
    }
}
