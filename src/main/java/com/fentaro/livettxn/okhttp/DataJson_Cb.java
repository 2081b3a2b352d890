/*
 * Passes the raw response text on to subclasses unchanged, except that an empty or null body
 * becomes null.
 */
package com.fentaro.livettxn.okhttp;

import android.text.TextUtils;

/**
 * 该callback 调用当前实现的子类 返回的是真实数据的json字符串
 *
 */
public abstract class DataJson_Cb extends RespondCallBack<String> {
    @Override
    protected String convert(String resultData) {
        return TextUtils.isEmpty(resultData) ? null : resultData;
    }

}
