/*
 * Stores one clock entry: ids for the entry and its device, an int disable flag, an int type, a
 * time string, an int week value with a separate week name, and a content string. Accessors only
 * read and write fields.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class ClockBean implements Serializable {
    private int Id;
    private int DeviceId;
    /**
     * IsDisable is an int, not a boolean, so values other than 0 and 1 pass through without
     * checks.
     */
    private int IsDisable;
    private int ClockType;
    /**
     * Time is kept as a string with no parsing or format check, so any text is accepted.
     */
    private String Time;
    /**
     * Week and WeekName are independent. setWeek does not update WeekName, so code that changes
     * one must set the other to match.
     */
    private int Week;
    private String Content;
    private String WeekName;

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

    public int getIsDisable() {
        return IsDisable;
    }

    public void setIsDisable(int IsDisable) {
        this.IsDisable = IsDisable;
    }

    public int getClockType() {
        return ClockType;
    }

    public void setClockType(int ClockType) {
        this.ClockType = ClockType;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public int getWeek() {
        return Week;
    }

    public void setWeek(int week) {
        Week = week;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getWeekName() {
        return WeekName;
    }

    public void setWeekName(String weekName) {
        WeekName = weekName;
    }
}
