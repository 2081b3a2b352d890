/*
 * Loads a paged message list and the detail of one live session, each through an HttpService proxy
 * from RetrofitServiceManager. Both requests subscribe on RxJava's io scheduler. They hand results
 * to the caller's HttpCallBack on the Android main thread and pass a transport failure's Throwable
 * to onError. No state is kept between calls.
 */
package com.fentaro.livettxn.model;

import com.fentaro.livettxn.contract.MsgContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.HttpService;
import com.fentaro.livettxn.http.RetrofitServiceManager;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.MessageBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MsgModel implements MsgContract.Model {
    @Override
    public void getMsgList(String token, int page, final HttpCallBack httpCallBack) {
        // Requests the given page with 8 items per page.
        RetrofitServiceManager.getInstance().create(HttpService.class).messageList(token, page,8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MessageBean messageBean) {
                        try {
                            // An exception thrown by the caller's onSuccess is caught and printed
                            // here, so it does not propagate out of onNext.
                            httpCallBack.onSuccess(messageBean);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void loadLiveDetail(String token, String liveId, final HttpCallBack httpCallBack) {

        RetrofitServiceManager.getInstance()
                .create(HttpService.class)
                .getDetailData(token, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveDetailBean liveDetailBean) {
                        // The bean is passed straight through with no result-code check, unlike
                        // the login responses.
                        httpCallBack.onSuccess(liveDetailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is forwarded without logging or a toast, so any
                        // user-facing message is up to the caller.
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
