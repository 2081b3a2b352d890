/*
 * Plain data holder for five user fields (uid, userNick, userheadImg, mobile, userType), with a
 * getter and a setter for each and no checks on the values.
 */
package com.fentaro.livettxn.utils;

public class UserInfo {

    private String uid;
    private String userNick;
    private String userheadImg;
    private String mobile;
    /**
     * Stays 0 when the no-argument or four-argument constructor is used and no setter is called.
     */
    private int userType;

    public UserInfo() {
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public UserInfo(String uid, String userNick, String userheadImg, String mobile, int userType) {
        this.uid = uid;
        this.userNick = userNick;
        this.userheadImg = userheadImg;
        this.mobile = mobile;
        this.userType = userType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserheadImg() {
        return userheadImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserheadImg(String userheadImg) {
        this.userheadImg = userheadImg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Leaves userType at its default 0.
     */
    public UserInfo(String uid, String userNick, String userheadImg, String mobile) {
        this.uid = uid;
        this.userNick = userNick;
        this.userheadImg = userheadImg;
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", userNick='" + userNick + '\'' +
                ", userheadImg='" + userheadImg + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
