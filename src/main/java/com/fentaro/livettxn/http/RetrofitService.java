package com.fentaro.livettxn.http;

import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.utils.SecretInterceptorV2;

import retrofit2.Retrofit;

/**
 * Retrofit for Host.HOST whose beans are bound from the whole envelope
 * (HttpStatusInterceptorNormal). The phone number of the send-code request is encrypted by
 * SecretInterceptorV2.
 */
public class RetrofitService {

    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized Retrofit getInstance() {
        String url = RetrofitServiceManager.baseUrl(Host.HOST);
        if (sRetrofit == null || !url.equals(sBaseUrl)) {
            sRetrofit = RetrofitServiceManager.build(url, new SecretInterceptorV2(), new HttpStatusInterceptorNormal());
            sBaseUrl = url;
        }
        return sRetrofit;
    }
}
