package com.evtavex.jinglelife.bean;

/**
 * A row of the "Mine" page: Link is opened on a tap, Value is its unread count (0: none).
 */
public class MineItemBean {

    private String Name;
    private String Icon;
    private String Link;
    private int Value;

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

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        this.Value = value;
    }
}
