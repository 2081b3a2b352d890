/*
 * Data holder for the live room lists returned by getLiveListData: two counts plus one list of
 * not-yet-started rooms and one of live rooms, each entry with id, start time, user type, name,
 * countdown, cover image and status. The counts and the list sizes are stored separately and
 * nothing here keeps them equal.
 */
package com.fentaro.livettxn.http.bean;

import java.util.List;

public class HomeLiveStartBean {
    /**
     * Integer rather than int, so an unset count is null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer countliving;
    private Integer countNotStart;

    private List<LiveNotStartBean> liveNotStart;
    private List<LivingBean> living;

    public void setCountliving(Integer countliving) {
        this.countliving = countliving;
    }

    public Integer getCountliving() {
        return countliving;
    }

    public void setCountNotStart(Integer countNotStart) {
        this.countNotStart = countNotStart;
    }

    public Integer getCountNotStart() {
        return countNotStart;
    }

    public List<LivingBean> getLiving() {
        return living;
    }

    public void setLiving(List<LivingBean> living) {
        this.living = living;
    }

    public List<LiveNotStartBean> getLiveNotStart() {
        return liveNotStart;
    }

    public void setLiveNotStart(List<LiveNotStartBean> liveNotStart) {
        this.liveNotStart = liveNotStart;
    }

    /**
     * A non-static inner class: each instance needs an enclosing HomeLiveStartBean, so code
     * creating one outside this class must write outer.new LiveNotStartBean().
     */
    public class LiveNotStartBean {
        private String id;
        private String start_time;
        private Integer user_type;
        private String name;
        /**
         * countDown and live_status are Integer as well and may be null; start_time is kept as
         * text with no parsing.
         */
        private Integer countDown;
        private String cover_img;
        /**
         * The only field not also in LivingBean; a primitive boolean, so it reads false when never
         * set.
         */
        private boolean timeFlag;
        private Integer live_status;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTimeFlag(boolean timeFlag) {
            this.timeFlag = timeFlag;
        }

        /**
         * The boolean getter uses the is prefix instead of get, following the JavaBeans
         * convention.
         */
        public boolean isTimeFlag() {
            return timeFlag;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public Integer getUser_type() {
            return user_type;
        }

        public void setUser_type(Integer user_type) {
            this.user_type = user_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCountDown() {
            return countDown;
        }

        public void setCountDown(Integer countDown) {
            this.countDown = countDown;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public Integer getLive_status() {
            return live_status;
        }

        public void setLive_status(Integer live_status) {
            this.live_status = live_status;
        }
    }

    /**
     * Also a non-static inner class; apart from the missing timeFlag it has the same fields as
     * LiveNotStartBean, yet the two share no supertype, so code handling both must treat them
     * separately.
     */
    public class LivingBean {

        private String id;
        private String start_time;
        private Integer user_type;
        private String name;
        private Integer countDown;
        private String cover_img;

        /**
         * live_status is the only status value on live entries, and its values are not interpreted
         * here.
         */
        private Integer live_status;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public Integer getUser_type() {
            return user_type;
        }

        public void setUser_type(Integer user_type) {
            this.user_type = user_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCountDown() {
            return countDown;
        }

        public void setCountDown(Integer countDown) {
            this.countDown = countDown;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public Integer getLive_status() {
            return live_status;
        }

        public void setLive_status(Integer live_status) {
            this.live_status = live_status;
        }
    }
}
