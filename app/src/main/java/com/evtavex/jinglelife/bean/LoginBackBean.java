/*
 * Log-in reply: BaseBackBean's status fields plus Data, the LoginBean that holds the user.
 */
package com.evtavex.jinglelife.bean;

public class LoginBackBean extends BaseBackBean {

    private LoginBean Data;

    public LoginBean getData() {
        return Data;
    }

    public void setData(LoginBean value) {
        this.Data = value;
    }
}
