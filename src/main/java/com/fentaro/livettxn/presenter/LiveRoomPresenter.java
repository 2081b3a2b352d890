/*
 * Forwards live-room actions from the view to a LiveRoomModel and routes each asynchronous result
 * back to the view. The untyped response is cast to the bean type that the matching view method
 * expects. Each request passes an anonymous HttpCallBack. Every branch that touches the view first
 * checks mView != null or isViewAttached, so a result that arrives after the view is gone is
 * dropped. Requests that show a loading indicator turn it on before calling the model and clear it
 * in the callbacks.
 */
package com.fentaro.livettxn.presenter;

import android.content.Context;

import com.fentaro.livettxn.base.BasePresenter;
import com.fentaro.livettxn.contract.LiveRoomContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.Respond;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;
import com.fentaro.livettxn.http.bean.HVideoAuthInfo;
import com.fentaro.livettxn.http.bean.LiveBean;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;
import com.fentaro.livettxn.http.bean.LiveProductListBean;
import com.fentaro.livettxn.model.LiveRoomModel;

import java.util.List;

public class LiveRoomPresenter extends BasePresenter<LiveRoomContract.Model, LiveRoomContract.View> {
    public LiveRoomPresenter(LiveRoomContract.View view) {
        super(view);
    }

    @Override
    protected LiveRoomContract.Model creatModel() {
        return new LiveRoomModel();
    }

    /**
     * Sends a chat message and echoes the model's ChatMessageBean to the view as a sent message.
     * Success is gated by isViewAttached, while failure is gated only by a null check on mView.
     */
    public void sendMsg(String content, String liveId, int code, int type) {
        mModel.sendMsg(content, liveId, code, type, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (isViewAttached())
                    mView.sendMsg((ChatMessageBean) response);
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null)
                    mView.onError(error);
            }
        });
    }

    /**
     * Runs an incoming message through the model before it is displayed. The view receives
     * whatever ChatMessageBean the model returns, and failures never reach the view.
     */
    public void reciveMsg(ChatMessageBean msg) {
        mModel.reciveMsg(msg, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null)
                    mView.reciveMsg((ChatMessageBean) response);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Uploads the listed image paths for this live room. The Context is passed through to the
     * model, and errors are forwarded to the view whenever it is present.
     */
    public void updateImg(Context context, List<String> stringList, String liveId) {
        mModel.updateImg(context, stringList, liveId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                // A non-null result is shown as a sent chat message while the view is attached.
                if (response != null && mView != null)
                    mView.sendMsg((ChatMessageBean) response);
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null)
                    mView.onError(error);
            }
        });
    }

    /**
     * Loads the room's product list. Only success reaches the view, as a LiveProductListBean;
     * errors are dropped.
     */
    public void loadProductData(String liveId) {
        mModel.loadProductData(liveId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null)
                    mView.loadProductsuccess((LiveProductListBean) response);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Requests playback authorization for a video in this room and passes the HVideoAuthInfo to
     * the view. A failure leaves the view unaware.
     */
    public void videoPlayAuth(String token, String liveId, String videoId) {
        mModel.videoPlayAuth(token, liveId, videoId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null)
                    mView.loadVideoPlayAuth((HVideoAuthInfo) response);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Turns the loading indicator on before the request and off in both callbacks. The error is
     * forwarded only when it is non-null, so a null error just ends the loading state.
     */
    public void loadDetailData(String token, String liveId) {
        if (mView != null) {
            mView.loadingView(true);
        }
        mModel.loadLiveDetail(token, liveId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadingView(false);
                    mView.loadDetailSuccess((LiveDetailBean) response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null) {
                    mView.loadingView(false);
                    if (error != null)
                        mView.onError(error);
                }
            }
        });
    }

    /**
     * The operate value is captured by the callback and returned to the view alongside the
     * LiveBean, so the view receives the same operation it requested.
     */
    public void onOrOffLive(String liveId, String operate, int userType) {
        if (mView != null) {
            mView.loadingView(true);
        }
        mModel.onOrOffLive(liveId, operate, userType, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadingView(false);
                    mView.onOrOffLive(operate, (LiveBean) response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null) {
                    mView.loadingView(false);
                    if (error != null)
                        mView.onError(error);
                }
            }
        });
    }

    public void onJoinLive(String liveId, String operate) {
        if (mView != null) {
            mView.loadingView(true);
        }
        mModel.onJoinLive(liveId, operate, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                // A null response skips both calls, so the loading indicator stays on. In the
                // other loading requests, success always hides it.
                if (mView != null && null != response) {
                    mView.loadingView(false);
                    mView.onJoinLive(operate, (LiveBean) response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null) {
                    mView.loadingView(false);
                    if (error != null)
                        mView.onError(error);
                }
            }
        });
    }

    /**
     * The list position is not sent to the model. It is held by the callback and handed back
     * unchanged with the raw Respond.
     */
    public void toogleTeacherLive(String token, String liveId, String teacherId, int position) {
        if (mView != null) {
            mView.loadingView(true);
        }
        mModel.toggleTeacher(token, liveId, teacherId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadingView(false);
                    mView.toggleTeacher((Respond) response, position);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null) {
                    mView.loadingView(false);
                    if (error != null)
                        mView.onError(error);
                }
            }
        });
    }

    /**
     * Loads the room's forbidden-user list, with the same loading and error handling as
     * loadDetailData.
     */
    public void forbiduserList(String liveId) {
        if (mView != null) {
            mView.loadingView(true);
        }
        mModel.loadForbiduserList(liveId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadingView(false);
                    mView.loadForbiduserList((ForbidUserListBean) response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null) {
                    mView.loadingView(false);
                    if (error != null)
                        mView.onError(error);
                }
            }
        });
    }

    /**
     * Loads the teachers who have joined the room as a LiveJionTeacherListBean.
     */
    public void loadTeacherJoinLiveList(String liveId) {
        if (mView != null) {
            mView.loadingView(true);
        }
        mModel.loadTeacherList(liveId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null) {
                    mView.loadingView(false);
                    mView.loadTeacherList((LiveJionTeacherListBean) response);
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure only the loading indicator is cleared; the error itself is not passed
                // to the view.
                if (mView != null) {
                    mView.loadingView(false);
                }
            }
        });
    }

    /**
     * On success the view gets back the requested page number; the model's response is ignored.
     * Failures are dropped.
     */
    public void archive(String liveId, String opera, int page) {
        mModel.archive(liveId, opera, page, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (mView != null)
                    mView.archive(page);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Same flow as the four-argument sendMsg, but also passes the sender's display name to the
     * model.
     */
    public void sendMsg(String content, String sendUserName, String liveId, int code, int type) {
        mModel.sendMsg(content, sendUserName, liveId, code, type, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (isViewAttached())
                    mView.sendMsg((ChatMessageBean) response);
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null)
                    mView.onError(error);
            }
        });
    }

    /**
     * Sends a message together with a referenced message's content and author name. The result is
     * shown through the same view method as a plain sent message.
     */
    public void sendMsgRef(String content, String sendUserName, String refContent, String refName, String liveId,
            int code, int type) {
        mModel.sendMsgRef(content, sendUserName, refContent, refName, liveId, code, type, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (isViewAttached())
                    mView.sendMsg((ChatMessageBean) response);
            }

            @Override
            public void onError(Throwable error) {
                if (mView != null)
                    mView.onError(error);
            }
        });
    }

    /**
     * Both callbacks are gated by isViewAttached. Success carries no data to the view, only the
     * notification itself.
     */
    public void upTeacher(String liveId, String liveUserId) {
        mModel.upTeacher(liveId, liveUserId, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (isViewAttached())
                    mView.upTeacher();
            }

            @Override
            public void onError(Throwable error) {
                if (isViewAttached())
                    mView.onError(error);
            }
        });
    }
}
