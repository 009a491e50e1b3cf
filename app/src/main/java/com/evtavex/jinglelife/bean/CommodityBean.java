/*
 * Holds one commodity line: its name, specification, count and unit price. The getters and setters
 * do no checking.
 */
package com.evtavex.jinglelife.bean;

public class CommodityBean {

    private String Name;
    private String Specification;
    private int Count;
    /**
     * Price is a float, so a decimal amount such as 19.99 is held only approximately.
     */
    private float Price;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String value) {
        this.Specification = value;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int value) {
        this.Count = value;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float value) {
        this.Price = value;
    }
}
