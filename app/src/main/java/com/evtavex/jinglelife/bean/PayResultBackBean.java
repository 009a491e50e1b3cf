/*
 * Reply to a payment request: BaseBackBean's status fields plus Data, which holds a Url and the
 * Amount.
 */
package com.evtavex.jinglelife.bean;

public class PayResultBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {

        private String Url;
        /**
         * Amount is a double that stays 0.0 until set, so a zero can also mean the reply left it
         * out.
         */
        private double Amount;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String value) {
            this.Url = value;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double value) {
            this.Amount = value;
        }
    }
}
