/*
 * Response wrapper that adds a WelcomeInitBean payload, Data, to the fields inherited from
 * BaseBackBean.
 */
package com.evtavex.jinglelife.bean;

public class WelcomeInitBackBean extends BaseBackBean {
    private WelcomeInitBean Data;

    public WelcomeInitBean getData() {
        return Data;
    }

    public void setData(WelcomeInitBean data) {
        Data = data;
    }
}
