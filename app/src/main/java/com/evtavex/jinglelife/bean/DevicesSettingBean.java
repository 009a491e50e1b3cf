/*
 * Stores general device settings: an id, several int flags, a target step count and a title. Each
 * accessor reads or writes one field with no checks.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class DevicesSettingBean implements Serializable {
    private int Id;
    /**
     * Each Is... field is an int flag rather than a boolean. Nothing limits it to 0 or 1, and all
     * read 0 until set.
     */
    private int IsDisableGps;
    private int IsRefuseStrangeTel;
    private int IsDisableClose;
    /**
     * TargetStep is an unchecked int, so 0 or a negative value is stored as is.
     */
    private int TargetStep;
    private int IsCloseBluetooth;
    private int IsWear;
    private int IsInit;
    /**
     * Title is the only reference field here and stays null until set.
     */
    private String Title;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getIsDisableGps() {
        return IsDisableGps;
    }

    public void setIsDisableGps(int IsDisableGps) {
        this.IsDisableGps = IsDisableGps;
    }

    public int getIsRefuseStrangeTel() {
        return IsRefuseStrangeTel;
    }

    public void setIsRefuseStrangeTel(int IsRefuseStrangeTel) {
        this.IsRefuseStrangeTel = IsRefuseStrangeTel;
    }

    public int getIsDisableClose() {
        return IsDisableClose;
    }

    public void setIsDisableClose(int IsDisableClose) {
        this.IsDisableClose = IsDisableClose;
    }

    public int getTargetStep() {
        return TargetStep;
    }

    public void setTargetStep(int TargetStep) {
        this.TargetStep = TargetStep;
    }

    public int getIsCloseBluetooth() {
        return IsCloseBluetooth;
    }

    public void setIsCloseBluetooth(int IsCloseBluetooth) {
        this.IsCloseBluetooth = IsCloseBluetooth;
    }

    public int getIsWear() {
        return IsWear;
    }

    public void setIsWear(int IsWear) {
        this.IsWear = IsWear;
    }

    public int getIsInit() {
        return IsInit;
    }

    public void setIsInit(int IsInit) {
        this.IsInit = IsInit;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
