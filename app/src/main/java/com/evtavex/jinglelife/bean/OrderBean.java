/*
 * Describes one order: its number, status text, item count, total price and the commodities it
 * holds.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

/**
 * Status is one of Constants.ORDER_WAITING_* / STATUS_WAITING_*.
 */
public class OrderBean {

    private String No;
    private String Status;
    /**
     * Count and CommodityBeanList are set separately, so nothing here keeps Count equal to the
     * list's size.
     */
    private int Count;
    /**
     * A float price carries binary rounding error, so format it to two decimal places before
     * showing it.
     */
    private float total_price;
    /**
     * Null until set, so an order with no list must be checked before iterating.
     */
    private List<CommodityBean> CommodityBeanList;

    public String getNo() {
        return No;
    }

    public void setNo(String value) {
        this.No = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int value) {
        this.Count = value;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float value) {
        this.total_price = value;
    }

    public List<CommodityBean> getCommodityBeanList() {
        return CommodityBeanList;
    }

    public void setCommodityBeanList(List<CommodityBean> value) {
        this.CommodityBeanList = value;
    }
}
