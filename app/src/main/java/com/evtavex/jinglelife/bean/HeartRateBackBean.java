/*
 * Wraps heart-rate data three levels deep on top of BaseBackBean. Data holds HeartRate, and
 * HeartRate holds the alarm bounds, a help page address and the records. Each record is a
 * RecordBean with a collect time and a value. Reach the records by
 * getData().getHeartRate().getData(); any link in that chain can be null when unset.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class HeartRateBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {

        private HeartRateBean HeartRate;

        public HeartRateBean getHeartRate() {
            return HeartRate;
        }

        public void setHeartRate(HeartRateBean value) {
            this.HeartRate = value;
        }

        public static class HeartRateBean {

            /**
             * ThresholdDown and ThresholdUp are plain ints, and nothing here checks that the lower
             * bound is below the upper one.
             */
            private int ThresholdDown;
            private int ThresholdUp;
            private String HelpUrl;
            /**
             * This Data is the record list, not the outer Data of the back bean.
             */
            private List<RecordBean> Data;

            public int getThresholdDown() {
                return ThresholdDown;
            }

            public void setThresholdDown(int value) {
                this.ThresholdDown = value;
            }

            public int getThresholdUp() {
                return ThresholdUp;
            }

            public void setThresholdUp(int value) {
                this.ThresholdUp = value;
            }

            public String getHelpUrl() {
                return HelpUrl;
            }

            public void setHelpUrl(String value) {
                this.HelpUrl = value;
            }

            public List<RecordBean> getData() {
                return Data;
            }

            public void setData(List<RecordBean> value) {
                this.Data = value;
            }

            public static class RecordBean {

                /**
                 * CollectTime is kept as text, so it must be parsed before records can be sorted
                 * or plotted by time.
                 */
                private String CollectTime;
                private int Value;

                public String getCollectTime() {
                    return CollectTime;
                }

                public void setCollectTime(String value) {
                    this.CollectTime = value;
                }

                public int getValue() {
                    return Value;
                }

                public void setValue(int value) {
                    this.Value = value;
                }
            }
        }
    }
}
