/*
 * One bottom tab read from the start-up settings: its name, its target in url, and one icon set
 * for each of three sizes. Each IcoBean holds two image addresses, url and checkedurl. Both
 * classes implement Serializable, and so must every field type they hold.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

/**
 * A bottom tab. url is a tab id (Constants.TAB_*) or a web address. Keys are lower case, as the
 * tabBars key of WelcomeInitBean.
 */
public class TabBarsBean implements Serializable {

    private String name;
    private String url;
    /**
     * Each size has its own IcoBean, and any of them stays null until set.
     */
    private IcoBean ico2x;
    private IcoBean ico3x;
    private IcoBean ico4x;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public IcoBean getIco2x() {
        return ico2x;
    }

    public void setIco2x(IcoBean value) {
        this.ico2x = value;
    }

    public IcoBean getIco3x() {
        return ico3x;
    }

    public void setIco3x(IcoBean value) {
        this.ico3x = value;
    }

    public IcoBean getIco4x() {
        return ico4x;
    }

    public void setIco4x(IcoBean value) {
        this.ico4x = value;
    }

    /**
     * Must stay Serializable: writing a TabBarsBean whose icons are set would fail otherwise.
     */
    public static class IcoBean implements Serializable {

        private String url;
        private String checkedurl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String value) {
            this.url = value;
        }

        public String getCheckedurl() {
            return checkedurl;
        }

        public void setCheckedurl(String value) {
            this.checkedurl = value;
        }
    }
}
