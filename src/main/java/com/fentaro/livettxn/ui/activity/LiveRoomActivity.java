/*
 * Runs one live-room screen in which the current live teacher publishes camera video through an
 * AlivcLivePusher while every other participant pulls the stream with an AliPlayer on a second
 * SurfaceView, alongside chat, emoji, images, courseware pages, goods and user management. Chat
 * and control traffic come in as JSON broadcasts from a started and bound JWebSocketClientService;
 * ChatMessageReceiver parses them and hands them to the presenter, and the view's reciveMsg
 * callback then dispatches on the message type. onCreate has to run first: it binds views, starts
 * and binds the service, registers the receiver, builds both media engines and only then asks the
 * presenter for goods and room details. loadDetailSuccess then decides whether to preview and
 * push, play, or leave the room. Flags such as mLiving, operate, hasOpenWare, hasSetting and
 * mCurrentLivingTeacher are shared by click handlers, socket messages, network callbacks and
 * lifecycle methods, so changing one affects all of those paths.
 */
package com.fentaro.livettxn.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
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
import com.alivc.live.pusher.AlivcBeautyLevelEnum;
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
import com.tianma.netdetector.lib.NetworkType;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.ChatAdapter;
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
import com.fentaro.livettxn.ui.activity.fragment.NetworkDialogFragment;
import com.fentaro.livettxn.ui.activity.fragment.ShareFragment;
import com.fentaro.livettxn.utils.AccountManageUtil;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.CloseSoftInput;
import com.fentaro.livettxn.utils.CommonUtil;
import com.fentaro.livettxn.utils.Constant;
import com.fentaro.livettxn.utils.GetJsonDataUtil;
import com.fentaro.livettxn.utils.ToastUtils;
import com.fentaro.livettxn.widget.ArrowPopWindowUtils;
import com.fentaro.livettxn.widget.AutoAdjustRecylerView;
import com.fentaro.livettxn.widget.CustomDialog;
import com.fentaro.livettxn.widget.ForBiddenUserPopuwindow;
import com.fentaro.livettxn.widget.LiveChatGoodsPopuwindow;
import com.fentaro.livettxn.widget.ToggleTeacherPopuwindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class LiveRoomActivity extends BaseActivity<LiveRoomPresenter> implements LiveRoomContract.View {

    /**
     * Message code for mHandler; handling it moves the courseware strip to mCurrentWarePage.
     * showLiveManageStatus sends it 500 ms after initWare has loaded the pages.
     */
    private static final int SCROLL = 1;
    @Bind(R.id.tv_send_button)
    TextView tvSendButton;
    @Bind(R.id.rl_toggle_teacher)
    RelativeLayout rlToggleTeacher;
    @Bind(R.id.tv_on_or_off_live)
    TextView tvOnOrOffLive;
    @Bind(R.id.live_on_or_off)
    LinearLayout liveOnOrOff;
    @Bind(R.id.recycler_chat)
    RecyclerView recyclerChat;
    @Bind(R.id.edt_send)
    EditText edtSend;
    @Bind(R.id.ic_emojie)
    ImageView icEmojie;
    @Bind(R.id.pic_img)
    ImageView picImg;
    @Bind(R.id.tv_people_num)
    TextView tvPeopleNum;
    @Bind(R.id.img_more)
    ImageView imgMore;
    @Bind(R.id.recycler_chat_emoji)
    RecyclerView recyclerChatEmoji;
    @Bind(R.id.delete_button)
    ImageView deleteButton;
    @Bind(R.id.recycler_live_ware)
    AutoAdjustRecylerView recyclerLiveWare;
    @Bind(R.id.img_pre)
    ImageView imgPre;
    @Bind(R.id.img_next)
    ImageView imgNext;
    @Bind(R.id.bg_view)
    ImageView bgView;
    @Bind(R.id.tv_close_ware)
    TextView tvCloseWare;
    @Bind(R.id.img_progress)
    ImageView imgProgress;
    @Bind(R.id.fr_surface_play_view)
    FrameLayout frSurfacePlayView;
    @Bind(R.id.center_button)
    TextView centerButton;
    @Bind(R.id.iv_course_open)
    ImageView mIvCourseOpen;
    @Bind(R.id.rl_exit_live)
    RelativeLayout rlExitLive;
    @Bind(R.id.root_bottom_live)
    RelativeLayout rootBottomLive;
    @Bind(R.id.preview_view_play)
    SurfaceView playViewSurface;
    @Bind(R.id.preview_view)
    SurfaceView surfaceView;
    @Bind(R.id.rl_bottom_live)
    RelativeLayout rlBottomLive;
    @Bind(R.id.rl_emoji)
    RelativeLayout rlEmoji;
    @Bind(R.id.rl_preview_view)
    RelativeLayout mRelaPreviewView;
    @Bind(R.id.ll_hudong)
    LinearLayout llHudong;
    @Bind(R.id.landspace_layout)
    FrameLayout mLandspaceFrameLayout;
    @Bind(R.id.ll_chat_view)
    LinearLayout mLinearView;
    @Bind(R.id.ll_manage_users)
    LinearLayout llManageUsers;
    /**
     * Filled from the chat adapter's list; click handlers index it with adapter positions, so both
     * must stay in the same order.
     */
    private ChatAdapter mChatAdapter;
    private List<ChatMessageBean> chatMessageList= new ArrayList<>();
    private String mContent="";
    /**
     * Starts as an empty bean rather than null, so the goods popup's null check passes even before
     * loadProductsuccess replaces it.
     */
    private LiveProductListBean productListBean = new LiveProductListBean();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL:
                    // checkAutoAdjust is called before the smooth scroll so the
                    // AutoAdjustRecylerView is told the target page first; the same pair of calls
                    // appears in the next-page handler and in setPreOrNext.
                    recyclerLiveWare.checkAutoAdjust(mCurrentWarePage);
                    recyclerLiveWare.smoothScrollToPosition(mCurrentWarePage);
                    break;
            }
        }
    };
    private String mLiveId;
    private String mToken;
    private LiveDetailBean mLiveDetailBean;
    private String mUserId="";
    private String mUserName = "";
    private WareImageAapter mWareImageAapter;
    private List<LiveDetailBean.CoursewareListBean.ImgPathListBean> mCoursewareListBean;
    private ArrayList<EmojiBean> emoji = new ArrayList<>();
    /**
     * Read once from SPUtils in onCreate with default 0; the value 2 switches dialogs and
     * presenter calls between opening or closing the room and joining or leaving it.
     */
    private int mUserType;
    private Disposable mDisposable;
    /**
     * Holds the user's current state, "on" when inside the live session and "off" otherwise. The
     * live_on_or_off handler asks for the opposite, and the back paths only show a confirmation
     * while it is "on".
     */
    private String operate = "off";
    /**
     * Permission key to granted flag, built by setPermission from the room details; it stays null
     * until those load, and hasPermission then refuses every action.
     */
    private HashMap<String, Boolean> mPermission;
    private CustomDialog mCustomDialog;
    private AlivcLivePusher mAlivcLivePusher = null;
    /**
     * Zero-based index of the shown courseware page. It is set from the archived page, from 1014
     * socket messages and from the arrow buttons, and reported back through the presenter's
     * archive call.
     */
    private int mCurrentWarePage = 0;
    /**
     * True while courseware pages are on screen. switchPreview and changePlayerSize read it to
     * shrink the camera and player surfaces to a small window.
     */
    private boolean hasOpenWare = false;
    /**
     * Toggled only by switchPreviewImg, independently of hasOpenWare, so the course button can
     * resize the preview on its own.
     */
    private boolean imgHasOpenWare = false;
    /**
     * Set when a non-type-2 user asks to leave; onJoinLive finishes the activity after a
     * successful "off" response and clears the flag on failure.
     */
    private boolean exitlive = false;
    private boolean mLiving = false;
    private final String PUSH_URL = "pushUrl";
    private String mPushUrl;
    /**
     * Set by confirming showBackTips; both the open/close and the join/leave callbacks finish the
     * activity once the server answers, whatever the result.
     */
    private boolean shouldfinish = false;
    private AlivcLivePushConfig mAlivcLivePushConfig;
    private String imgUri;
    /**
     * User id of whoever is pushing now. It decides who may page courseware, switch camera or
     * share, and whether a network change restarts pushing or playback.
     */
    private String mCurrentLivingTeacher;
    private LiveRoomPresenter mLiveRoomPresenter;
    private SurfaceHolder mHolder;
    private AliPlayer aliyunVodPlayer;
    private ForBiddenUserPopuwindow mForBiddenUserPopuwindow;

    private ForbidUserListBean mForbidUserListBean;
    private ToggleTeacherPopuwindow mToggleTeacherPopuwindow;
    /**
     * Taken from a 1013 switch message and passed to the presenter's upTeacher when this device's
     * push stops.
     */
    private String mUpLiveUserId;
    /**
     * Last state reported by the player's state listener; the lifecycle and network handlers
     * compare it with IPlayer.started, paused and error before acting.
     */
    private int mPlayState;
    private LiveChatGoodsPopuwindow liveChatGoodsPopuwindow;
    /**
     * User id to teacher type, built from the room's teacher list; reciveMsg uses it to prefix
     * sender names.
     */
    private HashMap<String, Integer> mTeacherType;
    private boolean mHasClickedUnWifiDialog = false;
    /**
     * Recent message ids used to drop duplicates; a LinkedHashMap keeps insertion order, so
     * removeData's first key is always the oldest id.
     */
    private HashMap<String, Integer> mMsgIdHashMap;
    private String mRefMsg;
    private String mRefUserName;
    /**
     * When true, the next send quotes mRefMsg and mRefUserName; it is cleared after a successful
     * send.
     */
    private boolean isRef = false;
    /**
     * False until playLiving has given the player its source and buffer config; resetting it
     * forces the next playLiving to configure the source again.
     */
    private boolean hasSetting = false;
    /**
     * Marks a push deferred because the pusher was still in INIT; onResume then starts the preview
     * and the push.
     */
    private boolean pushing = false;
    private NetworkDialogFragment mNetworkDialogFragment;
    private ShareFragment mShareFragment;

    /**
     * Permission keys compared against each entry's permission key in the room details, as looked
     * up by hasPermission.
     */
    private final static class LiveConst {
        private static final String USER_MANAGEMENT = "user_management";
        private static final String OUT_LIVE = "out_live";
        private static final String OPEN_LIVE = "open_live";
        private static final String CLOSE_LIVE = "close_live";
        private static final String COURSEWARE_MANAGEMENT = "courseware_management";
        private static final String TO_LIVE ="to_live";
        private static final String GOODS_RECOMMED = "goods_recommend";
    }


    private JWebSocketClientService jWebSClientService;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    /**
     * Keeps the bound service and its socket client; until this callback runs, client and
     * jWebSClientService are null, which is why every send path checks them first.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.e("MainActivity", "服务与活动成功绑定");
            binder = (JWebSocketClientService.JWebSocketClientBinder) iBinder;
            jWebSClientService = binder.getService();
            // Copies the service's client reference once; if the service replaces its client
            // later, this field keeps the old object.
            client = jWebSClientService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.e("MainActivity", "服务与活动成功断开");
        }
    };
    private JWebSocketClient client;
    private ChatMessageReceiver chatMessageReceiver;
    private Intent mIntent;


    @Override
    protected boolean needRegisterNetworkChangeObserver() {
        return true;
    }

    @Override
    protected void initView() {
        mCoursewareListBean = new ArrayList<>();
        mWareImageAapter = new WareImageAapter(mCoursewareListBean);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerLiveWare.setLayoutManager(linearLayoutManager);
        recyclerLiveWare.setAdapter(mWareImageAapter);
        recyclerLiveWare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        edtSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME send action is handled; the text is trimmed, so input made only of
                // spaces counts as empty and shows a toast instead of being sent.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    mContent = textView.getText().toString().trim();
                    if (mContent.length() <= 0) {
                        ToastUtils.showCenterToast("消息不能为空");
                    }else{
                        if (isRef){
                            sendMsgRef();
                        }else{
                            sendMsg();
                        }
                    }
                }
                // Returning false lets the IME keep its default behaviour after the send.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(LiveRoomActivity.this);
        if (getIntent().getExtras() != null) {
            // mLiveId falls back to "" when the extra is missing, and it must be read before
            // startJWebSClientService so the service intent carries it.
            mLiveId = getIntent().getExtras().getString("liveId", "");
        }
        mUserType = SPUtils.getInstance().getInt("userType", 0);
        // The service is both started and bound: starting it passes the live id, and binding
        // yields the binder used for sending. The receiver is registered before any message can be
        // handled.
        startJWebSClientService();
        bindService();
        doRegisterReceiver();
        mToken = SPUtils.getInstance().getString("token");
        mUserId = SPUtils.getInstance().getString("userId");
        mUserName = SPUtils.getInstance().getString("userName");
        initChatMsgListView();
        initEmoji();
        initPushPlayer();
        initPlayer();
        initShareView();
        initNetworkDialogFragment();
        // Room data is requested only when a connection exists; offline, the screen stays in its
        // initial state with just a toast and nothing retries here.
        if (NetworkUtils.isConnected()) {
            mLiveRoomPresenter.loadProductData(mLiveId);
            mLiveRoomPresenter.loadDetailData(mToken, mLiveId);
        }else{
            ToastUtils.showCenterToast("网络异常，请检查您的网络~");
        }

    }

    private void initPlayer() {
        // Builds the AliPlayer used for pulling the live stream and wires its listeners to the
        // replay button, the loading spinner and mPlayState. play and the Wi-Fi handler call it
        // again after releasing a failed player.
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        //播放完成
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.e("====================payer", "onCompletion");
            }
        });
        //播放过程中错误事件。
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.e("====================payer", errorInfo.getMsg(), mLiveDetailBean.getPullUrl().get(0).getValue());
                // A playback error reveals the center replay button; rendering start, loading end
                // and the started state hide it again.
                centerButton.setVisibility(View.VISIBLE);
            }
        });

        //准备完成
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.e("====================payer", "onPrepared");
            }
        });
        //视频大小改变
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
                centerButton.setVisibility(View.GONE);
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
                // The spinner is shown on every progress tick and hidden at loading end or when
                // the state becomes started.
                showLoadingLayoutView(true);
                LogUtils.e("====================payer", "onLoadingProgress" + percent);
            }

            @Override
            public void onLoadingEnd() {
                showLoadingLayoutView(false);
                centerButton.setVisibility(View.GONE);
            }
        });


        aliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });
        //字幕显示
        aliyunVodPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleShow(long id, String data) {
            }

            @Override
            public void onSubtitleHide(long id) {
            }
        });
        //音轨改变
        aliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            }
        });
        //状态改变
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Every state change is stored so other handlers can tell whether the player is
                // started, paused or failed.
                mPlayState = newState;
                if (newState == IPlayer.started) {
                    showLoadingLayoutView(false);
                    centerButton.setVisibility(View.GONE);
                }
            }
        });
        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bm, int with, int height) {
            }
        });

        // The surface callbacks attach the player to the play surface when it is created, redraw
        // on resize and detach on destroy, so the player never draws to a dead surface.
        mHolder = playViewSurface.getHolder();
        mHolder.addCallback(new SurfaceHolder.Callback() {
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
     * Switches the screen from camera preview to stream playback. On the first call, or after
     * hasSetting is cleared, it feeds the player the first pull URL and a buffer config before
     * preparing; later calls only prepare and start again with the existing source.
     */
    private void playLiving() {
        if (mRelaPreviewView.getVisibility() == View.VISIBLE) {
            mRelaPreviewView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
        }

        if (mAlivcLivePusher != null && mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PREVIEING ||
                mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PREVIEWED) {
            mAlivcLivePusher.stopPreview();
        }
        frSurfacePlayView.setVisibility(View.VISIBLE);
        playViewSurface.setVisibility(View.VISIBLE);
        if (!hasSetting) {
            aliyunVodPlayer.setDisplay(mHolder);
            UrlSource urlSource = new UrlSource();
            // Only the first pull URL is used; mLiveDetailBean must already be loaded, which is
            // why reciveMsg checks it for null before calling here.
            urlSource.setUri(mLiveDetailBean.getPullUrl().get(0).getValue());
            aliyunVodPlayer.setDataSource(urlSource);
            PlayerConfig config = aliyunVodPlayer.getConfig();
            // Config fields in milliseconds: up to 5 s of delay, up to 50 s of buffer, 3 s as the
            // high buffer mark, 0.5 s before starting, and a 5 s network timeout retried 3 times.
            config.mMaxDelayTime = 5000;
            config.mMaxBufferDuration = 50000;
            config.mHighBufferDuration = 3000;
            config.mStartBufferDuration = 500;
            config.mNetworkTimeout = 5000;
            config.mNetworkRetryCount = 3;
            aliyunVodPlayer.setConfig(config);
            aliyunVodPlayer.selectTrack(-1);
            aliyunVodPlayer.prepare();
            aliyunVodPlayer.start();
            hasSetting = true;
        } else {
            aliyunVodPlayer.prepare();
            aliyunVodPlayer.start();
            aliyunVodPlayer.selectTrack(-1);
        }
        // The player's size follows the courseware state each time playback starts.
        changePlayerSize();
    }

    /**
     * Shrinks the play surface to 85 by 45 dp while courseware is open and fills the parent
     * otherwise; switchPreview does the same for the camera preview.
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

    @Override
    public void loadVideoPlayAuth(HVideoAuthInfo hVideoAuthInfo) {

    }

    @Override
    public void upTeacher() {

    }

    /**
     * Creates a new AlivcLivePusher with 540p, fluency-first quality, portrait preview,
     * professional beauty and aspect-fill preview, then attaches the four listeners. Init
     * exceptions are only printed, so the listeners are attached whatever init does. It is called
     * again after destroy whenever the pusher is found in ERROR.
     */
    private void initPushPlayer() {
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_FLUENCY_FIRST);//设置流畅性优先
        mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        mAlivcLivePushConfig.setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional);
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
     * Makes the camera preview surface visible, hides the play surface, and starts the preview 300
     * ms later through mHandler; any failure there is only logged.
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
                try {// 开启预览
                    mAlivcLivePusher.startPreview(surfaceView);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    protected LiveRoomPresenter initPresenter() {
        mLiveRoomPresenter = new LiveRoomPresenter(this);
        return mLiveRoomPresenter;
    }

    /**
     * Sets up the chat list with a footer view and two item handlers. A long press on text or an
     * image opens the arrow popup; a tap on the operation view offers recall for the user's own
     * message and delete for anyone else's; a tap on an image opens the large photo view.
     */
    private void initChatMsgListView() {
        mChatAdapter = new ChatAdapter(chatMessageList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseContext);
        recyclerChat.setLayoutManager(linearLayoutManager);
        recyclerChat.setAdapter(mChatAdapter);
        View view = LayoutInflater.from(mBaseContext).inflate(R.layout.item_view, null);
        mChatAdapter.addFooterView(view);

        mChatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {

            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.send_content:
                    case R.id.recive_content:
                    case R.id.chat_img:
                        arrowPopWindow(view, position);
                        break;
                }
                return true;
            }
        });

        mChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_operation:
                        // Ownership is decided by comparing the sender id with mUserId; this split
                        // between recall and delete is repeated in the popup handler.
                        if (mUserId.equals(chatMessageList.get(position).getSendUserId())) {
                            showRecallDialog("撤回消息", "确认撤回本条消息?", mChatAdapter.getData().get(position).getId());
                        } else {
                            showdeleteDialog("删除消息", "确认删除本条消息?", mChatAdapter.getData().get(position).getId(),
                                    mChatAdapter.getData().get(position).getSendUserId(), mChatAdapter.getData().get(position).getSendUserName());
                        }
                        break;
                    case R.id.chat_img:
                        showLargePhoto(view,position);
                        break;
                }
            }
        });
        mMsgIdHashMap = new LinkedHashMap<>();
    }
    /**
     * Written by arrowPopWindow and read later, when the popup's delete item is clicked, to choose
     * between delete and recall.
     */
    boolean isOthers = false;

    private void arrowPopWindow(View view, int position) {
        if (mUserId.equals(chatMessageList.get(position).getSendUserId())) {
            isOthers = false;
        } else {
            isOthers = true;
        }
        int itemViewType = chatMessageList.get(position).getType();
        int chatUserType = chatMessageList.get(position).getUserType();
        ArrowPopWindowUtils arrowPopWindowUtils = new ArrowPopWindowUtils(isOthers, itemViewType, chatUserType);
        arrowPopWindowUtils.showTipPopupWindow(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tip_text:
                        ToastUtils.showCenterToast("引用");
                        isRef = true;
                        mRefMsg = mChatAdapter.getData().get(position).getMsg();
                        mRefUserName = mChatAdapter.getData().get(position).getSendUserName();
                        edtSend.setHint("@" + mRefUserName);
                        break;
                    case R.id.copera_text:
                        if (isOthers) {
                            showdeleteDialog("删除消息", "确认删除本条消息?", mChatAdapter.getData().get(position).getId(),
                                    mChatAdapter.getData().get(position).getSendUserId(), mChatAdapter.getData().get(position).getSendUserName());
                        } else {
                            showRecallDialog("撤回消息", "确认撤回本条消息?", mChatAdapter.getData().get(position).getId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Opens Img2Activity with a one-element list holding the message text, which for image items
     * is the picture address, plus the adapter position. On Lollipop and above the tapped view is
     * passed as the shared element named "share"; below that the bundle stays null and the
     * activity starts without a transition.
     */
    private void showLargePhoto(View view,int position) {
        Intent intent = new Intent(this, Img2Activity.class);
        ArrayList<String> list = new ArrayList<>();
        list.add(mChatAdapter.getData().get(position).getMsg());
        intent.putStringArrayListExtra("IMG_KEY", list);
        intent.putExtra("IMG_POSITION",position);
        Bundle bundle = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bundle = ActivityOptions.makeSceneTransitionAnimation(this, view,"share").toBundle();
        }
        startActivity(intent, bundle);
    }

    /**
     * Confirming sends the message id as a type 1006 message, which reciveMsg handles as a recall
     * for every client, removing the message from each chat list.
     */
    private void showRecallDialog(String title, String content, String msgId) {
        CustomDialog customDialog = new CustomDialog(mBaseContext, content);
        customDialog.setTitleText(title);
        customDialog.setContentGravity(Gravity.CENTER);
        customDialog.setLeftTxt("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLiveRoomPresenter.sendMsg(msgId, mLiveId, 2, 1006);
                customDialog.dismiss();
            }
        });
        customDialog.showCloseic(true);
        customDialog.show();
    }

    /**
     * Offers two ways to delete: the left button deletes and also sends a type 1004 message with
     * the sender's id and name, which reciveMsg treats as a mute; the right button only deletes.
     */
    private void showdeleteDialog(String title, String content, String msgId, String sendUserId, String sendUserName) {
        CustomDialog customDialog = new CustomDialog(mBaseContext, content);
        customDialog.setTitleText(title);
        customDialog.setContentGravity(Gravity.CENTER);
        customDialog.setLeftTxt("删除并禁言", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLiveRoomPresenter.sendMsg(msgId, mLiveId, 2, 1006);
                mLiveRoomPresenter.sendMsg(sendUserId, sendUserName, mLiveId, 1, 1004);
                customDialog.dismiss();
            }
        });
        customDialog.setRightTxt("仅删除消息", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLiveRoomPresenter.sendMsg(msgId, mLiveId, 2, 1006);
                customDialog.dismiss();
            }
        });
        customDialog.showCloseic(true);
        customDialog.show();
    }

    /**
     * Builds the confirmation for opening or joining ("on") and for closing or leaving (anything
     * else), with wording chosen by whether mUserType is 2. On confirm, type 2 users go through
     * onOrOffLive and everyone else through onJoinLive; the answers come back in the matching view
     * callbacks.
     */
    private void showOpenOrOffLiveDialog(String oper) {
        String title = "";
        String content = "";
        if ("on".equals(oper)) {
            if (mUserType == 2) {
                title = "开启直播";
                content = "确定开启直播间";
            } else {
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
     * Binding with BIND_AUTO_CREATE would also create the service, but onCreate has already
     * started it with the live id.
     */
    private void bindService() {
        Intent bindIntent = new Intent(mBaseContext, JWebSocketClientService.class);
        mBaseContext.bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void startJWebSClientService() {
        mIntent = new Intent(mBaseContext, JWebSocketClientService.class);
        mIntent.putExtra("liveId", mLiveId);
        mBaseContext.startService(mIntent);
    }

    /**
     * Parses each broadcast as a ChatMessageBean. Code 3 is answered at once with a "pong" message
     * of code 4, which sendMsg does not treat as user input; every other code goes to the
     * presenter. A null or malformed payload is not guarded here.
     */
    private class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            ChatMessageBean chatMessageBean = JSON.parseObject(message, ChatMessageBean.class);
            if (chatMessageBean.getCode() == 3) {
                mLiveRoomPresenter.sendMsg("pong", mLiveId, 4, 1001);
            } else {
                mLiveRoomPresenter.reciveMsg(chatMessageBean);
            }
        }
    }

    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter filter = new IntentFilter(JWebSocketClientService.ACTION_MESSAGE);
        // The broadcast permission means only senders holding
        // JWebSocketClientService.PERMISSION_MESSAGE can deliver to this receiver.
        mBaseContext.registerReceiver(chatMessageReceiver, filter, JWebSocketClientService.PERMISSION_MESSAGE, null);

    }

    /**
     * Sends a ready bean as JSON through the bound service and does nothing until the service is
     * bound or when the bean is null. The input box is cleared and reference mode reset only for
     * messages the user typed, so pong replies (code 4) and the type 100 and 101 broadcasts leave
     * the box alone; type 1003 also shows a success toast.
     */
    @Override
    public void sendMsg(ChatMessageBean chatMessageBean) {
        if (jWebSClientService != null) {
            if (chatMessageBean == null) {
                return;
            }
            jWebSClientService.sendMsg(JSON.toJSONString(chatMessageBean));
            if (chatMessageBean.getCode() != 4 && chatMessageBean.getType() != 100 &&
                    chatMessageBean.getType() != 101) {
                edtSend.setText("");
                if (chatMessageBean.getType() == 1003) {
                    ToastUtils.showCenterToast("发送成功");
                }
                if (isRef) {
                    isRef = false;
                    edtSend.setHint("我要发言");
                }
            }
        }
    }

    /**
     * Handles only codes 1 and 2. Each id is kept in a 20-entry dedupe window: with 20 ids stored,
     * the oldest is dropped (size 19) and the new id is stored with value 20, and a repeated id
     * returns at once. Senders found in mTeacherType get a name prefix before the switch runs on
     * the message type.
     */
    @Override
    public void reciveMsg(ChatMessageBean chatMessageBean) {
        if (chatMessageBean.getCode() == 1 || chatMessageBean.getCode() == 2) {
            String msg = chatMessageBean.getMsg();
            if (mMsgIdHashMap.containsKey(chatMessageBean.getId())) {
                return;
            }
            if (mMsgIdHashMap.size() == 20) {
                removeData(mMsgIdHashMap);
            }
            mMsgIdHashMap.put(chatMessageBean.getId(), mMsgIdHashMap.size() + 1);
            if (mTeacherType != null && mTeacherType.containsKey(chatMessageBean.getSendUserId())) {
                // Teacher type 2 gets the assistant prefix and user type 2; every other listed
                // type gets the lecturer prefix and user type 0, which the chat adapter and the
                // arrow popup both read.
                if (mTeacherType.get(chatMessageBean.getSendUserId()) == 2) {
                    chatMessageBean.setSendUserName("助教" + chatMessageBean.getSendUserName());
                    chatMessageBean.setUserType(2);
                } else {
                    chatMessageBean.setSendUserName("讲师" + chatMessageBean.getSendUserName());
                    chatMessageBean.setUserType(0);
                }
            }
            switch (chatMessageBean.getType()) {
                case 100://开启直播
                    // The msg field carries the pushing user's id, as sent by onPushStarted. Only
                    // when that id is someone else and the room details are loaded does this
                    // device switch to playing the stream.
                    mLiving = true;
                    setChatStatus(true);
                    if (!TextUtils.isEmpty(chatMessageBean.getMsg())) {
                        mCurrentLivingTeacher = chatMessageBean.getMsg();
                    }
                    if (mCurrentLivingTeacher != null && !mCurrentLivingTeacher.equals(mUserId) && mLiveDetailBean != null) {
                        mRelaPreviewView.setVisibility(View.GONE);
                        surfaceView.setVisibility(View.GONE);
                        playLiving();
                    }
                    break;
                case 1001:
                case 1002:
                case 1003:
                case 1005:
                case 1007:
                case 1022://显示在聊天列表中的消息
                    // These types are appended to the chat list and the list scrolls to the newest
                    // item.
                    mChatAdapter.addData(chatMessageBean);
                    recyclerChat.smoothScrollToPosition(mChatAdapter.getData().size() - 1);
                    break;
                case 1012://讲师加入直播间
                    joinLive(chatMessageBean.getMsg());
                    if (mToggleTeacherPopuwindow != null && mToggleTeacherPopuwindow.isShowing()) {
                        mToggleTeacherPopuwindow.refreshAdapter(mCurrentLivingTeacher);
                    }
                    break;
                case 1004://禁言
                    mChatAdapter.addData(chatMessageBean);
                    // The mute notice is always shown, but input is disabled only when the muted
                    // id equals this account's member id.
                    if (AccountManageUtil.getMemberId(mBaseContext).equals(msg)) {
                        setForbidden(true);
                    }
                    break;
                case 1010://解除禁言
                    if (AccountManageUtil.getMemberId(mBaseContext).equals(msg)) {
                        setForbidden(false);
                    }
                    break;
                case 1013://切换讲师
                    // Records who goes live next, for onPushStoped to report; if this user is the
                    // one currently live, the push and preview are stopped here.
                    ToggleLiveTeacherBean stopLiveBean = JSON.parseObject(msg, ToggleLiveTeacherBean.class);
                    mUpLiveUserId = stopLiveBean.getUpLiveUserId();
                    if (mUserId.equals(stopLiveBean.getLiveUserId())) {
                        try {
                            mAlivcLivePusher.stopPush();
                            mAlivcLivePusher.stopPreview();
                            LogUtils.e("status>>>>>", "停止推流");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1014://开启课件
                    // With courseware already open, only the page from the message's "page" field
                    // changes; otherwise the first courseware is loaded, the strip is shown and
                    // the next arrow appears when it has more than one page.
                    if (hasOpenWare) {
                        JSONObject paramsJson = JSON.parseObject(chatMessageBean.getMsg());
                        Integer page = paramsJson.getInteger("page");
                        mCurrentWarePage = page;
                        recyclerLiveWare.scrollToPosition(mCurrentWarePage);
                    } else {
                        recyclerLiveWare.setVisibility(View.VISIBLE);
                        if (mLiveDetailBean != null) {
                            if (mLiveDetailBean.getCoursewareList() != null && mLiveDetailBean.getCoursewareList().size() > 0) {
                                mWareImageAapter.setNewData(mLiveDetailBean.getCoursewareList().get(0).getImgPathList());
                            }
                        }
                        recyclerLiveWare.scrollToPosition(mCurrentWarePage);
                        hasOpenWare = true;
                        if (mLiveDetailBean != null && mLiveDetailBean.getCoursewareList() != null && mLiveDetailBean.getCoursewareList().size() > 0 && mLiveDetailBean.getCoursewareList().get(0).getImgPathList().size() > 1) {
                            imgNext.setVisibility(View.VISIBLE);
                        }
                        tvCloseWare.setText("关闭课件");
                        tvCloseWare.setTextColor(getResources().getColor(R.color.color_ff7200));
                    }
                    // Both surfaces are resized afterwards, because opening or closing courseware
                    // changes hasOpenWare.
                    switchPreview();
                    changePlayerSize();
                    break;
                case 1015://关闭课件
                    // Closing restores the empty page list, resets the page to 0 and shows the
                    // cover image again.
                    mWareImageAapter.setNewData(mCoursewareListBean);
                    hasOpenWare = false;
                    mCurrentWarePage = 0;
                    bgView.setVisibility(View.VISIBLE);
                    recyclerLiveWare.setVisibility(View.GONE);
                    imgPre.setVisibility(View.GONE);
                    imgNext.setVisibility(View.GONE);
                    tvCloseWare.setText("开启课件");
                    tvCloseWare.setTextColor(getResources().getColor(R.color.color_666666));
                    switchPreview();
                    changePlayerSize();
                    break;
                case 1016:
                    mLiving = true;
                    setChatStatus(true);
                    break;
                case 1017://直播结束
                    // The room has ended, so the end screen opens and this activity finishes.
                    ActivityUtils.startActivity(LiveEndActivity.class);
                    finish();
                    break;
                case 1006://撤回消息
                    recallMsg(msg);
                    break;
                case 1018://在线人数
                    tvPeopleNum.setText("在线人数：" + chatMessageBean.getMsg() + "人");
                    break;
            }
        }
    }
    /**
     * Drops the oldest entry of mMsgIdHashMap, which is the first key in insertion order; with an
     * empty map nothing is removed.
     */
    private void removeData(HashMap<String, Integer> msgIdHashMap) {
        Set<String> keySet = mMsgIdHashMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        String next = "";
        if (iterator.hasNext()) {
            next = iterator.next();
        }
        if (!"".equals(next)) {
            mMsgIdHashMap.remove(next);
        }
    }

    /**
     * Parses the switch payload, announces the new speaker by name and records their id as
     * mCurrentLivingTeacher. When that id is this user's, pushing starts through teacherJoinPush.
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
     * Starts pushing for a teacher who has just been handed the stream. It clears every pending
     * handler message first, so an older delayed push or scroll cannot run alongside this one. The
     * preview starts at 300 ms and the push step at 600 ms, so the preview has been requested
     * before the player is stopped and the pusher's status is checked.
     */
    private void teacherJoinPush() {
        if (!TextUtils.isEmpty(mPushUrl)) {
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
                        try {
                            if (aliyunVodPlayer != null) {
                                aliyunVodPlayer.stop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            LogUtils.e("pushAli", mAlivcLivePusher.getCurrentStatus(), mPushUrl);
                            // ERROR needs a new pusher before pushing; INIT only sets pushing, so
                            // onResume starts the preview and the push later; any other status
                            // pushes straight away.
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
                            LogUtils.e("pushAli", mAlivcLivePusher.getCurrentStatus(), mPushUrl);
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
        // Runs whether or not a push URL exists, so the preview size always follows hasOpenWare.
        switchPreview();
    }

    /**
     * Muting disables the input, both buttons and focus and writes the notice into the box itself.
     * Unmuting re-enables them only while mLiving is true, so before the live starts the input
     * stays locked.
     */
    private void setForbidden(boolean forbidden) {
        if (forbidden) {
            edtSend.setEnabled(false);
            edtSend.setFocusable(false);
            edtSend.setFocusableInTouchMode(false);
            edtSend.setText("您已被禁言");
            icEmojie.setEnabled(false);
            picImg.setEnabled(false);
        } else{
            if (mLiving) {
                edtSend.setEnabled(true);
                edtSend.setFocusable(true);
                edtSend.setFocusableInTouchMode(true);
                edtSend.setText("");
                icEmojie.setEnabled(true);
                picImg.setEnabled(true);
            }
        }
    }

    /**
     * Removes the first chat item whose id matches; the loop stops at once because removing shifts
     * the later indices.
     */
    private void recallMsg(String msg) {
        for (int i = 0; i < mChatAdapter.getData().size(); i++) {
            if (msg.equals(mChatAdapter.getData().get(i).getId())) {
                mChatAdapter.remove(i);
                break;
            }
        }
    }

    /**
     * Event bus handler for the "token_login" tag; it only closes this screen.
     */
    @Subscriber(tag="token_login")
    private void tokenLogin(String msg){
        finish();
    }

    @Override
    public void loadProductsuccess(LiveProductListBean liveProductListBean) {
        productListBean = liveProductListBean;
    }

    /**
     * live_status 2 means the room has ended, so the end screen opens and nothing else is set up;
     * any other status builds the room state.
     */
    @Override
    public void loadDetailSuccess(LiveDetailBean liveDetailBean) {
        mLiveDetailBean = liveDetailBean;
        if (2 == liveDetailBean.getLiveInfo().getLive_status()) {//直播已结束
            Bundle bundle = new Bundle();
            ActivityUtils.startActivity(bundle, LiveEndActivity.class);
            finish();
        } else {//未开始或直播中

            setLiveStatus(liveDetailBean);
        }
    }

    private AlivcLivePushStats getCurrentPushStatus() {
        return mAlivcLivePusher.getCurrentStatus();
    }

    /**
     * Builds the screen from freshly loaded details. It takes the push URL, shows the online count
     * when status is 1 and the reservation count otherwise, and shows the switch-teacher button
     * only for user type 2. Without live teacher info, mLiving follows status 1 and the preview is
     * shown; with it, mLiving is true and the preview is hidden.
     */
    private void setLiveStatus(LiveDetailBean liveDetailBean) {
        mPushUrl = mLiveDetailBean.getLiveInfo().getPushUrl();

        if (liveDetailBean.getLiveInfo().getLive_status() == 1) {//直播中
            tvPeopleNum.setText("在线人数：" + liveDetailBean.getLiveInfo().getInit_num() + "人");
        } else {
            tvPeopleNum.setText("预约人数：" + liveDetailBean.getLiveInfo().getReservation_init_num() + "人");
        }
        if (mUserType != 2) {
            rlToggleTeacher.setVisibility(View.GONE);
        } else {
            rlToggleTeacher.setVisibility(View.VISIBLE);
            rlExitLive.setVisibility(View.GONE);
        }
        if (liveDetailBean.getLiveTeacherInfo() == null) {
            if(liveDetailBean.getLiveInfo().getLive_status()==1){
                mLiving = true;
            }
            mRelaPreviewView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);

        } else {
            mLiving = true;
            mRelaPreviewView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
        }
        // Order matters: the teacher map and permissions must be ready before management status
        // starts preview, push or play, and setForbidden runs last because it reads mLiving.
        setBgView();
        setTeacherType(liveDetailBean);
        setPermission(liveDetailBean.getPermissionList());
        showLiveManageStatus(liveDetailBean);

        setChatStatus(mLiving);
        setForbidden(liveDetailBean.getLiveInfo().getDisable_all_msg_status()==1);
    }

    /**
     * Only enables or disables typing; unlike setForbidden it leaves the text and the emoji and
     * image buttons unchanged.
     */
    private void setChatStatus(boolean enabled) {
        edtSend.setEnabled(enabled);
        edtSend.setFocusable(enabled);
        edtSend.setFocusableInTouchMode(enabled);
    }

    /**
     * Maps each teacher id to its user type; a repeated id keeps the last entry.
     */
    private void setTeacherType(LiveDetailBean liveDetailBean) {
        mTeacherType = new HashMap<>();
        List<LiveDetailBean.TeacherListBean> teacherList = liveDetailBean.getTeacherList();
        for (int i = 0; i < teacherList.size(); i++) {
            mTeacherType.put(teacherList.get(i).getId(), teacherList.get(i).getUserType());
        }
    }

    /**
     * Restores courseware and starts the right media path. An archived page is used only when it
     * is inside the first courseware's pages: with 5 pages and page 4, initWare runs, the next
     * arrow hides and the previous arrow shows. A live teacher who is this user on a non-OBS room
     * (live_type other than 1) previews and pushes; others play directly on Wi-Fi or through
     * play's mobile-data prompt; with no live teacher the camera preview starts.
     */
    private void showLiveManageStatus(LiveDetailBean liveDetailBean) {
        LogUtils.e("===========mUserType" + mUserType);
        openButtonStatus(liveDetailBean);
        if (liveDetailBean.getArchivePage() != null) {
            mCurrentWarePage = liveDetailBean.getArchivePage();
            int size = liveDetailBean.getCoursewareList().get(0).getImgPathList().size();
            if (size > 0 && mCurrentWarePage < size) {
                initWare();
                mHandler.sendEmptyMessageDelayed(SCROLL, 500);
                imgNext.setVisibility(wareHasNext(size) ? View.VISIBLE : View.GONE);
                imgPre.setVisibility(wareHasPre(size) ? View.VISIBLE : View.GONE);
            }
        }
        if (liveDetailBean.getLiveTeacherInfo() != null) {
            mCurrentLivingTeacher = liveDetailBean.getLiveTeacherInfo().getLiveUserId();
            if (liveDetailBean.getLiveTeacherInfo().getLiveUserId().equals(mUserId) &&
                    liveDetailBean.getLiveInfo().getLive_type() != 1) {
                startPreView();
                startPush();
            } else {
                if (NetworkUtils.isWifiConnected()) {
                    playLiving();
                } else {
                    play();
                }
            }
        } else {
            startPreView();
        }
        switchPreview();

    }

    /**
     * True unless the current page is the last: with size 3, page 2 gives false and pages 0 and 1
     * give true.
     */
    private boolean wareHasNext(int size) {
        boolean next = true;
        if (mCurrentWarePage == size - 1) {
            next = false;
        } else if (mCurrentWarePage < size - 1) {
            next = true;
        }
        return next;
    }

    /**
     * False only on page 0; every later page has a previous one.
     */
    private boolean wareHasPre(int size) {
        boolean pre = true;
        if (mCurrentWarePage == 0) {
            pre = false;
        } else if (mCurrentWarePage > 0) {
            pre = true;
        }
        return pre;
    }

    /**
     * Waits 1000 ms, long enough for startPreView's 300 ms preview start to run first. It skips a
     * pusher in ERROR, pushes directly on Wi-Fi and otherwise goes through toNext's mobile-data
     * prompt.
     */
    private void startPush() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("pushUrl", mPushUrl);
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
     * Membership in the join list means the user is already live, so operate becomes "on" and the
     * button offers close or exit; otherwise operate is "off" and it offers open or join.
     */
    private void openButtonStatus(LiveDetailBean liveDetailBean) {
        if (liveDetailBean.isInJoinTeacherList()) {
            operate = "on";
            if (mUserType == 2) {
                tvOnOrOffLive.setText("关闭直播");
            } else {
                tvOnOrOffLive.setText("退出直播");
            }
            tvOnOrOffLive.setTextColor(getResources().getColor(R.color.color_ff7200));
        } else {
            operate = "off";
            if (mUserType == 2) {
                tvOnOrOffLive.setText("开启直播");
            } else {
                tvOnOrOffLive.setText("加入直播");
            }
            tvOnOrOffLive.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    private void setBgView() {
        Glide.with(mBaseContext).load(mLiveDetailBean.getLiveInfo().getCover_img()).into(bgView);
    }

    /**
     * Stores each permission key as granted exactly when its status equals 1; for a repeated key
     * the last entry wins.
     */
    private void setPermission(List<LiveDetailBean.PermissionListBean> permissionList) {
        mPermission = new HashMap<>();
        for (int i = 0; i < permissionList.size(); i++) {
            mPermission.put(permissionList.get(i).getPermission_key(), permissionList.get(i).getPermission_status() == 1);
        }
    }

    /**
     * Resizes the camera preview container to 85 by 45 dp while courseware is open, or back to
     * full size.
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
     * Toggles the preview size on each tap. Starting from false, the first tap sets it to full
     * size and the flag to true, the second tap shrinks it to 85 by 45 dp and sets the flag back
     * to false.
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

    @Override
    public void loadDetailError() {

    }

    /**
     * Answer to an open or close request. A successful "on" takes the returned push URL when
     * present, marks the room live and records membership; a successful "off" only relabels the
     * button. The button is made clickable again in every case, and a pending shouldfinish closes
     * the screen even when the request failed.
     */
    @Override
    public void onOrOffLive(String operate, LiveBean respond) {
        if (respond.getResultCode() == Constant.SUCCESS_RESPOND) {
            if ("on".equals(operate)) {
                tvOnOrOffLive.setText("关闭直播");
                if (respond.getData() != null && respond.getData().getPushUrl() != null) {
                    LogUtils.e("============url", respond.getData().getPushUrl());
                    mPushUrl = respond.getData().getPushUrl();
                }
                mLiving = true;
                tvOnOrOffLive.setTextColor(getResources().getColor(R.color.main_text_color));
                mLiveDetailBean.setInJoinTeacherList(true);
            } else {
                tvOnOrOffLive.setText("开启直播");
                tvOnOrOffLive.setTextColor(getResources().getColor(R.color.color_666666));
            }
            this.operate = operate;
        } else {
            ToastUtils.showCenterToast(respond.getMsg());
        }
        liveOnOrOff.setClickable(true);
        if (shouldfinish) {
            finish();
        }
    }

    /**
     * Answer to a join or leave request; a successful leave stops any active push. exitlive
     * finishes only after success and is cleared on failure so a later attempt starts clean.
     */
    @Override
    public void onJoinLive(String operate, LiveBean liveBean) {
        if (liveBean.getResultCode() == Constant.SUCCESS_RESPOND) {
            if ("on".equals(operate)) {
                mPushUrl = liveBean.getData().getPushUrl();
                tvOnOrOffLive.setText("退出直播");
                tvOnOrOffLive.setTextColor(getResources().getColor(R.color.main_text_color));
            } else {
                tvOnOrOffLive.setText("加入直播");
                tvOnOrOffLive.setTextColor(getResources().getColor(R.color.color_666666));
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
        liveOnOrOff.setClickable(true);
        if (shouldfinish) {
            finish();
        }
    }

    /**
     * Presenter failures show the error text and re-enable the live button, which the result
     * callbacks also do.
     */
    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showCenterToast(throwable.getMessage());
        liveOnOrOff.setClickable(true);
    }

    /**
     * Shows the server's message only on failure and only when that message is not blank.
     */
    @Override
    public void toggleTeacher(Respond data, int position) {
        if(data.getResultCode()!=Constant.SUCCESS_RESPOND&&!CommonUtil.isSpace(data.getMsg())){
            ToastUtils.showCenterToast(data.getMsg());
        }
    }

    /**
     * Opens the mute-management popup with the loaded list; AppUtil.noFastClick gates it so rapid
     * repeat responses do not stack popups.
     */
    @Override
    public void loadForbiduserList(ForbidUserListBean forbidUserListBean) {
        mForbidUserListBean = forbidUserListBean;
        if (AppUtil.noFastClick()) {
            if (mForbidUserListBean != null) {
                mForBiddenUserPopuwindow = new ForBiddenUserPopuwindow(mBaseContext, mLiveId, mLiveRoomPresenter, mForbidUserListBean.getData(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.getId();
                    }
                });
                mForBiddenUserPopuwindow.showAtLocation(mLinearView, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * A new switch-teacher popup is created for each list response and kept in
     * mToggleTeacherPopuwindow, so a 1012 message can refresh it while it is showing.
     */
    @Override
    public void loadTeacherList(LiveJionTeacherListBean liveJionTeacherListBean) {
        mToggleTeacherPopuwindow = new ToggleTeacherPopuwindow(mBaseContext, mLiveId, mLiveRoomPresenter, liveJionTeacherListBean.getData(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mToggleTeacherPopuwindow.showAtLocation(mLinearView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void archive(int page) {
        mCurrentWarePage = page;
    }

    /**
     * Single click router for every bound control; most branches check mLiving, the live teacher
     * id or hasPermission before calling the presenter.
     */
    @OnClick({R.id.rl_share, R.id.iv_live_share, R.id.ll_product, R.id.iv_live_change_camera, R.id.ll_manage_users, R.id.iv_back_jiba, R.id.live_on_or_off, R.id.delete_button, R.id.ic_emojie, R.id.img_more, R.id.pic_img, R.id.img_pre, R.id.img_next, R.id.tv_send_button,
            R.id.iv_course_open, R.id.rl_open_ware, R.id.rl_exit_live, R.id.center_button, R.id.edt_send, R.id.rl_toggle_teacher})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_open_ware://开关课件
                // live_type 1 is the externally pushed (OBS) room, where courseware control is
                // refused.
                if (mLiveDetailBean.getLiveInfo().getLive_type() == 1) {
                    ToastUtils.showCenterToast("当前直播为OBS推流");
                    return;
                }
                openWare();
                break;
            case R.id.rl_exit_live://退出直播
                // Leaving needs OUT_LIVE. While "on", it goes through showBackTips; a non-type-2
                // user also sets exitlive so the join callback finishes after leaving. While
                // "off", the screen simply closes.
                if (hasPermission(LiveConst.OUT_LIVE)) {
                    if ("on".equals(operate)) {
                        if (mUserType == 2) {
                            showBackTips();
                        } else {
                            exitlive = true;
                            showBackTips();
                        }
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.ll_manage_users:
                if (hasPermission(LiveConst.USER_MANAGEMENT)) {
                    mLiveRoomPresenter.forbiduserList(mLiveId);
                }
                break;
            case R.id.rl_toggle_teacher://切换讲师
                // Switching is allowed only while the room is live and the user is in the join
                // list; both refusals show the same toast.
                if (AppUtil.noFastClick3()) {
                    if (mLiving) {
                        if (mLiveDetailBean.isInJoinTeacherList()) {
                            mLiveRoomPresenter.loadTeacherJoinLiveList(mLiveId);
                        } else {
                            ToastUtils.showCenterToast("未开播不能切换讲师哟～");
                        }
                    } else {
                        ToastUtils.showCenterToast("未开播不能切换讲师哟～");
                    }
                }
                break;
            case R.id.center_button://重新播放视频
                if (aliyunVodPlayer != null) {
                    // reset plus clearing hasSetting makes playLiving reload the pull URL and
                    // config from scratch.
                    aliyunVodPlayer.reset();
                    hasSetting = false;
                    playLiving();
                }
                centerButton.setVisibility(View.GONE);
                break;

            case R.id.img_next://课件下一页
                // Only the current live teacher may page; the bound check keeps the index below
                // the adapter size, and setPreOrNext reports the new page.
                if (mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                    if (mCurrentWarePage < mWareImageAapter.getData().size() - 1) {
                        mCurrentWarePage = mCurrentWarePage + 1;
                        recyclerLiveWare.checkAutoAdjust(mCurrentWarePage);
                        recyclerLiveWare.scrollToPosition(mCurrentWarePage);
                        setPreOrNext();
                    }
                } else {
                    ToastUtils.showCenterToast("授课讲师才能控制课件哟～");
                }
                break;
            case R.id.img_pre://课件上一页
                if (mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                    // The previous-page path stops at page 0 and relies on setPreOrNext for
                    // scrolling.
                    if (mCurrentWarePage > 0) {
                        mCurrentWarePage = mCurrentWarePage - 1;
                        setPreOrNext();
                    }
                } else {
                    ToastUtils.showCenterToast("授课讲师才能控制课件哟～");
                }
                break;
            case R.id.ll_product://推荐商品
                // Recommending goods needs a live room and GOODS_RECOMMED; the popup uses whatever
                // product list has loaded so far.
                if (!mLiving) {
                    ToastUtils.showCenterToast("直播还未开启，无法推荐商品！～");
                    return;
                }
                if (hasPermission(LiveConst.GOODS_RECOMMED)) {
                    if (AppUtil.noFastClick()) {
                        if (productListBean != null) {
                            liveChatGoodsPopuwindow = new LiveChatGoodsPopuwindow(this, mLiveRoomPresenter, mLiveId, productListBean.getData(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            liveChatGoodsPopuwindow.showAtLocation(mLinearView, Gravity.CENTER, 0, 0);
                        }
                    }
                }
                break;
            case R.id.rl_share:
            case R.id.iv_live_share:
                // Sharing is refused only for the user who is currently live; viewers and idle
                // teachers can share.
                if (!(mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId))) {
                    shareLive();
                }else{
                    ToastUtils.showCenterToast("未在授课中的讲师才能分享呦～");
                }

                break;
            case R.id.iv_live_change_camera:
                // The camera can be switched only by the live teacher in a non-OBS room.
                if (!(mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) ||
                        mLiveDetailBean.getLiveInfo().getLive_type() == 1) {
                    ToastUtils.showCenterToast("授课讲师才能切换镜头哦");
                } else {
                    switchCamera();
                }
                break;
            case R.id.iv_back_jiba://返回
                if ("on".equals(operate)) {
                    showBackTips();
                }else{
                    finish();
                }
                break;
            case R.id.live_on_or_off://开关直播
                // The socket is reconnected first if it has closed. opre is the opposite of
                // operate: "on" becomes "off" and anything else becomes "on".
                checkWSConnect();
                String opre = "";
                if ("on".equals(operate)) {//播开
                    opre = "off";
                } else {//播关
                    opre = "on";
                }
                if (mUserType == 2) {
                    // Type 2 users need OPEN_LIVE to open and CLOSE_LIVE to close; other users
                    // need TO_LIVE to join and OUT_LIVE to leave, and exitlive is set before the
                    // leave check.
                    if (opre.equals("on") ? !hasPermission(LiveConst.OPEN_LIVE) : !hasPermission(LiveConst.CLOSE_LIVE)) {
                        return;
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
                        return;
                    }
                    showOpenOrOffLiveDialog(opre);
                } else {
                    showOpenOrOffLiveDialog(opre);
                }
                break;
            case R.id.img_more://更多
                if (mLiveDetailBean.getLiveInfo().getLive_type() == 1) {
                    ToastUtils.showCenterToast("当前为OBS推流");
                    return;
                }
                rlEmoji.setVisibility(View.GONE);
                // Toggles the more panel and always hides the emoji panel, so only one panel is
                // open at a time.
                rlBottomLive.setVisibility(rlBottomLive.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.ic_emojie://表情
                if (mLiving) {
                    initEmojiAdapter();
                } else {
                    ToastUtils.showCenterToast("直播还未开始，无法参与互动哟～");
                }
                break;
            case R.id.pic_img://图片
                if (mLiving) {
                    rlBottomLive.setVisibility(View.GONE);
                    rlEmoji.setVisibility(View.GONE);
                    // Opens the picker for one photo with a camera option; the chosen path comes
                    // back in onActivityResult.
                    PhotoPicker.builder()
                            .setShowCamera(true)  // 是否显示拍照按钮
                            .setPhotoCount(1)    // 最大选择图片数量
                            .start(LiveRoomActivity.this);
                } else {
                    ToastUtils.showCenterToast("直播还未开始，无法参与互动哟～");
                }
                break;
            case R.id.tv_send_button://发送
                mContent = edtSend.getText().toString().trim();
                if (mContent.length() <= 0) {
                    ToastUtils.showCenterToast("消息不能为空");
                    return;
                }
                if (isRef) {
                    sendMsgRef();
                }else{
                    sendMsg();
                }
                break;
            case R.id.iv_course_open:
                switchPreviewImg();
                break;
            case R.id.delete_button://删除表情
                if (edtSend.getText().length() > 0) {
                    // Sends a synthetic DEL press and release to the EditText, so it deletes as a
                    // hardware backspace would instead of cutting characters by hand.
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    edtSend.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                    edtSend.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
                }
                break;
            case R.id.edt_send:
                // Tapping the input before the room is live locks it again; once live it unlocks
                // it and closes both panels.
                if (!mLiving) {
                    ToastUtils.showCenterToast("直播还未开始，无法参与互动哟～");
                    setChatStatus(false);
                } else {
                    setChatStatus(true);
                    rlBottomLive.setVisibility(View.GONE);
                    rlEmoji.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Refuses to switch while the pusher is PAUSED or in ERROR; an IllegalStateException from the
     * pusher is caught and printed.
     */
    private void switchCamera() {
        try {
            if (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PAUSED || getCurrentPushStatus() == AlivcLivePushStats.ERROR) {
                ToastUtils.showCenterToast("暂停中，无法切换镜头");
            } else {
                mAlivcLivePusher.switchCamera();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reconnects only an existing client that is closed; with no client yet, nothing happens.
     */
    private void checkWSConnect() {
        if (client != null && !client.isOpen()) {
            client.reconnect();
        }
    }

    /**
     * Shares the room's name, cover image and share address, adding the share title as the
     * description only when it is not blank.
     */
    private void shareLive() {
        if (mLiveDetailBean != null) {
            if (mLiveDetailBean
                    .getLiveInfo() != null) {
                ShareFragment.ShareBody shareBody = new ShareFragment.ShareBody();
                if (!CommonUtil.isSpace(mLiveDetailBean.getLiveInfo().getShare_title())) {
                    shareBody.desc = mLiveDetailBean.getLiveInfo().getShare_title();
                }
                shareBody.l_title = mLiveDetailBean.getLiveInfo().getName();
                shareBody.l_img = mLiveDetailBean.getLiveInfo().getCover_img();
                shareBody.url = mLiveDetailBean.getShareUrl();
                shareBody.productType = 3;
                mShareFragment.show(shareBody);
            }
        }
    }

    /**
     * Toggles the emoji panel and hides the more panel, hiding the keyboard when the emoji grid is
     * visible. It builds a new 8-column adapter from the current emoji list on every call, so
     * emoji loaded late by initEmoji appear on the next open.
     */
    private void initEmojiAdapter() {
        rlEmoji.setVisibility(rlEmoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        rlBottomLive.setVisibility(View.GONE);
        if (recyclerChatEmoji.getVisibility() == View.VISIBLE) {
            if (CloseSoftInput.isSoftInputShow((Activity) mBaseContext)) {
                AppUtil.hideSoftInput((Activity) mBaseContext);
            }
        }
        EmojiAdapter emojiAdapter = new EmojiAdapter(emoji);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mBaseContext, 8);
        recyclerChatEmoji.setLayoutManager(gridLayoutManager);
        recyclerChatEmoji.setAdapter(emojiAdapter);
        View view = LayoutInflater.from(mBaseContext).inflate(R.layout.item_view, null);
        emojiAdapter.addFooterView(view);
        emojiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Appends the chosen emoji to the existing text and moves the cursor to the end.
                edtSend.setText(edtSend.getText().append(emojiAdapter.getData().get(position).getEmoji()));
                edtSend.setSelection(edtSend.getText().length());
            }
        });

    }

    /**
     * Toggles courseware for the current live teacher. A null teacher id passes the teacher check,
     * but the room must be live and COURSEWARE_MANAGEMENT granted. Closing reports "off" with the
     * current page; opening loads the first courseware and reports "on", or shows a toast when
     * there is none.
     */
    private void openWare() {
        if (!mLiving) {
            ToastUtils.showCenterToast("直播未开启");
            return;
        }
        if (mCurrentLivingTeacher != null && !mCurrentLivingTeacher.equals(mUserId)) {
            ToastUtils.showCenterToast("授课讲师才能控制课件哟～");
            return;
        }
        if (hasPermission(LiveConst.COURSEWARE_MANAGEMENT)) {
            if (hasOpenWare) {
                mLiveRoomPresenter.archive(mLiveId, "off", mCurrentWarePage);
                mWareImageAapter.setNewData(mCoursewareListBean);
                hasOpenWare = false;
                tvCloseWare.setText("开启课件");
                bgView.setVisibility(View.VISIBLE);
                tvCloseWare.setTextColor(getResources().getColor(R.color.color_666666));
            } else {
                if (mLiveDetailBean.getCoursewareList().size() > 0) {
                    initWare();
                    mLiveRoomPresenter.archive(mLiveId, "on", mCurrentWarePage);
                } else {
                    ToastUtils.showCenterToast("暂无课件");
                }

            }
            switchPreview();
        }

    }

    /**
     * Always loads the first courseware's pages. It shows the next arrow only when there is more
     * than one page and hides the previous arrow whatever the page, so callers that restore a
     * later page fix the arrows themselves.
     */
    private void initWare() {
        mWareImageAapter.setNewData(mLiveDetailBean.getCoursewareList().get(0).getImgPathList());
        if (mLiveDetailBean.getCoursewareList().get(0).getImgPathList().size() > 1) {
            imgNext.setVisibility(View.VISIBLE);
        }
        imgPre.setVisibility(View.GONE);
        hasOpenWare = true;
        tvCloseWare.setText("关闭课件");
        bgView.setVisibility(View.GONE);
        recyclerLiveWare.setVisibility(View.VISIBLE);
        tvCloseWare.setTextColor(getResources().getColor(R.color.color_ff7200));
    }

    /**
     * Returns false with a toast when permissions have not loaded or the key is missing. For a
     * present key it returns the stored flag, with a specific toast for courseware or goods denial
     * and a generic one otherwise.
     */
    private boolean hasPermission(String permission) {
        boolean result = false;
        if (mPermission == null) {
            ToastUtils.showCenterToast("您暂时没有权限，请与管理员联系");
            return false;
        }
        if (mPermission.containsKey(permission)) {
            Boolean granted = mPermission.get(permission);
            LogUtils.e("permission", granted);
            if (granted != null) {
                if (!granted) {
                    if (permission.equals(LiveConst.COURSEWARE_MANAGEMENT)) {
                        ToastUtils.showCenterToast("您暂时没有课件管理权限，请与管理员联系");
                    } else if (permission.equals(LiveConst.GOODS_RECOMMED)) {
                        ToastUtils.showCenterToast("您没有推荐商品权限哟！～");
                    } else {
                        ToastUtils.showCenterToast("您暂时没有没有权限，请与管理员联系");
                    }
                }
            }
            result = granted;
        } else {
            ToastUtils.showCenterToast("您暂时没有权限，请与管理员联系");
        }
        return result;
    }

    /**
     * Scrolls to the page, reports it through archive and sets the arrows. With 4 pages: page 0
     * hides previous and shows next, page 3 shows previous and hides next, pages 1 and 2 show
     * both. A single page hides both, overriding the page 0 branch.
     */
    private void setPreOrNext() {
        recyclerLiveWare.checkAutoAdjust(mCurrentWarePage);
        recyclerLiveWare.scrollToPosition(mCurrentWarePage);
        ToggleLiveTeacherBean toggleLiveTeacherBean = new ToggleLiveTeacherBean();
        toggleLiveTeacherBean.setPage(mCurrentWarePage);
        mLiveRoomPresenter.archive(mLiveId, "on", mCurrentWarePage);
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
        if (mWareImageAapter.getData().size() == 1) {
            imgPre.setVisibility(View.GONE);
            imgNext.setVisibility(View.GONE);
        }
    }

    /**
     * Reads and parses emoji.json and sets up the send-button state. observeOn(Schedulers.io())
     * moves both the parse and the subscriber onto an IO thread, so emoji is replaced off the main
     * thread; the subscription is disposed on completion or error.
     */
    @SuppressLint("CheckResult")
    private void initEmoji() {
        Observable.just("emoji.json")
                .observeOn(Schedulers.io()) // 在 IO 线程读取并解析表情数据
                .map(new Function<String, ArrayList<EmojiBean>>() {
                    @Override
                    public ArrayList<EmojiBean> apply(String s) throws Exception {
                        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                        String json = getJsonDataUtil.getJson(mBaseContext, s);
                        return getJsonDataUtil.parseData(json, EmojiBean.class);
                    }
                }).subscribe(new Observer<ArrayList<EmojiBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(ArrayList<EmojiBean> s) {
                emoji = s;
            }

            @Override
            public void onError(Throwable e) {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled only while the box holds text; spaces alone still
                // enable it, and the click handler's trim catches them.
                if (editable.length() > 0) {
                    tvSendButton.setEnabled(true);
                } else {
                    tvSendButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Sends mContent as a type 1001 chat message only when the socket is open; otherwise it asks
     * the service to reconnect, and the typed text stays in the box for the user to send again.
     */
    private void sendMsg() {
        if (client != null && client.isOpen()) {
            mLiveRoomPresenter.sendMsg(mContent, mLiveId, 2, 1001);
            AppUtil.hideSoftInput(this);
        } else {
            if (jWebSClientService != null) {
                jWebSClientService.reconnectWs();
            }
        }
    }

    /**
     * Same path as sendMsg but also passes the user's name and the quoted message and sender.
     */
    private void sendMsgRef() {
        if (client != null && client.isOpen()) {
            mLiveRoomPresenter.sendMsgRef(mContent, mUserName, mRefMsg, mRefUserName, mLiveId, 2, 1001);
            AppUtil.hideSoftInput(this);
        } else {
            if (jWebSClientService != null) {
                jWebSClientService.reconnectWs();
            }
        }
    }

    /**
     * The mobile-data prompt is needed only when connected but not on Wi-Fi and the user has not
     * accepted it yet; once accepted it is not shown again while this activity lives.
     */
    private boolean shouldShowUnWifiDialog() {
        return !NetworkUtils.isWifiConnected() && NetworkUtils.isConnected() && !mHasClickedUnWifiDialog;
    }

    /**
     * Pushes over mobile data only after the prompt is accepted; cancelling leaves the push
     * stopped.
     */
    private void toNext() {
        LogUtils.e(">>>>>>>>>>>>", mAlivcLivePusher.getCurrentStatus());
        if (shouldShowUnWifiDialog()) {
            mNetworkDialogFragment.show(new NetworkDialogFragment.DialogListener() {
                @Override
                public void onClickOk() {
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
     * Restarts pushing according to the pusher's status. ERROR rebuilds the pusher, starts the
     * preview and pushes 1000 ms later; PAUSED resumes; any other status pushes after 1000 ms. The
     * outer catches only cover scheduling, so the inner try handles failures inside the runnable.
     */
    private void newWorkPush() {
        switch (mAlivcLivePusher.getCurrentStatus()) {
            case ERROR:
                try {
                    mAlivcLivePusher.destroy();
                    initPushPlayer();
                    startPreView();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAlivcLivePusher.startPush(mPushUrl);
                        }
                    }, 1000);
                } catch (IllegalStateException e) {
                    LogUtils.e(e.getMessage());
                }
                break;
            case PAUSED:
                resumePush();
                break;
            default:
                try {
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
                } catch (IllegalStateException e) {
                    LogUtils.e(e.getMessage());
                }
                break;
        }
    }


    /**
     * Starts playback behind the same mobile-data prompt. A player not in the error state is
     * reused; otherwise it is released and rebuilt, and hasSetting is cleared so playLiving
     * reloads the source.
     */
    private void play() {
        if (shouldShowUnWifiDialog()) {
            mNetworkDialogFragment.show(new NetworkDialogFragment.DialogListener() {
                @Override
                public void onClickOk() {
                    if (aliyunVodPlayer!=null){
                        playLiving();
                    }
                    mHasClickedUnWifiDialog = true;
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (aliyunVodPlayer != null && mPlayState != IPlayer.error) {
            playLiving();
        } else {
            hasSetting = false;
            aliyunVodPlayer.release();
            initPlayer();
            playLiving();
        }
    }

    /**
     * Only successful picker or preview results are used; the first path is kept in imgUri and the
     * whole selection is uploaded through the presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos =
                        null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                if (photos != null) {
                    imgUri = photos.get(0);
                    mLiveRoomPresenter.updateImg(mBaseContext, photos, mLiveId);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // On each touch down, closes the emoji panel when the touch falls outside the emoji grid
        // and hides the keyboard when the focused EditText was not touched. The event is then
        // always passed on, so taps still reach their targets.
        if (me.getAction() == MotionEvent.ACTION_DOWN) { //把操作放在用户点击的时候
            if (recyclerChatEmoji != null) {
                int[] l = {0, 0};
                recyclerChatEmoji.getLocationInWindow(l);
                // getLocationInWindow gives window coordinates, which match the event's getX and
                // getY here because the activity receives events in window coordinates.
                int left = l[0],
                        top = l[1],
                        bottom = top + recyclerChatEmoji.getHeight(),
                        right = left + recyclerChatEmoji.getWidth();
                if (me.getX() > left && me.getX() < right && me.getY() > top && me.getY() < bottom) {
                    // 点击的是表情页
                } else {
                    rlEmoji.setVisibility(View.GONE);
                }
            }
            // 获得当前得到焦点的View，一般情况下就是EditText
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, me)) {
                hideKeyboard(v.getWindowToken());   //调用方法判断是否需要隐藏键盘
            }
        }
        return super.dispatchTouchEvent(me);
    }

    /**
     * Hides only for a focused EditText and only when the touch is strictly outside its bounds; a
     * touch on its edge pixel counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        boolean shouldHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                shouldHide = false;
            } else {
                shouldHide = true;
            }
        }
        return shouldHide;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Releases everything the screen owns: unbinds, unregisters, stops the socket service, stops
     * an active push, destroys the pusher and releases the player. The listener fields are nulled
     * and the handler's queue is cleared before the handler itself is nulled, so no delayed
     * preview, push or scroll runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaseContext.unbindService(serviceConnection);
        mBaseContext.unregisterReceiver(chatMessageReceiver);
        mBaseContext.stopService(mIntent);
        if (jWebSClientService != null) {
            jWebSClientService.stopSelf();
        }
        if (mAlivcLivePusher != null) {
            if (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHING ||
                    mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED) {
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
        mPushBGMListener = null;
        mPushErrorListener = null;
        mPushInfoListener = null;
        mPushNetworkListener = null;
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler =null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the emoji panel, then asks for confirmation while the user is live;
        // otherwise the default back handling runs.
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

    /**
     * The confirmation sets shouldfinish and sends an "off" request through the call for this user
     * type; the activity finishes in that request's callback, not here.
     */
    private void showBackTips() {
        CustomDialog customDialog = new CustomDialog(mBaseContext, "退出直播间后您将无法再次访问，请确认？");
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
     * Reads the image position returned under "IMG_CURRENT_POSITION", defaulting to -1, and remaps
     * the exit shared element when a matching view is found.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            final int exitPos = data.getIntExtra("IMG_CURRENT_POSITION", -1);
            final View exitView = getExitView(exitPos);
            if (exitView == null) {
                return;
            }

            ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(
                        List<String> names,
                        Map<String, View> sharedElements) {
                    // Clear the existing elements
                    names.clear();
                    sharedElements.clear();

                    // Add the new 'shared' view
                    names.add(ViewCompat.getTransitionName(exitView));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        sharedElements.put(Objects.requireNonNull(ViewCompat.getTransitionName(exitView)), exitView);
                    }

                    setExitSharedElementCallback(new SharedElementCallback() {
                    });
                }
            });
        }
    }

    private View getExitView(int exitPos) {
        if (exitPos == -1 || mChatAdapter == null) {
            return null;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back first hides the mobile-data prompt when it is showing, before the activity's own
        // back handling.
        if (mNetworkDialogFragment != null && mNetworkDialogFragment.isShow()) {
            mNetworkDialogFragment.hide();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * On mobile data, the live teacher stops pushing and goes through toNext's prompt, while a
     * viewer with a started player stops it and goes through play. On Wi-Fi, the live teacher
     * restarts pushing directly, a viewer with a healthy player replays, and a failed player is
     * released, rebuilt and reconfigured.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        super.onNetConnected(networkType);
        LogUtils.e("当前网络",networkType);
        if (networkType == NetworkType.NETWORK_4G ||
                networkType == NetworkType.NETWORK_3G ||
                networkType == NetworkType.NETWORK_2G) {
            if (mLiving && mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                stopPush();
                toNext();
            } else {
                if (mLiving && aliyunVodPlayer != null) {
                    if (mPlayState == IPlayer.started) {
                        aliyunVodPlayer.stop();
                        play();
                    }
                }
            }
        } else if (networkType == NetworkType.NETWORK_WIFI) {
            //切换至wifi时
            //当前讲师是自己则继续推流，否则拉流播放
            if (mLiving && mCurrentLivingTeacher != null && mCurrentLivingTeacher.equals(mUserId)) {
                toNext();
            } else {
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

    @Override
    public void onNetDisconnected() {
        // On disconnect, pushing is paused and a started player is paused, so onResume or the next
        // onNetConnected can continue them.
        super.onNetDisconnected();
        ToastUtils.showCenterToast("网络已经断开");
        if ((mAlivcLivePusher != null && mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHING) ||
                mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED) {
            pausePush();
        }
        if (mPlayState == IPlayer.started && aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }

    }

    /**
     * The share fragment is added at startup so shareLive only has to call show.
     */
    private void initShareView() {
        mShareFragment = ShareFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.share_fragment_layout, mShareFragment).commit();
    }

    /**
     * Adds or removes FLAG_FULLSCREEN through the window attributes and adds or clears
     * FLAG_LAYOUT_NO_LIMITS to match.
     */
    private void fullscreen(boolean on) {
        if (on) {
            WindowManager.LayoutParams attrs =
                    getWindow().getAttributes();
            attrs.flags |=
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs =
                    getWindow().getAttributes();
            attrs.flags &=
                    (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }




    /**
     * Stops only a pusher that is PUSHING or PUSHED; failures are only logged. After a stop,
     * onPushStoped in mPushInfoListener reports mUpLiveUserId to the presenter.
     */
    private void stopPush() {
        if (mAlivcLivePusher != null && (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHING ||
                mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED)) {
            try {
                mAlivcLivePusher.stopPush();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mAlivcLivePusher != null) {
                mAlivcLivePusher.pause();

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mPlayState == IPlayer.started && aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }

    /**
     * Same pause as onPause but catches every exception; onNetDisconnected uses it.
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
        LogUtils.e("===========push", mAlivcLivePusher.getCurrentStatus());
        if (mAlivcLivePusher != null && mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PAUSED) {
            resumePush();
        }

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
     * Any exception from resume is only printed; success is reported through onPushResumed.
     */
    private void resumePush() {
        try {
            mAlivcLivePusher.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push lifecycle callbacks. Start and resume broadcast a type 100 message with this user's id,
     * which other clients handle in reciveMsg by switching to playback; if the socket is closed at
     * that moment, the message is sent once more after 3 s.
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {
        /**
         * 预览开始
         */
        @Override
        public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
            LogUtils.e("===========push", "开始预览");
        }


        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "停止预览");
        }

        /**
         * 首帧音视频推送完成
         */
        @Override
        public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {

        }

        /**
         * 推流开始消息
         */
        @Override
        public void onPushStarted(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("开始推流");
            LogUtils.e("===========push", "开始推流");
            // The type 100 broadcast is sent immediately, whether or not the socket is open.
            mLiveRoomPresenter.sendMsg(mUserId, mLiveId, 2, 100);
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
        public void onPushPauesed(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "暂停");
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            LogUtils.e("===========push", "恢复");
            ToastUtils.showCenterToast("恢复推流");
            mLiveRoomPresenter.sendMsg(mUserId, mLiveId, 2, 100);
            if (client != null && !client.isOpen()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveRoomPresenter.sendMsg(mUserId, mLiveId, 2, 100);
                    }
                }, 3000);
            }
        }

        /**
         * 推流结束消息
         */
        @Override
        public void onPushStoped(AlivcLivePusher alivcLivePusher) {
            LogUtils.e("===========push", "停止推流");
            // Reports the next live user recorded from a 1013 message; it stays null if no switch
            // message has arrived.
            mLiveRoomPresenter.upTeacher(mLiveId, mUpLiveUserId);
        }

        /**
         * 推流重启消息
         */
        @Override
        public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
            LogUtils.e("===========push", "重启成功");
        }

        /**
         * 首帧预览渲染回调
         *
         * @param alivcLivePusher 推流对象
         */
        @Override
        public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
            LogUtils.e("===========push", "首帧渲染");
        }

        /**
         * 丢帧信息回调
         *
         * @param alivcLivePusher 推流对象
         * @param countBef        丢帧之前每秒的帧数
         * @param countAft        丢帧之后每秒的帧数
         */
        @Override
        public void onDropFrame(AlivcLivePusher alivcLivePusher, int countBef, int countAft) {
            LogUtils.e("===========push", "丢帧丢帧前：" + countBef + ", 丢帧后：" + countAft);
        }

        /**
         * 码率调整回调
         *
         * @param alivcLivePusher 推流对象
         * @param curBr           当前编码码率 kbps
         * @param targetBr        目标编码码率 kbps
         */
        @Override
        public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int curBr, int targetBr) {
            LogUtils.e("===========push", "当前码率：" + curBr + "Kps, 目标码率：" + targetBr + "Kps");
        }

        /**
         * 帧率调整回调
         *
         * @param alivcLivePusher 推流对象
         * @param curFps          当前编码帧率
         * @param targetFps       目标编码帧率
         */
        @Override
        public void onAdjustFps(AlivcLivePusher alivcLivePusher, int curFps, int targetFps) {
            LogUtils.e("===========push", " 当前帧率：" + curFps + ", 目标帧率：" + targetFps);
        }
    };

    /**
     * SDK and system errors are only logged; recovery depends on later status checks for ERROR in
     * startPush, teacherJoinPush and newWorkPush.
     */
    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {
        /**
         * 系统错误回调
         */
        @Override
        public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError error) {
            LogUtils.e("===========push", " 系统错误：" + error.toString());
        }

        /**
         * SDK 错误回调
         */
        @Override
        public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError error) {
            if (error != null) {
                LogUtils.e("===========push", " SDK错误：" + error.toString());
            }
        }
    };

    /**
     * Network callbacks from the pusher only show toasts; reconnecting after a network change is
     * done in onNetConnected.
     */
    AlivcLivePushNetworkListener mPushNetworkListener = new AlivcLivePushNetworkListener() {
        /**
         * 网络差
         */
        @Override
        public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("网络差，请退出或者重连");
        }

        /**
         * 网络恢复
         */
        @Override
        public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("网络恢复");
        }

        /**
         * 重连开始
         */
        @Override
        public void onReconnectStart(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("重连开始");
        }

        /**
         * 重连失败
         */
        @Override
        public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("重连失败");
        }

        /**
         * 重连成功
         */
        @Override
        public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("重连成功");

        }

        /**
         * 发送数据超时
         */
        @Override
        public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("发送数据超时");
        }

        /**
         * 连接失败
         */
        @Override
        public void onConnectFail(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("连接失败");
        }

        /**
         * 连接断开
         */
        @Override
        public void onConnectionLost(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("推流已断开");
        }

        /**
         * 推流地址过期
         */
        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
            // Returning null gives the pusher no replacement push URL.
            return null;
        }


        /**
         * 丢包回调
         */
        @Override
        public void onPacketsLost(AlivcLivePusher alivcLivePusher) {
        }

        /**
         * 发送消息回调
         */
        @Override
        public void onSendMessage(AlivcLivePusher alivcLivePusher) {
            ToastUtils.showCenterToast("发送消息");
        }
    };

    /**
     * Background music callbacks only log; no music is started anywhere in this screen.
     */
    private AlivcLivePushBGMListener mPushBGMListener = new AlivcLivePushBGMListener() {
        /**
         * 背景音乐开始回调
         */
        @Override
        public void onStarted() {
            LogUtils.e("===========push", "onStarted");
        }

        /**
         * 背景音乐停止回调
         */
        @Override
        public void onStoped() {
            LogUtils.e("===========push", "onStoped");
        }

        /**
         * 背景音乐暂停回调
         */
        @Override
        public void onPaused() {
            LogUtils.e("===========push", "onPaused");
        }

        /**
         * 背景音乐恢复回调
         */
        @Override
        public void onResumed() {
            LogUtils.e("===========push", "onResumed");
        }

        /**
         * 背景音乐进度通知
         */
        @Override
        public void onProgress(long progress, long duration) {
            LogUtils.e("===========push", "onProgress");
        }

        /**
         * 背景音乐完成通知
         */
        @Override
        public void onCompleted() {
            LogUtils.e("===========push", "onCompleted");
        }

        /**
         * 背景音乐下载超时
         */
        @Override
        public void onDownloadTimeout() {
            LogUtils.e("===========push", "onDownloadTimeout");
        }

        /**
         * 背景音乐打开出错
         */
        @Override
        public void onOpenFailed() {
            LogUtils.e("===========push", "音乐文件打开失败");
        }
    };

    /**
     * Added at startup so toNext and play can show the mobile-data prompt and onBackPressed can
     * hide it.
     */
    private void initNetworkDialogFragment() {
        mNetworkDialogFragment = NetworkDialogFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.wifi_fragment, mNetworkDialogFragment).commit();
    }

    /**
     * Showing starts an endless 2-second full turn around the image center with linear speed and a
     * 10 ms start offset; each call builds a new animation, and loading progress calls it on every
     * tick. Hiding clears the animation only when the image is not already gone.
     */
    private void showLoadingLayoutView(boolean show) {
        if (show) {
            RotateAnimation rotate = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(2000);//设置动画持续时间
            rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
            rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
            rotate.setStartOffset(10);//执行前的等待时间
            imgProgress.setAnimation(rotate);
            imgProgress.setVisibility(View.VISIBLE);
        } else {
            if (imgProgress.getVisibility() != View.GONE) {
                imgProgress.clearAnimation();
                imgProgress.setVisibility(View.GONE);
            }
        }
    }
}
