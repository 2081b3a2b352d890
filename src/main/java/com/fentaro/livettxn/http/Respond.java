package com.fentaro.livettxn.http;

import com.fentaro.livettxn.http.bean.TtxnRespond;

/**
 * The whole response envelope {"resultCode":..,"msg":..,"data":..}. data is kept as text: an
 * object or array value arrives as its JSON text.
 */
public class Respond extends TtxnRespond {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
