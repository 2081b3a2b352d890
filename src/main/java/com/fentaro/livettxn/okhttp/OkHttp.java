package com.fentaro.livettxn.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

import okhttp3.Headers;

/**
 * Shared pieces of the plain OkHttp requests: the main-thread handler and the common headers.
 */
public class OkHttp {

    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Headers sent with every plain request: the platform and the stored token ("" when logged
     * out).
     */
    public static Headers getCommonHeaders() {
        String token = SPUtils.getInstance().getString("token");
        return new Headers.Builder()
                .add("platform", "android")
                .add("token", token == null ? "" : token)
                .build();
    }
}
