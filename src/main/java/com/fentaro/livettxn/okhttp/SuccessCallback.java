/*
 * Ignores the response text and delivers true for any result that reaches convert.
 */
package com.fentaro.livettxn.okhttp;

/**
 * 该callback 调用当前实现的子类 返回的是true
 *
 */
public abstract class SuccessCallback extends RespondCallBack<Boolean> {

    @Override
    protected Boolean convert(String resultData) {
        return true;
    }

}
