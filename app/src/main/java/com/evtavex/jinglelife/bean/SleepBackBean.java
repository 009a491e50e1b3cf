/*
 * Reply carrying last night's sleep: BaseBackBean's status fields wrap Data, which wraps one
 * SleepBean. The times stay strings and the durations are whole minutes, so a reader must parse
 * the strings before doing any date arithmetic. Every int reads 0 until set, so a missing night
 * looks the same as one with zero minutes.
 */
package com.evtavex.jinglelife.bean;

public class SleepBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {

        private SleepBean Sleep;

        public SleepBean getSleep() {
            return Sleep;
        }

        public void setSleep(SleepBean value) {
            this.Sleep = value;
        }

        /**
         * The last night: Date, StartTime and EndTime as "yyyy-MM-dd HH:mm:ss", the durations in minutes.
         */
        public static class SleepBean {

            /**
             * Date uses the same full pattern as the two times, so the day alone is its first ten
             * characters, the yyyy-MM-dd part.
             */
            private String Date;
            private String StartTime;
            private String EndTime;
            /**
             * TotalTime is set on its own and not computed here, so nothing keeps it equal to the
             * sum of the other three.
             */
            private int TotalTime;
            /**
             * Minutes as ints: 95 reads as 1 h 35 min, by 95 / 60 = 1 and 95 % 60 = 35.
             */
            private int DeepTime;
            private int ShallowTime;
            private int SoberTime;

            public String getDate() {
                return Date;
            }

            public void setDate(String value) {
                this.Date = value;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String value) {
                this.StartTime = value;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String value) {
                this.EndTime = value;
            }

            public int getTotalTime() {
                return TotalTime;
            }

            public void setTotalTime(int value) {
                this.TotalTime = value;
            }

            public int getDeepTime() {
                return DeepTime;
            }

            public void setDeepTime(int value) {
                this.DeepTime = value;
            }

            public int getShallowTime() {
                return ShallowTime;
            }

            public void setShallowTime(int value) {
                this.ShallowTime = value;
            }

            public int getSoberTime() {
                return SoberTime;
            }

            public void setSoberTime(int value) {
                this.SoberTime = value;
            }
        }
    }
}
