/*
 * Server reply whose Data wraps the list of addresses under Consignee.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class AddressListBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {
        /**
         * Nothing here creates the list, so it stays null until set.
         */
        private List<AddressBean> Consignee;

        public List<AddressBean> getConsignee() {
            return Consignee;
        }

        public void setConsignee(List<AddressBean> value) {
            this.Consignee = value;
        }
    }
}
