package com.fentaro.livettxn.contract;

import com.fentaro.livettxn.base.IBaseModel;
import com.fentaro.livettxn.base.IBasePresenter;
import com.fentaro.livettxn.base.IBaseView;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.LiveLoginBean;

public interface LoginContract {
    /**
     * Each request reports its result through the supplied HttpCallBack.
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

        /**
         * Unlike the other methods, this takes no callback.
         */
        void loginFail();
    }
    interface View extends IBaseView{
        void loginSuccess(LiveLoginBean ttxnLoginData);

        void loadCodeSuccess();

        void loginFail();
    }
    interface Presenter extends IBasePresenter<View>{
        /**
         * Takes code first, then phone, which is the reverse of Model.login.
         */
        void login(String code, String phone);

        void getVcode(String mobile);

        /**
         * Both role logins also take code first, then phone.
         */
        void liveCodeAssistantLogin(String code, String phone);
        void liveCodeTeacherLogin(String code, String phone);
    }
}
