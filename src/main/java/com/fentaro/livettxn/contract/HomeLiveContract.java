/*
 * Declares the model, view and presenter for the live list: the presenter takes the paging
 * arguments, the model reports through an HttpCallBack, and the view gets either the loaded list
 * or an error.
 */
package com.fentaro.livettxn.contract;

import com.fentaro.livettxn.base.IBaseModel;
import com.fentaro.livettxn.base.IBasePresenter;
import com.fentaro.livettxn.base.IBaseView;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.MessageBean;

public interface HomeLiveContract {

    interface Model extends IBaseModel{
        /**
         * 获取直播列表
         */
        void getLiveList(String token, int page, int pageSize, HttpCallBack callBack);

    }
    interface View extends IBaseView {
        void loadSuccess(MessageBean listLiveBean);

        void loadError();
    }
    interface Presenter extends IBasePresenter<View> {
        void getLiveList(String token, int page, int pageSize);
    }
}
