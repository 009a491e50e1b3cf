/*
 * Adds Data on top of BaseBackBean, and Data carries the found articles. Read them as
 * getData().getArticles(); Data or the list is null when unset.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class FindListBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {

        private List<ArticlesBean> Articles;

        public List<ArticlesBean> getArticles() {
            return Articles;
        }

        public void setArticles(List<ArticlesBean> value) {
            this.Articles = value;
        }
    }
}
