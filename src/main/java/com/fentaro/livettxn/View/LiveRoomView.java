/*
 * Implements the LiveRoomContract.View callbacks with empty bodies, so a presenter holding this
 * object can deliver chat messages, product and detail loads, live on/off and join events, teacher
 * and forbidden-user lists, archive pages, play auth and loading toggles without anything
 * happening on screen. Every argument is discarded.
 */
package com.fentaro.livettxn.View;

import com.fentaro.livettxn.contract.LiveRoomContract;
import com.fentaro.livettxn.http.Respond;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;
import com.fentaro.livettxn.http.bean.HVideoAuthInfo;
import com.fentaro.livettxn.http.bean.LiveBean;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;
import com.fentaro.livettxn.http.bean.LiveProductListBean;

/**
 * Holds no state, so any number of instances behave identically and calls may arrive in any order.
 */
public class LiveRoomView implements LiveRoomContract.View{
    @Override
    public void sendMsg(ChatMessageBean m) {

    }

    @Override
    public void reciveMsg(ChatMessageBean m) {

    }

    @Override
    public void loadProductsuccess(LiveProductListBean productListBeans) {

    }

    @Override
    public void loadDetailSuccess(LiveDetailBean liveDetailBeans) {

    }

    @Override
    public void loadDetailError() {

    }

    @Override
    public void onOrOffLive(String msg, LiveBean liveBean) {

    }

    @Override
    public void onJoinLive(String msg, LiveBean liveBean) {

    }

    /**
     * The throwable is dropped here: nothing is logged, rethrown or shown.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void toggleTeacher(Respond respond, int position) {

    }

    @Override
    public void loadForbiduserList(ForbidUserListBean forbidUserListBean) {

    }

    @Override
    public void loadTeacherList(LiveJionTeacherListBean liveJionTeacherListBean) {

    }

    @Override
    public void archive(int page) {

    }

    @Override
    public void loadVideoPlayAuth(HVideoAuthInfo authInfo) {

    }

    @Override
    public void upTeacher() {

    }

    /**
     * isShow is ignored, so no loading indicator appears or disappears.
     */
    @Override
    public void loadingView(boolean isShow) {

    }
}
