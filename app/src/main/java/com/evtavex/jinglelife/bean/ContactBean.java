/*
 * Holds one contact entry: an int id, an avatar of unspecified type, a name and a mobile number
 * string.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class ContactBean implements Serializable {

    private int Id;
    /**
     * Avatar is declared as Object, so callers must cast what they read. Under Java serialization,
     * its runtime value must be Serializable, or writeObject throws NotSerializableException.
     */
    private Object Avatar;
    private String LinkerName;
    private String Mobile;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public Object getAvatar() {
        return Avatar;
    }

    public void setAvatar(Object Avatar) {
        this.Avatar = Avatar;
    }

    public String getLinkerName() {
        return LinkerName;
    }

    public void setLinkerName(String LinkerName) {
        this.LinkerName = LinkerName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }
}
