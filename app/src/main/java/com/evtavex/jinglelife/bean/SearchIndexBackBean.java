/*
 * Reply for the search start page: BaseBackBean's status fields plus Data with two lists of words.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class SearchIndexBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    /**
     * Hot search words, and the user's recent searches.
     */
    public static class DataBean {

        /**
         * Both lists hold bare strings, so an entry has no id or count beside its text; each list
         * is null until set.
         */
        private List<String> Hots;
        private List<String> Latelys;

        public List<String> getHots() {
            return Hots;
        }

        public void setHots(List<String> value) {
            this.Hots = value;
        }

        public List<String> getLatelys() {
            return Latelys;
        }

        public void setLatelys(List<String> value) {
            this.Latelys = value;
        }
    }
}
