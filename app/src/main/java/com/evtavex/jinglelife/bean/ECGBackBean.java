package com.evtavex.jinglelife.bean;

import java.util.List;

/**
 * A page of a member's ECG recordings, newest first.
 */
public class ECGBackBean extends BaseBackBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<ECGBean> ECG;

        public List<ECGBean> getECG() {
            return ECG;
        }
    }
}
