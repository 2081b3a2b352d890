/*
 * Adapts an OkHttp callback to a two-method listener and reuses instances from a pool of up to 10.
 * Callers get an instance from obtain and hand it to a call. Every completion path reads the
 * listener, clears it and returns the instance to the pool before notifying it, so one instance
 * serves one request at a time. Failures other than cancellation or a closed socket are posted to
 * the UI handler with code -11 and a fixed message. Responses go to the listener on whichever
 * thread calls onResponse.
 */
package com.fentaro.livettxn.okhttp;

import android.support.v4.util.Pools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownLoadCallback implements Callback {

    private static final Pools.SimplePool<DownLoadCallback> sPool = new Pools.SimplePool<>(10);

    private DownLoadCallBackListener mCB;

    private DownLoadCallback(DownLoadCallBackListener cb) {
        mCB = cb;
    }

    public void setListener(DownLoadCallBackListener cb) {
        mCB = cb;
    }

    public static DownLoadCallback obtain(DownLoadCallBackListener cb) {
        DownLoadCallback callback = sPool.acquire();
        if (callback != null) {
            callback.setListener(cb);
        }	else {
            callback = new DownLoadCallback(cb);
        }
        return callback;
    }

    public void recycle() {
        mCB = null;
        sPool.release(this);
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        // A cancelled call or a closed socket is handled silently: the instance is recycled and
        // the listener is never told.
        if ("Canceled".equalsIgnoreCase(e.getMessage())
                || "Socket closed".equalsIgnoreCase(e.getMessage())) {
            recycle();
            return;
        }
        OkHttp.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is captured before recycle, because recycle nulls mCB and lets a
                // later obtain hand this object out again.
                DownLoadCallBackListener cb = mCB;
                recycle();
                if (cb != null) {
                    cb.onFailure(-11, "无法连接网络，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        DownLoadCallBackListener cb = mCB;
        recycle();
        if (cb != null) {
            cb.onResponse(response);
        }
    }

    public interface DownLoadCallBackListener {
        void onFailure(int code, String msg);
        void onResponse(Response response);
    }
}
