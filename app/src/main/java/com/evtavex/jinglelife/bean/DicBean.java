/*
 * Holds one dictionary entry of type, value and display name. It extends LitePalSupport, so
 * LitePal can store and load it as a row of its own table.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DicBean extends LitePalSupport implements Serializable {

    /**
     * All three fields are strings and start null. Under LitePal, their names also serve as column
     * names, so renaming one changes the stored schema.
     */
    private String Type;
    private String DicValue;
    private String DisplayName;

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getDicValue() {
        return DicValue;
    }

    public void setDicValue(String dicValue) {
        DicValue = dicValue;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
