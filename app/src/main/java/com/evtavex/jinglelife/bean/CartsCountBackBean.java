/*
 * Returns a single cart count inside a nested DataBean, alongside the inherited status fields.
 */
package com.evtavex.jinglelife.bean;

public class CartsCountBackBean  extends BaseBackBean{
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Defaults to 0. Data itself is null until set, so read getData before calling
         * getCartsCount.
         */
        private int CartsCount;

        public int getCartsCount() {
            return CartsCount;
        }

        public void setCartsCount(int CartsCount) {
            this.CartsCount = CartsCount;
        }
    }
}
