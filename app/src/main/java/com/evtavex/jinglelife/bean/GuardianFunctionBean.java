package com.evtavex.jinglelife.bean;

/**
 * A function tile of the guardian page: Url is its drawable resource, Value the text shown under it.
 */
public class GuardianFunctionBean {

    private String Name;
    private int Url;
    private String Link;
    private String Value;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public int getUrl() {
        return Url;
    }

    public void setUrl(int value) {
        this.Url = value;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String value) {
        this.Link = value;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
