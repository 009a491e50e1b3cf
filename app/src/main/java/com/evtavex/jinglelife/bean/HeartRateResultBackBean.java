/*
 * Adds Data on top of BaseBackBean, and Data carries one heart-rate result.
 */
package com.evtavex.jinglelife.bean;

public class HeartRateResultBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    /**
     * 0 while the measurement is not finished.
     */
    public static class DataBean {

        /**
         * Value reads 0 both while the measurement is unfinished and when the field was never set,
         * because an int defaults to 0.
         */
        private int Value;

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            this.Value = value;
        }
    }
}
