/*
 * Serializable record of one do-not-disturb setting for a device: its id, device id, an int
 * disable flag, start and end times as strings, and an int Week.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class AvoidDisturbBean implements Serializable {

    private int Id;
    private int DeviceId;
    private int IsDisable;
    /**
     * StartTime and EndTime are plain strings; nothing checks their format or that start comes
     * before end.
     */
    private String StartTime;
    private String EndTime;
    /**
     * Week is one int; this class gives its value no meaning.
     */
    private int Week;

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

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String value) {
        this.StartTime = value;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String value) {
        this.EndTime = value;
    }

    public int getWeek() {
        return Week;
    }

    public void setWeek(int value) {
        this.Week = value;
    }
}
