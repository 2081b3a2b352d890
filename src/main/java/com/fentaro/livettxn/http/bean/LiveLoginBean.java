package com.fentaro.livettxn.http.bean;

/**
 * Login envelope; data is the token.
 */
public class LiveLoginBean extends TtxnRespond {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
