/*
 * Shows the live-room chat list in landscape as a panel that can be shown and hidden over the host
 * activity. Taps and long presses on messages become quote, recall, delete and mute actions. New
 * messages arrive through addMsgData and removals through recallMsg, and both act on the
 * ChatAdapter built in initChatMsgListView. Outgoing actions go through a static LiveRoomPresenter
 * set by newInstance, while the panel buttons call back into the host when it is a
 * LiveHoriActivity. Quote state is set here and read or reset by the host through the getters and
 * setIsRef.
 */
package com.fentaro.livettxn.ui.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.ChatAdapter;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.presenter.LiveRoomPresenter;
import com.fentaro.livettxn.ui.activity.Img2Activity;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;
import com.fentaro.livettxn.utils.AccountManageUtil;
import com.fentaro.livettxn.utils.CloseSoftInput;
import com.fentaro.livettxn.utils.ToastUtils;
import com.fentaro.livettxn.widget.ArrowPopWindowUtils;
import com.fentaro.livettxn.widget.CustomDialog;
import com.fentaro.livettxn.widget.ReadSizeLinearView;

import java.util.ArrayList;
import java.util.List;

public class ChatFragmentLand extends Fragment implements View.OnClickListener  {


    /**
     * Because the field is static, each newInstance call overwrites it for all instances. The
     * dialogs then call sendMsg on whichever presenter was passed most recently.
     */
    private static LiveRoomPresenter mLiveRoomPresenter;
    @Bind(R.id.bg_view)
    View mBGView;
    @Bind(R.id.share_rootview)
    View mRootView;
    @Bind(R.id.chat_view)
    ReadSizeLinearView mChatView;
    @Bind(R.id.recycler_chat_land)
    RecyclerView recyclerChatLand;
    @Bind(R.id.img_close)
    ImageView imgClose;
    @Bind(R.id.text_send_right)
    TextView textSendRight;
    @Bind(R.id.ic_emojie_white)
    ImageView icEmojieWhite;
    @Bind(R.id.pic_img_white)
    ImageView picImgWhite;

    /**
     * ChatAdapter is built on this list. Positions from the adapter callbacks are used to index
     * both this list and mChatAdapter.getData().
     */
    private List<ChatMessageBean> chatMessageList = new ArrayList<>();

    private String mLiveId;
    /**
     * True while mRootView is visible. initView, show and hide keep the flag and the visibility in
     * step, and the root touch listener reads it.
     */
    private boolean mIsShow;
    /**
     * Set only by show. The handler passes it to CloseSoftInput, so it is null until show has been
     * called.
     */
    private EditText mEdtSend;
    private int mMaxWidth;
    private ChatAdapter mChatAdapter;
    /**
     * Set to true by the quote action in the long-press popup. It is cleared only through setIsRef
     * from outside this class.
     */
    private boolean isRef;
    private String mRefMsg;
    private String mRefUserName;
    private String mUserId;
    private Context mContext;

    public ChatFragmentLand() {
        // Required empty public constructor
    }

    /**
     * The presenter goes into the static field, not the bundle, so only liveId travels with the
     * fragment's arguments.
     */
    public static ChatFragmentLand newInstance(LiveRoomPresenter liveRoomPresenter, String liveId) {
        ChatFragmentLand fragment = new ChatFragmentLand();
        mLiveRoomPresenter = liveRoomPresenter;
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields an empty string, so mLiveId is never null once arguments exist.
            // Without arguments it stays null.
            mLiveId = getArguments().getString("liveId", "");
        }

        mContext = getActivity();
        // Each message's sender id is compared with this value to choose between recall (own
        // message) and delete with optional mute (another user's message).
        mUserId = AccountManageUtil.getMemberId(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // The list, adapter and touch handling are set up only when arguments exist. addMsgData
        // and recallMsg use mChatAdapter, so they must not run before this point.
        if (bundle != null) {
            initView();
        }
    }

    private void initChatMsgListView() {

        mChatAdapter = new ChatAdapter(chatMessageList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        recyclerChatLand.setLayoutManager(linearLayoutManager);
        recyclerChatLand.setAdapter(mChatAdapter);

        // Adds a transparent footer row below the messages. BaseQuickAdapter places the footer
        // after the data, which is why addMsgData scrolls to index size().
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view, null);
        View  foot_view= view.findViewById (R.id.view);
        foot_view.setBackgroundColor (Color.parseColor ("#00000000"));
        mChatAdapter.addFooterView (view);
        mChatAdapter.setLandLayout();
        mChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The operation button uses the same ownership test as the long-press popup. It
                // opens the recall dialog for the user's own message and the delete dialog for
                // anyone else's.
                switch (view.getId()) {
                    case R.id.chat_img:  //点击图片
                        showLargePhoto(view, position);
                        break;
                    case R.id.tv_operation:  //点击删除或者撤回
                        //撤回或删除并禁言对方
                        if (mUserId.equals(chatMessageList.get(position).getSendUserId())) {
                            showRecallDialog("撤回消息", "确认撤回本条消息?", mChatAdapter.getData().get(position).getId());
                        } else {
                            showdeleteDialog("删除消息", "确认删除本条消息?", mChatAdapter.getData().get(position).getId(), mChatAdapter.getData().get(position).getSendUserId(), mChatAdapter.getData().get(position).getSendUserName());
                        }
                        break;
                }
            }
        });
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
                // Returns true for every child view, so the long press is consumed even for ids
                // not handled in the switch.
                return true;
            }
        });
    }

    private void initView() {
        mRootView.setVisibility(View.VISIBLE);
        mIsShow = true;
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the panel is shown, every ACTION_DOWN on the root is consumed, so taps on
                // empty panel area do not fall through to views beneath it. Other actions, and any
                // touch while the panel is hidden, return false.
                return mIsShow && event.getAction() == MotionEvent.ACTION_DOWN;
            }
        });
        initChatMsgListView();
    }

    /**
     * Written by arrowPopWindow for the pressed message and read later by the popup's click
     * listener. It therefore always reflects the most recent long press.
     */
    boolean isOthers = false;

    private void arrowPopWindow(View view, final int position) {
        if (mUserId.equals(chatMessageList.get(position).getSendUserId())) {
            isOthers = false;
        } else {
            isOthers = true;
        }
        ArrowPopWindowUtils arrowPopWindowUtils = new ArrowPopWindowUtils(isOthers, chatMessageList.get(position).getType(), chatMessageList.get(position).getUserType());
        arrowPopWindowUtils.showTipPopupWindow(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tip_text:   //引用
                        ToastUtils.showCenterToast("引用");
                        // Stores the quoted text and sender name for the host to read through
                        // getRefMsg and getRefUserName. It also labels the host's reference bar
                        // with "@" plus the sender name; for example, sender user01 gives
                        // "@user01".
                        isRef = true;
                        mRefMsg = mChatAdapter.getData().get(position).getMsg();
                        mRefUserName = mChatAdapter.getData().get(position).getSendUserName();
                        if (mContext != null) {
                            if (mContext instanceof LiveHoriActivity) {
                                ((LiveHoriActivity) mContext).setRlRef("@" + mRefUserName);
                            }
                        }
                        break;
                    case R.id.copera_text:   //删除 & 撤回
                        //删除并禁言他人的消息
                        if (isOthers) {
                            showdeleteDialog("删除消息", "确认删除本条消息?", mChatAdapter.getData().get(position).getId(), mChatAdapter.getData().get(position).getSendUserId(), mChatAdapter.getData().get(position).getSendUserName());
                        } else {
                            //撤回
                            showRecallDialog("撤回消息", "确认撤回本条消息?", mChatAdapter.getData().get(position).getId());
                        }
                        break;
                }
            }
        });
    }

    private void showLargePhoto(View view, int position) {
        Intent intent = new Intent(mContext, Img2Activity.class);

        ArrayList<String> list = new ArrayList<>();
        // The tapped message's getMsg value is sent as the only entry of the image list under
        // IMG_KEY.
        list.add(mChatAdapter.getData().get(position).getMsg());
        intent.putStringArrayListExtra("IMG_KEY", list);
        intent.putExtra("IMG_POSITION", position);
        Bundle bundle = null;
        // Scene transitions need API 21 or higher; below that, bundle stays null and the activity
        // starts without the shared-element animation. The cast holds because mContext comes from
        // getActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bundle = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,
                    view, "share").toBundle();
        }
        startActivity(intent, bundle);
    }

    private void showRecallDialog(String title, String content, final String msgId) {
        final CustomDialog customDialog = new CustomDialog(mContext, content);
        customDialog.setTitleText(title);
        customDialog.setContentGravity(Gravity.CENTER);
        customDialog.setLeftTxt("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recall makes the same presenter call with the same arguments as the plain delete
                // below: the message id, the live id, 2 and 1006.
                mLiveRoomPresenter.sendMsg(msgId, mLiveId, 2, 1006);
                customDialog.dismiss();
            }
        });
        customDialog.showCloseic(true);
        customDialog.show();
    }

    private void showdeleteDialog(String title, String content, final String msgId, final String sendUserId, final String sendUserName) {
        final CustomDialog customDialog = new CustomDialog(mContext, content);
        customDialog.setTitleText(title);
        customDialog.setContentGravity(Gravity.CENTER);
        // The left button first sends the delete, then a second sendMsg with the sender's id and
        // name, the live id, 1 and 1004. The right button sends only the delete.
        customDialog.setLeftTxt("删除并禁言", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送删除消息
                mLiveRoomPresenter.sendMsg(msgId, mLiveId, 2, 1006);
                //发送禁言用户
                mLiveRoomPresenter.sendMsg(sendUserId, sendUserName, mLiveId, 1, 1004);
                customDialog.dismiss();
            }
        });
        customDialog.setRightTxt("仅删除消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveRoomPresenter.sendMsg(msgId, mLiveId, 2, 1006);
                customDialog.dismiss();
            }
        });
        customDialog.showCloseic(true);
        customDialog.show();
    }

    public boolean isShow() {
        return mIsShow;
    }

    /**
     * Stores the edit text even when the panel is already shown. The handler therefore closes the
     * keyboard for the most recently passed field.
     */
    public void show(EditText edtSend) {
        this.mEdtSend = edtSend;
        if (!mIsShow) {
            mRootView.setVisibility(View.VISIBLE);
            mIsShow = true;
        }
    }


    public void addMsgData(ChatMessageBean chatMessageBean) {
        mChatAdapter.addData(chatMessageBean);
        // Scrolls to the index one past the last message, which is where the footer row sits.
        recyclerChatLand.smoothScrollToPosition(mChatAdapter.getData().size());
    }

    public String getRefMsg() {
        return mRefMsg;
    }

    public String getRefUserName() {
        return mRefUserName;
    }

    public void recallMsg(String msg) {
        // Linear search by message id that removes only the first match and does nothing when no
        // id matches. msg must not be null, because equals is called on it.
        for (int i = 0; i < mChatAdapter.getData().size(); i++) {
            if (msg.equals(mChatAdapter.getData().get(i).getId())) {
                mChatAdapter.remove(i);
                break;
            }
        }
    }

    /**
     * Does nothing when the panel is already hidden, so the host's showHudong(false, false) fires
     * once per change from visible to hidden.
     */
    public void hide() {
        if (mIsShow) {
            mRootView.setVisibility(View.GONE);
            mIsShow = false;
            if (mContext != null) {
                if (mContext instanceof LiveHoriActivity) {
                    ((LiveHoriActivity) mContext).showHudong(false, false);
                }
            }
        }
    }

    public void setIsRef(boolean isRef) {
        this.isRef = isRef;
    }

    public boolean getIsRef() {
        return isRef;
    }

    @Override
    @OnClick({R.id.ic_emojie_white, R.id.img_close, R.id.text_send_right,R.id.pic_img_white})
    public void onClick(View v) {
        switch (v.getId()) {
            // The emoji button and the send text both call showHudong with true as the first
            // argument. The second argument differs: true here and false for send.
            case R.id.ic_emojie_white:
                if (mContext != null) {
                    if (mContext instanceof LiveHoriActivity) {
                        ((LiveHoriActivity) mContext).showHudong(true, true);
                    }
                }
                break;
            case R.id.img_close:
                if (mContext != null) {
                    if (mContext instanceof LiveHoriActivity) {
                        ((LiveHoriActivity) mContext).setRlRef("我要发言");
                    }
                }
                hide();
                break;
            case R.id.pic_img_white:
                if (mContext != null) {
                    if (mContext instanceof LiveHoriActivity) {
                        ((LiveHoriActivity) mContext).picPhotos();
                    }
                }
                break;
            case R.id.text_send_right:
                //横屏点击发送，切换到键盘
                if (mContext != null) {
                    if (mContext instanceof LiveHoriActivity) {
                        ((LiveHoriActivity) mContext).showHudong(true, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields; they stay null until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and it closes the keyboard for mEdtSend. Any other code
            // is ignored.
            switch (msg.what) {
                case 1:
                    CloseSoftInput.closeKeybord(mEdtSend, mContext);
                    break;
            }
        }
    };

}
