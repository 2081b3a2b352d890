/*
 * Fetches the signed-in user's profile, logs out, and loads two home-screen live lists, each
 * through an HttpService proxy with io-thread subscription and main-thread delivery. getUserInfo
 * also writes profile fields into the default SPUtils store under fixed keys. loginOut reads the
 * stored "token" key from that store. Profile and list calls use RetrofitServiceManager while
 * logout uses RetrofitService, so the settings of each singleton apply to its own calls. Results
 * and failures reach the caller's HttpCallBack, in some cases with a toast.
 */
package com.fentaro.livettxn.model;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.contract.MainContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.HttpService;
import com.fentaro.livettxn.http.RetrofitService;
import com.fentaro.livettxn.http.RetrofitServiceManager;
import com.fentaro.livettxn.http.bean.HomeLiveReBean;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean;
import com.fentaro.livettxn.http.bean.TtxnRespond;
import com.fentaro.livettxn.http.bean.UserInfoBean;
import com.fentaro.livettxn.utils.CommonUtil;
import com.fentaro.livettxn.utils.Constant;
import com.fentaro.livettxn.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainModel implements MainContract.Model {
    @Override
    public void getUserInfo(String token, final HttpCallBack httpCallBack) {
        RetrofitServiceManager.getInstance().create(HttpService.class)
                .getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // A null bean goes to onError(null); RxJava 2 does not emit nulls, so the
                        // else branch is defensive.
                        if (userInfoBean != null) {
                            try {
                                // Stores id, head image and name under the keys userId, headpic
                                // and userName, overwriting values left by an earlier login.
                                SPUtils.getInstance().put("userId", userInfoBean.getId());
                                SPUtils.getInstance().put("headpic", userInfoBean.getHeadImg());
                                SPUtils.getInstance().put("userName", userInfoBean.getName());
                                // userType is written only when the value is non-null and its
                                // string form is not blank according to CommonUtil.isSpace;
                                // otherwise any userType stored earlier stays in place.
                                if (userInfoBean.getUser_type() != null
                                        && !CommonUtil.isSpace(userInfoBean.getUser_type() + "")) {
                                    SPUtils.getInstance().put("userType", userInfoBean.getUser_type().intValue());
                                }
                                // onSuccess runs after the writes, so the caller can already read
                                // the new values from SPUtils. It sits inside the try, so an
                                // exception thrown by the callback is caught and only logged.
                                httpCallBack.onSuccess(userInfoBean);
                            } catch (Exception e) {
                                LogUtils.e(e.getMessage());
                            }
                        } else {
                            LogUtils.e("==============onError");
                            httpCallBack.onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure passes the Throwable on and also shows a generic toast
                        // asking the user to check the network.
                        httpCallBack.onError(e);
                        ToastUtils.showCenterToast("网络请求失败，请检查您的网络～");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 退出登陆
     */
    @Override
    public void loginOut(String token, final HttpCallBack httpCallBack) {
        // The token sent is the one stored under the "token" key in SPUtils, not the token
        // argument.
        RetrofitService.getInstance().create(HttpService.class).loginout(SPUtils.getInstance().getString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TtxnRespond>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TtxnRespond respond) {

                        // Only SUCCESS_RESPOND counts as logged out. Another code shows a
                        // logout-failed toast and calls onError(null); a transport error shows the
                        // same toast but passes the Throwable.
                        if (respond.getResultCode() == Constant.SUCCESS_RESPOND) {
                            httpCallBack.onSuccess(respond);
                        } else {
                            httpCallBack.onError(null);
                            ToastUtils.showCenterToast("退出失败");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);
                        ToastUtils.showCenterToast("退出失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void loadStartData(String token, final HttpCallBack httpCallBack) {
        // Loads the home list of live sessions. Failures reach the callback's onError.
        RetrofitServiceManager.getInstance()
                .create(HttpService.class)
                .getLiveListData(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeLiveStartBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        LogUtils.e("onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull HomeLiveStartBean response) {
                        // The whole response is serialized with fastjson for logging before the
                        // null check.
                        LogUtils.e("lf" + JSONObject.toJSONString(response));
                        if (response != null) {
                            httpCallBack.onSuccess(response);

                        }
                    }


                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // On failure the error is printed and logged, then passed to httpCallBack.
                        throwable.printStackTrace();
                        LogUtils.e(">>>errorCode=");
                        httpCallBack.onError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete only logs; the callback has already been told in onNext.
                        LogUtils.i("TestDemo onComplete");
                    }
                });
    }


    @Override
    public void loadReData(String token, int page, int size, final HttpCallBack httpCallBack) {
        // Each request asks for 8 items per page, the same page size that MsgModel's messageList
        // sends.
        RetrofitServiceManager.getInstance().create(HttpService.class)
                .getLiveReData(token, page, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeLiveReBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                        LogUtils.e("onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull HomeLiveReBean response) {
                        LogUtils.e("lf" + JSONObject.toJSONString(response));
                        if (response != null) {
                            // As in loadStartData, a non-null response is handed over unchanged,
                            // with no result-code check.
                            httpCallBack.onSuccess(response);

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // As in loadStartData, failures are passed to httpCallBack.
                        throwable.printStackTrace();
                        LogUtils.e(">>>errorCode=");
                        httpCallBack.onError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("TestDemo onComplete");
                    }
                });

    }

}
