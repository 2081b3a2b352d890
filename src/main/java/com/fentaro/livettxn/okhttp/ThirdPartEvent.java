/*
 * Mutable holder for a third-party login profile: ids, display name, location, gender, avatar link
 * and the access and refresh tokens. It is filled and read only through plain getters and setters,
 * with no checks or copying.
 */
package com.fentaro.livettxn.okhttp;

public class ThirdPartEvent {
    private String mUuid;  //平台的uuid
    /**
     * Unionid, province, city and refresh token start as empty strings, so their getters return ""
     * rather than null until a setter changes them. The other six fields start as null.
     */
    private String mUnionid = "";
    private String mOpenid;
    private String mName;
    private String mProvince = "";
    private String mCity = "";
    private String mGender;
    private String mIconurl;      //头像url
    private String mAccessToken;   //访问微信网络的token
    private String mRefreshtoken = ""; //刷新的token

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    public String getUnionid() {
        return mUnionid;
    }

    public void setUnionid(String unionid) {
        // The value is stored as given, so passing null replaces the empty-string default and
        // getUnionid then returns null.
        this.mUnionid = unionid;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public void setOpenid(String openid) {
        this.mOpenid = openid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        // Like the other setters, this stores the argument as is; null here overrides the ""
        // default.
        this.mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public String getIconurl() {
        return mIconurl;
    }

    public void setIconurl(String iconurl) {
        this.mIconurl = iconurl;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public String getRefreshtoken() {
        return mRefreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        // Stored without any check, so an empty or null refresh token is kept as given.
        this.mRefreshtoken = refreshtoken;
    }
}
