/*
 * Holds one device's heart-rate setting: its own Id, the DeviceId it belongs to, the on switch and
 * the alarm bounds. It is Serializable and has plain accessors.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

/**
 * IsDisable == 1 means the heart-rate watch is switched on, as in the other device settings.
 */
public class HeartRateSettingBean implements Serializable {

    private int Id;
    private int DeviceId;
    /**
     * Only the value 1 is described as on, so test for == 1; the default 0 is not 1.
     */
    private int IsDisable;
    /** the alarm's bounds, beats a minute */
    private int ThresholdDown;
    /**
     * ThresholdUp is the upper bound, and nothing here checks that it is above ThresholdDown.
     */
    private int ThresholdUp;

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

    public int getIsDisable() {
        return IsDisable;
    }

    public void setIsDisable(int value) {
        this.IsDisable = value;
    }

    public int getThresholdDown() {
        return ThresholdDown;
    }

    public void setThresholdDown(int value) {
        this.ThresholdDown = value;
    }

    public int getThresholdUp() {
        return ThresholdUp;
    }

    public void setThresholdUp(int value) {
        this.ThresholdUp = value;
    }
}
