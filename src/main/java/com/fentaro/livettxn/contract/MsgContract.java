/*
 * Declares the message contract: the presenter asks for a page of messages or a live detail with a
 * token, the model reports through an HttpCallBack, and the view gets each result or an error,
 * plus a generic onError.
 */
package com.fentaro.livettxn.contract;

import com.fentaro.livettxn.base.IBaseModel;
import com.fentaro.livettxn.base.IBasePresenter;
import com.fentaro.livettxn.base.IBaseView;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.MessageBean;

public interface MsgContract {
    interface Model extends IBaseModel{
        void getMsgList(String token, int page, HttpCallBack callBack);

        void loadLiveDetail(String token, String liveId, HttpCallBack callBack);
    }
    interface View extends IBaseView {
        void loadSuccess(MessageBean messageBean);

        void loadError();


        /**
         * Detail callbacks mirror those in LiveRoomContract.View.
         */
        void loadDetailSuccess(LiveDetailBean liveDetailBean);

        void loadDetailError();

        void onError(Throwable e);
    }
    interface Presenter extends IBasePresenter<View> {
        void getMsgList(String token, int page);

        void loadLiveDetail(String token, String liveId);
    }
}
