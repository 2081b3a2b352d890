/*
 * Binds the live detail response into the room's info, the current pusher, courseware, teachers,
 * permissions, pull addresses, courseware page and share link. Snake_case fields bind through
 * getter and setter names equal to the server's keys. Absent list keys leave the initialised empty
 * lists, and absent int fields stay 0, which several flags read as their first or off state.
 */
package com.fentaro.livettxn.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a live room (data field of app/live/detail).
 */
public class LiveDetailBean {

    /**
     * Null when the key is absent.
     */
    private LiveInfoBean liveInfo;
    /**
     * The lecturer currently pushing; null when nobody is.
     */
    private LiveTeacherInfoBean liveTeacherInfo;
    /**
     * Each list starts empty, so callers can iterate without a null check when the key is missing.
     */
    private List<CoursewareListBean> coursewareList = new ArrayList<>();
    private List<TeacherListBean> teacherList = new ArrayList<>();
    private List<PermissionListBean> permissionList = new ArrayList<>();
    /**
     * Several pull addresses may be listed; this bean imposes no order or count on them.
     */
    private List<PullUrlBean> pullUrl = new ArrayList<>();
    /**
     * Page of the open courseware; null when the courseware is closed.
     */
    private Integer archivePage;
    /**
     * False when the key is absent.
     */
    private boolean inJoinTeacherList;
    private String shareUrl;

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public LiveTeacherInfoBean getLiveTeacherInfo() {
        return liveTeacherInfo;
    }

    public void setLiveTeacherInfo(LiveTeacherInfoBean liveTeacherInfo) {
        this.liveTeacherInfo = liveTeacherInfo;
    }

    public List<CoursewareListBean> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<CoursewareListBean> coursewareList) {
        this.coursewareList = coursewareList;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    public List<PermissionListBean> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(List<PermissionListBean> permissionList) {
        this.permissionList = permissionList;
    }

    public List<PullUrlBean> getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(List<PullUrlBean> pullUrl) {
        this.pullUrl = pullUrl;
    }

    /**
     * A boxed Integer rather than an int, so closed courseware (null) stays distinct from page 0.
     */
    public Integer getArchivePage() {
        return archivePage;
    }

    public void setArchivePage(Integer archivePage) {
        this.archivePage = archivePage;
    }

    /**
     * The is-prefixed getter makes inJoinTeacherList the bound property name.
     */
    public boolean isInJoinTeacherList() {
        return inJoinTeacherList;
    }

    public void setInJoinTeacherList(boolean inJoinTeacherList) {
        this.inJoinTeacherList = inJoinTeacherList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Core settings of the live. An absent live_status or disable_all_msg_status stays 0, which
     * reads as not started and as not muted.
     */
    public static class LiveInfoBean {
        private String id;
        private String name;
        private String share_title;
        private String cover_img;
        /**
         * The live's push address as the detail reports it; opening or joining a live also returns
         * one in LiveBean.
         */
        private String pushUrl;
        /**
         * 0 not started, 1 living, 2 ended.
         */
        private int live_status;
        /**
         * 1 pushed by OBS.
         */
        private int live_type;
        /**
         * init_num and reservation_init_num are bound as plain ints, so absent keys give 0.
         */
        private int init_num;
        private int reservation_init_num;
        /**
         * 1 the whole room is muted.
         */
        private int disable_all_msg_status;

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

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }

        public int getLive_status() {
            return live_status;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public int getLive_type() {
            return live_type;
        }

        public void setLive_type(int live_type) {
            this.live_type = live_type;
        }

        public int getInit_num() {
            return init_num;
        }

        public void setInit_num(int init_num) {
            this.init_num = init_num;
        }

        public int getReservation_init_num() {
            return reservation_init_num;
        }

        public void setReservation_init_num(int reservation_init_num) {
            this.reservation_init_num = reservation_init_num;
        }

        public int getDisable_all_msg_status() {
            return disable_all_msg_status;
        }

        public void setDisable_all_msg_status(int disable_all_msg_status) {
            this.disable_all_msg_status = disable_all_msg_status;
        }
    }

    /**
     * Holds only the id of the user who is pushing.
     */
    public static class LiveTeacherInfoBean {
        private String liveUserId;

        public String getLiveUserId() {
            return liveUserId;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }
    }

    /**
     * The courseware entry of the courseware list endpoint, as the live detail carries it.
     */
    public static class CoursewareListBean extends CourseWareListBean.CoursewareListBean {
    }

    /**
     * One member of the teaching staff; an absent userType stays 0 and so counts as a lecturer.
     */
    public static class TeacherListBean {
        private String id;
        /**
         * 2 assistant, otherwise lecturer.
         */
        private int userType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

    /**
     * One permission flag keyed by permission_key; an absent status stays 0, which means not
     * allowed.
     */
    public static class PermissionListBean {
        private String permission_key;
        /**
         * 1 allowed.
         */
        private int permission_status;

        public String getPermission_key() {
            return permission_key;
        }

        public void setPermission_key(String permission_key) {
            this.permission_key = permission_key;
        }

        public int getPermission_status() {
            return permission_status;
        }

        public void setPermission_status(int permission_status) {
            this.permission_status = permission_status;
        }
    }

    /**
     * One pull address, kept as text.
     */
    public static class PullUrlBean {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
