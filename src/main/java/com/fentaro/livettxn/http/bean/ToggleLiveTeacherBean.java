/*
 * Plain data holder with a user's id, name and head image, a userType, a page and a separate
 * upLiveUserId, each read and written through unchecked accessors.
 */
package com.fentaro.livettxn.http.bean;

/**
 * Description : 停止 老师连麦socket 回调
 */
public class ToggleLiveTeacherBean {

    private String liveUserId;
    private String liveUserName;
    private String liveUserHeadImg;
    /**
     * userType and page are primitive ints, so both read 0 when never set.
     */
    private int userType;
    private int page;
    /**
     * Kept apart from liveUserId; nothing in this class relates the two ids.
     */
    private String upLiveUserId;

    public String getLiveUserHeadImg() {
        return liveUserHeadImg;
    }

    public void setLiveUserHeadImg(String liveUserHeadImg) {
        this.liveUserHeadImg = liveUserHeadImg;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getUpLiveUserId() {
        return upLiveUserId;
    }

    public void setUpLiveUserId(String upLiveUserId) {
        this.upLiveUserId = upLiveUserId;
    }
}
