/*
 * Applies the same resultCode check and 10002 handling as HttpStatusInterceptor, logging each
 * body, but passes the full response text on unchanged instead of unwrapping its data field.
 */
package com.fentaro.livettxn.http;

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

public class HttpStatusInterceptorNormal implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        String data = null;
        try {
            Request request = chain.request();
            response = chain.proceed(request);
            // Reading the text consumes the stream, which is why the body is rebuilt below even
            // though nothing in it changes.
            data = response.body().string();
            LogUtils.i("body=" + data);
            Map map = JSON.parseObject(data);
            int code = (int) map.get("resultCode");
            // The session handling runs only as a side effect; the response still continues to the
            // caller with its original content.
            if (code == 10002) {
                SPUtils.getInstance().put("isLogin", false);
                LogUtils.e("token不存在");
                ToastUtils.showCenterToast("该账户已在其他手机登录～");
                ActivityUtils.startActivity(LoginActivity.class);
                EventBus.getDefault().post("","token_login");
            }
            // Same text and content type as received, so the converter sees exactly what the
            // server sent.
            ResponseBody responseBody = ResponseBody.create(response.body().contentType(), data);
            response = response.newBuilder().body(responseBody).build();
        } catch (RuntimeException e) {
            // A failed call (IOException) is not caught: it reaches the caller's onError as it is.
            e.printStackTrace();
            if (data != null) {
                // Not JSON or no resultCode: the body goes on as it came, unread.
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), data)).build();
            }
        }
        return response;
    }

}
