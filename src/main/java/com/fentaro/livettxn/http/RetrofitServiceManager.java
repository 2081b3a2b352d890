package com.fentaro.livettxn.http;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.fentaro.livettxn.constant.Host;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit for Host.HOST whose beans are bound from the data field only (HttpStatusInterceptor).
 * Host is read when the instance is first needed, and again whenever it has changed since.
 */
public class RetrofitServiceManager {

    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized Retrofit getInstance() {
        String url = baseUrl(Host.HOST);
        if (sRetrofit == null || !url.equals(sBaseUrl)) {
            sRetrofit = build(url, new HttpStatusInterceptor());
            sBaseUrl = url;
        }
        return sRetrofit;
    }

    /**
     * Uses the host as it stands; "https://" is put before a value without a scheme, and a
     * trailing "/" is added when missing, as Retrofit requires.
     */
    static String baseUrl(String host) {
        String url = host == null ? "" : host.trim();
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    static Retrofit build(String url, Interceptor... interceptors) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
