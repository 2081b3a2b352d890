package com.fentaro.livettxn.http.bean;

/**
 * Envelope of the requests whose data is not read: only resultCode and msg.
 */
public class TtxnRespond {

    private int resultCode;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
