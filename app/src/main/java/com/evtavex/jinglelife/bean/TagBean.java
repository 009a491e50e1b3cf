package com.evtavex.jinglelife.bean;

import java.io.Serializable;

/**
 * One named link with an icon: an article tab, banner, advert, brand or the shop cart (Value is a
 * price or a count).
 */
public class TagBean implements Serializable {

    private int Id;
    private String Name;
    private String Icon;
    private String Link;
    private double Value;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String value) {
        this.Icon = value;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String value) {
        this.Link = value;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        this.Value = value;
    }
}
