/*
 * One region entry kept with LitePal: a Name, its numeric Code, the Code of its parent region, an
 * int Type and a zip code. Setting ParentCode to another entry's Code places this entry under it,
 * so entries form a tree.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class AreaBean extends LitePalSupport implements Serializable {

    private String Name;
    private int Code;
    private int ParentCode;
    private int Type;
    /**
     * ZipCode is a String, so leading zeros are kept.
     */
    private String ZipCode;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int value) {
        this.Code = value;
    }

    public int getParentCode() {
        return ParentCode;
    }

    public void setParentCode(int value) {
        this.ParentCode = value;
    }

    public int getType() {
        return Type;
    }

    public void setType(int value) {
        this.Type = value;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String value) {
        this.ZipCode = value;
    }
}
