/*
 * Full-screen popup that lists the users muted in a live room and lets each mute be lifted from
 * its row. The constructor looks up the views from popuwindow_live_right_teacher_layout, sets the
 * title and empty texts, then builds the list in initAdapter, which needs those views already
 * found. Tapping a row's tv_jiejin view sends a message through LiveRoomPresenter and drops that
 * row from the adapter. The popup closes on the iv_discuss icon or on a touch released above the
 * ll_popu_view panel.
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
 * 禁言管理
 */
public class ForBiddenRightUserPopuwindow extends PopupWindow implements PopupWindow.OnDismissListener,
        View.OnClickListener {

    private final LiveRoomPresenter mLiveRoomPresenter;
    private Context mContext;
    private TextView mPopTitle;
    private TextView mEmptyView;
    private RecyclerView mRecyclerView;
    private final View view;
    private ImageView mDiscuss;

    /**
     * The empty list assigned here is replaced by the constructor's userList, which may be null;
     * initAdapter checks for null when choosing what to show.
     */
    private List<ForbidUserListBean.DataBean> forbidUserList = new ArrayList<>();
    private LiveforbiddenAdapter liveChatForbiUSerAdapter;
    private ImageView mEmptyIcon;
    private String mLiveId;

    /**
     * Builds a full-screen popup listing the users muted in room liveroom_id. Unmuting a row is
     * sent through liveRoomPresenter, and userList becomes the adapter's data.
     */
    public ForBiddenRightUserPopuwindow(Context context, String liveroom_id, LiveRoomPresenter liveRoomPresenter,
                                        List<ForbidUserListBean.DataBean> userList, final View.OnClickListener itemsOnClick) {
        mContext = context;
        mLiveId = liveroom_id;
        forbidUserList = userList;
        mLiveRoomPresenter = liveRoomPresenter;
        // Inflated with a null parent, so the root's layout params come from the popup's setWidth
        // and setHeight below.
        view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_live_right_teacher_layout, null);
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
                // getTop of the panel and event.getY are both measured in the root view's
                // coordinates. For example, with the panel top at 600 px, a finger lifted at y 400
                // dismisses, while one lifted at y 700 leaves the popup open.
                int top = view.findViewById(R.id.ll_popu_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, including
                // ACTION_DOWN, so that ACTION_UP is delivered to this listener.
                return true;
            }
        });
        setContentView(view);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Because the popup fills the screen, taps beside the panel land on the transparent root
        // rather than outside the window, which is why the touch listener above decides dismissal
        // by position.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the back key closes it.
        setFocusable(true);
        setAnimationStyle(R.style.collect_anim);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    private void initAdapter() {
        // A null or empty list shows the empty icon and text and hides the RecyclerView; a
        // non-empty list does the reverse.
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

        // Catches and prints an IndexOutOfBoundsException thrown during layout, so that a mismatch
        // between the adapter's data and the laid-out rows does not crash the popup.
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
                            // The row's id is read before remove(position). Reversing these two
                            // steps would send the id of the row that moves into that position.
                            mLiveRoomPresenter.sendMsg(liveChatForbiUSerAdapter.getData().get(position).getId(),
                                    mLiveId,
                                    1,
                                    1010);
                            liveChatForbiUSerAdapter.remove(position);
                            // Rebinds all rows, so each remaining row is shown with its new
                            // position after the removal.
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
            // The close icon is the only click routed to this listener, wired in the constructor.
            case R.id.iv_discuss://关闭
                dismiss();
                break;
        }
    }
}
