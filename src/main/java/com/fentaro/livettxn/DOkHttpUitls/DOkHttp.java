/*
 * Downloads a request with OkHttp and reports read progress to the UI while the body is consumed.
 * A lazily created singleton holds a base client. Each download derives a client from it that has
 * a network interceptor, which wraps the response body in a counting body; that body's source
 * reports every read to a per-download listener. The listener passes on only whole-percent changes
 * and posts them to OkHttp.uiHandler, while the response itself goes straight to the callback on
 * OkHttp's thread.
 */
package com.fentaro.livettxn.DOkHttpUitls;

import com.fentaro.livettxn.okhttp.OkHttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * File downloads with progress, on a client of their own (none of the JSON interceptors).
 */
public class DOkHttp {

    private static DOkHttp sInstance;

    private final OkHttpClient mClient;

    private DOkHttp() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance and one base client.
     */
    public static synchronized DOkHttp getInstance() {
        if (sInstance == null) {
            sInstance = new DOkHttp();
        }
        return sInstance;
    }

    /**
     * Enqueues the request. onResponse runs on OkHttp's thread, so the body can be read there;
     * onFailure and the progress updates run on the main thread. Progress is reported once per
     * percent, and only when the length of the body is known.
     */
    public void download4ServerListener(Request request, final MyCallBack_Progress callBack,
                                        final UIchangeListener uiListener) {
        // Created per call, so each download keeps its own lastPercent.
        final ProgressResponseListener progressListener = new ProgressResponseListener() {
            private long lastPercent = -1;

            @Override
            public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
                // A length of zero or below means the length is unknown, and then no report is
                // sent at all, not even the final one with done set.
                if (uiListener == null || contentLength <= 0) {
                    return;
                }
                // One update per whole percent, plus the last one.
                long percent = 100 * bytesRead / contentLength;
                // Example: 512 of 2048 bytes gives 100*512/2048 = 25, and later reads still at 25
                // are dropped. The last data read reports 100. The end-of-stream read then reports
                // 100 again with done true, because done skips this check.
                if (percent == lastPercent && !done) {
                    return;
                }
                lastPercent = percent;
                OkHttp.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiListener.progressUpdate(bytesRead, contentLength, done);
                    }
                });
            }
        };
        // newBuilder keeps the base client's timeouts and adds the progress interceptor only to
        // this call's client.
        OkHttpClient client = mClient.newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Every network response body is wrapped, so progress is reported only as
                        // the callback reads that body; a body that is never read reports nothing.
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), progressListener))
                                .build();
                    }
                })
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttp.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailure(call.request(), e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is handed over unread and unclosed; the callback reads it, for
                // example with FileUtils.saveFile2Local, which also closes it.
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }
        });
    }

    public interface MyCallBack_Progress {
        void onFailure(Request request, IOException e);

        void onResponse(Response response);
    }

    /**
     * bytesRead so far and contentLength of the whole body; done on the last report.
     */
    public interface UIchangeListener {
        void progressUpdate(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Passes the body through and reports every read to the listener.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody mBody;
        private final ProgressResponseListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressResponseListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so repeated source() calls share one
            // running total instead of restarting from zero.
            if (mSource == null) {
                mSource = Okio.buffer(progressSource(mBody.source()));
            }
            return mSource;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                long total = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // End of stream returns -1, which must not be added, so total stays at the
                    // byte count read so far.
                    total += read != -1 ? read : 0;
                    mListener.onResponseProgress(total, contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
