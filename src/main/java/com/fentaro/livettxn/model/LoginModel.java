/*
 * Sends verification-code logins and SMS code requests through HttpService proxies made by
 * Retrofit from RetrofitService's singleton. Each request subscribes on RxJava's io scheduler and
 * delivers results on the Android main thread, so the observers can show toasts directly. Each
 * login response is sorted by comparing its result code with values in Constant. Success hands the
 * bean to the caller's HttpCallBack. Any other code shows a centered toast and calls onError. No
 * fields are kept, so each method builds its own proxy and subscription, and calls need no order.
 */
package com.fentaro.livettxn.model;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.fentaro.livettxn.applacation.MyApplication;
import com.fentaro.livettxn.contract.LoginContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.HttpService;
import com.fentaro.livettxn.http.RetrofitService;
import com.fentaro.livettxn.http.bean.LiveLoginBean;
import com.fentaro.livettxn.http.bean.TtxnRespond;
import com.fentaro.livettxn.utils.Constant;
import com.fentaro.livettxn.utils.ToastUtils;
import com.fentaro.livettxn.utils.UuidUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginModel implements LoginContract.Model {


    /**
     * 用户登录
     */
    @Override
    public void login(String mPhoneNumber, String vcode, final HttpCallBack httpCallBack) {
        // Sends the phone number, the code and a device identifier that UuidUtils builds from the
        // application context; the teacher and assistant logins below send only phone and code.
        RetrofitService.getInstance().create(HttpService.class).vcodeLogin(mPhoneNumber, vcode, UuidUtils.generateUUID(MyApplication.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveLoginBean ttxnRespond) {
                        // getMsg() is read before any check, which relies on RxJava 2 never
                        // passing a null value to onNext.
                        LogUtils.e("respon", ttxnRespond.getMsg() + JSON.toJSONString(ttxnRespond));
                        // Codes are tested in this order: SUCCESS_RESPOND, NO_REGISTER,
                        // ERROR_VCODE, then anything else. For example, a NO_REGISTER code shows a
                        // toast saying the number is not registered and asks the user to register
                        // first, then calls onError(null).
                        if (ttxnRespond.getResultCode() == Constant.SUCCESS_RESPOND) {
                            httpCallBack.onSuccess(ttxnRespond);
                        } else if (ttxnRespond.getResultCode() == Constant.NO_REGISTER) {
                            ToastUtils.showCenterToast("此手机号码未注册，请先注册");
                            // The callback's onError gets null rather than an exception on every
                            // failure path in the three login methods, so a caller cannot tell a
                            // rejected code from a network error by the argument.
                            httpCallBack.onError(null);
                        } else if (ttxnRespond.getResultCode() == Constant.ERROR_VCODE) {
                            // Here the callback runs before the toast, the reverse of the branch
                            // above; both run in the same main-thread turn.
                            httpCallBack.onError(null);
                            ToastUtils.showCenterToast("请输入正确有效的验证码");
                        } else {
                            httpCallBack.onError(null);
                            // Any other result code shows the server's own message text.
                            ToastUtils.showCenterToast(ttxnRespond.getMsg());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures also report null; the Throwable itself is
                        // only logged.
                        httpCallBack.onError(null);
                        LogUtils.e("error", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取验证码
     */
    @Override
    public void getVcode(String phoneNum, final HttpCallBack httpCallBack) {
        // Asks the server to send an SMS code to phoneNum. Unlike the login paths, its onError
        // below passes the real Throwable on to the caller.
        RetrofitService.getInstance().create(HttpService.class).
                getVcode(phoneNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TtxnRespond>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TtxnRespond respond) {

                        int resultCode = respond.getResultCode();
                        LogUtils.e("asds", respond.getMsg());
                        if (resultCode == Constant.SUCCESS_RESPOND) {
                            ToastUtils.showCenterToast("发送成功，请留意查收短信");
                            // On success the user sees a toast saying the SMS was sent, and
                            // onSuccess receives an empty string, not the response bean.
                            httpCallBack.onSuccess("");
                        } else {
                            // For a non-success code only the server message is shown; neither
                            // callback method runs on this path.
                            ToastUtils.showCenterToast(respond.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("error", e.toString());
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void loginFail() {

    }

    @Override
    public void liveCodeTeacherLogin(String tel, String vCode, HttpCallBack httpCallBack) {
        // Teacher login against its own endpoint. Its onNext and onError match login exactly, so a
        // change to the result-code rules has to be made in all three login observers.
        RetrofitService.getInstance().create(HttpService.class).liveCodeTeacherLogin(tel, vCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveLoginBean ttxnRespond) {
                        LogUtils.e("respon", ttxnRespond.getMsg() + JSON.toJSONString(ttxnRespond));
                        if (ttxnRespond.getResultCode() == Constant.SUCCESS_RESPOND) {
                            httpCallBack.onSuccess(ttxnRespond);
                        } else if (ttxnRespond.getResultCode() == Constant.NO_REGISTER) {
                            ToastUtils.showCenterToast("此手机号码未注册，请先注册");
                            httpCallBack.onError(null);
                        } else if (ttxnRespond.getResultCode() == Constant.ERROR_VCODE) {
                            httpCallBack.onError(null);
                            ToastUtils.showCenterToast("请输入正确有效的验证码");
                        } else {
                            httpCallBack.onError(null);
                            ToastUtils.showCenterToast(ttxnRespond.getMsg());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(null);
                        LogUtils.e("error", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void liveCodeAssistantLogin(String tel, String vCode, HttpCallBack httpCallBack) {
        // Assistant counterpart of liveCodeTeacherLogin, with the same result-code branches and
        // the same null passed to onError.
        RetrofitService.getInstance().create(HttpService.class).liveCodeAssistantLogin(tel, vCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveLoginBean ttxnRespond) {
                        LogUtils.e("respon", ttxnRespond.getMsg() + JSON.toJSONString(ttxnRespond));
                        if (ttxnRespond.getResultCode() == Constant.SUCCESS_RESPOND) {
                            httpCallBack.onSuccess(ttxnRespond);
                        } else if (ttxnRespond.getResultCode() == Constant.NO_REGISTER) {
                            ToastUtils.showCenterToast("此手机号码未注册，请先注册");
                            httpCallBack.onError(null);
                        } else if (ttxnRespond.getResultCode() == Constant.ERROR_VCODE) {
                            httpCallBack.onError(null);
                            ToastUtils.showCenterToast("请输入正确有效的验证码");
                        } else {
                            httpCallBack.onError(null);
                            ToastUtils.showCenterToast(ttxnRespond.getMsg());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(null);
                        LogUtils.e("error", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
