/*
 * Shows a full-height product popup whose width wraps its content, where the user picks a product
 * to recommend in the live chat. initAdapter runs first to choose between the list and the
 * empty-state views. After that the window is configured with its own layout and the
 * popo_right_anim animation style. A send tap on a row turns that product into a RecommdMsgBean,
 * serialises it to JSON and passes it to the LiveRoomPresenter with the live id. Closing happens
 * through iv_discuss or a touch released above ll_popu_view.
 */
package com.fentaro.livettxn.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.LiveChatGoodsAdapter;
import com.fentaro.livettxn.http.bean.LiveProductListBean;
import com.fentaro.livettxn.http.bean.RecommdMsgBean;
import com.fentaro.livettxn.presenter.LiveRoomPresenter;
import com.fentaro.livettxn.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveChatGoodsRightPopuwindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private final View view;
    private final LiveRoomPresenter mLiveRoomPresenter;
    private String mLiveId;
    private Context mContext;
    /**
     * The empty initial list is overwritten by the caller's list reference in the constructor; a
     * null list is allowed and shows the empty state.
     */
    private List<LiveProductListBean.ProductListBean> productListBeanList = new ArrayList<>();
    private LiveChatGoodsAdapter liveChatGoodsAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mDiscuss;
    private TextView mEmptyView;
    private ImageView mEmptyIcon;

    public LiveChatGoodsRightPopuwindow(Context context, LiveRoomPresenter liveRoomPresenter, String liveId, List<LiveProductListBean.ProductListBean> productList, View.OnClickListener itemsOnClick) {
        mLiveRoomPresenter = liveRoomPresenter;
        mContext = context;
        this.productListBeanList = productList;
        this.mLiveId = liveId;
        this.view = LayoutInflater.from(this.mContext).inflate(R.layout.popuwindow_live_chat_right_goods_layout, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyler_waiting_used);
        mDiscuss = (ImageView) view.findViewById(R.id.iv_discuss);
        mEmptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        mEmptyIcon = (ImageView) view.findViewById(R.id.iv_empty_icon);
        mDiscuss.setOnClickListener(this);
        // initAdapter depends on the four views found just above, so it cannot move before those
        // lookups.
        initAdapter();
        this.setOutsideTouchable(true);
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        // PopupWindow needs a non-null background on older platform versions before outside
        // touches and the back key can close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // dismiss when the touch is released above the content area
                int top = view.findViewById(R.id.ll_popu_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Both values are measured from the top of the root view. If ll_popu_view
                    // starts at 500 px, a release at y 300 closes the popup, while one at 650
                    // leaves it open.
                    if (y < top) {
                        dismiss();
                    }
                }
                // The root claims every touch that reaches it, whether or not the popup closes.
                return true;
            }
        });

        this.setContentView(this.view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Unlike the full-screen goods popup, the width here wraps the layout's content while the
        // height still fills the screen.
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popo_right_anim);
        // setOnDismissListener installs this empty anonymous listener rather than the class's own
        // onDismiss, so nothing runs on dismissal.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    private void initAdapter() {
        // An empty or null list hides the RecyclerView and shows the empty icon and text; the
        // adapter is created regardless.
        if (productListBeanList == null || productListBeanList.size() == 0) {
            mEmptyIcon.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyIcon.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        this.liveChatGoodsAdapter = new LiveChatGoodsAdapter(productListBeanList, mContext);
        // Catching IndexOutOfBoundsException here keeps a layout pass from crashing when the list
        // and the adapter's notified size disagree; that pass is simply dropped.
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
            mRecyclerView.setAdapter(liveChatGoodsAdapter);
            liveChatGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_live_send:
                            // A send goes out only when AppUtil.noFastClick() returns true.
                            if (AppUtil.noFastClick()) {
                                RecommdMsgBean recommdMsgBean = new RecommdMsgBean();
                                // The clicked position indexes into the adapter's own data list.
                                LiveProductListBean.ProductListBean productListBean = liveChatGoodsAdapter.getData().get(position);
                                recommdMsgBean.setProductName(productListBean.getTitle());
                                recommdMsgBean.setCurrentPrice(productListBean.getCurrent_price());
                                recommdMsgBean.setCoverImg(productListBean.getCover_img());
                                recommdMsgBean.setOriginPrice(productListBean.getOrigin_price());
                                recommdMsgBean.setProductId(productListBean.getId());
                                recommdMsgBean.setProductType(productListBean.getGoods_type());
                                // The serialised bean is sent with the stored live id; 2 and 1003
                                // are passed through unchanged.
                                mLiveRoomPresenter.sendMsg(JSON.toJSONString(recommdMsgBean), mLiveId, 2, 1003);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This listener is attached only to iv_discuss, so only this case can match.
            case R.id.iv_discuss:
                this.dismiss();
                break;
        }
    }
}
