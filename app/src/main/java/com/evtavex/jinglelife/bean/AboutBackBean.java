/*
 * Server reply whose Data holds the about-page texts as an AboutBean, next to the fields
 * BaseBackBean carries.
 */
package com.evtavex.jinglelife.bean;

public class AboutBackBean extends BaseBackBean {

    private AboutBean Data;

    public AboutBean getData() {
        return Data;
    }

    public void setData(AboutBean value) {
        this.Data = value;
    }

}
