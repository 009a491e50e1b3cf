/*
 * Holds one goods entry: name, cover, brand, praise, price, bonus score, three int flags and a
 * link, all through plain accessors. It is Serializable, so a whole entry can be written out as
 * one object.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

/**
 * Praise is a percentage as text, e.g. "98.5". Inregral is the bonus score given with the goods.
 */
public class GoodsBean implements Serializable {

    private String Name;
    private String Cover;
    private String Brand;
    /**
     * Praise stays text, so parse it before comparing. By number "98.5" is less than "100", but as
     * strings it is greater, because '9' sorts after '1'.
     */
    private String Praise;
    private double Price;
    private int Inregral;
    /**
     * IsVote, IsNew and IsHot are ints, not booleans, and each is 0 unless set.
     */
    private int IsVote;
    private int IsNew;
    private int IsHot;
    /**
     * Url is held as given, and nothing here checks it.
     */
    private String Url;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String value) {
        this.Cover = value;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String value) {
        this.Brand = value;
    }

    public String getPraise() {
        return Praise;
    }

    public void setPraise(String value) {
        this.Praise = value;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double value) {
        this.Price = value;
    }

    public int getInregral() {
        return Inregral;
    }

    public void setInregral(int value) {
        this.Inregral = value;
    }

    public int getIsVote() {
        return IsVote;
    }

    public void setIsVote(int value) {
        this.IsVote = value;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int value) {
        this.IsNew = value;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int value) {
        this.IsHot = value;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String value) {
        this.Url = value;
    }
}
