// Stand-in for the Aliyun player's com.aliyun.player.bean.ErrorInfo: the error handed to
// IPlayer.OnErrorListener.
package com.aliyun.player.bean;

public class ErrorInfo {

    private final String msg;

    public ErrorInfo(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
