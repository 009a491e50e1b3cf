package com.evtavex.jinglelife.bean;

/**
 * The last known location, in the same shape as LocationNowBackBean's.
 */
public class LocationInfoBackBean extends BaseBackBean {

    private LocationNowBackBean.DataBean Data;

    public LocationNowBackBean.DataBean getData() {
        return Data;
    }

    public void setData(LocationNowBackBean.DataBean value) {
        this.Data = value;
    }
}
