/*
 * Carries the teachers that have joined a live as a list of entries, each with id, name, avatar,
 * phone, role and push state, all read and written through plain getters and setters. Unlike the
 * login envelope it does not extend TtxnRespond, so it holds no result code or message.
 */
package com.fentaro.livettxn.http.bean;

import java.util.List;

/**
 * Teachers who joined a live (whole envelope).
 */
public class LiveJionTeacherListBean {

    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One teacher. An entry that never had userType or onlineStatus set keeps the int default 0,
     * which reads as lecturer and as switchable.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String headImg;
        private String tel;
        /**
         * 2 assistant, otherwise lecturer.
         */
        private int userType;
        /**
         * 1 currently pushing, 0 can be switched to.
         */
        private int onlineStatus;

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

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }
    }
}
