package com.fentaro.livettxn.http;

import com.fentaro.livettxn.constant.Host;

import retrofit2.Retrofit;

/**
 * Retrofit for the upgrade host Host.HOST_UPGRADE; beans are bound from the data field only
 * (HttpStatusInterceptor).
 */
public class RetrofitServiceUpgrade {

    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized Retrofit getInstance() {
        String url = RetrofitServiceManager.baseUrl(Host.HOST_UPGRADE);
        if (sRetrofit == null || !url.equals(sBaseUrl)) {
            sRetrofit = RetrofitServiceManager.build(url, new HttpStatusInterceptor());
            sBaseUrl = url;
        }
        return sRetrofit;
    }
}
