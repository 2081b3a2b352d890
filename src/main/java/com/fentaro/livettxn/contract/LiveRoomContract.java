/*
 * Declares the live-room contract: the model runs each request and reports through an
 * HttpCallBack. The view receives detail, join, start/stop, chat, teacher, product and playback
 * results, with onError for failures. Many model calls key off a live id, and toggleTeacher on the
 * view passes back a row position. The presenter interface adds nothing and is private, so it is
 * visible only inside this class.
 */
package com.fentaro.livettxn.contract;

import android.content.Context;

import com.fentaro.livettxn.base.IBaseModel;
import com.fentaro.livettxn.base.IBasePresenter;
import com.fentaro.livettxn.base.IBaseView;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.Respond;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;
import com.fentaro.livettxn.http.bean.HVideoAuthInfo;
import com.fentaro.livettxn.http.bean.LiveBean;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;
import com.fentaro.livettxn.http.bean.LiveProductListBean;

import java.util.List;

public class LiveRoomContract {

    /**
     * Every method returns nothing and results arrive through the HttpCallBack; only updateImg
     * needs a Context, to upload a list of photo strings.
     */
    public interface Model extends IBaseModel {
        /**
         *获取直播详情
         */
        void loadLiveDetail(String token, String liveId, HttpCallBack callBack);

        /**
         *进入直播
         */
        void onJoinLive(String liveId, String operate, HttpCallBack callBack);

        /**
         *开始停止直播
         */
        void onOrOffLive(String liveId, String operate,int userType, HttpCallBack callBack);

        /**
         * Loads the forbidden-user list for the live room; the view gets it through
         * loadForbiduserList.
         */
        void loadForbiduserList(String liveId, HttpCallBack callBack);

        /**
         *获取老师列表
         */
        void loadTeacherList(String liveId, HttpCallBack callBack);

        /**
         *停止助教连麦
         */
        void toggleTeacher(String token, String liveId, String liveUserId, HttpCallBack callBack);

        /**
         *歸檔
         */
        void archive(String liveId, String opera,int page, HttpCallBack callBack);
        /**
         *发送消息
         */
        void sendMsg(String content, String liveId, int code, int type, HttpCallBack callBack);
        /**
         *发送视频信息
         */
        void sendMsg(String content, String sendUserName, String liveId, int code, int type, HttpCallBack callBack);

        /**
         *上麦
         */
        void upTeacher(String liveId, String liveUserId, HttpCallBack callBack);

        /**
         * Takes an incoming ChatMessageBean instead of ids, unlike the other requests.
         */
        void reciveMsg(ChatMessageBean messageBean, HttpCallBack callBack);

        /**
         *产品列表
         */
        void loadProductData(String liveId, HttpCallBack callBack);

        /**
         *上传图片
         */
        void updateImg(Context context, List<String> photos, String liveId, HttpCallBack callBack);

        /**
         *上传相册图片消息
         */
        void sendMsgRef(String content, String sendUserName, String msgRef, String refName, String liveId, int code, int type, HttpCallBack callBack);

        /**
         *直播视频
         */
        void videoPlayAuth(String token, String liveId, String vid, HttpCallBack callBack);
    }

    /**
     * Callbacks the presenter invokes with each model result.
     */
    public interface View extends IBaseView {
        void loadDetailSuccess(LiveDetailBean liveDetailBean);

        /**
         * Called instead of loadDetailSuccess when the detail request fails.
         */
        void loadDetailError();

        /**
         *
         * @param operate 0进入1结束或开始
         *           liveBean 直播详情bean
         */
        void onJoinLive(String operate, LiveBean liveBean);

        /**
         * operate uses the same codes as onJoinLive.
         */
        void onOrOffLive(String operate, LiveBean liveBean);

        /**
         * upTeacher carries no data; archive hands back the page that was requested.
         */
        void upTeacher();

        void archive(int page);

        /**
         * sendMsg and reciveMsg both deliver a ChatMessageBean, for sent and received messages.
         */
        void sendMsg(ChatMessageBean message);

        void loadForbiduserList(ForbidUserListBean forbidUserListBean);

        void loadTeacherList(LiveJionTeacherListBean liveJionTeacherListBean);

        /**
         * Generic failure callback carrying the thrown error.
         */
        void onError(Throwable e);

        void reciveMsg(ChatMessageBean messageBean);

        /**
         * position is the teacher's row, handed back from the request.
         */
        void toggleTeacher(Respond message, int position);

        void loadProductsuccess(LiveProductListBean listLiveBean);

        /**
         * Delivers the playback authorisation requested by videoPlayAuth.
         */
        void loadVideoPlayAuth(HVideoAuthInfo message);

    }

    private interface Presenter extends IBasePresenter<View> {
    }
}
