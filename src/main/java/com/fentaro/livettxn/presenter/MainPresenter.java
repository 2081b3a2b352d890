/*
 * Drives the main screen: it passes a token to a MainModel for user info, logout and start data,
 * and maps each HttpCallBack result to a typed view call. Logout brackets its request with
 * loadingView(true) and loadingView(false), and turns the spinner off on both success and error.
 * Each callback checks mView for null before using it.
 */
package com.fentaro.livettxn.presenter;

import com.fentaro.livettxn.base.BasePresenter;
import com.fentaro.livettxn.contract.MainContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean;
import com.fentaro.livettxn.http.bean.TtxnRespond;
import com.fentaro.livettxn.http.bean.UserInfoBean;
import com.fentaro.livettxn.model.MainModel;

public class MainPresenter extends BasePresenter<MainContract.Model
        , MainContract.View> implements MainContract.Presenter {

    public MainPresenter(MainContract.View view) {
        super(view);
        mModel = new MainModel();
        this.mView = view;
    }

    @Override
    protected MainContract.Model creatModel() {
        return new MainModel();
    }

    @Override
    public void getUserInfo(String token) {
        mModel.getUserInfo(token, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadUserInfoSuccess((UserInfoBean) response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mView != null) {
                    mView.loadUserInfoError();
                }
            }
        });
    }

    /**
     * The spinner is shown before the request starts and each outcome turns it off, so a failure
     * does not leave it spinning; only success reports a result.
     */
    @Override
    public void loginOut(String token) {
        if (mView != null)
            mView.loadingView(true);
        mModel.loginOut(token, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadingView(false);
                    // Hiding the spinner first means the view sees loading stop before it handles
                    // the logout result, which is cast to TtxnRespond.
                    mView.loginOutSuccess((TtxnRespond) response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mView != null)
                    mView.loadingView(false);
            }
        });

    }

    @Override
    public void loadStartData(String token) {
        // Errors are not passed to the view here; only a HomeLiveStartBean from a successful
        // response is.
        mModel.loadStartData(token, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadStartSuccess((HomeLiveStartBean) response);
                }

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void loadReData(String token,int page,int size) {

    }

}
