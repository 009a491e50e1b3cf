/*
 * Holds one doctor's listing: name, level, department, address, ticket type, ticket count, price
 * and a head image address. All fields are set and read through plain accessors with no checks.
 */
package com.evtavex.jinglelife.bean;

public class DoctorBean {

    private String Name;
    private String Level;
    private String Department;
    private String Address;
    private String TicketType;
    /**
     * Tickets is a primitive int, so it reads 0 when never set, not null.
     */
    private int Tickets;
    /**
     * Price is a double here, where CommodityBean uses a float.
     */
    private double Price;
    /**
     * HeadUrl is kept as a String, and nothing here checks that it is a well-formed address.
     */
    private String HeadUrl;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String value) {
        this.Level = value;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String value) {
        this.Department = value;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public String getTicketType() {
        return TicketType;
    }

    public void setTicketType(String value) {
        this.TicketType = value;
    }

    public int getTickets() {
        return Tickets;
    }

    public void setTickets(int value) {
        this.Tickets = value;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double value) {
        this.Price = value;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String value) {
        this.HeadUrl = value;
    }
}
