package com.evtavex.jinglelife.bean;

/**
 * Request body for an SMS code: the phone number, the code length and what the code is for.
 */
public class GetMessageBean {

    private String mobile;
    private int length;
    private int type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }
}
