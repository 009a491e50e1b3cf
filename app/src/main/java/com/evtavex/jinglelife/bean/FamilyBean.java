package com.evtavex.jinglelife.bean;

import java.io.Serializable;

/**
 * A family member looked after. NexusName is the relation to the user; ProvinceId, CityId and
 * AreaId are region codes ("0" or "" when unset) and AreaMeaning their names, filled in by the app.
 * No is the member's place in the guardian pages, and Add marks the trailing "add a member" card.
 */
public class FamilyBean implements Serializable {

    private int Id;
    private String Name;
    private String NexusName;
    private String Avatar;
    private String Mobile;
    private String ProvinceId;
    private String CityId;
    private String AreaId;
    private String AreaMeaning;
    private int DeviceCount;
    private DeviceBean Device;
    private int No;
    private boolean Add;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getNexusName() {
        return NexusName;
    }

    public void setNexusName(String value) {
        this.NexusName = value;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String value) {
        this.Avatar = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String value) {
        this.ProvinceId = value;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String value) {
        this.CityId = value;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String value) {
        this.AreaId = value;
    }

    public String getAreaMeaning() {
        return AreaMeaning;
    }

    public void setAreaMeaning(String value) {
        this.AreaMeaning = value;
    }

    public int getDeviceCount() {
        return DeviceCount;
    }

    public void setDeviceCount(int value) {
        this.DeviceCount = value;
    }

    public DeviceBean getDevice() {
        return Device;
    }

    public void setDevice(DeviceBean value) {
        this.Device = value;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int value) {
        this.No = value;
    }

    public boolean getAdd() {
        return Add;
    }

    public void setAdd(boolean value) {
        this.Add = value;
    }

    /**
     * What the member wears: 0 (Constants.EMPTY_INT) with no device bound, else the DeviceType of
     * the device (1: smart watch).
     */
    public int getItemType() {
        return Device == null ? 0 : Device.getDeviceType();
    }
}
