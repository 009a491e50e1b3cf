/*
 * Search reply: BaseBackBean's status fields plus Data with two lists, Articles and GoodsList.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class SearchBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {

        /**
         * Either list stays null when it is never set, so a reader has to check both before use,
         * even when the search asked for only one kind.
         */
        private List<ArticlesBean> Articles;
        private List<GoodsBean> GoodsList;

        public List<ArticlesBean> getArticles() {
            return Articles;
        }

        public void setArticles(List<ArticlesBean> value) {
            this.Articles = value;
        }

        public List<GoodsBean> getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(List<GoodsBean> value) {
            this.GoodsList = value;
        }
    }
}
