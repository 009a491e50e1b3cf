/*
 * Holds the UserBean of a successful log-in; LoginBackBean and SmsLoginBackBean both carry it as
 * Data.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private UserBean User;

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean value) {
        this.User = value;
    }
}
