/*
 * Holds one temperature reading for a guardian: the value, its state code and when it was taken.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

/**
 * State: 0 low, 1 normal, 2 high.
 */
public class TemperatureBean implements Serializable {

    private int guardianId;
    /**
     * Only 0, 1 and 2 have meanings, so any other value should be treated as unknown.
     */
    private int State;
    /**
     * Value is a float, so a reading such as 36.6 is stored only approximately; format it to one
     * decimal place before showing it.
     */
    private float Value;
    private String Time;

    public int getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(int value) {
        this.guardianId = value;
    }

    public int getState() {
        return State;
    }

    public void setState(int value) {
        this.State = value;
    }

    public float getValue() {
        return Value;
    }

    public void setValue(float value) {
        this.Value = value;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String value) {
        this.Time = value;
    }
}
