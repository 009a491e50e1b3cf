/*
 * Holds one ECG measurement and is Serializable, so it can be written out as one object graph.
 * That works only if WaveData is Serializable too, since the Data list is written along with the
 * rest.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One ECG measurement: heart rate, result code (an index into the result texts) and the wave.
 */
public class ECGBean implements Serializable {

    private int guardianId;
    /**
     * HR is an Integer, unlike the int fields, so it can be null. Unboxing getHR() into an int
     * then throws NullPointerException.
     */
    private Integer HR;
    private int Result;
    private String Time;
    private List<WaveData> Data;

    public int getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(int value) {
        this.guardianId = value;
    }

    public Integer getHR() {
        return HR;
    }

    public void setHR(Integer value) {
        this.HR = value;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int value) {
        this.Result = value;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String value) {
        this.Time = value;
    }

    public List<WaveData> getData() {
        return Data;
    }

    public void setData(List<WaveData> value) {
        this.Data = value;
    }
}
