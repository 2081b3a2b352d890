/*
 * Binds a response whose data field is a list of muted users, each carrying id, name, head_img and
 * create_time as text.
 */
package com.fentaro.livettxn.http.bean;

import java.util.List;

/**
 * Muted users of a live (whole envelope).
 */
public class ForbidUserListBean {

    /**
     * Null when the response carries no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The muted user's id.
         */
        private String id;
        private String name;
        /**
         * The snake_case field names match the server's keys through the getter and setter names.
         */
        private String head_img;
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
