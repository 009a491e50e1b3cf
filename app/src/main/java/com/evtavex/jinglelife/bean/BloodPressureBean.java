/*
 * Stores one blood-pressure record: a time string, a unit string, systolic and diastolic values,
 * pulse and grading ints, a guardian id and a grrMsgint string. Every accessor is a direct field
 * read or write.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class BloodPressureBean implements Serializable {

    private int Id;
    private String Time;
    /**
     * Unit is kept apart from the numbers. Changing it does not convert Systole or Diastole, and
     * changing those does not touch Unit.
     */
    private String Unit;
    /**
     * Systole and Diastole are stored as given. Nothing here keeps Systole above Diastole or
     * either above 0, and both read 0 until set.
     */
    private int Systole;
    private int Diastole;
    private int HRState;
    private int PR;
    private int Grade;
    private int guardianId;
    /**
     * Unlike the int fields, which start at 0, grrMsgint is a String and starts null.
     */
    private String grrMsgint;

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

    public int getSystole() {
        return Systole;
    }

    public void setSystole(int systole) {
        Systole = systole;
    }

    public int getDiastole() {
        return Diastole;
    }

    public void setDiastole(int diastole) {
        Diastole = diastole;
    }

    public int getHRState() {
        return HRState;
    }

    public void setHRState(int HRState) {
        this.HRState = HRState;
    }

    public int getPR() {
        return PR;
    }

    public void setPR(int PR) {
        this.PR = PR;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public int getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(int guardianId) {
        this.guardianId = guardianId;
    }

    public String getGrrMsgint() {
        return grrMsgint;
    }

    public void setGrrMsgint(String grrMsgint) {
        this.grrMsgint = grrMsgint;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
