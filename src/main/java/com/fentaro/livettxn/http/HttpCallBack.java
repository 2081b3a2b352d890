package com.fentaro.livettxn.http;

/**
 * Result of a request: either the converted object or the failure.
 */
public interface HttpCallBack {

    /**
     * json生成成功，转换完成的对象
     * @param response
     */
    void onSuccess(Object response);

    /**
     * 失败
     * @param e
     */
    void onError(Throwable e);
}
