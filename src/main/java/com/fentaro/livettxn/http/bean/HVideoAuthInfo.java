/*
 * Holds the single authinfo string that HttpStatusInterceptor wraps the videoPlayAuth data into.
 */
package com.fentaro.livettxn.http.bean;

public class HVideoAuthInfo {

    private String authinfo;

    public String getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(String authinfo) {
        this.authinfo = authinfo;
    }
}
