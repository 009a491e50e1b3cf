/*
 * SMS-code log-in reply: status fields plus the same LoginBean that LoginBackBean carries.
 */
package com.evtavex.jinglelife.bean;

public class SmsLoginBackBean extends BaseBackBean {

    private LoginBean Data;

    public LoginBean getData() {
        return Data;
    }

    public void setData(LoginBean value) {
        this.Data = value;
    }
}
