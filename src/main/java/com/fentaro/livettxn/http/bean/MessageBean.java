/*
 * Holds one page of notices and whether it is the last one; each notice has a title, content,
 * creation time and a link given as JSON text that the caller must parse itself.
 */
package com.fentaro.livettxn.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's notices (data field of getUserAllNotice).
 */
public class MessageBean {

    /**
     * Starts as an empty list so a new bean can be iterated at once; setList can still replace it
     * with null.
     */
    private List<ListBean> list = new ArrayList<>();
    /**
     * Defaults to false, so a page that never sets it looks like more pages follow.
     */
    private boolean lastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public static class ListBean {
        private String title;
        private String content;
        private String create_time;
        /**
         * JSON text, e.g. {"type":"live","id":"..."}.
         */
        private String link_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }
    }
}
