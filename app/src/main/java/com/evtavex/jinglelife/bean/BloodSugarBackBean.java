/*
 * Carries one page of blood-sugar readings. The outer class adds a DataBean to the inherited
 * status fields, and the DataBean combines a PagerBean with a list of BloodSugarBean entries. No
 * member computes, validates or copies anything.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class BloodSugarBackBean extends BaseBackBean{
    /**
     * Null until set, so a response with no payload gives null from getData. Callers should check
     * before calling getPager or getBloodSugar.
     */
    private BloodSugarBackBean.DataBean Data;

    public BloodSugarBackBean.DataBean getData() {
        return Data;
    }

    public void setData(BloodSugarBackBean.DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private BloodSugarBackBean.DataBean.PagerBean Pager;
        /**
         * The setter stores the list reference as passed, so additions through that reference show
         * up here.
         */
        private List<BloodSugarBean> BloodSugar;

        public BloodSugarBackBean.DataBean.PagerBean getPager() {
            return Pager;
        }

        public void setPager(BloodSugarBackBean.DataBean.PagerBean Pager) {
            this.Pager = Pager;
        }

        public List<BloodSugarBean> getBloodSugar() {
            return BloodSugar;
        }

        public void setBloodSugar(List<BloodSugarBean> BloodSugar) {
            this.BloodSugar = BloodSugar;
        }

        /**
         * The counters default to 0 and are independent of each other. For example, setting
         * PageIndex to 2 with PageSize 10 leaves Skip at whatever value it already held, not 20.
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
