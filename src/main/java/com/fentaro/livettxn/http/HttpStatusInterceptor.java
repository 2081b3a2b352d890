/*
 * Reads each response body as text, logs it, and checks the JSON resultCode; a code of 10002
 * clears the isLogin preference, shows a toast, opens LoginActivity and posts an empty event
 * tagged token_login. The body handed on is then replaced by the data field of the parsed Respond,
 * so callers' response types describe that inner payload, and the videoPlayAuth path wraps it
 * further into an object with one authinfo key.
 */
package com.fentaro.livettxn.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.eventbus.EventBus;
import com.fentaro.livettxn.ui.activity.LoginActivity;
import com.fentaro.livettxn.utils.ToastUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *
 * 网络拦截器
 */
public class HttpStatusInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        String data = null;
        Respond respond = null;
        try {
            Request request = chain.request();
            response = chain.proceed(request);
            // string() consumes the body stream, so every path that returns the response must
            // attach a new body built from data.
            data = response.body().string();
            LogUtils.i("body=" + data);
            Map map = JSON.parseObject(data);
            // A missing resultCode makes this cast throw, which lands in the catch below.
            int code = (int) map.get("resultCode");
            if (code == 10002) {
                SPUtils.getInstance().put("isLogin", false);
                LogUtils.e("token不存在");
                ToastUtils.showCenterToast("该账户已在其他手机登录～");
                ActivityUtils.startActivity(LoginActivity.class);
                EventBus.getDefault().post("","token_login");
            }
            respond = JSON.parseObject(data, Respond.class);
            String newData = respond.getData();
            if (request.url().toString().contains("app/resource/videoPlayAuth")) {
                // Example: data abc becomes {"authinfo":"abc"}, while null or empty data gives
                // {"authinfo":""}, matching HVideoAuthInfo.
                newData = "{\"authinfo\":\"" + (TextUtils.isEmpty(newData)? "":newData) + "\"}";
            }
            ResponseBody responseBody = ResponseBody.create(response.body().contentType(), newData);
            response = response.newBuilder().body(responseBody).build();
        } catch (RuntimeException e) {
            // A failed call (IOException) is not caught: it reaches the caller's onError as it is.
            e.printStackTrace();
            if (respond == null && data != null) {
                // Not JSON or no resultCode: the body goes on as it came, so the converter or
                // Retrofit reports what it is.
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), data)).build();
            }
        }
        return response;
    }

}
