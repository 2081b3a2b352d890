/*
 * Presents a full-screen popup of a live room's teachers in which each row's switch button asks
 * LiveRoomPresenter to make that teacher live. The index of the row with onlineStatus 1 is held in
 * mCurrentLivingPosition. Tapping switch disables that button and sends the request, and nothing
 * but the refreshAdapter overloads moves the live mark, redraws the rows and re-enables the
 * button. With an empty list an icon and an empty-state text replace the rows; the close icon or a
 * finger lifted above the panel closes the popup.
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

public class ToggleTeacherPopuwindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Row currently marked live, or -1 for none; both refreshAdapter overloads reset this row to 0
     * before the new mark counts.
     */
    private int mCurrentLivingPosition = -1;
    private List<LiveJionTeacherListBean.DataBean> teacherListBean = new ArrayList<>();
    private LiveTeachersAdapter mLiveTeachersAdapter;
    private int mPosition = -1;
    /**
     * Holds the last tapped switch button so the next refreshAdapter can restore its clickability.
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

    public ToggleTeacherPopuwindow(Context context, String liveId, LiveRoomPresenter liveRoomPresenter, List<LiveJionTeacherListBean.DataBean> teacherList, View.OnClickListener itemsOnClick) {
        mContext = context;
        mLiveId = liveId;
        teacherListBean = teacherList;
        mLiveRoomPresenter = liveRoomPresenter;

        view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_live_chat_goods_layout, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyler_waiting_used);
        mPopTitle = (TextView) view.findViewById(R.id.tv_pop_title);
        mDiscuss = (ImageView) view.findViewById(R.id.iv_discuss);
        mEmptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        mEmptyIcon = (ImageView) view.findViewById(R.id.iv_empty_icon);
        mPopTitle.setText("讲师切换");
        mEmptyView.setText("暂无讲师");
        mDiscuss.setOnClickListener(this);
        // The views it touches are looked up just above and it reads teacherListBean, so this call
        // cannot move before those assignments.
        initAdapter();
        isHasOnline();

        setOutsideTouchable(true);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // PopupWindow on older platform releases ignores outside touches without a background,
        // hence the empty BitmapDrawable alongside setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int top = view.findViewById(R.id.ll_popu_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN by returning true keeps the rest of the gesture, and so
                // the ACTION_UP check above, coming to this listener.
                return true;
            }
        });

        this.setContentView(view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions fill the screen here, so the content view covers everything and any lift
        // above the panel lands on it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.collect_anim);
        this.setOnDismissListener(new OnDismissListener() {

            public void onDismiss() {

            }
        });

        // Without a break the last live row wins; for statuses [0, 1, 1] the starting live
        // position is 2.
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
        // The empty-state views are set only once here; later status refreshes do not revisit
        // them.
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
        // An IndexOutOfBoundsException during layout, which RecyclerView raises when data and
        // change notices fall out of step, is printed rather than allowed to crash the app.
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
                            // Switching is sent only for a row that is not live; the live row gets
                            // a centered toast instead.
                            if (mLiveTeachersAdapter.getData().get(position).getOnlineStatus() != 1) {
                                mViewClick = view;
                                // Disabling the button until a refreshAdapter call guards against
                                // firing the request twice from repeated taps.
                                view.setClickable(false);
                                // Besides the teacher id, the row index is passed on;
                                // refreshAdapter(int) expects an index into this same adapter
                                // data.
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
     * Index-based refresh: the row at position becomes 1, the former live row becomes 0, and
     * position is stored. position must be in range for the adapter data. Example: live row 1,
     * refreshAdapter(3) leaves row 3 at 1, row 1 at 0, and stores 3.
     */
    public void refreshAdapter(int position) {
        mLiveTeachersAdapter.getData().get(position).setOnlineStatus(1);
        if (mCurrentLivingPosition >= 0)
            mLiveTeachersAdapter.getData().get(mCurrentLivingPosition).setOnlineStatus(0);
        mLiveTeachersAdapter.notifyDataSetChanged();
        mCurrentLivingPosition = position;
        // Skipped until a switch has been tapped, because mViewClick is null before then.
        if (mViewClick != null)
            mViewClick.setClickable(true);
    }

    /**
     * Clears the former live row, then sets live the first row whose id matches currentTeacherId,
     * or none if nothing matches. The stored live position becomes that row, or -1.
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
            // The close icon is the only view using this listener, so it just closes the popup.
            case R.id.iv_discuss:
                dismiss();
                break;
        }
    }

}
