/*
 * Server reply for the app home page: Data is an AppIndexBean grouping article, banner, tag and
 * advert lists of TagBean, a three-level nested list of activity adverts, and a named goods list
 * with a link. The nested classes implement Serializable. Every list and object stays null until
 * set, and the accessors store and return the same references.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

public class AppIndexBackBean extends BaseBackBean {

    private AppIndexBean Data;

    public AppIndexBean getData() {
        return Data;
    }

    public void setData(AppIndexBean data) {
        Data = data;
    }

    public static class AppIndexBean implements Serializable {
        private List<TagBean> Article;
        private List<TagBean> Banner;
        private List<TagBean> Tags;
        private List<TagBean> Adv1;
        /**
         * Three list levels of TagBean: index i, then j, then k picks one item; each level may be
         * null or differ in size from its siblings.
         */
        private List<List<List<TagBean>>> ActivityAdv;
        /**
         * A single object, not a list: it bundles a name, a link and the goods themselves.
         */
        private GoodsListBean GoodsList;

        public List<TagBean> getArticle() {
            return Article;
        }

        public void setArticle(List<TagBean> article) {
            Article = article;
        }

        public List<TagBean> getBanner() {
            return Banner;
        }

        public void setBanner(List<TagBean> banner) {
            Banner = banner;
        }

        public List<TagBean> getTags() {
            return Tags;
        }

        public void setTags(List<TagBean> tags) {
            Tags = tags;
        }

        public List<TagBean> getAdv1() {
            return Adv1;
        }

        public void setAdv1(List<TagBean> adv1) {
            Adv1 = adv1;
        }

        public List<List<List<TagBean>>> getActivityAdv() {
            return ActivityAdv;
        }

        public void setActivityAdv(List<List<List<TagBean>>> activityAdv) {
            ActivityAdv = activityAdv;
        }

        public GoodsListBean getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(GoodsListBean goodsList) {
            GoodsList = goodsList;
        }

        /**
         * Named block of goods; Link is kept as a plain string exactly as set.
         */
        public static class GoodsListBean implements Serializable {

            private String Name;
            private String Link;
            /**
             * Holds the goods items; not to be confused with the outer reply's Data field.
             */
            private List<GoodsBean> Data;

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

            public List<GoodsBean> getData() {
                return Data;
            }

            public void setData(List<GoodsBean> value) {
                this.Data = value;
            }
        }
    }
}
