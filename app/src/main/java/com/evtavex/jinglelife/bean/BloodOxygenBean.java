/*
 * Stores one blood-oxygen record as a time string, a double PI, several int readings and flags,
 * and a list of WaveData samples. Each accessor reads or writes its own field directly, with no
 * checks or conversion.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

public class BloodOxygenBean implements Serializable {
    private int Id;
    private String Time;
    private double PI;
    private int SpO2;
    private int PR;
    private int State;
    /**
     * guardianId and mode are lower-case while the other fields are capitalized. Anything that
     * maps by field name, including Java serialization, sees these exact spellings.
     */
    private int guardianId;
    private int Probe;
    /**
     * setData stores the passed list itself rather than a copy, so later edits to that list appear
     * in this bean. Data stays null until set.
     */
    private List<WaveData> Data;
    private int mode;

    public int getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(int guardianId) {
        this.guardianId = guardianId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public double getPI() {
        return PI;
    }

    public void setPI(double PI) {
        this.PI = PI;
    }

    public int getSpO2() {
        return SpO2;
    }

    public void setSpO2(int spO2) {
        SpO2 = spO2;
    }

    public int getPR() {
        return PR;
    }

    public void setPR(int PR) {
        this.PR = PR;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getProbe() {
        return Probe;
    }

    public void setProbe(int probe) {
        Probe = probe;
    }

    public void setData(List<WaveData> data) {
        Data = data;
    }

    public List<WaveData> getData() {
        return Data;
    }
}
