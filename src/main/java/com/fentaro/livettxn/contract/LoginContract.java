/*
 * Declares the login contract: the presenter methods take only phone and code, the model methods
 * add an HttpCallBack, and the view receives the login bean, a code-sent notice or a failure.
 * General, assistant and teacher logins share the same arguments.
 */
package com.fentaro.livettxn.contract;

import com.fentaro.livettxn.base.IBaseModel;
import com.fentaro.livettxn.base.IBasePresenter;
import com.fentaro.livettxn.base.IBaseView;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.LiveLoginBean;

public interface LoginContract {
    /**
     * Model.loginFail takes no callback, unlike the other model methods.
     */
    interface Model extends IBaseModel {
        /**
         *直播登录
         */
        void login(String phoneNo, String vcode, HttpCallBack callBack);

        void getVcode(String userTel, HttpCallBack callBack);

        /**
         * 直播助手登录
         */
        void liveCodeAssistantLogin(String userTel, String vcode, HttpCallBack callBack);
        /**
         * 直播老师登录
         */
        void liveCodeTeacherLogin(String userTel, String vcode, HttpCallBack callBack);

        void loginFail();
    }
    interface View extends IBaseView{
        void loginSuccess(LiveLoginBean ttxnLoginData);

        void loadCodeSuccess();

        void loginFail();
    }
    interface Presenter extends IBasePresenter<View>{
        /**
         * Takes phone first, then code, as Model.login does.
         */
        void login(String phone, String code);

        /**
         * Requests a verification code; success is reported through loadCodeSuccess.
         */
        void getVcode(String mobile);

        /**
         * Both role logins also take phone first, then code.
         */
        void liveCodeAssistantLogin(String phone, String code);
        void liveCodeTeacherLogin(String phone, String code);
    }
}
