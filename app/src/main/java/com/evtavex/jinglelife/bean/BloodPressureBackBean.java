/*
 * Carries one page of blood-pressure readings. The outer class adds a DataBean to the inherited
 * status fields, and the DataBean holds a PagerBean for the page position plus the list of
 * BloodPressureBean records. Accessors only read and write fields.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class BloodPressureBackBean extends BaseBackBean{
    /**
     * Uses the DataBean nested in this class, not the same-named classes of the blood-oxygen or
     * blood-sugar responses, so code handling several responses cannot share one DataBean type.
     */
    private BloodPressureBackBean.DataBean Data;

    public BloodPressureBackBean.DataBean getData() {
        return Data;
    }

    public void setData(BloodPressureBackBean.DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private BloodPressureBackBean.DataBean.PagerBean Pager;
        /**
         * Starts null. The setter keeps the reference it is given, so the list is shared with the
         * caller.
         */
        private List<BloodPressureBean> BloodPressure;

        public BloodPressureBackBean.DataBean.PagerBean getPager() {
            return Pager;
        }

        public void setPager(BloodPressureBackBean.DataBean.PagerBean Pager) {
            this.Pager = Pager;
        }

        public List<BloodPressureBean> getBloodPressure() {
            return BloodPressure;
        }

        public void setBloodPressure(List<BloodPressureBean> BloodPressure) {
            this.BloodPressure = BloodPressure;
        }

        /**
         * Each counter is an independent int defaulting to 0. Setting PageIndex does not recompute
         * Skip, and setting Total does not recompute PageCount, so callers must keep them
         * consistent.
         */
        public static class PagerBean {
            private int PageSize;
            private int Skip;
            private int PageIndex;
            private int PageCount;
            private int Total;

            public int getPageSize() {
                return PageSize;
            }

            public void setPageSize(int PageSize) {
                this.PageSize = PageSize;
            }

            public int getSkip() {
                return Skip;
            }

            public void setSkip(int Skip) {
                this.Skip = Skip;
            }

            public int getPageIndex() {
                return PageIndex;
            }

            public void setPageIndex(int PageIndex) {
                this.PageIndex = PageIndex;
            }

            public int getPageCount() {
                return PageCount;
            }

            public void setPageCount(int PageCount) {
                this.PageCount = PageCount;
            }

            public int getTotal() {
                return Total;
            }

            public void setTotal(int Total) {
                this.Total = Total;
            }
        }
    }
}
