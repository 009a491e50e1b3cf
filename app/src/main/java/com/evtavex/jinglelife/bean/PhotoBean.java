package com.evtavex.jinglelife.bean;

/**
 * Type Constants.MODE_ADD_NEW marks the "add a photo" cell; otherwise Url is the picture.
 */
public class PhotoBean {

    private String Type;
    private String Url;

    public String getType() {
        return Type;
    }

    public void setType(String value) {
        this.Type = value;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String value) {
        this.Url = value;
    }
}
