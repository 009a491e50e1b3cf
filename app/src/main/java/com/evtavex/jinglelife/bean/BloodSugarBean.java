/*
 * Stores one blood-sugar reading as a time string, a unit string, an int state, a Float value and
 * two int ids. Each accessor reads or writes one field.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class BloodSugarBean implements Serializable {

    private int Id;
    private String Time;
    private String Unit;
    private int State;
    /**
     * Value is a boxed Float, so it can be null where the int fields default to 0. Unboxing a null
     * Value in arithmetic throws NullPointerException.
     */
    private Float Value;
    private int guardianId;

    public int getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(int guardianId) {
        this.guardianId = guardianId;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public Float getValue() {
        return Value;
    }

    public void setValue(Float value) {
        Value = value;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
