/*
 * Runs a landscape live-streaming room in which the signed-in user either pushes camera video with
 * AlivcLivePusher or watches the room's pull stream with AliPlayer, while chatting over a
 * WebSocket service. onCreate reads the live id and stored user data, starts and binds the chat
 * service, registers a broadcast receiver, builds the pusher, player, chat fragment and network
 * dialog, and then asks the presenter for products and room details. loadDetailSuccess stores
 * mLiveDetailBean, and setLiveStatus chooses between camera preview with pushing and stream
 * playback by comparing the presenting teacher's id with mUserId. Broadcast chat messages are
 * passed to the presenter, and the contract callback reciveMsg switches on the message type. That
 * callback updates shared state, including mLiving, mCurrentLivingTeacher, hasOpenWare and
 * mCurrentWarePage, which the click handlers, lifecycle methods and network callbacks all read.
 */
package com.fentaro.livettxn.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.tianma.netdetector.lib.NetworkType;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.EmojiAdapter;
import com.fentaro.livettxn.adapter.WareImageAapter;
import com.fentaro.livettxn.base.BaseActivity;
import com.fentaro.livettxn.contract.LiveRoomContract;
import com.fentaro.livettxn.eventbus.Subscriber;
import com.fentaro.livettxn.http.Respond;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.http.bean.EmojiBean;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;
import com.fentaro.livettxn.http.bean.HVideoAuthInfo;
import com.fentaro.livettxn.http.bean.LiveBean;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;
import com.fentaro.livettxn.http.bean.LiveProductListBean;
import com.fentaro.livettxn.http.bean.ToggleLiveTeacherBean;
import com.fentaro.livettxn.im.JWebSocketClient;
import com.fentaro.livettxn.im.JWebSocketClientService;
import com.fentaro.livettxn.presenter.LiveRoomPresenter;
import com.fentaro.livettxn.ui.activity.fragment.ChatFragmentLand;
import com.fentaro.livettxn.ui.activity.fragment.NetworkDialogFragment;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.CloseSoftInput;
import com.fentaro.livettxn.utils.CommonUtil;
import com.fentaro.livettxn.utils.Constant;
import com.fentaro.livettxn.utils.GetJsonDataUtil;
import com.fentaro.livettxn.utils.GlobalLayoutListener;
import com.fentaro.livettxn.utils.OnKeyboardChangedListener;
import com.fentaro.livettxn.utils.ToastUtils;
import com.fentaro.livettxn.widget.CustomDialog;
import com.fentaro.livettxn.widget.ForBiddenRightUserPopuwindow;
import com.fentaro.livettxn.widget.LiveChatGoodsRightPopuwindow;
import com.fentaro.livettxn.widget.LiveMenuPopuwindow;
import com.fentaro.livettxn.widget.ToggleRightTeacherPopuwindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 直播间界面
 */
public class LiveHoriActivity extends BaseActivity<LiveRoomPresenter> implements LiveRoomContract.View {

    /**
     * Message id handled by mHandler: it smooth-scrolls the courseware strip to mCurrentWarePage.
     * showLiveManageStatus posts it with a 500 ms delay, so the page read is whatever value the
     * field holds when the message runs.
     */
    private static final int SCROLL = 1;
    /**
     * Playback side for users who are not the presenting teacher. initPlayer creates it, and it is
     * released and rebuilt when mPlayState reports an error.
     */
    private AliPlayer aliyunVodPlayer;
    /**
     * Push side, used when the user is the presenting teacher. initPushPlayer creates it, and when
     * its status is ERROR it is destroyed and created again.
     */
    private AlivcLivePusher mAlivcLivePusher = null;
    /**
     * Goods that the user may recommend. loadProductsuccess replaces it, and the goods popup reads
     * its data list.
     */
    private LiveProductListBean productListBean = new LiveProductListBean();
    /**
     * Emoji entries parsed from an asset on an io thread by initEmoji. An emoji grid built before
     * parsing finishes uses the list held at that moment.
     */
    private ArrayList<EmojiBean> emoji = new ArrayList<>();
    /**
     * Compared with teacher ids from details and messages to decide push versus playback and who
     * controls the courseware.
     */
    private String mUserId = "";
    /**
     * Holds "on" when this user is in the room's join-teacher list or has opened it, and "off"
     * otherwise. openOrOffLive requests the opposite value, and onKeyDown asks for confirmation
     * before leaving while it is "on".
     */
    private String operate = "off";
    /**
     * Becomes true once the mobile-data warning is confirmed. After that, shouldShowUnWifiDialog
     * returns false for the rest of this activity's life.
     */
    private boolean mHasClickedUnWifiDialog = false;
    /**
     * Whether the player already has its display, data source and config. playLiving does the full
     * setup while this is false and otherwise only calls prepare and start. Each reset or release
     * path sets it back to false first.
     */
    private boolean hasSetting = false;
    /**
     * Set when a non-host asks to leave the room. onJoinLive finishes the activity when the
     * request succeeds and clears the flag when it fails.
     */
    private boolean exitlive = false;
    /**
     * Set by the back-key confirmation. onOrOffLive and onJoinLive then finish the activity
     * whether or not the server accepted the request.
     */
    private boolean shouldfinish = false;
    /**
     * Room details from loadDetailSuccess; null until that callback runs. Menu actions, courseware
     * handling and playLiving read it.
     */
    private LiveDetailBean mLiveDetailBean;
    @Bind(R.id.iv_open)
    ImageView mImgOpen;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.home_view)
    FrameLayout mHomeView;
    @Bind(R.id.tv_send_msg)
    TextView tvSendMsg;
    @Bind(R.id.rl_emoji)
    RelativeLayout rlEmoji;
    @Bind(R.id.ic_emojie)
    ImageView icEmojie;
    @Bind(R.id.iv_chat)
    ImageView mImgChat;
    @Bind(R.id.rl_hudong)
    RelativeLayout rl_hudong;
    private JWebSocketClientService jWebSClientService;
    private ForbidUserListBean mForbidUserListBean;
    @Bind(R.id.recycler_chat_emoji)
    RecyclerView recyclerChatEmoji;
    @Bind(R.id.edt_send)
    EditText edtSend;
    @Bind(R.id.tv_send_button)
    TextView tvSendButton;
    @Bind(R.id.recycler_live_ware)
    RecyclerView recyclerLiveWare;
    @Bind(R.id.center_button)
    TextView centerButton;
    @Bind(R.id.tv_people_num)
    TextView tvPeopleNum;
    @Bind(R.id.img_next)
    ImageView imgNext;
    @Bind(R.id.img_pre)
    ImageView imgPre;

    /**
     * Permission keys. hasPermission looks them up in mPermission, which is built from the
     * permission_key values in the room details.
     */
    private static class LiveConst {
        //主播推流
        private static final String TO_LIVE = "to_live";
        //退出直播
        private static final String OUT_LIVE = "out_live";
        //课件管理
        private static final String COURSEWARE_MANAGEMENT = "courseware_management";
        //推荐商品
        private static final String GOODS_RECOMMED = "goods_recommend";
        //开始直播
        private static final String OPEN_LIVE = "open_live";
        //关闭直播
        private static final String CLOSE_LIVE = "close_live";
        //用户管理
        private static final String USER_MANAGEMENT = "user_management";
    }

    /**
     * Main-thread handler. It carries the SCROLL and what == 2 messages and the delayed preview,
     * push and resend runnables. teacherJoinPush clears everything queued on it, and onDestroy
     * clears it and then sets it to null.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL:
                    recyclerLiveWare.smoothScrollToPosition(mCurrentWarePage);
                    break;
                // Opens the soft keyboard on the chat input.
                case 2:
                    CloseSoftInput.openKeybord(edtSend, mBaseContext);
                    break;
            }
        }
    };
    /**
     * Maps a teacher user id to that teacher's user type, taken from the details' teacher list.
     * reciveMsg uses it to prefix sender names: type 2 gets the assistant prefix and every other
     * type gets the lecturer prefix.
     */
    private HashMap<String, Integer> mTeacherType;
    /**
     * Maps a permission key to whether it is granted (status 1). A key missing from the map counts
     * as denied in hasPermission.
     */
    private HashMap<String, Boolean> mPermission;
    /**
     * Whether the broadcast is running. It gates chat, emoji, photos, goods recommendation and
     * courseware. Room details, message types 1016 and 100, a successful "on" in onOrOffLive, and
     * teacherJoinPush set it to true.
     */
    private boolean mLiving = false;
    /**
     * Whether courseware slides are showing. While it is true, switchPreview and changePlayerSize
     * shrink the camera preview and the player to an 85 x 45 dp window so the slides fill the
     * screen.
     */
    private boolean hasOpenWare = false;
    /**
     * Zero-based index into the first courseware's image list. It is shared by the page buttons,
     * message type 1014, restore from the archived page, and archive calls to the presenter.
     */
    private Integer mCurrentWarePage = 0;
    /**
     * Empty list given to the slide adapter at start, and passed back to setNewData to clear the
     * slides when courseware closes.
     */
    private ArrayList<LiveDetailBean.CoursewareListBean.ImgPathListBean> mCoursewareListBean;
    private WareImageAapter mWareImageAapter;
    @Bind(R.id.fr_surface_play_view)
    FrameLayout frSurfacePlayView;
    private LiveMenuPopuwindow liveMenuPopuwindow;
    private LiveChatGoodsRightPopuwindow liveChatGoodsPopuwindow;
    @Bind(R.id.ll_hudong)
    LinearLayout llHudong;
    private ForBiddenRightUserPopuwindow forBiddenRightUserPopuwindow;
    private ToggleRightTeacherPopuwindow toggleRightTeacherPopuwindow;
    @Bind(R.id.bg_view)
    ImageView bgView;
    @Bind(R.id.iv_course_open)
    ImageView mIvCourseOpen;
    @Bind(R.id.delete_button)
    ImageView deleteButton;
    /**
     * Insertion-ordered record of recently handled message ids, used to drop duplicates in
     * reciveMsg. removeData keeps it at 20 entries by removing the oldest id.
     */
    private HashMap<String, Integer> mMsgIdHashMap;
    private String imgUri;
    @Bind(R.id.wifi_fragment)
    FrameLayout wifiFragment;
    @Bind(R.id.preview_view_play)
    SurfaceView playViewSurface;
    @Bind(R.id.rl_preview_view)
    RelativeLayout mRelaPreviewView;
    @Bind(R.id.preview_view)
    SurfaceView surfaceView;
    /**
     * Toggled only by the course-open button and independent of hasOpenWare. switchPreviewImg uses
     * it to flip the preview between full screen and the small window.
     */
    private boolean imgHasOpenWare = false;
    private String mUserName = "";
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set when teacherJoinPush finds the pusher still in INIT state. onResume then starts the
     * preview and the push and clears the flag.
     */
    private boolean pushing = false;
    /**
     * Intent that started the chat service; onDestroy uses it again to stop the service.
     */
    private Intent mIntent;
    /**
     * Kept so onDestroy can unbind the same connection.
     */
    private ServiceConnection serviceConnection;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private ChatMessageReceiver chatMessageReceiver;
    /**
     * Socket taken from the bound service in onServiceConnected. It stays null until binding
     * completes, which is why the send and reconnect paths check it for null.
     */
    private JWebSocketClient client;
    private String mToken;
    private String mLiveId;
    private String mContent;
    private String mUpLiveUserId;
    private String mPushUrl;
    /**
     * Last player state reported by onStateChanged. Lifecycle and network code compare it with
     * IPlayer.started, paused and error to decide whether to pause, resume or rebuild.
     */
    private int mPlayState;
    private NetworkDialogFragment mNetworkDialogFragment;
    private ChatFragmentLand mChatFragmentLand;
    private LiveRoomPresenter mLiveRoomPresenter;
    private Disposable mDisposable;
    /**
     * User id of the teacher currently on camera. It comes from the details, from type 100
     * messages or from type 1012 messages. When it equals mUserId this device pushes and controls
     * slides; otherwise it plays the stream.
     */
    private String mCurrentLivingTeacher;
    private CustomDialog mCustomDialog;
    /**
     * Read from SharedPreferences with a default of 0. Value 2 opens and closes the whole room;
     * any other value joins or leaves as a teacher.
     */
    private int mUserType;
    /**
     * Keyboard height reported by the global layout listener. dispatchTouchEvent shifts the
     * interaction bar's hit box down by this amount.
     */
    private int mKeyboardHeight;
    private AlivcLivePushConfig mAlivcLivePushConfig;

    /**
     * Push lifecycle callbacks. On start and on resume a type 100 status message with the user id
     * is sent; type 100 messages are read in reciveMsg as the current teacher. On stop, the server
     * is told which user id to bring up next.
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {
        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "开始预览");
        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "停止预览");
        }

        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("开始推流");
            LogUtils.e("===========push", "开始推流");
            mLiveRoomPresenter.sendMsg(mUserId, mLiveId, 2, 100);
            //长连接未打开时延迟重发
            if (client != null && !client.isOpen()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveRoomPresenter.sendMsg(mUserId, mLiveId, 2, 100);
                    }
                }, 3000);
            }
        }

        @Override
        public void onFirstAVFramePushed(AlivcLivePusher pusher) {
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "暂停");
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "恢复");
            mLiveRoomPresenter.sendMsg(mUserId, mLiveId, 2, 100);
            //长连接未打开时延迟重发
            if (client != null && !client.isOpen()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveRoomPresenter.sendMsg(mUserId, mLiveId, 2, 100);
                    }
                }, 3000);
            }
        }

        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "停止推流");
            // mUpLiveUserId is the id from the most recent type 1013 message. It stays null if no
            // such message has arrived before the push stops.
            mLiveRoomPresenter.upTeacher(mLiveId, mUpLiveUserId);
        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "重启成功");
        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "首帧渲染");
        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {
            LogUtils.e("===========push", "丢帧丢帧前：" + countBef + ", 丢帧后：" + countAft);
        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr) {
            LogUtils.e("===========push", "当前码率：" + curBr + "Kps, 目标码率：" + targetBr + "Kps");
        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps) {
            LogUtils.e("===========push", " 当前帧率：" + curFps + ", 目标帧率：" + targetFps);
        }
    };

    /**
     * Push errors are only logged; a null SDK error is not logged.
     */
    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher livePusher, AlivcLivePushError error) {
            LogUtils.e("===========push", " 系统错误：" + error.toString());
        }

        @Override
        public void onSDKError(AlivcLivePusher livePusher, AlivcLivePushError error) {
            if (error != null) {
                LogUtils.e("===========push", " SDK错误：" + error.toString());
            }
        }
    };

    /**
     * Network events from the pusher are shown to the user as centred toasts. Reconnecting is left
     * to the pusher.
     */
    AlivcLivePushNetworkListener mPushNetworkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("网络差，请退出或者重连");
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("网络恢复");
        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("重连开始");
        }

        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("重连失败");
        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("重连成功");
        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("发送数据超时");
        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("连接失败");
        }

        @Override
        public void onConnectionLost(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("推流已断开");
        }

        // Returns null, so no new push URL is supplied when authentication expires.
        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            return null;
        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {
            ToastUtils.showCenterToast("发送消息");
        }

        @Override
        public void onPacketsLost(AlivcLivePusher pusher) {
        }
    };

    /**
     * Background-music callbacks, used for logging only.
     */
    private AlivcLivePushBGMListener mPushBGMListener = new AlivcLivePushBGMListener() {
        @Override
        public void onStarted() {
            LogUtils.e("===========push", "onStarted");
        }

        @Override
        public void onStoped() {
            LogUtils.e("===========push", "onStoped");
        }

        @Override
        public void onPaused() {
            LogUtils.e("===========push", "onPaused");
        }

        @Override
        public void onResumed() {
            LogUtils.e("===========push", "onResumed");
        }

        @Override
        public void onProgress(long progress, long duration) {
            LogUtils.e("===========push", "onProgress");
        }

        @Override
        public void onCompleted() {
            LogUtils.e("===========push", "onCompleted");
        }

        @Override
        public void onDownloadTimeout() {
            LogUtils.e("===========push", "onDownloadTimeout");
        }

        @Override
        public void onOpenFailed() {
            LogUtils.e("===========push", "音乐文件打开失败");
        }
    };

    @Override
    protected boolean needLandLayout() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_hori;
    }

    @Override
    protected LiveRoomPresenter initPresenter() {
        // The presenter is also kept in mLiveRoomPresenter so that listeners and callbacks can
        // reach it directly.
        mLiveRoomPresenter = new LiveRoomPresenter(this);
        return mLiveRoomPresenter;
    }

    /**
     * Sets up the courseware strip as a horizontal list and wires the keyboard's send action on
     * the chat input.
     */
    @Override
    protected void initView() {
        mCoursewareListBean = new ArrayList<>();
        mWareImageAapter = new WareImageAapter(mCoursewareListBean);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerLiveWare.setLayoutManager(linearLayoutManager);
        recyclerLiveWare.setAdapter(mWareImageAapter);
        // Consuming every touch stops manual swiping, so slides move only through scrollToPosition
        // calls from the page buttons, restores and type 1014 messages.
        recyclerLiveWare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //禁止recycle滑动
                return true;
            }
        });
        edtSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Blank text after trimming is refused with a toast. In reply mode (the chat
                // fragment's getIsRef is true) the reply variant is sent instead of a plain
                // message.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    mContent = textView.getText().toString().trim();
                    if (mContent.length() <= 0) {
                        ToastUtils.showCenterToast("消息不能为空");
                    } else {
                        if (mChatFragmentLand.getIsRef()) {
                            sendMsgRef();
                        } else {
                            sendMsg();
                        }
                    }
                }
                // Returning false leaves the editor action to the default handling as well.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole stream.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        // With extras present but no key, the live id becomes an empty string; with no extras at
        // all it stays null.
        if (getIntent().getExtras() != null) {
            mLiveId = getIntent().getExtras().getString("liveId", "");
        }
        // User type, token, id and name come from SharedPreferences and are used for permission
        // decisions, detail requests and message sender checks.
        mUserType = SPUtils.getInstance().getInt("userType", 0);
        mToken = SPUtils.getInstance().getString("token");
        mUserId = SPUtils.getInstance().getString("userId");
        mUserName = SPUtils.getInstance().getString("userName");
        //启动聊天服务
        startJWebSClientService();
        //绑定服务
        bindService();
        //注册广播用于接收服务中的消息
        doRegisterReceiver();
        //初始化聊天表情
        initEmoji();
        //初始化直播推流
        initPushPlayer();
        //初始化播放组件
        initPlayer();
        //初始化聊天界面
        initChatFragment();
        //初始化不是WIFI对话框
        initNetworkDialogFragment();

        // With no connection neither request is sent, so mLiveDetailBean stays null and only a
        // toast is shown.
        if (NetworkUtils.isConnected()) {
            //加载用户可管理商品列表
            mLiveRoomPresenter.loadProductData(mLiveId);
            //获取直播间详情信息
            mLiveRoomPresenter.loadDetailData(mToken, mLiveId);
        } else {
            ToastUtils.showCenterToast("网络异常，请检查您的网络~");
        }
        // Hides the status bar for the full-screen landscape layout.
        ImmersionBar.hideStatusBar(getWindow());
        // The dedup map is created after everything else in onCreate; reciveMsg requires it to
        // exist.
        mMsgIdHashMap = new LinkedHashMap<>();
    }

    /**
     * Loads the room's cover image into the background view. mLiveDetailBean must already be set.
     */
    private void setBgView() {
        Glide.with(mBaseContext)
                .load(mLiveDetailBean.getLiveInfo().getCover_img())
                .into(bgView);
    }

    /**
     * The network dialog fragment is added once into its container; play and toNext later call
     * show on it with a listener.
     */
    private void initNetworkDialogFragment() {
        mNetworkDialogFragment = NetworkDialogFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.wifi_fragment, mNetworkDialogFragment).commit();
    }

    /**
     * Binds with BIND_AUTO_CREATE. Until onServiceConnected runs, jWebSClientService, binder and
     * client are all null.
     */
    private void bindService() {
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.e("MainActivity", "服务与活动成功断开");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.e("MainActivity", "服务与活动成功绑定");
                binder = (JWebSocketClientService.JWebSocketClientBinder) service;
                jWebSClientService = binder.getService();
                // The activity shares the service's socket object, so isOpen checks here reflect
                // the service's current connection.
                client = jWebSClientService.client;
            }
        };
        Intent bindIntent = new Intent(mBaseContext, JWebSocketClientService.class);
        mBaseContext.bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Starts the service with the live id before binding, so it runs as a started service.
     * onDestroy both unbinds it and stops it.
     */
    private void startJWebSClientService() {
        mIntent = new Intent(mBaseContext, JWebSocketClientService.class);
        mIntent.putExtra("liveId", mLiveId);
        mBaseContext.startService(mIntent);
    }

    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter filter = new IntentFilter(JWebSocketClientService.ACTION_MESSAGE);
        // Passing PERMISSION_MESSAGE means only senders holding that permission can deliver
        // ACTION_MESSAGE broadcasts to this receiver.
        mBaseContext.registerReceiver(chatMessageReceiver, filter, JWebSocketClientService.PERMISSION_MESSAGE, null);
    }

    private void initChatFragment() {
        // The chat fragment receives the presenter and the live id, so its own actions go through
        // the same presenter instance.
        mChatFragmentLand = ChatFragmentLand.newInstance(mLiveRoomPresenter, mLiveId);
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fragtment, mChatFragmentLand).commit();
    }

    @OnClick({R.id.tv_send_button, R.id.tv_send_msg
            , R.id.iv_menu, R.id.iv_chat, R.id.img_next, R.id.img_pre,
            R.id.ic_emojie, R.id.iv_open, R.id.center_button, R.id.edt_send,
            R.id.iv_course_open, R.id.delete_button})
    public void onViewClicked(View v) {
        // One click handler serves every bound control; the view id selects the action.
        switch (v.getId()) {
            case R.id.center_button:
                // The centre button appears when the player fails. Clicking it resets the player
                // and clears hasSetting, so playLiving sets the source and config again from
                // scratch.
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.reset();
                    hasSetting = false;
                    playLiving();
                }
                centerButton.setVisibility(View.GONE);
                break;
            case R.id.delete_button:
                // Sends a DEL key-down and key-up pair to the input, so the field deletes exactly
                // as the keyboard's backspace would. An empty field is left alone.
                if (edtSend.getText().length() > 0) {
                    edtSend.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    edtSend.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                break;
            case R.id.edt_send:
                // Before the broadcast starts, tapping the input disables it; once live, tapping
                // enables it and closes the emoji panel.
                if (!mLiving) {
                    ToastUtils.showCenterToast("直播还未开始，无法参与互动哟～");
                    setChatStatus(false);
                } else {
                    setChatStatus(true);
                    rlEmoji.setVisibility(View.GONE);
                }
                break;
            case R.id.ic_emojie:
                //打开表情框
                showEmoji();
                break;
            case R.id.img_next:
                // Only the presenting teacher can turn pages; everyone else gets a toast.
                if (mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                    //下一张课件
                    if (mCurrentWarePage < mWareImageAapter.getData().size() - 1) {
                        // Advances only below the last index. With 5 slides and page 3, the page
                        // becomes 4, and on the next press 4 < 4 fails so nothing happens.
                        mCurrentWarePage++;
                        recyclerLiveWare.scrollToPosition(mCurrentWarePage);
                        setPreOrNext();
                    }
                } else {
                    ToastUtils.showCenterToast("授课讲师才能控制课件哟～");
                }
                break;
            case R.id.img_pre:
                if (mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                    //上一张课件
                    if (mCurrentWarePage > 0) {
                        // Decrements only above 0; setPreOrNext then scrolls to the new page and
                        // reports it.
                        mCurrentWarePage--;
                        setPreOrNext();
                    }
                } else {
                    ToastUtils.showCenterToast("授课讲师才能控制课件哟～");
                }
                break;
            case R.id.iv_chat:
                //聊天
                if (mChatFragmentLand == null || !mChatFragmentLand.isShow()) {
                    //打开聊天框
                    liveChat();
                    // Opening the chat swaps the icon even when liveChat refused to open because
                    // the broadcast has not started.
                    if (mImgChat != null) {
                        mImgChat.setImageResource(R.mipmap.chat_ic_land);
                    }
                } else {
                    //关闭聊天框
                    if (mImgChat != null) {
                        mImgChat.setImageResource(R.mipmap.chat_ic_open_land);
                    }
                    mChatFragmentLand.hide();
                }
                break;
            case R.id.iv_course_open:
                switchPreviewImg();
                break;
            case R.id.iv_menu:
                //打开或关闭菜单
                openMenu();
                break;
            // Toggles joining or opening the room, subject to permission and confirmation.
            case R.id.iv_open:
                //开启或关闭直播
                openOrOffLive();
                break;
            // The send button and the message button share one path: trim, reject blank text, then
            // send a plain message or a reply.
            case R.id.tv_send_button:
            case R.id.tv_send_msg:
                //发送消息
                mContent = edtSend.getText().toString().trim();
                if (mContent.length() <= 0) {
                    ToastUtils.showCenterToast("消息不能为空");
                } else {

                    if (mChatFragmentLand.getIsRef()) {
                        sendMsgRef();
                    } else {
                        sendMsg();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new menu popup on every open, passing the user type. Each item id below runs one
     * action, and most actions check mLiving, OBS mode or a permission first.
     */
    private void openMenu() {
        liveMenuPopuwindow = new LiveMenuPopuwindow(this, mUserType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_teacher://切换主讲人
                        // Live type 1 is the OBS push mode per the toast, where presenter
                        // switching is not offered. noFastClick3 throttles repeated taps. The
                        // teacher list is requested only while live and when the user is in the
                        // join list, and it is shown later in loadTeacherList.
                        if (mLiveDetailBean.getLiveInfo().getLive_type() == 1) {
                            ToastUtils.showCenterToast("当前直播为OBS推流");
                        } else {
                            if (AppUtil.noFastClick3()) {
                                if (mLiving) {
                                    if (mLiveDetailBean.isInJoinTeacherList()) {
                                        //加载主播列表
                                        mLiveRoomPresenter.loadTeacherJoinLiveList(mLiveId);
                                    } else {
                                        ToastUtils.showCenterToast("未开播不能切换讲师哟～");
                                    }
                                } else {
                                    ToastUtils.showCenterToast("未开播不能切换讲师哟～");
                                }
                            }
                        }
                        break;
                    case R.id.tv_recommand://推荐商品
                        if (!mLiving) {
                            ToastUtils.showCenterToast("直播还未开启，无法推荐商品！～");
                            break;
                        }
                        // Goods recommendation needs a running broadcast and the GOODS_RECOMMED
                        // permission. The menu is dismissed before the throttle check, so a
                        // throttled tap still closes it.
                        if (hasPermission(LiveConst.GOODS_RECOMMED)) {
                            liveMenuPopuwindow.onDismiss();
                            if (!AppUtil.noFastClick() || productListBean == null) {
                                break;
                            }
                            //推荐商品
                            liveChatGoodsPopuwindow = new LiveChatGoodsRightPopuwindow(LiveHoriActivity.this, mLiveRoomPresenter, mLiveId, productListBean.getData(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            // The goods popup slides in on the right over the root view with the
                            // current product data.
                            liveChatGoodsPopuwindow.showAtLocation(mHomeView, Gravity.RIGHT, 0, 0);
                        }
                        break;
                    case R.id.tv_manage://禁言管理
                        // The muted-user list is fetched here and displayed when
                        // loadForbiduserList arrives.
                        if (hasPermission(LiveConst.USER_MANAGEMENT)) {
                            mLiveRoomPresenter.forbiduserList(mLiveId);
                        }
                        break;
                    case R.id.tv_ware://显示课件
                        if (mLiveDetailBean.getLiveInfo().getLive_type() == 1) {
                            ToastUtils.showCenterToast("当前直播为OBS推流");
                        } else {
                            openWare();
                        }
                        // The menu closes whether or not courseware could be toggled.
                        liveMenuPopuwindow.onDismiss();
                        break;
                    case R.id.switch_camera://切换摄像机
                        if (mAlivcLivePusher != null) {
                            // Only the presenting teacher on a non-OBS room may flip the camera;
                            // nothing happens if the pusher was never created.
                            if (mUserId.equals(mCurrentLivingTeacher) && !(mLiveDetailBean.getLiveInfo().getLive_type() == 1)) {
                                switchCamera();
                            } else {
                                ToastUtils.showCenterToast("授课中的讲师才可以切换镜头哦");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        liveMenuPopuwindow.showAtLocation(mHomeView, Gravity.BOTTOM, 0, 0);
        // Tells the menu whether courseware is open.
        liveMenuPopuwindow.sethasOpen(hasOpenWare);
    }

    /**
     * Switching is refused while the pusher is PAUSED or in ERROR state.
     */
    private void switchCamera() {
        if (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PAUSED
                || getCurrentPushStatus() == AlivcLivePushStats.ERROR) {
            ToastUtils.showCenterToast("暂停中，无法切换镜头");
        } else {
            mAlivcLivePusher.switchCamera();
        }
    }

    private void liveChat() {
        //直播是否已开始
        if (!mLiving) {
            ToastUtils.showCenterToast("直播还未开始，无法参与互动哟～");
        } else {
            //打开聊天框
            mChatFragmentLand.show(edtSend);
            // An open menu is dismissed so it does not cover the chat panel.
            if (liveMenuPopuwindow != null && liveMenuPopuwindow.isShowing()) {
                liveMenuPopuwindow.dismiss();
            }
        }
    }

    /**
     * Requests the opposite of operate, so "off" becomes an "on" request and the reverse. Hosts
     * (type 2) need OPEN_LIVE or CLOSE_LIVE; other users need TO_LIVE or OUT_LIVE. A denied
     * permission returns before any dialog. Hosts of an OBS room only get a toast.
     */
    private void openOrOffLive() {
        // Reconnects a closed chat socket first, because the later push start sends a status
        // message through it.
        checkWSConnect();
        String opre = "on".equals(operate) ? "off" : "on";
        if (mUserType == 2) {
            if (opre.equals("on")) {
                if (!hasPermission(LiveConst.OPEN_LIVE)) {
                    return;
                }
            } else {
                if (!hasPermission(LiveConst.CLOSE_LIVE)) {
                    return;
                }
            }
        } else {
            if (opre.equals("on")) {
                if (!hasPermission(LiveConst.TO_LIVE)) {
                    return;
                }
            } else {
                exitlive = true;
                if (!hasPermission(LiveConst.OUT_LIVE)) {
                    return;
                }
            }
        }
        if (mUserType == 2) {
            if (mLiveDetailBean.getLiveInfo().getLive_type() == 1) {
                ToastUtils.showCenterToast("当前直播为OBS推流");
            } else {
                showOpenOrOffLiveDialog(opre);
            }
        } else {
            showOpenOrOffLiveDialog(opre);
        }
    }

    /**
     * Reconnects only when a socket exists and is closed; with no socket yet, nothing is done.
     */
    private void checkWSConnect() {
        if (client != null && !client.isOpen()) {
            client.reconnect();
        }
    }

    /**
     * Public entry for picking one photo, with a camera option. The result arrives in
     * onActivityResult. The emoji panel is hidden first.
     */
    public void picPhotos() {
        if (mLiving) {
            rlEmoji.setVisibility(View.GONE);
            PhotoPicker.builder()
                    .setShowCamera(true)
                    .setPhotoCount(1)
                    .start(LiveHoriActivity.this);
        } else {
            ToastUtils.showCenterToast("直播还未开始，无法参与互动哟～");
        }
    }

    private void showEmoji() {
        // A visible panel is simply hidden. A hidden one is built and shown only while live.
        if (rlEmoji.getVisibility() != View.VISIBLE) {
            if (mLiving) {
                initEmojiAdapter();
            } else {
                ToastUtils.showCenterToast("直播还未开始，无法参与互动哟～");
            }
        } else {
            rlEmoji.setVisibility(View.GONE);
        }
    }

    /**
     * Because showEmoji calls this only when the panel is hidden, the toggle below always makes it
     * visible there. A new adapter over the current emoji list is built each time.
     */
    private void initEmojiAdapter() {
        //显示隐藏表情框
        rlEmoji.setVisibility(rlEmoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The soft keyboard is hidden so the emoji panel and the keyboard do not share the screen.
        if (CloseSoftInput.isSoftInputShow((Activity) mBaseContext)) {
            AppUtil.hideSoftInput((Activity) mBaseContext);
        }
        //初始化RecyclerView的adapter
        EmojiAdapter emojiAdapter = new EmojiAdapter(emoji);
        // Eight emoji per row; a footer view is added below the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mBaseContext, 8);
        recyclerChatEmoji.setLayoutManager(gridLayoutManager);
        recyclerChatEmoji.setAdapter(emojiAdapter);
        View view = LayoutInflater.from(mBaseContext).inflate(R.layout.item_view, null);
        emojiAdapter.addFooterView(view);
        emojiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Appends the tapped emoji's text to the current input and moves the cursor to the
                // end.
                edtSend.setText(edtSend.getText().append(emojiAdapter.getData().get(position).getEmoji()));
                edtSend.setSelection(edtSend.getText().length());
            }
        });
    }

    /**
     * Builds the confirmation for the requested operation with title and content by user type.
     * Confirm sends onOrOffLive for hosts or onJoinLive for others, and the result returns in the
     * callbacks of the same names.
     */
    private void showOpenOrOffLiveDialog(final String oper) {
        String title;
        String content;
        if ("on".equals(oper)) {
            if (mUserType == 2) {
                title = "开启直播";
                content = "确定开启直播间";
            } else {
                //加入直播
                title = "加入直播";
                content = "确定加入直播间";
            }
        } else {
            if (mUserType == 2) {
                title = "关闭直播";
                content = "确定关闭直播间";
            } else {
                title = "退出直播";
                content = "确定退出直播间";
            }
        }
        mCustomDialog = new CustomDialog(mBaseContext, content);
        mCustomDialog.setTitleText(title);
        mCustomDialog.setContentGravity(Gravity.CENTER);
        mCustomDialog.setLeftTxt("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserType == 2) {
                    mLiveRoomPresenter.onOrOffLive(mLiveId, oper, mUserType);
                } else {
                    mLiveRoomPresenter.onJoinLive(mLiveId, oper);
                }
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.showCloseic(true);
        mCustomDialog.show();
    }

    /**
     * Enabled state and both focusability flags change together, so a disabled input cannot regain
     * focus by touch.
     */
    private void setChatStatus(boolean enabled) {
        edtSend.setEnabled(enabled);
        edtSend.setFocusable(enabled);
        edtSend.setFocusableInTouchMode(enabled);
    }

    /**
     * Shown from the back key while operate is "on". Confirm sets shouldfinish and sends an "off"
     * request; the activity finishes in the result callback whatever the server answers.
     */
    private void showBackTips() {
        final CustomDialog customDialog = new CustomDialog(mBaseContext, "退出直播间后您将无法再次访问，请确认？");
        customDialog.setContentGravity(Gravity.CENTER);
        customDialog.setLeftTxt("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        if (mUserType != 2) {
            customDialog.setContentText("确定退出直播间吗");
            customDialog.setTitleText("退出直播间");
        } else {
            customDialog.setContentText("退出直播间后您将无法再次访问，请确认？");
            customDialog.setTitleText("关闭直播间");
        }
        customDialog.setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the request so the callback knows to finish the activity.
                shouldfinish = true;
                if (mUserType == 2) {
                    mLiveRoomPresenter.onOrOffLive(mLiveId, "off", mUserType);
                } else {
                    mLiveRoomPresenter.onJoinLive(mLiveId, "off");
                }
            }
        });
        customDialog.setLeftButtonVisiable(View.VISIBLE);
        customDialog.show();
    }

    /**
     * Creates the player with aspect-fill scaling and wires its callbacks. Errors show the retry
     * button, loading shows the spinner, and state changes update mPlayState. The surface
     * callbacks attach and detach the display.
     */
    private void initPlayer() {

        // The application context is used so the player does not hold on to the activity.
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(LiveHoriActivity.this.getApplicationContext());
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.e("====================payer", "onCompletion");
            }
        });
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Shows the centre retry button; its click resets and restarts playback.
                centerButton.setVisibility(View.VISIBLE);
            }
        });
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.e("====================payer", "onPrepared");
            }
        });
        aliyunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtils.e("====================payer", "onVideoSizeChanged" + width + "===" + height);
            }
        });
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {

                LogUtils.e("====================payer", "onRenderingStart");
            }
        });
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {

            }
        });
        aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                LogUtils.e("====================payer", "onLoadingBegin");

            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                // Progress callbacks can arrive many times; showLoadingLayoutView starts the
                // spinner only when it is not already visible.
                LiveHoriActivity.this.showLoadingLayoutView(true);
                LogUtils.e("====================payer", "onLoadingProgress" + percent);
            }

            @Override
            public void onLoadingEnd() {
                LiveHoriActivity.this.showLoadingLayoutView(false);
            }
        });
        aliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });
        aliyunVodPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleShow(long id, String data) {

            }

            @Override
            public void onSubtitleHide(long id) {

            }
        });
        aliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {

            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

            }
        });
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Recorded for the lifecycle and network checks; reaching started also hides the
                // spinner.
                mPlayState = newState;
                if (newState == IPlayer.started) {
                    LiveHoriActivity.this.showLoadingLayoutView(false);
                }
            }
        });
        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bm, int with, int height) {

            }
        });
        // Attaches the player to the play surface's holder. surfaceCreated sets the display,
        // surfaceChanged redraws, and surfaceDestroyed clears the display so the player does not
        // draw to a released surface.
        mSurfaceHolder = playViewSurface.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(null);
            }
        });

    }

    /**
     * Configures 540p, resolution-first quality, landscape home-right orientation and aspect-fill
     * preview, then creates and initialises the pusher. Init exceptions are only logged, and the
     * listeners are attached either way. Called again after every destroy on ERROR.
     */
    private void initPushPlayer() {
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
        mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);

        mAlivcLivePusher = new AlivcLivePusher();
        try {
            mAlivcLivePusher.init(getApplicationContext(), mAlivcLivePushConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mAlivcLivePusher.setLivePushInfoListener(mPushInfoListener);
        mAlivcLivePusher.setLivePushErrorListener(mPushErrorListener);
        mAlivcLivePusher.setLivePushNetworkListener(mPushNetworkListener);
        mAlivcLivePusher.setLivePushBGMListener(mPushBGMListener);
    }

    /**
     * Shows the camera preview container, hides the player container, and starts the camera
     * preview 300 ms later on mHandler. Preview failures are logged, not shown to the user.
     */
    private void startPreView() {
        if (mRelaPreviewView.getVisibility() == View.GONE) {
            mRelaPreviewView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
        if (frSurfacePlayView.getVisibility() == View.VISIBLE) {
            frSurfacePlayView.setVisibility(View.GONE);
            playViewSurface.setVisibility(View.GONE);
        }
        LogUtils.e("status>>>>>", "开启预览");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mAlivcLivePusher.startPreview(surfaceView);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Contract callback that serialises the bean to JSON and sends it through the service.
     * jWebSClientService must be bound by then. Heartbeat replies (code 4) and status messages
     * (types 100 and 101) leave the input untouched. Other messages clear the input, leave reply
     * mode and hide the interaction bar; type 1003 also shows a sent toast.
     */
    @Override
    public void sendMsg(ChatMessageBean chatMessageBean) {
        jWebSClientService.sendMsg(JSON.toJSONString(chatMessageBean));
        //心跳及直播状态同步消息不更新输入框
        if (!((chatMessageBean.getCode() == 4) || (chatMessageBean.getType() == 100) || (chatMessageBean.getType() == 101))) {
            edtSend.setText("");
            if (chatMessageBean.getType() == 1003) {
                ToastUtils.showCenterToast("发送成功");
            }
            // After a reply is sent, reply mode ends and the default hint returns.
            if (mChatFragmentLand.getIsRef()) {
                mChatFragmentLand.setIsRef(false);
                edtSend.setHint("我要发言");
            }
            if (rl_hudong.getVisibility() == View.VISIBLE) {
                rl_hudong.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the trimmed input as a type 1001 chat message. With no socket or a closed one, the
     * service is asked to reconnect and nothing is sent, so the text stays in the field for the
     * user to resend.
     */
    private void sendMsg() {
        if (client == null || !client.isOpen()) {
            if (jWebSClientService != null)
                jWebSClientService.reconnectWs();
        } else {
            // On success the keyboard closes and the emoji panel is hidden.
            mLiveRoomPresenter.sendMsg(mContent, mLiveId, 2, 1001);
            CloseSoftInput.closeKeybord(edtSend, mBaseContext);
            if (rlEmoji.getVisibility() == View.VISIBLE) {
                rlEmoji.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reply variant of sendMsg: it adds the sender name and the quoted message and user from the
     * chat fragment. Unlike sendMsg it leaves the emoji panel as it is.
     */
    private void sendMsgRef() {
        if (client == null || !client.isOpen()) {
            if (jWebSClientService != null)
                jWebSClientService.reconnectWs();
        } else {
            mLiveRoomPresenter.sendMsgRef(mContent, mUserName, mChatFragmentLand.getRefMsg(), mChatFragmentLand.getRefUserName(), mLiveId, 2, 1001);
            CloseSoftInput.closeKeybord(edtSend, mBaseContext);
        }
    }

    @Override
    public void reciveMsg(ChatMessageBean chatMessageBean) {
        // Only codes 1 and 2 are processed; any other code is ignored.
        if (chatMessageBean.getCode() == 1 || chatMessageBean.getCode() == 2) {
            String msg = chatMessageBean.getMsg();
            // Messages whose id is already recorded are dropped as duplicates.
            if (!mMsgIdHashMap.containsKey(chatMessageBean.getId())) {
                // At 20 recorded ids the oldest is removed before the new one is added, so the map
                // never exceeds 20. For example, the 21st new id pushes out the first one
                // received, and that first id would then be accepted again.
                if (mMsgIdHashMap.size() == 20) {
                    removeData(mMsgIdHashMap);
                }
                mMsgIdHashMap.put(chatMessageBean.getId(), mMsgIdHashMap.size() + 1);
                // Senders found in the teacher map get a role prefix on their name and a matching
                // user type before display.
                if (mTeacherType != null && mTeacherType.containsKey(chatMessageBean.getSendUserId())) {
                    if (mTeacherType.get(chatMessageBean.getSendUserId()) == 2) {
                        chatMessageBean.setSendUserName("助教" + chatMessageBean.getSendUserName());
                        chatMessageBean.setUserType(2);
                    } else {
                        chatMessageBean.setSendUserName("讲师" + chatMessageBean.getSendUserName());
                        chatMessageBean.setUserType(0);
                    }
                }
                // Dispatches on the message type; comments on each case explain the meaning. Types
                // not listed are ignored.
                switch (chatMessageBean.getType()) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1007:
                    case 1022:
                        // Chat-like types are added to the chat list.
                        mChatFragmentLand.addMsgData(chatMessageBean);
                        //禁言
                        if (chatMessageBean.getType() == 1004 && mUserId.equals(msg)) {
                            // A type 1004 message whose text equals this user's id mutes this
                            // user.
                            setForbidden(true);
                        }
                        break;
                    case 1006:
                        //撤回消息
                        mChatFragmentLand.recallMsg(msg);
                        break;
                    case 1010:
                        //解除禁言
                        if (mUserId.equals(msg)) {
                            // A type 1010 message whose text equals this user's id unmutes this
                            // user; the input is re-enabled only while live.
                            setForbidden(false);
                        }
                        break;
                    case 1012:
                        // Switches the presenter and refreshes an open teacher popup so it marks
                        // the new current teacher.
                        joinLive(msg);
                        if (toggleRightTeacherPopuwindow != null && toggleRightTeacherPopuwindow.isShowing()) {
                            toggleRightTeacherPopuwindow.refreshAdapter(mCurrentLivingTeacher);
                        }
                        break;
                    case 1013:
                        //移除主讲人，停止推流
                        ToggleLiveTeacherBean stopLiveBean = JSON.parseObject(msg, ToggleLiveTeacherBean.class);
                        // Stored for onPushStoped, which passes it to upTeacher once the push has
                        // stopped.
                        mUpLiveUserId = stopLiveBean.getUpLiveUserId();
                        // This device stops pushing only when it is the teacher being removed and
                        // the pusher is PUSHING or PUSHED.
                        if (mUserId.equals(stopLiveBean.getLiveUserId())) {
                            if (mAlivcLivePusher != null && (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHING
                                    || mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED)) {
                                try {
                                    mAlivcLivePusher.stopPush();
                                } catch (Exception e) {
                                    LogUtils.e(e.getMessage());
                                }
                            }
                            LogUtils.e("status>>>>>", "停止推流");
                        }
                        break;
                    case 1014:
                        //课件翻页
                        if (hasOpenWare) {
                            // When courseware is already open, jumps to the page number found
                            // under the key "page" in the message's JSON text.
                            JSONObject jsonObject = JSON.parseObject(chatMessageBean.getMsg());
                            Integer page = jsonObject.getInteger("page");
                            mCurrentWarePage = page;
                            recyclerLiveWare.scrollToPosition(page);
                        } else {
                            // When courseware is closed, it opens with the first courseware's
                            // images and scrolls to mCurrentWarePage. It does not read the page
                            // from this message.
                            recyclerLiveWare.setVisibility(View.VISIBLE);
                            if (mLiveDetailBean != null) {
                                if (mLiveDetailBean.getCoursewareList() != null && mLiveDetailBean.getCoursewareList().size() > 0) {
                                    mWareImageAapter.setNewData(mLiveDetailBean.getCoursewareList().get(0).getImgPathList());
                                }
                            }
                            recyclerLiveWare.scrollToPosition(mCurrentWarePage);
                            hasOpenWare = true;
                            // The next arrow appears only when the first courseware has more than
                            // one slide.
                            if (mLiveDetailBean != null && mLiveDetailBean.getCoursewareList() != null && mLiveDetailBean.getCoursewareList().size() > 0 && mLiveDetailBean.getCoursewareList().get(0).getImgPathList().size() > 1) {
                                imgNext.setVisibility(View.VISIBLE);
                            }
                        }
                        // Either way the camera preview and the player shrink to the small window
                        // now that slides are showing.
                        switchPreview();
                        changePlayerSize();
                        break;
                    case 1015:
                        //关闭课件
                        mWareImageAapter.setNewData(mCoursewareListBean);
                        // Closing resets to page 0, brings back the cover background, hides both
                        // arrows and restores full-size video.
                        hasOpenWare = false;
                        mCurrentWarePage = 0;
                        bgView.setVisibility(View.VISIBLE);
                        recyclerLiveWare.setVisibility(View.GONE);
                        imgPre.setVisibility(View.GONE);
                        imgNext.setVisibility(View.GONE);
                        switchPreview();
                        changePlayerSize();
                        break;
                    case 1016:
                        //开启直播
                        mLiving = true;
                        // A live-start message re-enables chat input.
                        setChatStatus(true);
                        break;
                    case 1017:
                        //直播结束
                        ActivityUtils.startActivity(LiveEndActivity.class);
                        // Live ended: opens the end screen and closes this room.
                        finish();
                        break;
                    case 100:
                        //当前授课讲师
                        if (!TextUtils.isEmpty(chatMessageBean.getMsg())) {
                            // An empty message keeps the previously known teacher.
                            mCurrentLivingTeacher = chatMessageBean.getMsg();
                        }
                        mLiving = true;
                        // Plays the stream only when someone else is presenting and room details
                        // are loaded; playback needs the pull URL from the details.
                        if (mCurrentLivingTeacher != null && !mCurrentLivingTeacher.equals(mUserId) && mLiveDetailBean != null) {
                            playLiving();
                        }
                        setChatStatus(mLiving);
                        break;
                    case 1018:
                        // Type 1018 carries the online viewer count as its text.
                        tvPeopleNum.setText("在线人数：" + chatMessageBean.getMsg() + "人");
                        break;
                }
            }
        }
    }

    /**
     * Removes the first key in iteration order. For the LinkedHashMap created in onCreate, that is
     * the oldest recorded message id.
     */
    private void removeData(HashMap<String, Integer> msgIdHashMap) {
        Set<String> keySet = mMsgIdHashMap.keySet();
        String firstKey = "";
        for (String s : keySet) {
            firstKey = s;
            break;
        }
        if (!"".equals(firstKey)) {
            mMsgIdHashMap.remove(firstKey);
        }
    }

    @Override
    public void loadProductsuccess(LiveProductListBean liveProductListBean) {
        productListBean = liveProductListBean;
    }

    /**
     * Live status 2 means the room has ended: the end screen opens with an empty bundle and this
     * activity finishes. Any other status continues with setLiveStatus.
     */
    @Override
    public void loadDetailSuccess(LiveDetailBean liveDetailBean) {
        mLiveDetailBean = liveDetailBean;
        LogUtils.e("live???????????");
        if (2 == liveDetailBean.getLiveInfo().getLive_status()) {
            //直播已经结束
            Bundle bundle = new Bundle();
            ActivityUtils.startActivity(bundle, LiveEndActivity.class);
            finish();
        } else {
            setLiveStatus(liveDetailBean);
        }
    }

    /**
     * Copies the push URL and cover image, sets the count label and mLiving, and then applies
     * background, teacher types, permissions, the push or play decision, and chat state, in that
     * order.
     */
    private void setLiveStatus(LiveDetailBean liveDetailBean) {
        mPushUrl = mLiveDetailBean.getLiveInfo().getPushUrl();
        if (mAlivcLivePushConfig != null && liveDetailBean != null) {
            if (liveDetailBean.getLiveInfo() != null) {
                if (liveDetailBean.getLiveInfo().getCover_img() != null) {
                    // The cover image path is also set on the push config as its pause image.
                    mAlivcLivePushConfig.setPausePushImage(liveDetailBean.getLiveInfo().getCover_img());
                }
            }
        }

        // Status 1 shows the online count; any other status shows the reservation count.
        if (liveDetailBean.getLiveInfo().getLive_status() != 1) {
            tvPeopleNum.setText("预约人数：" + liveDetailBean.getLiveInfo().getReservation_init_num() + "人");
        } else {
            tvPeopleNum.setText("在线人数：" + liveDetailBean.getLiveInfo().getInit_num() + "人");
        }
        // The room counts as live when a presenting teacher exists or the status is 1.
        if (liveDetailBean.getLiveTeacherInfo() == null) {
            if (liveDetailBean.getLiveInfo().getLive_status() == 1) {
                mLiving = true;
            }
        } else {
            mLiving = true;
        }
        setBgView();
        setTeacherType(liveDetailBean);
        //加载用户可操作的权限
        setPermission(liveDetailBean.getPermissionList());
        //展示直播间管理状态
        showLiveManageStatus(liveDetailBean);
        // Chat state is set before mute, so a room-wide mute (disable_all_msg_status 1) disables
        // the input after it was enabled. An unmute re-enables the input only while live.
        setChatStatus(mLiving);
        setForbidden(liveDetailBean.getLiveInfo().getDisable_all_msg_status() == 1);
    }

    /**
     * Sets the open/exit button, restores courseware from the archived page, then either previews
     * and pushes (own non-OBS stream), plays the stream, or only previews when nobody presents.
     * Finally it sizes the preview.
     */
    private void showLiveManageStatus(LiveDetailBean liveDetailBean) {
        LogUtils.e("===========mUserType" + mUserType);
        //开启或关闭直播
        openButtonStatus(liveDetailBean);
        //展示课件
        if (liveDetailBean.getArchivePage() != null) {
            mCurrentWarePage = liveDetailBean.getArchivePage();
            // When an archived page is present, this reads the first courseware entry, so the
            // details must contain at least one courseware.
            int size = liveDetailBean.getCoursewareList().get(0).getImgPathList().size();
            // The archived page is used only when it is inside the slide list. With 5 slides, page
            // 4 is restored and page 5 is ignored.
            if (size > 0 && mCurrentWarePage < size) {
                //设置课件
                initWare();
                // The scroll is delayed by 500 ms, so it runs after the new slide data has been
                // set on the adapter.
                mHandler.sendEmptyMessageDelayed(SCROLL, 500);
                // With 5 slides and page 4, next is hidden and previous is shown; with page 0, the
                // reverse.
                imgNext.setVisibility(wareHasNext(size) ? View.VISIBLE : View.GONE);
                imgPre.setVisibility(wareHasPre(size) ? View.VISIBLE : View.GONE);
            }
        }
        //展示主播直播间或课件
        if (liveDetailBean.getLiveTeacherInfo() != null) {
            mCurrentLivingTeacher = liveDetailBean.getLiveTeacherInfo().getLiveUserId();
            // This device pushes only when it is the presenting teacher and the room is not in OBS
            // mode (live type 1).
            if (liveDetailBean.getLiveTeacherInfo().getLiveUserId().equals(mUserId) && !(liveDetailBean.getLiveInfo().getLive_type() == 1)) {
                startPreView();
                startPush();
            } else {
                // On Wi-Fi, playback starts directly; otherwise play() may first ask for
                // mobile-data confirmation.
                if (NetworkUtils.isWifiConnected()) {
                    playLiving();
                } else {
                    play();
                }
            }
        } else {
            // With no presenting teacher, only the local camera preview runs.
            startPreView();
        }
        switchPreview();
    }

    /**
     * Returns false only on the last index and true otherwise. With size 3: page 2 gives false and
     * page 1 gives true.
     */
    private boolean wareHasNext(int size) {
        boolean result = true;
        if (mCurrentWarePage == size - 1) {
            result = false;
        } else if (mCurrentWarePage < size - 1) {
            result = true;
        }
        return result;
    }

    /**
     * Returns false only on page 0 and true for every other page.
     */
    private boolean wareHasPre(int size) {
        boolean result = true;
        if (mCurrentWarePage == 0) {
            result = false;
        } else if (mCurrentWarePage > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Starts pushing one second later unless the pusher is in ERROR. On Wi-Fi it pushes directly;
     * on other networks toNext may ask for confirmation first. An IllegalStateException from the
     * pusher is only logged.
     */
    private void startPush() {

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Logs only whether the push URL is empty, not the URL itself.
                LogUtils.e("pushUrl", TextUtils.isEmpty(mPushUrl) ? "empty" : "set");
                if (mAlivcLivePusher.getCurrentStatus() != AlivcLivePushStats.ERROR) {
                    try {
                        if (NetworkUtils.isWifiConnected()) {
                            mAlivcLivePusher.startPush(mPushUrl);
                        } else {
                            toNext();
                        }
                    } catch (IllegalStateException e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            }
        }, 1000);
    }

    /**
     * On mobile data, before confirmation, the network dialog is shown and confirming pushes.
     * Cancelling leaves the push stopped. Otherwise it pushes straight away.
     */
    private void toNext() {
        LogUtils.e(">>>>>>>>>>>>", mAlivcLivePusher.getCurrentStatus());
        if (shouldShowUnWifiDialog()) {
            mNetworkDialogFragment.show(new NetworkDialogFragment.DialogListener() {
                @Override
                public void onClickOk() {
                    // The flag is set before pushing so later network changes do not ask again.
                    mHasClickedUnWifiDialog = true;
                    newWorkPush();
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            newWorkPush();
        }
    }

    /**
     * Chooses the push action by pusher status. ERROR: destroy, rebuild, preview, then push after
     * 1 s. PAUSED: resume. Any other status: push after 1 s.
     */
    private void newWorkPush() {
        LogUtils.e("============推流状态", mAlivcLivePusher.getCurrentStatus());
        try {
            switch (mAlivcLivePusher.getCurrentStatus()) {
                case ERROR:
                    // A pusher in ERROR is replaced, and startPreView is called again because the
                    // new pusher has no preview running.
                    mAlivcLivePusher.destroy();
                    initPushPlayer();
                    startPreView();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mAlivcLivePusher.startPush(mPushUrl);
                            } catch (IllegalStateException e) {
                                LogUtils.e(e.getMessage());
                            }
                        }
                    }, 1000);
                    break;
                case PAUSED:
                    resumePush();
                    break;
                default:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mAlivcLivePusher.startPush(mPushUrl);
                            } catch (IllegalStateException e) {
                                LogUtils.e(e.getMessage());
                            }
                        }
                    }, 1000);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * Resume failures are printed and otherwise ignored.
     */
    private void resumePush() {
        try {
            mAlivcLivePusher.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the screen to the player, stops any camera preview, and starts the pull stream. The
     * first run sets the display, the first pull URL from the details, and a buffering config.
     * Later runs only prepare and start. The player is then resized for the courseware state.
     */
    private void playLiving() {
        if (mRelaPreviewView.getVisibility() == View.VISIBLE) {
            mRelaPreviewView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
        }
        if (frSurfacePlayView.getVisibility() == View.GONE) {
            frSurfacePlayView.setVisibility(View.VISIBLE);
            playViewSurface.setVisibility(View.VISIBLE);
        }

        // Stops the camera preview while it is previewing or previewed, so the camera is not
        // running behind the player.
        if ((mAlivcLivePusher != null && mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PREVIEING)
                || mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PREVIEWED) {
            mAlivcLivePusher.stopPreview();
        }
        if (!hasSetting) {
            aliyunVodPlayer.setDisplay(mSurfaceHolder);
            UrlSource urlSource = new UrlSource();
            // Plays the first entry of the room's pull URL list.
            urlSource.setUri(mLiveDetailBean.getPullUrl().get(0).getValue());
            aliyunVodPlayer.setDataSource(urlSource);
            //获取播放器参数PlayerConfig
            PlayerConfig config = aliyunVodPlayer.getConfig();
            //最大延迟，单位ms
            config.mMaxDelayTime = 5000;
            //最大缓冲区时长，单位ms
            config.mMaxBufferDuration = 50000;
            //高缓冲时长，单位ms
            config.mHighBufferDuration = 3000;
            //起播缓冲区时长，单位ms
            config.mStartBufferDuration = 500;
            //网络超时时间，单位ms
            config.mNetworkTimeout = 5000;
            //最大重试次数
            config.mNetworkRetryCount = 2;

            // Config values are in milliseconds: 5 s maximum delay, 50 s maximum buffer, 3 s high
            // buffer, 0.5 s start buffer, 5 s network timeout and 2 retries.
            aliyunVodPlayer.setConfig(config);
            aliyunVodPlayer.selectTrack(-1);
            aliyunVodPlayer.prepare();
            aliyunVodPlayer.start();
            hasSetting = true;
        } else {
            // A player that is already set up reuses its source and config.
            aliyunVodPlayer.prepare();
            aliyunVodPlayer.start();
            aliyunVodPlayer.selectTrack(-1);
        }
        changePlayerSize();
    }

    /**
     * While slides are showing, the player shrinks to 85 x 45 dp so the slides fill the screen;
     * otherwise it fills its parent.
     */
    private void changePlayerSize() {
        ViewGroup.LayoutParams layoutParams = playViewSurface.getLayoutParams();
        if (hasOpenWare) {
            layoutParams.width = AppUtil.dppx(85, mBaseContext);
            layoutParams.height = AppUtil.dppx(45, mBaseContext);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        playViewSurface.setLayoutParams(layoutParams);
    }

    /**
     * On mobile data before confirmation, playback waits for the network dialog. Otherwise it
     * plays directly unless the last state was an error, in which case the player is released,
     * rebuilt and set up again.
     */
    private void play() {
        if (shouldShowUnWifiDialog()) {
            mNetworkDialogFragment.show(new NetworkDialogFragment.DialogListener() {
                @Override
                public void onClickOk() {
                    if (aliyunVodPlayer != null) {
                        playLiving();
                    }
                    mHasClickedUnWifiDialog = true;
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            if (aliyunVodPlayer != null && mPlayState != IPlayer.error) {
                playLiving();
            } else {
                // hasSetting is cleared so the rebuilt player gets its display, source and config
                // in playLiving.
                hasSetting = false;
                aliyunVodPlayer.release();
                initPlayer();
                playLiving();
            }
        }
    }

    /**
     * Being in the room's join-teacher list means the user is on air: operate becomes "on" and the
     * button shows the exit icon. Otherwise operate is "off" with the open icon.
     */
    private void openButtonStatus(LiveDetailBean liveDetailBean) {
        if (!liveDetailBean.isInJoinTeacherList()) {
            operate = "off";
            mImgOpen.setImageResource(R.mipmap.live_open_icon);
        } else {
            operate = "on";
            mImgOpen.setImageResource(R.mipmap.live_exit_icon);
        }
    }

    private void setTeacherType(LiveDetailBean liveDetailBean) {
        mTeacherType = new HashMap<>();
        List<LiveDetailBean.TeacherListBean> teacherList = liveDetailBean.getTeacherList();
        // Teacher ids map to their user type; when an id repeats, its last type wins.
        for (int i = 0; i < teacherList.size(); i++) {
            mTeacherType.put(teacherList.get(i).getId(), teacherList.get(i).getUserType());
        }
    }

    @Override
    public void loadDetailError() {
    }

    /**
     * Result of a host's open or close request. On success, "on" shows the exit icon, takes a
     * returned push URL, marks the room live and adds the user to the join list; "off" shows the
     * open icon. operate then holds the confirmed value. A failure shows the server message.
     * shouldfinish closes the activity in both cases.
     */
    @Override
    public void onOrOffLive(String operate, LiveBean respond) {
        if (respond.getResultCode() == Constant.SUCCESS_RESPOND) {
            if ("on".equals(operate)) {
                mImgOpen.setImageResource(R.mipmap.live_exit_icon);
                if (respond.getData() != null && respond.getData().getPushUrl() != null) {
                    LogUtils.e("============url", "received");
                    mPushUrl = respond.getData().getPushUrl();
                }
                mLiving = true;
                mLiveDetailBean.setInJoinTeacherList(true);
            } else {
                mImgOpen.setImageResource(R.mipmap.live_open_icon);
            }
            this.operate = operate;
        } else {
            ToastUtils.showCenterToast(respond.getMsg());
        }
        if (shouldfinish) {
            finish();
        }
    }

    /**
     * Result of a teacher's join or leave request. On success, "on" stores the returned push URL
     * and shows the exit icon; "off" shows the open icon and stops any active push. The activity
     * finishes when exitlive was set. On failure, exitlive is cleared and the server message is
     * shown.
     */
    @Override
    public void onJoinLive(String operate, LiveBean liveBean) {
        if (liveBean.getResultCode() == Constant.SUCCESS_RESPOND) {
            LogUtils.e("==============operate", operate);
            if ("on".equals(operate)) {
                mPushUrl = liveBean.getData().getPushUrl();
                mImgOpen.setImageResource(R.mipmap.live_exit_icon);
            } else {
                mImgOpen.setImageResource(R.mipmap.live_open_icon);
                stopPush();
            }
            this.operate = operate;
            if (exitlive) {
                finish();
            }
        } else {
            exitlive = false;
            ToastUtils.showCenterToast(liveBean.getMsg());
        }
        // The back-key path finishes the activity even when the request failed.
        if (shouldfinish) {
            finish();
        }
    }

    /**
     * Stops only while PUSHING or PUSHED; stop failures are logged.
     */
    private void stopPush() {
        if ((mAlivcLivePusher != null && (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHING
                || mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED))) {
            try {
                mAlivcLivePusher.stopPush();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void toggleTeacher(Respond data, int position) {
        // Shows the server message only for a failed switch that has non-blank text.
        if (data.getResultCode() != Constant.SUCCESS_RESPOND && !CommonUtil.isSpace(data.getMsg())) {
            ToastUtils.showCenterToast(data.getMsg());
        }
    }

    /**
     * Parses the type 1012 message text as the new presenter, announces their name, and makes this
     * device push when the new presenter is this user.
     */
    private void joinLive(String msg) {
        ToggleLiveTeacherBean toggleLiveTeacherBean = JSON.parseObject(msg, ToggleLiveTeacherBean.class);
        ToastUtils.showCenterToast("直播画面已切换至" + toggleLiveTeacherBean.getLiveUserName());
        mCurrentLivingTeacher = toggleLiveTeacherBean.getLiveUserId();
        if (mUserId.equals(toggleLiveTeacherBean.getLiveUserId())) {
            teacherJoinPush();
        }
    }

    /**
     * Requires a push URL from details or an earlier join or open result; without it only a toast
     * appears. Pending handler work is cleared, the preview is shown, and 600 ms later the player
     * stops and pushing begins according to the pusher status. switchPreview always runs at the
     * end.
     */
    private void teacherJoinPush() {
        if (!TextUtils.isEmpty(mPushUrl)) {
            // Removes every queued message and runnable, including pending scrolls, resends and
            // earlier push attempts, so only the push scheduled below runs.
            mHandler.removeCallbacksAndMessages(null);
            mLiving = true;
            frSurfacePlayView.setVisibility(View.GONE);
            playViewSurface.setVisibility(View.GONE);
            mRelaPreviewView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            startPreView();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAlivcLivePusher != null) {
                        if (aliyunVodPlayer != null) {
                            try {
                                aliyunVodPlayer.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // ERROR rebuilds the pusher and pushes at once; INIT defers to
                            // onResume through the pushing flag; any other status pushes directly.
                            if (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.ERROR) {
                                mAlivcLivePusher.destroy();
                                initPushPlayer();
                                mAlivcLivePusher.startPush(mPushUrl);
                            } else if (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.INIT) {
                                pushing = true;
                            } else {
                                mAlivcLivePusher.startPush(mPushUrl);
                            }
                        } catch (IllegalStateException e) {
                            // If starting the push throws, the pusher is rebuilt and the normal
                            // preview-then-push sequence is tried again.
                            LogUtils.e(e.getMessage());
                            mAlivcLivePusher.destroy();
                            initPushPlayer();
                            startPreView();
                            startPush();
                        }
                    }
                }
            }, 600);
        } else {
            ToastUtils.showCenterToast("pushUrl为空");
        }
        switchPreview();
    }

    private AlivcLivePushStats getCurrentPushStatus() {
        return mAlivcLivePusher.getCurrentStatus();
    }

    /**
     * Stores the muted-user list and, unless throttled or null, shows the management popup in the
     * centre of the screen.
     */
    @Override
    public void loadForbiduserList(ForbidUserListBean forbidUserListBean) {
        mForbidUserListBean = forbidUserListBean;
        //禁言用户列表
        if (AppUtil.noFastClick() && mForbidUserListBean != null) {
            forBiddenRightUserPopuwindow = new ForBiddenRightUserPopuwindow(mBaseContext, mLiveId, mLiveRoomPresenter, mForbidUserListBean.getData(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getId();
                }
            });
            forBiddenRightUserPopuwindow.showAtLocation(mHomeView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void loadTeacherList(LiveJionTeacherListBean liveJionTeacherListBean) {
        //切换讲师
        toggleRightTeacherPopuwindow = new ToggleRightTeacherPopuwindow(mBaseContext, mLiveId, mLiveRoomPresenter, liveJionTeacherListBean.getData(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The teacher-switch popup appears on the right side; its own actions go through the
        // presenter.
        toggleRightTeacherPopuwindow.showAtLocation(mHomeView, Gravity.RIGHT, 0, 0);
    }

    @Override
    public void archive(int page) {
    }

    @Override
    public void loadVideoPlayAuth(HVideoAuthInfo hVideoAuthInfo) {

    }

    @Override
    public void upTeacher() {

    }

    private void setPermission(List<LiveDetailBean.PermissionListBean> permissionList) {
        mPermission = new HashMap<>();
        for (int i = 0; i < permissionList.size(); i++) {
            // A status of 1 means granted; any other status is stored as denied, and a repeated
            // key keeps its last value.
            mPermission.put(permissionList.get(i).getPermission_key(), permissionList.get(i).getPermission_status() == 1);
        }
    }

    /**
     * Returns the stored grant for the key, with toasts explaining a refusal. An unknown key shows
     * a generic toast and returns false. For example, GOODS_RECOMMED stored as false shows the
     * goods-specific toast and returns false.
     */
    private boolean hasPermission(String permission) {
        boolean result = false;
        if (mPermission != null && mPermission.containsKey(permission)) {
            Boolean granted = mPermission.get(permission);
            LogUtils.e("permission", granted);
            // A denied courseware or goods permission gets its own message; every other denied key
            // gets the general one.
            if (granted != null && !granted) {
                if (permission.equals(LiveConst.COURSEWARE_MANAGEMENT)) {
                    ToastUtils.showCenterToast("您暂时没有课件管理权限，请与管理员联系");
                } else if (permission.equals(LiveConst.GOODS_RECOMMED)) {
                    ToastUtils.showCenterToast("您没有推荐商品权限哟！～");
                } else {
                    ToastUtils.showCenterToast("您暂时没有没有权限，请与管理员联系");
                }
            }
            // The stored Boolean is unboxed into the result.
            result = granted;
        } else {
            ToastUtils.showCenterToast("您暂时没有权限，请与管理员联系");
        }
        return result;
    }

    /**
     * True only when a network is connected, it is not Wi-Fi, and the warning has not been
     * confirmed yet.
     */
    private boolean shouldShowUnWifiDialog() {
        //有网络 并且 不是在Wifi网络 并且 还没有确认过非WIFI提示
        return !NetworkUtils.isWifiConnected() && NetworkUtils.isConnected() && !mHasClickedUnWifiDialog;
    }

    /**
     * Muting disables the input and emoji button and shows a notice inside the input. Unmuting
     * restores them and clears the text only while the room is live.
     */
    private void setForbidden(boolean forbidden) {
        if (forbidden) {
            edtSend.setEnabled(false);
            edtSend.setFocusable(false);
            edtSend.setFocusableInTouchMode(false);
            edtSend.setText("您已被禁言");
            icEmojie.setEnabled(false);
        } else {
            if (mLiving) {
                edtSend.setEnabled(true);
                edtSend.setFocusable(true);
                edtSend.setFocusableInTouchMode(true);
                edtSend.setText("");
                icEmojie.setEnabled(true);
            }
        }
    }

    /**
     * Flips the preview between the small 85 x 45 dp window and full size on each tap, using
     * imgHasOpenWare rather than hasOpenWare.
     */
    private void switchPreviewImg() {
        ViewGroup.LayoutParams layoutParams = mRelaPreviewView.getLayoutParams();
        if (imgHasOpenWare) {
            imgHasOpenWare = false;
            layoutParams.width = AppUtil.dppx(85, mBaseContext);
            layoutParams.height = AppUtil.dppx(45, mBaseContext);
        } else {
            imgHasOpenWare = true;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mRelaPreviewView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the preview size from hasOpenWare: small while slides are showing, full otherwise.
     */
    private void switchPreview() {
        ViewGroup.LayoutParams layoutParams = mRelaPreviewView.getLayoutParams();
        if (hasOpenWare) {
            layoutParams.width = AppUtil.dppx(85, mBaseContext);
            layoutParams.height = AppUtil.dppx(45, mBaseContext);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mRelaPreviewView.setLayoutParams(layoutParams);
    }

    /**
     * Toggles courseware for the presenting teacher who has COURSEWARE_MANAGEMENT. With no current
     * teacher known, the teacher check passes. Closing reports "off" and clears the slides.
     * Opening loads the first courseware and reports "on" with the current page. The preview is
     * then resized.
     */
    private void openWare() {
        // The checks run in order: not live, not the presenter, then permission; the first failing
        // check shows its toast.
        if (!mLiving) {
            ToastUtils.showCenterToast("直播未开启");
        } else if (mCurrentLivingTeacher != null && (!mCurrentLivingTeacher.equals(mUserId))) {
            ToastUtils.showCenterToast("授课讲师才能控制课件哟～");
        } else if (hasPermission(LiveConst.COURSEWARE_MANAGEMENT)) {
            if (hasOpenWare) {
                // Reports the close with the current page, then clears the slides and shows the
                // cover.
                mLiveRoomPresenter.archive(mLiveId, "off", mCurrentWarePage);
                mWareImageAapter.setNewData(mCoursewareListBean);
                hasOpenWare = false;
                bgView.setVisibility(View.VISIBLE);
                recyclerLiveWare.setVisibility(View.GONE);
            } else if (mLiveDetailBean.getCoursewareList().size() > 0) {
                //获取课件
                initWare();
                // Reports the open with the current page so the server knows the position.
                mLiveRoomPresenter.archive(mLiveId, "on", mCurrentWarePage);
            } else {
                ToastUtils.showCenterToast("暂无课件");
            }
            switchPreview();
        }
    }

    /**
     * Loads the first courseware's images into the strip, hides the cover, shows the strip and
     * sets hasOpenWare.
     */
    private void initWare() {
        mWareImageAapter.setNewData(mLiveDetailBean.getCoursewareList().get(0).getImgPathList());
        // The next arrow appears only with more than one slide; previous starts hidden because a
        // fresh open shows page 0.
        if (mLiveDetailBean.getCoursewareList().get(0).getImgPathList().size() > 1) {
            imgNext.setVisibility(View.VISIBLE);
        }
        imgPre.setVisibility(View.GONE);
        hasOpenWare = true;
        bgView.setVisibility(View.GONE);
        recyclerLiveWare.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls to mCurrentWarePage, reports it through archive, and sets the arrows from its
     * position.
     */
    private void setPreOrNext() {
        recyclerLiveWare.scrollToPosition(mCurrentWarePage);
        ToggleLiveTeacherBean toggleLiveTeacherBean = new ToggleLiveTeacherBean();
        toggleLiveTeacherBean.setPage(mCurrentWarePage);
        mLiveRoomPresenter.archive(mLiveId, "on", mCurrentWarePage);
        // With 4 slides: page 0 hides previous, page 3 hides next, pages 1 and 2 show both.
        if (mCurrentWarePage == 0) {
            imgPre.setVisibility(View.GONE);
            imgNext.setVisibility(View.VISIBLE);
        } else if (mCurrentWarePage == mWareImageAapter.getData().size() - 1) {
            imgPre.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.GONE);
        } else {
            imgPre.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
        }
        // A single slide hides both arrows, overriding the page-0 branch above.
        if (mWareImageAapter.getData().size() == 1) {
            imgPre.setVisibility(View.GONE);
            imgNext.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the emoji list from assets in the background and enables the send button only while
     * the input has text.
     */
    @SuppressLint("CheckResult")
    private void initEmoji() {
        // observeOn(Schedulers.io()) moves the map step and the observer callbacks onto an io
        // thread, so the asset is read and parsed off the main thread and emoji is assigned there.
        Observable.just("emoji.json")
                .observeOn(Schedulers.io())
                .map(new Function<String, ArrayList<EmojiBean>>() {
                    @Override
                    public ArrayList<EmojiBean> apply(String s) throws Exception {
                        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                        String json = getJsonDataUtil.getJson(mBaseContext, s); //获取assets目录下的json文件数据
                        return getJsonDataUtil.parseData(json, EmojiBean.class);
                    }
                })
                .subscribe(new Observer<ArrayList<EmojiBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<EmojiBean> s) {
                        // The parsed list replaces the field; emoji grids built afterwards use it.
                        emoji = s;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The subscription is disposed on error or completion and the reference is
                        // cleared.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                    }
                });
        edtSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the input holds at least one character.
                if (s.length() > 0) {
                    tvSendButton.setEnabled(true);
                } else {
                    tvSendButton.setEnabled(false);
                }
            }
        });

    }

    @Bind(R.id.img_progress)
    ImageView imgProgress;

    /**
     * Shows the loading spinner as an endless 2-second linear rotation around its centre, or hides
     * it and clears the animation.
     */
    private void showLoadingLayoutView(boolean show) {
        if (show) {
            // The animation is created only when the spinner is not already visible, so repeated
            // progress callbacks do not restart it.
            if (imgProgress.getVisibility() != View.VISIBLE) {
                RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setDuration(2000);//设置动画持续周期
                rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
                rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                rotate.setStartOffset(10);//执行前的等待时间
                imgProgress.setAnimation(rotate);
                imgProgress.setVisibility(View.VISIBLE);
            }
        } else {
            imgProgress.clearAnimation();
            imgProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Receives chat broadcasts from the service and hands them to the presenter. Heartbeats are
     * answered instead of being displayed.
     */
    private class ChatMessageReceiver extends BroadcastReceiver {
        public ChatMessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //通知UI刷新消息
            String message = intent.getStringExtra("message");
            // The "message" extra holds the JSON form of a chat message.
            ChatMessageBean chatMessageBean = JSON.parseObject(message, ChatMessageBean.class);
            //是否是心跳回复
            if (chatMessageBean.getCode() == 3) {
                // Code 3 is a heartbeat and is answered with "pong". Code 4 messages are skipped
                // for input updates in sendMsg(ChatMessageBean).
                mLiveRoomPresenter.sendMsg("pong", mLiveId, 4, 1001);
            } else {
                mLiveRoomPresenter.reciveMsg(chatMessageBean);
            }
        }
    }

    /**
     * Public so other screens can show the interaction bar, focus the input and open the keyboard.
     * Passing emoji as true closes the keyboard and toggles the emoji panel instead.
     */
    public void showHudong(boolean show, boolean emoji) {
        rl_hudong.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            edtSend.setFocusable(true);
            edtSend.setFocusable(true);
            edtSend.setFocusableInTouchMode(true);
            edtSend.requestFocus();
            CloseSoftInput.openKeybord(edtSend, mBaseContext);
        }
        if (emoji) {
            if (CloseSoftInput.isSoftInputShow(this)) {
                //如果输入法打开则关闭
                CloseSoftInput.closeKeybord(edtSend, mBaseContext);
            }
            showEmoji();
        }
    }

    @Override
    public void onBackPressed() {
        // An open network dialog is closed before back navigation takes effect.
        if (mNetworkDialogFragment != null && mNetworkDialogFragment.isShow()) {
            mNetworkDialogFragment.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back closes an open emoji panel first. While operate is "on" it asks for confirmation before
     * leaving. Both cases consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlEmoji.getVisibility() == View.VISIBLE) {
                rlEmoji.setVisibility(View.GONE);
                return true;
            }
            if ("on".equals(operate)) {
                showBackTips();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the pusher when the activity leaves the foreground; an IllegalStateException is
        // printed and ignored.
        try {
            if (mAlivcLivePusher != null) {
                mAlivcLivePusher.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The player is paused only while started; onResume restarts it from paused.
        if (mPlayState == IPlayer.started && aliyunVodPlayer != null) {
            try {
                aliyunVodPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Used when the network drops; pause failures are printed and ignored.
     */
    private void pausePush() {
        try {
            mAlivcLivePusher.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pusher paused by onPause or a network drop resumes here.
        if (mAlivcLivePusher != null && mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PAUSED) {
            resumePush();
        }
        // A push deferred by teacherJoinPush (pusher in INIT) starts here with a fresh preview,
        // once the pusher is no longer PAUSED.
        if (pushing && mAlivcLivePusher != null && mAlivcLivePusher.getCurrentStatus() != AlivcLivePushStats.PAUSED) {
            pushing = false;
            startPreView();
            startPush();
        }

        if (mPlayState == IPlayer.paused && aliyunVodPlayer != null) {
            aliyunVodPlayer.start();
        }

    }

    /**
     * Handles a result from the photo picker or preview. The first selected path is kept in imgUri
     * and all selected paths are passed to the presenter for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with the picker or preview request codes are handled.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photos != null) {
                imgUri = photos.get(0);
                mLiveRoomPresenter.updateImg(mBaseContext, photos, mLiveId);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding, unregistering and stopping the service undo what onCreate set up, in the same
        // order.
        mBaseContext.unbindService(serviceConnection);
        mBaseContext.unregisterReceiver(chatMessageReceiver);
        mBaseContext.stopService(mIntent);
        if (jWebSClientService != null) {
            jWebSClientService.stopSelf();
        }
        // An active push is stopped before the pusher is destroyed, and the player is released
        // afterwards.
        if (mAlivcLivePusher != null) {
            if ((mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHING
                    || mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED)) {
                try {
                    mAlivcLivePusher.stopPush();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
            mAlivcLivePusher.destroy();
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }
        // Listener fields and the handler are cleared last; queued handler work is removed before
        // the handler reference is dropped.
        mPushBGMListener = null;
        mPushErrorListener = null;
        mPushInfoListener = null;
        mPushNetworkListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Public hook for reply mode: shows the quoted name as the input hint and switches the chat
     * icon.
     */
    public void setRlRef(String refName) {
        edtSend.setHint(refName);
        if (mImgChat != null) {
            mImgChat.setImageResource(R.mipmap.chat_ic_open_land);
        }
    }

    /**
     * Subscribes this activity to the base class network change callbacks below.
     */
    @Override
    protected boolean needRegisterNetworkChangeObserver() {
        return true;
    }

    /**
     * Reacts to network type changes. On mobile data a presenting teacher restarts the push,
     * possibly after confirmation, while a viewer restarts playback through play(). On Wi-Fi the
     * same paths run without a dialog, and a viewer whose player failed gets a rebuilt player.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        super.onNetConnected(networkType);
        LogUtils.e("当前网络", networkType);
        // Any of 2G, 3G or 4G counts as mobile data here.
        if (networkType == NetworkType.NETWORK_4G || networkType == NetworkType.NETWORK_3G || networkType == NetworkType.NETWORK_2G) {//切换到4G了
            // The presenting teacher stops the push before toNext restarts it on the new network.
            if (mLiving && mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                stopPush();
                toNext();
            } else {
                // Only a viewer whose player is in the started state restarts on mobile data.
                if (mLiving && aliyunVodPlayer != null && mPlayState == IPlayer.started) {
                    aliyunVodPlayer.stop();
                    play();
                }
            }

        } else if (networkType == NetworkType.NETWORK_WIFI) {
            //切换到wifi了
            if (mLiving && mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                toNext();
            } else {
                // On Wi-Fi a viewer resumes through play(), or rebuilds the player when its last
                // state was an error.
                if (mLiving && aliyunVodPlayer != null) {
                    if (mPlayState != IPlayer.error) {
                        play();
                    } else {
                        hasSetting = false;
                        aliyunVodPlayer.release();
                        initPlayer();
                        playLiving();
                    }
                }
            }
        }
    }

    /**
     * On disconnection, pauses an active push and a started player; the connected callback later
     * restarts them.
     */
    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        ToastUtils.showCenterToast("网络已经断开");
        if ((mAlivcLivePusher != null && mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHING)
                || mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED) {
            pausePush();
        }
        if ((mPlayState == IPlayer.started) && aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }

    /**
     * On each touch down outside the interaction bar, closes the emoji panel, the bar and the
     * keyboard. A touch outside the focused input also hides the keyboard. The event is always
     * dispatched afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (rl_hudong != null) {
                int[] location = {0, 0};
                rl_hudong.getLocationInWindow(location);
                // The bar's box is moved down by the keyboard height. For a bar at window y 600
                // with height 100 and keyboard height 0, touches between y 600 and 700, exclusive,
                // count as inside.
                int left = location[0], top = location[1] + mKeyboardHeight, bottom = top + rl_hudong.getHeight(), right = left + rl_hudong.getWidth();
                if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                    rlEmoji.setVisibility(View.GONE);
                    rl_hudong.setVisibility(View.GONE);
                    CloseSoftInput.closeKeybord(edtSend, mBaseContext);
                }
            }
            // The focused view is read after the bar check, so it reflects focus at the moment of
            // the touch.
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                LogUtils.e("键盘==========");
                if (CloseSoftInput.isSoftInputShow(this)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 输入框之外的部分，如果点击到了这一部分，屏幕软键盘也应该隐藏，本方法的作用是上述效果的实现
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // False unless an EditText has focus and the touch falls outside it.
        boolean result = false;
        if (v != null && (v instanceof EditText)) {//当前焦点在输入框
            int[] location = {0, 0};//存放控件在屏幕上的位置
            v.getLocationInWindow(location);//输入框在屏幕上的位置
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the input's edge counts as
            // outside.
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);//输出法管理隐藏掉它
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Records the keyboard height on every layout change of the root view, for
        // dispatchTouchEvent's hit box.
        mHomeView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mHomeView, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isShow, int keyboardHeight, int screenWidth, int screenHeight) {
                mKeyboardHeight = keyboardHeight;
            }
        }));
    }

    /**
     * Receives the "token_login" event and closes the room.
     */
    @Subscriber(tag = "token_login")
    private void tokenLogin(String msg) {
        finish();
    }
}
