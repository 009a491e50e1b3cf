/*
 * Returns a list of DeviceBean records in a nested DataBean, under the inherited status fields.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceListBackBean extends BaseBackBean implements Serializable {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set. The setter keeps the caller's list reference, and each DeviceBean in it
         * must be Serializable for Java serialization of the whole response to succeed.
         */
        private List<DeviceBean> Devices;

        public List<DeviceBean> getDevices() {
            return Devices;
        }

        public void setDevices(List<DeviceBean> Devices) {
            this.Devices = Devices;
        }


    }
}
