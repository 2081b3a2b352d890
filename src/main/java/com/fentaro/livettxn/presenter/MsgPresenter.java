/*
 * Loads the message list and live details for a token through a MsgModel and delivers typed
 * results to the view via HttpCallBack. Detail loading shows a spinner that both outcomes hide,
 * and it forwards non-null errors to the view.
 */
package com.fentaro.livettxn.presenter;

import com.fentaro.livettxn.base.BasePresenter;
import com.fentaro.livettxn.contract.MsgContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.MessageBean;
import com.fentaro.livettxn.model.MsgModel;

public class MsgPresenter extends BasePresenter<MsgContract.Model
        , MsgContract.View> implements MsgContract.Presenter {

    /**
     * Sets neither mModel nor mView itself, unlike the other presenters, so it depends on
     * BasePresenter to fill both fields; creatModel is the only place a MsgModel is made.
     */
    public MsgPresenter(MsgContract.View view) {
        super(view);
    }

    @Override
    protected MsgContract.Model creatModel() {
        return new MsgModel();
    }

    @Override
    public void getMsgList(String token,int page) {
        // The page number goes straight through to the model, and the response is cast to
        // MessageBean.
        mModel.getMsgList(token,page, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadSuccess((MessageBean) response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mView != null) {
                    mView.loadError();
                }
            }
        });
    }

    @Override
    public void loadLiveDetail(String token, String liveId) {
        if (mView != null)
            mView.loadingView(true);
        mModel.loadLiveDetail(token,liveId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadingView(false);
                    mView.loadDetailSuccess((LiveDetailBean) response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The spinner is hidden even when throwable is null; only a non-null throwable
                // reaches onError, so a null error ends without one.
                if (mView != null) {
                    mView.loadingView(false);
                    if(throwable!=null){
                        mView.onError(throwable);
                    }
                }
            }
        });
    }
}
