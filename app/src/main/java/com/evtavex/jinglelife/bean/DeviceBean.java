/*
 * Describes one device as a single record. It holds identity fields such as DeviceId, SN, Name and
 * Mobile, status values such as DeviceType, Power and Version, a position as Lng and Lat, and
 * nested objects for a fence, a sedentary reminder, charging, general device settings and
 * heart-rate settings. ElectronFenceBean, SedentaryBean and ChargingBean are static classes
 * declared here, each with its own Id and DeviceId. No accessor validates, converts or copies
 * anything; each reads or writes a single field.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

/**
 * Java serialization of a DeviceBean also writes each non-null nested object. Every object placed
 * in those fields must be Serializable at run time, or writeObject fails with
 * NotSerializableException.
 */
public class DeviceBean implements Serializable{

    /**
     * DeviceId appears here and again in each nested setting bean. Nothing keeps those copies
     * equal, so a caller that moves a setting to another device must set both.
     */
    private int DeviceId;
    private String SN;
    private String Name;
    private String Mobile;
    private int DeviceType;
    /**
     * Power is a plain int with no range check. ChargingBean.PowerPercent is a separate value and
     * is not derived from it.
     */
    private int Power;
    private String Version;
    private String NexusName;
    /**
     * The nested objects start null, so code must check before a chained read such as
     * getElectronFence().getRadius().
     */
    private ElectronFenceBean ElectronFence;
    private SedentaryBean Sedentary;
    private ChargingBean Charging;
    private DevicesSettingBean DevicesSetting;
    private HeartRateSettingBean HeartRate;
    /**
     * Motion is the only long field. Sleep and HeartRateRecent are kept as strings with no parsing
     * here.
     */
    private long Motion;
    private String Sleep;
    private String HeartRateRecent;
    /**
     * This is the device's own position, independent of the fence centre in ElectronFenceBean.
     * Both pairs default to 0.0 until set.
     */
    private double Lng;
    private double Lat;

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int DeviceType) {
        this.DeviceType = DeviceType;
    }

    public int getPower() {
        return Power;
    }

    public void setPower(int Power) {
        this.Power = Power;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getNexusName() {
        return NexusName;
    }

    public void setNexusName(String nexusName) {
        NexusName = nexusName;
    }

    public ElectronFenceBean getElectronFence() {
        return ElectronFence;
    }

    public void setElectronFence(ElectronFenceBean ElectronFence) {
        this.ElectronFence = ElectronFence;
    }

    public SedentaryBean getSedentary() {
        return Sedentary;
    }

    public void setSedentary(SedentaryBean Sedentary) {
        this.Sedentary = Sedentary;
    }

    public ChargingBean getCharging() {
        return Charging;
    }

    public void setCharging(ChargingBean Charging) {
        this.Charging = Charging;
    }

    public DevicesSettingBean getDevicesSetting() {
        return DevicesSetting;
    }

    public void setDevicesSetting(DevicesSettingBean DevicesSetting) {
        this.DevicesSetting = DevicesSetting;
    }

    public HeartRateSettingBean getHeartRate() {
        return HeartRate;
    }

    public void setHeartRate(HeartRateSettingBean HeartRate) {
        this.HeartRate = HeartRate;
    }

    public long getMotion() {
        return Motion;
    }

    public void setMotion(long Motion) {
        this.Motion = Motion;
    }

    public String getSleep() {
        return Sleep;
    }

    public void setSleep(String Sleep) {
        this.Sleep = Sleep;
    }

    public String getHeartRateRecent() {
        return HeartRateRecent;
    }

    public void setHeartRateRecent(String HeartRateRecent) {
        this.HeartRateRecent = HeartRateRecent;
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    /**
     * Charging settings: an int disable flag and a PowerPercent value, both stored without range
     * checks, plus the entry's own Id and DeviceId.
     */
    public static class ChargingBean implements Serializable {
        private int Id;
        private int DeviceId;
        private int IsDisable;
        private int PowerPercent;

        public int getIsDisable() {
            return IsDisable;
        }

        public void setIsDisable(int IsDisable) {
            this.IsDisable = IsDisable;
        }

        public int getPowerPercent() {
            return PowerPercent;
        }

        public void setPowerPercent(int PowerPercent) {
            this.PowerPercent = PowerPercent;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(int DeviceId) {
            this.DeviceId = DeviceId;
        }
    }

    /**
     * Sedentary reminder settings: an int disable flag, a Minute count and a Title string, with
     * their own Id and DeviceId.
     */
    public static class SedentaryBean implements Serializable{
        private int Id;
        private int DeviceId;
        private int IsDisable;
        /**
         * The explicit 0 equals the int default, so a SedentaryBean built with new reports 0
         * minutes until setMinute is called. Java deserialization fills the field from the stream
         * instead, because initializers of a Serializable class do not run then.
         */
        private int Minute=0;
        private String Title;

        public int getIsDisable() {
            return IsDisable;
        }

        public void setIsDisable(int IsDisable) {
            this.IsDisable = IsDisable;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(int DeviceId) {
            this.DeviceId = DeviceId;
        }

        public int getMinute() {
            return Minute;
        }

        public void setMinute(int Minute) {
            this.Minute = Minute;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }

    /**
     * Fence settings: province, city and area ids plus an address string name the place, while
     * Lng, Lat and Radius hold the numeric centre and size.
     */
    public static class ElectronFenceBean implements Serializable{
        private int Id;
        private int DeviceId;
        /**
         * IsDisable is an int, like the other flags in these beans, so any value is stored as
         * given.
         */
        private int IsDisable;
        private int ProvId;
        private int CityId;
        private int AreaId;
        private String Address;
        private double Lng;
        private double Lat;
        /**
         * Radius is a double with no unit conversion or range check here; 0 or negative values are
         * kept as they are.
         */
        private double Radius;

        public int getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(int deviceId) {
            DeviceId = deviceId;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getIsDisable() {
            return IsDisable;
        }

        public void setIsDisable(int isDisable) {
            IsDisable = isDisable;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double lng) {
            Lng = lng;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double lat) {
            Lat = lat;
        }

        public int getProvId() {
            return ProvId;
        }

        public void setProvId(int provId) {
            ProvId = provId;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int cityId) {
            CityId = cityId;
        }

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int areaId) {
            AreaId = areaId;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public double getRadius() {
            return Radius;
        }

        public void setRadius(double radius) {
            Radius = radius;
        }
    }
}
