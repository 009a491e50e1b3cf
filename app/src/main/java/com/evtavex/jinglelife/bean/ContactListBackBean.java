/*
 * A serializable response holder that nests contact lists: the outer object holds a DataBean,
 * which holds an AlarmClockBean carrying two ContactBean lists, Ordinary and Urgent. Callers reach
 * a list by chaining getData, getAlarmClock and then getOrdinary or getUrgent, and each level may
 * be null until set, so each link needs a null check.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

public class ContactListBackBean extends BaseBackBean implements Serializable {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean implements Serializable {
        /**
         * The field is named alarmClock but holds an AlarmClockBean with two ContactBean lists,
         * Ordinary and Urgent. Each list is null until set.
         */
        private AlarmClockBean alarmClock;

        public AlarmClockBean getAlarmClock() {
            return alarmClock;
        }

        public void setAlarmClock(AlarmClockBean alarmClock) {
            this.alarmClock = alarmClock;
        }

        public static class AlarmClockBean implements Serializable {
            private List<ContactBean> Ordinary;
            private List<ContactBean> Urgent;

            /**
             * Both getters hand back the stored list itself, not a copy, so changes a caller makes
             * to it show through in this bean.
             */
            public List<ContactBean> getOrdinary() {
                return Ordinary;
            }

            public void setOrdinary(List<ContactBean> Ordinary) {
                this.Ordinary = Ordinary;
            }

            public List<ContactBean> getUrgent() {
                return Urgent;
            }

            public void setUrgent(List<ContactBean> Urgent) {
                this.Urgent = Urgent;
            }


        }
    }
}
