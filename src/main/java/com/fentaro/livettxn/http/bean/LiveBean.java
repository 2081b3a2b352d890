package com.fentaro.livettxn.http.bean;

/**
 * Envelope of opening or joining a live; data carries the push URL.
 */
public class LiveBean extends TtxnRespond {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pushUrl;

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }
    }
}
