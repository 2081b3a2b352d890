/*
 * Shows a popup, full screen height and only as wide as its content, listing a live room's
 * teachers, with a switch button on each row that asks LiveRoomPresenter to put that teacher live.
 * mCurrentLivingPosition tracks the row whose onlineStatus is 1. A switch tap disables the tapped
 * button and sends the request; only the two refreshAdapter overloads move the live mark, redraw
 * the list and make that button clickable again. An empty list shows an empty-state icon and text
 * instead of rows, and the close icon or a finger lifted above the panel dismisses it.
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
import com.fentaro.livettxn.adapter.LiveTeachersAdapter;
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;
import com.fentaro.livettxn.presenter.LiveRoomPresenter;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ToggleRightTeacherPopuwindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Index of the row shown as live, or -1 when none is; refreshAdapter clears this row when it
     * marks a new one.
     */
    private int mCurrentLivingPosition = -1;
    private List<LiveJionTeacherListBean.DataBean> teacherListBean = new ArrayList<>();
    private LiveTeachersAdapter mLiveTeachersAdapter;
    private int mPosition = -1;
    /**
     * The switch button tapped last, kept so a refreshAdapter call can make it clickable again
     * once the switch is answered.
     */
    private View mViewClick;
    private final View view;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mPopTitle;
    private ImageView mDiscuss;
    private String mLiveId;
    private final LiveRoomPresenter mLiveRoomPresenter;
    private TextView mEmptyView;
    private ImageView mEmptyIcon;

    public ToggleRightTeacherPopuwindow(Context context, String liveId, LiveRoomPresenter liveRoomPresenter, List<LiveJionTeacherListBean.DataBean> teacherList, View.OnClickListener itemsOnClick) {
        mContext = context;
        mLiveId = liveId;
        teacherListBean = teacherList;
        mLiveRoomPresenter = liveRoomPresenter;
        view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_live_right_teacher_layout, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyler_waiting_used);
        mPopTitle = (TextView) view.findViewById(R.id.tv_pop_title);
        mDiscuss = (ImageView) view.findViewById(R.id.iv_discuss);
        mEmptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        mEmptyIcon = (ImageView) view.findViewById(R.id.iv_empty_icon);
        mPopTitle.setText("讲师切换");
        mEmptyView.setText("暂无讲师");
        mDiscuss.setOnClickListener(this);
        // initAdapter uses the views found above and reads teacherListBean, so it must run after
        // both are set.
        initAdapter();
        isHasOnline();
        setOutsideTouchable(true);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // On older platform releases PopupWindow reacts to outside touches only when it has a
        // background, so an empty BitmapDrawable is set for setOutsideTouchable to take effect.
        setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured from the root view, the same frame as event.getY(). So y < top
                // means the finger lifted above the panel.
                int top = view.findViewById(R.id.ll_popu_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Returning true consumes every event that reaches the root, including
                // ACTION_DOWN, which is what keeps this listener receiving the gesture up to its
                // ACTION_UP.
                return true;
            }
        });

        this.setContentView(view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Height fills the screen while width follows the inflated layout, so the panel's own
        // layout sets how wide it is.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popo_right_anim);
        this.setOnDismissListener(new OnDismissListener() {

            public void onDismiss() {

            }
        });

        // There is no break, so when several rows have onlineStatus 1 the last wins: statuses [1,
        // 0, 1] leave mCurrentLivingPosition at 2.
        for (int i = 0; i < teacherListBean.size(); i++) {
            if (teacherListBean.get(i).getOnlineStatus() == 1) {
                mCurrentLivingPosition = i;
            }
        }
    }

    /**
     * 判断集合中是否有直播中的老师
     *
     * @return 是否有直播中的老师
     */
    private boolean isHasOnline() {
        for (int i = 0; i < teacherListBean.size(); i++) {
            if (teacherListBean.get(i).getOnlineStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private void initAdapter() {
        // The empty state is chosen only here; later refreshAdapter calls change statuses but
        // never switch these views.
        if (teacherListBean == null || teacherListBean.size() == 0) {
            mEmptyIcon.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyIcon.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mLiveTeachersAdapter = new LiveTeachersAdapter(teacherListBean, mContext);
        // A layout pass that throws IndexOutOfBoundsException, as RecyclerView does when adapter
        // data and its change notices disagree, only prints the trace instead of crashing.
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

            mRecyclerView.setAdapter(mLiveTeachersAdapter);
            mLiveTeachersAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_switch:
                            // Only a row that is not already live can be switched to; tapping the
                            // live row shows a centered toast and sends nothing.
                            if (mLiveTeachersAdapter.getData().get(position).getOnlineStatus() != 1) {
                                mViewClick = view;
                                // The button stays disabled until a refreshAdapter call re-enables
                                // it, so one tap cannot send repeated requests.
                                view.setClickable(false);
                                // The row index goes along with the teacher id;
                                // refreshAdapter(int) takes an index into the same adapter data.
                                mLiveRoomPresenter.toogleTeacherLive(AppUtil.getToken(), mLiveId, mLiveTeachersAdapter.getData().get(position).getId(), position);
                                mPosition = position;
                            } else {
                                ToastUtils.showCenterToast("正在直播中");
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Moves the live mark by index; position must be a valid index into the adapter data, or get
     * throws. Example: with row 2 live, refreshAdapter(0) sets row 0 to 1, row 2 to 0, and stores
     * 0.
     */
    public void refreshAdapter(int position) {
        mLiveTeachersAdapter.getData().get(position).setOnlineStatus(1);
        if (mCurrentLivingPosition >= 0)
            mLiveTeachersAdapter.getData().get(mCurrentLivingPosition).setOnlineStatus(0);
        mLiveTeachersAdapter.notifyDataSetChanged();
        mCurrentLivingPosition = position;
        // mViewClick stays null until the first switch tap, so a refresh before any tap skips this
        // step.
        if (mViewClick != null)
            mViewClick.setClickable(true);
    }

    /**
     * Clears the previous live row, then marks the first row whose id equals currentTeacherId as
     * live; with no match, no row is set live. The new live position is that row, or -1.
     */
    public void refreshAdapter(String currentTeacherId) {
        if (mCurrentLivingPosition >= 0)
            mLiveTeachersAdapter.getData().get(mCurrentLivingPosition).setOnlineStatus(0);
        mCurrentLivingPosition = -1;
        for (int i = 0; i < teacherListBean.size(); i++) {
            if (teacherListBean.get(i).getId().equals(currentTeacherId)) {
                mLiveTeachersAdapter.getData().get(i).setOnlineStatus(1);
                mCurrentLivingPosition = i;
                break;
            }
        }
        mLiveTeachersAdapter.notifyDataSetChanged();
        if (mViewClick != null)
            mViewClick.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the close icon is registered with this listener, so its one action is to
            // dismiss.
            case R.id.iv_discuss:
                dismiss();
                break;
        }
    }
}
