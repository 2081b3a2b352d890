/*
 * Wraps the list of products that can be recommended in a live, each with id, title, cover, two
 * prices and a goods type, exposed through getters and setters that keep the fields' underscore
 * names.
 */
package com.fentaro.livettxn.http.bean;

import java.util.List;

/**
 * Products a live can recommend (whole envelope). Prices are in cents.
 */
public class LiveProductListBean {

    private List<ProductListBean> data;

    public List<ProductListBean> getData() {
        return data;
    }

    public void setData(List<ProductListBean> data) {
        this.data = data;
    }

    public static class ProductListBean {
        private String id;
        private String title;
        private String cover_img;
        /**
         * Both prices are Integer, so either can be null when not set, and unboxing a null to int,
         * as RecommdMsgBean's setters need, throws a NullPointerException. Example: 1990 is 19.90.
         */
        private Integer current_price;
        private Integer origin_price;
        /**
         * Plain int, so it reads 0 when never set.
         */
        private int goods_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public Integer getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(Integer current_price) {
            this.current_price = current_price;
        }

        public Integer getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(Integer origin_price) {
            this.origin_price = origin_price;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }
    }
}
