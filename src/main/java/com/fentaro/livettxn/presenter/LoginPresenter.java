/*
 * Forwards login and verification-code requests from the login screen to a LoginModel and turns
 * each asynchronous HttpCallBack result into a call on the view. The three login paths share the
 * same outcome: success casts the response to LiveLoginBean and hands it to loginSuccess, and
 * failure calls loginFail. Every callback checks the view before touching it, because the reply
 * may arrive after the view has gone.
 */
package com.fentaro.livettxn.presenter;

import com.fentaro.livettxn.base.BasePresenter;
import com.fentaro.livettxn.contract.LoginContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.LiveLoginBean;
import com.fentaro.livettxn.model.LoginModel;

public class LoginPresenter extends BasePresenter<LoginContract.Model
        , LoginContract.View> implements LoginContract.Presenter {


    /**
     * Assigns mModel and mView directly after super(view), so both are set once construction
     * finishes.
     */
    public LoginPresenter(LoginContract.View view) {
        super(view);
        mModel = new LoginModel();
        this.mView = view;
    }

    @Override
    public void login(String phone, String code) {
        // The cast assumes the model passes a LiveLoginBean to onSuccess; any other type throws
        // ClassCastException inside the callback.
        mModel.login(phone, code, new HttpCallBack() {

            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loginSuccess((LiveLoginBean) response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mView != null) {
                    mView.loginFail();
                }
            }
        });
    }

    @Override
    public void getVcode(String phoneNum) {
        // Only success reaches the view, as loadCodeSuccess; onError does nothing, so a failed
        // request produces no view call.
        mModel.getVcode(phoneNum, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadCodeSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    protected LoginContract.Model creatModel() {
        //在这里创建你想要的模型
        return new LoginModel();
    }

    @Override
    public void liveCodeTeacherLogin(String tel, String vCode) {
        // Unlike login, the teacher and assistant paths guard with isViewAttached() rather than a
        // null check on mView.
        mModel.liveCodeTeacherLogin(tel, vCode, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (isViewAttached()) {
                    mView.loginSuccess((LiveLoginBean) response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    mView.loginFail();
                }
            }
        });
    }

    @Override
    public void liveCodeAssistantLogin(String tel, String vCode) {
        mModel.liveCodeAssistantLogin(tel, vCode, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (isViewAttached()) {
                    mView.loginSuccess((LiveLoginBean) response);

                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    mView.loginFail();

                }
            }
        });
    }
}
