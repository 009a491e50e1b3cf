/*
 * Serializable record of one address: contact name and mobile, region as both int codes and names,
 * street address and a default flag, plus a formatted mobile string. Three fields are typed
 * Object, so any value can be stored in them and readers must check the type before use.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private int Id;
    private String Linker;
    private String Mobile;
    /**
     * Codes here and the names in ProvName, CityName and AreaName are set separately, so nothing
     * keeps the two sets in step.
     */
    private int Prov;
    private int City;
    private int Area;
    private String ProvName;
    private String CityName;
    private String AreaName;
    private String Address;
    /**
     * PostCode, Email and Remark are untyped; cast them only after an instanceof check, and they
     * may be null.
     */
    private Object PostCode;
    private Object Email;
    /**
     * IsDefault is an int flag rather than a boolean.
     */
    private int IsDefault;
    private Object Remark;
    /**
     * Stored apart from Mobile; no code here derives one from the other.
     */
    private String MobileFormat;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getLinker() {
        return Linker;
    }

    public void setLinker(String value) {
        this.Linker = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public int getProv() {
        return Prov;
    }

    public void setProv(int value) {
        this.Prov = value;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int value) {
        this.City = value;
    }

    public int getArea() {
        return Area;
    }

    public void setArea(int value) {
        this.Area = value;
    }

    public String getProvName() {
        return ProvName;
    }

    public void setProvName(String value) {
        this.ProvName = value;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String value) {
        this.CityName = value;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String value) {
        this.AreaName = value;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public Object getPostCode() {
        return PostCode;
    }

    public void setPostCode(Object value) {
        this.PostCode = value;
    }

    public Object getEmail() {
        return Email;
    }

    public void setEmail(Object value) {
        this.Email = value;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int value) {
        this.IsDefault = value;
    }

    public Object getRemark() {
        return Remark;
    }

    public void setRemark(Object value) {
        this.Remark = value;
    }

    public String getMobileFormat() {
        return MobileFormat;
    }

    public void setMobileFormat(String value) {
        this.MobileFormat = value;
    }
}
