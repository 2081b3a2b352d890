package com.fentaro.livettxn.http;

/**
 * The whole response envelope {"resultCode":..,"msg":..,"data":..}. data is kept as text: an
 * object or array value arrives as its JSON text.
 */
public class Respond {

    private int resultCode;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
