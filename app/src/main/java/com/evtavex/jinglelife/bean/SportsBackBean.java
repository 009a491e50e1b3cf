/*
 * Reply for the activity screen: status fields wrap Data, which wraps a MotionListBean with
 * today's totals and a list of daily step counts. MotionBean reuses the StepsCount name for a
 * single day, so today's total sits on MotionListBean and each day's count on its own MotionBean.
 * Every number is a primitive that reads 0 until set.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class SportsBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {

        private MotionListBean MotionList;

        public MotionListBean getMotionList() {
            return MotionList;
        }

        public void setMotionList(MotionListBean value) {
            this.MotionList = value;
        }

        /**
         * Today's distance (km), steps and energy (kcal), the steps of each day, and the article tag
         * that goes with them.
         */
        public static class MotionListBean {

            /**
             * An int id that reads 0 when never set.
             */
            private int TagsId;
            /**
             * Distance and Energy are doubles, so round them for display: 3.456 km at one decimal
             * place shows as 3.5.
             */
            private double Distance;
            private int StepsCount;
            private double Energy;
            /**
             * One MotionBean per day, kept in the order it was set; nothing here sorts it.
             */
            private List<MotionBean> Motions;

            public int getTagsId() {
                return TagsId;
            }

            public void setTagsId(int value) {
                this.TagsId = value;
            }

            public double getDistance() {
                return Distance;
            }

            public void setDistance(double value) {
                this.Distance = value;
            }

            public int getStepsCount() {
                return StepsCount;
            }

            public void setStepsCount(int value) {
                this.StepsCount = value;
            }

            public double getEnergy() {
                return Energy;
            }

            public void setEnergy(double value) {
                this.Energy = value;
            }

            public List<MotionBean> getMotions() {
                return Motions;
            }

            public void setMotions(List<MotionBean> value) {
                this.Motions = value;
            }

            public static class MotionBean {

                /**
                 * Date is text, so sorting by it follows the calendar only if the text puts the
                 * year first.
                 */
                private String Date;
                private int StepsCount;

                public String getDate() {
                    return Date;
                }

                public void setDate(String value) {
                    this.Date = value;
                }

                public int getStepsCount() {
                    return StepsCount;
                }

                public void setStepsCount(int value) {
                    this.StepsCount = value;
                }
            }
        }
    }
}
