/*
 * Reply for the shop's front page. Data gathers banners, two single advert slots, a brand block,
 * free-postage goods and the cart entry, each item a TagBean with its own name, icon and link
 * except the goods. FreePostageGoods borrows the goods-list type nested in AppIndexBackBean, so
 * the home page and the shop share one goods shape.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class ShopIndexBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    /**
     * Cart.Value is the number of goods in the cart.
     */
    public static class DataBean {

        private List<TagBean> Banners;
        /**
         * Adv and Adv2 are single TagBeans, not lists, so each is one advert slot.
         */
        private TagBean Adv;
        private TagBean Adv2;
        private BrandsBean Brands;
        /**
         * This type is nested in AppIndexBackBean; changing that class changes this reply's shape
         * too.
         */
        private AppIndexBackBean.AppIndexBean.GoodsListBean FreePostageGoods;
        /**
         * Cart reuses TagBean, so its count arrives in the double Value: 3 goods read as 3.0 and
         * must be turned into an int before display.
         */
        private TagBean Cart;

        public List<TagBean> getBanners() {
            return Banners;
        }

        public void setBanners(List<TagBean> value) {
            this.Banners = value;
        }

        public TagBean getAdv() {
            return Adv;
        }

        public void setAdv(TagBean value) {
            this.Adv = value;
        }

        public TagBean getAdv2() {
            return Adv2;
        }

        public void setAdv2(TagBean value) {
            this.Adv2 = value;
        }

        public BrandsBean getBrands() {
            return Brands;
        }

        public void setBrands(BrandsBean value) {
            this.Brands = value;
        }

        public AppIndexBackBean.AppIndexBean.GoodsListBean getFreePostageGoods() {
            return FreePostageGoods;
        }

        public void setFreePostageGoods(AppIndexBackBean.AppIndexBean.GoodsListBean value) {
            this.FreePostageGoods = value;
        }

        public TagBean getCart() {
            return Cart;
        }

        public void setCart(TagBean value) {
            this.Cart = value;
        }

        /**
         * A titled brand block: its own Name and Link, with the brands inside it as TagBeans in
         * Data.
         */
        public static class BrandsBean {

            private String Name;
            private String Link;
            private List<TagBean> Data;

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

            public List<TagBean> getData() {
                return Data;
            }

            public void setData(List<TagBean> value) {
                this.Data = value;
            }
        }
    }
}
