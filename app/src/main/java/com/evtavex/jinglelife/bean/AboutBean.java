/*
 * Holds four strings for the about page: the user and service protocols, a WeiXinMP value and an
 * introduction. Extending LitePalSupport lets it be saved to and read from the local LitePal
 * database, and it also implements Serializable. Accessors only copy fields; nothing checks the
 * values.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class AboutBean extends LitePalSupport implements Serializable {

    private String UserProtocol;
    private String Serviceprotocol;
    private String WeiXinMP;
    private String JinglelifeIntroduce;

    public String getUserProtocol() {
        return UserProtocol;
    }

    public void setUserProtocol(String value) {
        this.UserProtocol = value;
    }

    public String getServiceprotocol() {
        return Serviceprotocol;
    }

    public void setServiceprotocol(String value) {
        this.Serviceprotocol = value;
    }

    public String getWeiXinMP() {
        return WeiXinMP;
    }

    public void setWeiXinMP(String value) {
        this.WeiXinMP = value;
    }

    public String getJinglelifeIntroduce() {
        return JinglelifeIntroduce;
    }

    public void setJinglelifeIntroduce(String value) {
        this.JinglelifeIntroduce = value;
    }
}
