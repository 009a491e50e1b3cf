/*
 * Returns two lists of DicBean entries, dic and dics, inside a Serializable DataBean under the
 * inherited status fields.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

public class DicBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean implements Serializable{
        private List<DicBean> dic;
        /**
         * dics is a separate list from dic. Setting one leaves the other unchanged, and both are
         * null until set, so callers must check each one.
         */
        private List<DicBean> dics;

        public List<DicBean> getDic() {
            return dic;
        }

        public void setDic(List<DicBean> dic) {
            this.dic = dic;
        }

        public List<DicBean> getDics() {
            return dics;
        }

        public void setDics(List<DicBean> dics) {
            this.dics = dics;
        }
    }
}
