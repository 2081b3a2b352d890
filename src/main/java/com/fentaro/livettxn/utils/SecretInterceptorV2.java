/*
 * OkHttp interceptor that rewrites the "tel" query parameter of the two send-code requests with
 * the output of AESUtilV2.encrypt. All other requests go on unchanged.
 */
package com.fentaro.livettxn.utils;

import com.blankj.utilcode.util.LogUtils;
import com.fentaro.livettxn.constant.Host;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SecretInterceptorV2 implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 加密发送验证码请求中的手机号
        Request originalRequest = chain.request();
        // Matches when the configured Host URL ends with the request's encoded path, so the full
        // path must appear as the tail of that URL string.
        if (Host.urlsendcode.endsWith(originalRequest.url().encodedPath()) ||
                Host.urlsendbindcode.endsWith(originalRequest.url().encodedPath()) ) {
            LogUtils.i("SecretInterceptor url=" + originalRequest.url());
            String tel = originalRequest.url().queryParameter("tel");
            String enTel = null;
            // If encryption throws, enTel stays null and null is then given as the new tel value.
            try {
                enTel = AESUtilV2.encrypt(tel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing every tel before adding one leaves exactly one tel parameter, now placed at
            // the end of the query.
            HttpUrl new_url = originalRequest.url().newBuilder().removeAllQueryParameters("tel").addQueryParameter("tel", enTel).build();


            originalRequest = originalRequest.newBuilder().url(new_url).build();
            LogUtils.i("SecretInterceptor url111=" + originalRequest.url());
        }

        return chain.proceed(originalRequest);
    }


}
