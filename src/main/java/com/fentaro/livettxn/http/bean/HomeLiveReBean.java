/*
 * Binds a count and a nested livend object whose list holds id, name, start_time and cover_img for
 * each live, all as strings.
 */
package com.fentaro.livettxn.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ended lives of the home "ended" tab (data field of getLiveEndList). The key livend is spelled as
 * the server sends it.
 */
public class HomeLiveReBean {

    /**
     * A number sent by the server on its own; it is not derived from the size of the list.
     */
    private int countliveEnd;
    /**
     * Null when the key is absent, so callers check it before calling getList.
     */
    private LiveEndBean livend;

    public int getCountliveEnd() {
        return countliveEnd;
    }

    public void setCountliveEnd(int countliveEnd) {
        this.countliveEnd = countliveEnd;
    }

    public LiveEndBean getLivend() {
        return livend;
    }

    public void setLivend(LiveEndBean livend) {
        this.livend = livend;
    }

    public static class LiveEndBean {
        /**
         * Starts empty, so getList returns an empty list rather than null when the list key is
         * absent.
         */
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            private String name;
            /**
             * Kept as the server's text; no date parsing happens here.
             */
            private String start_time;
            private String cover_img;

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

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }
        }
    }
}
