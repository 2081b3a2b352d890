/*
 * Declares the main-screen contract: the presenter mirrors the model's token-based calls for user
 * info, start data, a paged list and logout, and the view receives their results.
 */
package com.fentaro.livettxn.contract;

import com.fentaro.livettxn.base.IBaseModel;
import com.fentaro.livettxn.base.IBasePresenter;
import com.fentaro.livettxn.base.IBaseView;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean;
import com.fentaro.livettxn.http.bean.TtxnRespond;
import com.fentaro.livettxn.http.bean.UserInfoBean;

public interface MainContract {
    interface Model extends IBaseModel{
        /**
         * All model calls take a token and report through an HttpCallBack.
         */
        void getUserInfo(String token,HttpCallBack callBack);
        /**
         * 获取开始数据
         */
        void loadStartData(String token, HttpCallBack callBack);
        /**
         * 加载列表
         */
        void loadReData(String token, int currentPage, int perPage, HttpCallBack callBack);
        /**
         * 登出
         */
        void loginOut(String token, HttpCallBack callBack);
    }
    interface View extends IBaseView{
        void loadUserInfoSuccess(UserInfoBean userInfoBean);

        void loadStartSuccess(HomeLiveStartBean homeLiveStartBean);
        void loadUserInfoError();

        void loginOutSuccess(TtxnRespond ttxnRespond);

        void loginOutError();
        /**
         * Signals that the paged list loaded but carries no data, unlike the other success
         * callbacks.
         */
        void loadReSuccess();

    }
    /**
     * Paging arguments for loadReData are named page and pageSize here, currentPage and perPage on
     * the model.
     */
    interface Presenter extends IBasePresenter<View>{
        void getUserInfo(String token);
        void loadStartData(String token);
        /**
         * 加载列表
         */
        void loadReData(String token, int page, int pageSize);


        void loginOut(String token);
    }
}
