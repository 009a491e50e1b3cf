/*
 * Carries a list of ClockBean entries in a nested DataBean beneath the inherited status fields.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The nested DataBean also implements Serializable, so Java serialization can write the list
 * holder. Each list element must be Serializable as well.
 */
public class ClockBackBean extends BaseBackBean implements Serializable {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean implements Serializable {
        private List<ClockBean> AlarmClock;

        public List<ClockBean> getAlarmClock() {
            return AlarmClock;
        }

        public void setAlarmClock(List<ClockBean> AlarmClock) {
            this.AlarmClock = AlarmClock;
        }
    }
}
