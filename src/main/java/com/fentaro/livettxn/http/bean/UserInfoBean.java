/*
 * Holds the logged-in user's profile: id, avatar, name, role, honor and count of unread notices,
 * each with a getter and setter and no logic of its own.
 */
package com.fentaro.livettxn.http.bean;

/**
 * The user's own data (data field of getUserInfo). user_type: null or 0 lecturer, 2 assistant.
 */
public class UserInfoBean {

    private String id;
    private String headImg;
    private String name;
    /**
     * Integer, so compare with Integer.valueOf(2).equals(...) or check for null first; unboxing a
     * null to int throws.
     */
    private Integer user_type;
    private String honor;
    /**
     * May be null when not set; check it like user_type before using it as a number.
     */
    private Integer unreadNoticeCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUser_type() {
        return user_type;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public Integer getUnreadNoticeCount() {
        return unreadNoticeCount;
    }

    public void setUnreadNoticeCount(Integer unreadNoticeCount) {
        this.unreadNoticeCount = unreadNoticeCount;
    }
}
