/*
 * Adds Data on top of BaseBackBean. Data is one GoodsListBean, which holds the list's name, a link
 * and its GoodsBean items.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class GoodsBackBean extends BaseBackBean {

    private GoodsListBean Data;

    public GoodsListBean getData() {
        return Data;
    }

    public void setData(GoodsListBean value) {
        this.Data = value;
    }

    /**
     * Holds a name and a link beside the list. Reach the items by getData().getGoodsList().
     */
    public static class GoodsListBean {

        private String Name;
        private String Link;
        private List<GoodsBean> GoodsList;

        public String getName() {
            return Name;
        }

        public void setName(String value) {
            this.Name = value;
        }

        public String getLink() {
            return Link;
        }

        public void setLink(String value) {
            this.Link = value;
        }

        public List<GoodsBean> getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(List<GoodsBean> value) {
            this.GoodsList = value;
        }
    }
}
