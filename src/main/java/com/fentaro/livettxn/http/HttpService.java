package com.fentaro.livettxn.http;

import com.fentaro.livettxn.http.bean.CheckVersionBean;
import com.fentaro.livettxn.http.bean.CourseWareListBean;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;
import com.fentaro.livettxn.http.bean.HVideoAuthInfo;
import com.fentaro.livettxn.http.bean.HomeLiveReBean;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean;
import com.fentaro.livettxn.http.bean.LiveBean;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;
import com.fentaro.livettxn.http.bean.LiveLoginBean;
import com.fentaro.livettxn.http.bean.LiveProductListBean;
import com.fentaro.livettxn.http.bean.MessageBean;
import com.fentaro.livettxn.http.bean.TtxnRespond;
import com.fentaro.livettxn.http.bean.UserInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 网络请求
 */
public interface HttpService {

    /**
     * 获取验证码
     * @param tel
     * @return
     */
    @GET("app/login/liveSendLoginVcode")
    Observable<TtxnRespond> getVcode(@Query("tel") String tel);

    /**
     * 教师验证登录
     * @param mobile
     * @param vcode 验证码
     * @return
     */
    @GET("app/login/liveCodeTeacherLogin")
    Observable<LiveLoginBean> liveCodeTeacherLogin(@Query("tel") String mobile,
                                                   @Query("vcode") String vcode);

    /**
     * 助教验证登录
     * @param mobile
     * @param vcode 验证码
     * @return
     */
    @GET("app/login/liveCodeAssistantLogin")
    Observable<LiveLoginBean> liveCodeAssistantLogin(@Query("tel") String mobile,
                                                     @Query("vcode") String vcode);

    /**
     * 验证码登录
     * @param mobile
     * @param vcode 验证码
     * @return
     */
    @GET("app/login/liveCodeLogin")
    Observable<LiveLoginBean> vcodeLogin(@Query("tel") String mobile,
                                         @Query("vcode") String vcode,
                                         @Query("uuid") String devices_id);
    /**
     * 直播间列表
     * @param token
     * @return
     */
    @GET("app/home/getUserLiveInfo")
    Observable<HomeLiveStartBean> getLiveListData(@Query("token") String token);

    /**
     * 已结束直播间列表
     * @param token
     * @return
     */
    @GET("app/home/getLiveEndList")
    Observable<HomeLiveReBean> getLiveReData(@Query("token") String token,
                                             @Query("page") int num,
                                             @Query("size") int size);

    /**
     * 直播间详情
     * @param token
     * @param liveId
     * @return
     */
    @GET("app/live/detail")
    Observable<LiveDetailBean> getDetailData(@Query("token") String token,
                                             @Query("liveId") String liveId);

    /**
     * 获取视频鉴权信息
     * @param token
     * @param section_id 课时ID
     * @param vid 视频ID
     * @return
     */
    @GET("app/resource/videoPlayAuth")
    Observable<HVideoAuthInfo> getVideoAuthInfo(@Query("token") String token,
                                                @Query("section_id") String section_id,
                                                @Query("vid") String vid);

    /**
     * 进入直播间
     * @param token
     * @param liveId 直播间id
     * @param operate 操作类型
     * @return
     */
    @GET("app/live/join")
    Observable<LiveBean> joinLive(@Query("token") String token,
                                  @Query("liveId") String liveId,
                                  @Query("operate") String operate);

    /**
     * 开启直播
     * @param token
     * @param liveId 直播间id
     * @param operate 操作类型
     * @return
     */
    @GET("app/live/live")
    Observable<LiveBean> openLive(@Query("token") String token,
                                  @Query("liveId") String liveId,
                                  @Query("operate") String operate);

    /**
     * 直播间存档
     * @param token
     * @param liveId 直播间id
     * @param operate 操作类型
     * @param page
     * @return
     */
    @GET("app/live/archive")
    Observable<Respond> archive(@Query("token") String token,
                                  @Query("liveId") String liveId,
                                  @Query("operate") String operate,
                                  @Query("page") int page);

    /**
     * 消息列表
     * @return
     */
    @GET("app/home/getUserAllNotice")
    Observable<MessageBean> messageList(@Query("token") String token,
                                         @Query("page") int page,
                                        @Query("size") int size);


    /**
     * 教师退出登录
     * @param token 秘钥
     * @return
     */
    @GET("app/login/logout")
    Observable<TtxnRespond> loginout(@Query("token") String token);

    /**
     * 检查版本更新
     * @param token 秘钥
     * @return
     */
    @GET("app/version/getVersionCode")
    Observable<CheckVersionBean> requestVersion(@Query("token") String token,
                                                @Query("userId") String userId,
                                                @Query("environment") int environment);

    /**
     * 获取用户信息接口
     * @param token 秘钥
     * @return
     */
    @GET("app/login/getUserInfo")
    Observable<UserInfoBean> getUserInfo(@Query("token") String token);

    /**
     * 获取课件列表
     * @param liveId 直播间id
     * @return
     */
    @GET("livevideo/coursewareList")
    Observable<CourseWareListBean> courseWareList(@Query("liveId") String liveId);

    /**
     * 上传图片：课件、直播间封面
     * @return
     */
    @Multipart
    @POST("app/live/uploadImg")
    Observable<Respond> updateImg(@PartMap Map<String, RequestBody> params);

    /**
     * 参加连麦老师列表
     * @param token 秘钥
     * @param liveId 直播间ID
     * @return
     */
    @GET("app/live/joinTeacherList")
    Observable<LiveJionTeacherListBean> joinTeacherList(@Query("token") String token,
                                                        @Query("liveId") String liveId);

    /**
     * 启动助教连麦
     * @param token 秘钥
     * @param liveId 直播间ID
     * @param liveUserId 老师ID
     * @return
     */
    @GET("app/live/upTeacher")
    Observable<Respond> upTeacher(@Query("token") String token
            , @Query("liveId") String liveId,
                                  @Query("liveUserId")String liveUserId);

    /**
     * 停止助教连麦
     * @param token 秘钥
     * @param liveId 直播间ID
     * @param liveUserId 老师ID
     * @return
     */
    @GET("app/live/toggleTeacher")
    Observable<Respond> toggleTeacher(@Query("token") String token
            , @Query("liveId") String liveId,
                                      @Query("liveUserId")String liveUserId);

    /**
     * 直播间产品推广
     * @param token 秘钥
     * @param liveId 直播间ID
     * @return
     */
    @GET("app/live/productList")
    Observable<LiveProductListBean> getLiveProductList(@Query("token") String token
            , @Query("liveId") String liveId);
    /**
     * 直播间禁言列表
     * @param token 秘钥
     * @param liveId 直播间ID
     * @return
     */
    @GET("app/live/forbidUserList")
    Observable<ForbidUserListBean> forbidUserList(@Query("token") String token
            , @Query("liveId") String liveId);




}
