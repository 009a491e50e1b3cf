/*
 * Serializable record of the fields for adding a device under a GuardianId: serial number, server
 * IP and port, region codes and address, coordinates, version, power, and an SMS code with a
 * mobile number. Accessors copy values as given and check nothing.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class AddDeviceBean implements Serializable {

    private int GuardianId;
    private String SN;
    private String IP;
    /**
     * Port is a plain int; nothing here limits its range.
     */
    private int Port;
    /**
     * Prov, City and Area are int region codes, not names.
     */
    private int Prov;
    private int City;
    private int Area;
    private String Address;
    /**
     * Lat and Lng are ints, so fractional degrees must be scaled or rounded before they are set.
     */
    private int Lat;
    private int Lng;
    private String Version;
    /**
     * Power is an int; this class gives no unit or range to it.
     */
    private int Power;
    /**
     * SmsCode and Mobile are Strings, so leading zeros are kept.
     */
    private String SmsCode;
    private String Mobile;

    public int getGuardianId() {
        return GuardianId;
    }

    public void setGuardianId(int value) {
        this.GuardianId = value;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String value) {
        this.SN = value;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String value) {
        this.IP = value;
    }

    public int getPort() {
        return Port;
    }

    public void setPort(int value) {
        this.Port = value;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public int getLat() {
        return Lat;
    }

    public void setLat(int value) {
        this.Lat = value;
    }

    public int getLng() {
        return Lng;
    }

    public void setLng(int value) {
        this.Lng = value;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String value) {
        this.Version = value;
    }

    public int getPower() {
        return Power;
    }

    public void setPower(int value) {
        this.Power = value;
    }

    public String getSmsCode() {
        return SmsCode;
    }

    public void setSmsCode(String value) {
        this.SmsCode = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }
}
