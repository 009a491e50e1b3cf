/*
 * Response wrapper that adds a string payload, Data, and a boolean IsResponse flag to the fields
 * inherited from BaseBackBean; IsResponse is false until set.
 */
package com.evtavex.jinglelife.bean;

public class ZhimaCertifyBackBean extends BaseBackBean {

    private String Data;
    private boolean IsResponse;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public boolean isIsResponse() {
        return IsResponse;
    }

    public void setIsResponse(boolean IsResponse) {
        this.IsResponse = IsResponse;
    }
}
