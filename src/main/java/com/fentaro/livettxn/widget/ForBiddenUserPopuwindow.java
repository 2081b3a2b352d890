/*
 * Full-screen popup listing the users muted in a live room, with a button on each row to lift that
 * mute. Unlike ForBiddenRightUserPopuwindow, it inflates popuwindow_live_chat_goods_layout; the
 * rest of its code is the same. The constructor finds the views, sets the title and empty texts,
 * calls initAdapter to build the list, then configures the window. Lifting a mute sends a message
 * through LiveRoomPresenter and removes the row. The popup closes on the iv_discuss icon or on a
 * touch released above the ll_popu_view panel.
 */
package com.fentaro.livettxn.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.LiveforbiddenAdapter;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;
import com.fentaro.livettxn.presenter.LiveRoomPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言列表
 */

public class ForBiddenUserPopuwindow extends PopupWindow implements PopupWindow.OnDismissListener,
        View.OnClickListener {

    private final LiveRoomPresenter mLiveRoomPresenter;
    private Context mContext;
    private TextView mPopTitle;
    private TextView mEmptyView;
    private RecyclerView mRecyclerView;
    private final View view;
    private ImageView mDiscuss;

    /**
     * The constructor overwrites this with userList, which may be null; initAdapter checks for
     * null when choosing what to show.
     */
    private List<ForbidUserListBean.DataBean> forbidUserList = new ArrayList<>();
    private LiveforbiddenAdapter liveChatForbiUSerAdapter;
    private ImageView mEmptyIcon;
    private String mLiveId;

    /**
     * Builds the popup for room liveroom_id. userList becomes the adapter's data, and
     * liveRoomPresenter sends the unmute messages.
     */
    public ForBiddenUserPopuwindow(Context context, String liveroom_id, LiveRoomPresenter liveRoomPresenter,
                                   List<ForbidUserListBean.DataBean> userList, final View.OnClickListener itemsOnClick) {
        mContext = context;
        mLiveId = liveroom_id;
        forbidUserList = userList;
        mLiveRoomPresenter = liveRoomPresenter;
        view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_live_chat_goods_layout, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyler_waiting_used);
        mPopTitle = (TextView) view.findViewById(R.id.tv_pop_title);
        mDiscuss = (ImageView) view.findViewById(R.id.iv_discuss);
        mEmptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        mEmptyIcon = (ImageView) view.findViewById(R.id.iv_empty_icon);
        mPopTitle.setText("禁言管理");
        mEmptyView.setText("暂无禁言用户");
        mDiscuss.setOnClickListener(this);
        initAdapter();
        //点击外部消失
        this.setOutsideTouchable(true);
        //设置可以点击
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //触摸点击事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both values are in the root view's coordinates. For example, with the panel top
                // at 600 px, a release at y 350 dismisses and a release at y 650 does not.
                int top = view.findViewById(R.id.ll_popu_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Consuming every event, ACTION_DOWN included, is what lets this listener receive
                // ACTION_UP.
                return true;
            }
        });
        setContentView(view);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Full-screen size means a tap beside the panel hits the transparent root, so the touch
        // listener above, not outside-touch handling, decides dismissal.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key events and the back key closes it.
        setFocusable(true);
        setAnimationStyle(R.style.collect_anim);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    private void initAdapter() {
        // Null or empty data shows the empty icon and text in place of the RecyclerView.
        if (forbidUserList == null || forbidUserList.size() == 0) {
            mEmptyIcon.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyIcon.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        liveChatForbiUSerAdapter = new LiveforbiddenAdapter(forbidUserList, mContext);

        // Catches and prints an IndexOutOfBoundsException during layout instead of letting a
        // mismatch between data and laid-out rows crash the popup.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };

        if (mRecyclerView != null && linearLayoutManager != null) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(liveChatForbiUSerAdapter);

            liveChatForbiUSerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_jiejin://解禁
                            // The row's id is taken before remove(position); swapping the order
                            // would send the id of the next row.
                            mLiveRoomPresenter.sendMsg(liveChatForbiUSerAdapter.getData().get(position).getId(),
                                    mLiveId,
                                    1,
                                    1010);
                            liveChatForbiUSerAdapter.remove(position);
                            // Rebinds all remaining rows so their positions match the data after
                            // the removal.
                            liveChatForbiUSerAdapter.notifyDataSetChanged();
                            break;
                    }

                }
            });
        }
    }


    @Override
    public void onDismiss() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The close icon's click is the only one routed here.
            case R.id.iv_discuss://关闭
                dismiss();
                break;
        }
    }
}
