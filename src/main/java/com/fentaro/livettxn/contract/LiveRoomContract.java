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

/**
 * Model, view and presenter for a live room.
 */
public class LiveRoomContract {

    public interface Model extends IBaseModel {
        /**
         *获取直播详情
         */
        void loadLiveDetail(String token, String liveId, HttpCallBack callBack);

        /**
         *进入直播
         */
        void onJoinLive(String token, String liveId, HttpCallBack callBack);

        /**
         *开始停止直播
         */
        void onOrOffLive(String token, String liveId,int status, HttpCallBack callBack);

        void loadForbiduserList(String token, HttpCallBack callBack);

        /**
         *获取老师列表
         */
        void loadTeacherList(String token, HttpCallBack callBack);

        /**
         * @param tool 点击类型（上下麦type:01上麦、type=02下麦或type=03取消申请、type=04允许上麦表示自己允许对方）
         */
        void toggleTeacher(String token, String tool, String toTeacher, HttpCallBack callBack);

        /**
         *歸檔
         */
        void archive(String liveId, String token,int status, HttpCallBack callBack);
        /**
         *发送消息
         */
        void sendMsg(String token, String content, int sendType, int msgType, HttpCallBack callBack);
        /**
         *发送视频信息
         */
        void sendMsg(String token, String content, String data, int sendType, int msgType, HttpCallBack callBack);

        /**
         *上麦
         */
        void upTeacher(String liveId, String token, HttpCallBack callBack);

        /**
         * Handles a message already received, so no token is passed.
         */
        void reciveMsg(ChatMessageBean messageBean, HttpCallBack callBack);

        /**
         *产品列表
         */
        void loadProductData(String token, HttpCallBack callBack);

        /**
         *上传图片
         */
        void updateImg(Context context, List<String> resultList, String token, HttpCallBack callBack);

        /**
         *上传相册图片消息
         */
        void sendMsgRef(String token, String content, String referenceType, String referenceId, String data, int sendType, int msgType, HttpCallBack callBack);

        /**
         *直播视频
         */
        void videoPlayAuth(String liveId, String authorType, String liveVid, HttpCallBack callBack);
    }

    public interface View extends IBaseView {
        void loadDetailSuccess(LiveDetailBean liveDetailBean);

        void loadDetailError();

        /**
         *
         * @param who 0进入1结束或开始
         *           liveBean 直播详情bean
         */
        void onJoinLive(String who, LiveBean detailBean);

        /**
         * who uses the same codes as onJoinLive.
         */
        void onOrOffLive(String who, LiveBean liveBean);

        void upTeacher();

        void archive(int who);

        void sendMsg(ChatMessageBean message);

        void loadForbiduserList(ForbidUserListBean forbidUserListBean);

        void loadTeacherList(LiveJionTeacherListBean liveJionTeacherListBean);

        void onError(Throwable e);

        void reciveMsg(ChatMessageBean messageBean);

        /**
         * who tells the view which kind of toggle produced message.
         */
        void toggleTeacher(Respond message, int who);

        void loadProductsuccess(LiveProductListBean listLiveBean);

        void loadVideoPlayAuth(HVideoAuthInfo message);

    }

    /**
     * Being private, this can only be used inside LiveRoomContract.
     */
    private interface Presenter extends IBasePresenter<View> {
    }
}
