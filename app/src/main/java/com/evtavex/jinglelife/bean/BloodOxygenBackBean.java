/*
 * Carries one page of blood-oxygen readings. The outer class adds a DataBean to the inherited
 * status fields, and that DataBean pairs a PagerBean describing the page with a list of
 * BloodOxygenBean records. Every member is plain storage with no checks or derived values.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class BloodOxygenBackBean extends BaseBackBean{
    /**
     * The qualified names refer to the DataBean nested in this class, which is a distinct type
     * from the DataBean classes of the other response beans, so one cannot be passed where another
     * is expected.
     */
    private BloodOxygenBackBean.DataBean Data;

    public BloodOxygenBackBean.DataBean getData() {
        return Data;
    }

    public void setData(BloodOxygenBackBean.DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private BloodOxygenBackBean.DataBean.PagerBean Pager;
        /**
         * Null until set. setBloodOxygen keeps the caller's list itself rather than a copy, so
         * later changes to that list show here.
         */
        private List<BloodOxygenBean> BloodOxygen;

        public BloodOxygenBackBean.DataBean.PagerBean getPager() {
            return Pager;
        }

        public void setPager(BloodOxygenBackBean.DataBean.PagerBean Pager) {
            this.Pager = Pager;
        }

        public List<BloodOxygenBean> getBloodOxygen() {
            return BloodOxygen;
        }

        public void setBloodOxygen(List<BloodOxygenBean> BloodOxygen) {
            this.BloodOxygen = BloodOxygen;
        }

        /**
         * The five counters are stored exactly as given and all start at 0. Nothing ties Skip to
         * PageIndex times PageSize, or PageCount to Total divided by PageSize, so code that
         * changes one must set the others itself.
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
