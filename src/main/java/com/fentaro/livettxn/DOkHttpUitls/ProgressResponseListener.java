/*
 * Callback receiving bytes read so far, the total content length, and a completion flag.
 */
package com.fentaro.livettxn.DOkHttpUitls;

//响应体进度回调接口，用于下载文件汇报下载进度需要用到
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
