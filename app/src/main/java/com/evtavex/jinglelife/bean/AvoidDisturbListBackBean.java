/*
 * Wraps a list of AvoidDisturbBean entries in a nested DataBean, alongside the error flag, code
 * and message inherited from BaseBackBean.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class AvoidDisturbListBackBean extends BaseBackBean {
    /**
     * Data is null until set, so callers reach the list through two steps that can each be null.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private List<AvoidDisturbBean> AvoidDisturb;

        public List<AvoidDisturbBean> getAvoidDisturb() {
            return AvoidDisturb;
        }

        public void setAvoidDisturb(List<AvoidDisturbBean> AvoidDisturb) {
            this.AvoidDisturb = AvoidDisturb;
        }
    }


}
