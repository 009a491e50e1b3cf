/*
 * Serializable record of one contact tied to a device: its own Id, the DeviceId it belongs to,
 * avatar, name, mobile, and two int codes for relation and SOS. Getters and setters only copy
 * fields; nothing here validates them.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class AddContactBean implements Serializable {

    private int Id;
    private int DeviceId;
    private String Avatar;
    private String LinkerName;
    private String Mobile;

    private int Relation;
    /**
     * IsSos is an int rather than a boolean, so any int can be stored and callers compare it as a
     * number.
     */
    private int IsSos;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int value) {
        this.DeviceId = value;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String value) {
        this.Avatar = value;
    }

    public String getLinkerName() {
        return LinkerName;
    }

    public void setLinkerName(String value) {
        this.LinkerName = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public int getRelation() {
        return Relation;
    }

    public void setRelation(int value) {
        this.Relation = value;
    }

    public int getIsSos() {
        return IsSos;
    }

    public void setIsSos(int value) {
        this.IsSos = value;
    }
}
