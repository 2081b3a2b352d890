/*
 * Shows a paged list of notifications with pull-to-refresh and load-more, and opens a live room
 * when an item's link points to one. initView reads the token, builds the title, refresh layout
 * and adapter, then asks the presenter for page 1. The presenter reports back through loadSuccess
 * and loadError, which read mCurrentPageNum to decide whether to replace or append data. onRefresh
 * and onLoadMoreRequested set that counter before each request. Tapping an item's child view
 * requests live details, and loadDetailSuccess picks which room screen to start.
 */
package com.fentaro.livettxn.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.MessageAdapter;
import com.fentaro.livettxn.base.BaseActivity;
import com.fentaro.livettxn.contract.MsgContract;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.MessageBean;
import com.fentaro.livettxn.presenter.MsgPresenter;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.TitleHolder;
import com.fentaro.livettxn.utils.ToastUtils;
import com.fentaro.livettxn.widget.ClassicsHeader;

public class TtxnMsgActivity extends BaseActivity<MsgPresenter> implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MsgContract.View{


    @Bind(R.id.titlebar)
    RelativeLayout mTitleBar;
    @Bind(R.id.recyler_msg)
    RecyclerView mRecylerMsg;
    @Bind(R.id.classics_head_an)
    ClassicsHeader mClassicsHeadAn;
    @Bind(R.id.refreshLayout_an)
    SmartRefreshLayout mRefreshLayoutAn;
    @Bind(R.id.rl_footer_view)
    RelativeLayout rlFooterView;

    /**
     * This is the refresh layout's own header, cast in initRefreshLayout, so the layout must use a
     * ClassicsHeader or the cast throws.
     */
    private ClassicsHeader mRefreshHeader;

    /**
     * Page of the most recent request, starting at 1. The callbacks treat 1 as "replace the list"
     * and anything higher as "append".
     */
    private int mCurrentPageNum = 1;

    /**
     * Read once in initView and sent with every list and detail request.
     */
    private String mToken;
    private MsgPresenter msgPresenter;

    private MessageAdapter messageAdapter;
    @Override
    protected MsgPresenter initPresenter() {
        // The presenter is also kept in msgPresenter because every request in this class goes
        // through that field.
        return msgPresenter = new MsgPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ttxn_msg;
    }

    @Override
    protected void initView() {
        // The token must be read before the first getMsgList call below, which sends it.
        mToken = SPUtils.getInstance().getString("token");
        initTitle();
        //初始化下拉刷新
        initRefreshLayout();
        //初始化消息列表
        initAdapter();
        //请求数据
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showCenterToast("无法连接网络，请稍后重试");
        } else {
            mCurrentPageNum = 1;
            msgPresenter.getMsgList(mToken,mCurrentPageNum);
        }
    }


    private void initRefreshLayout() {
        mRefreshHeader = (ClassicsHeader) mRefreshLayoutAn.getRefreshHeader();
        mRefreshHeader.setEnableLastTime(false);//不显示刷新时间
        mRefreshLayoutAn.setOnRefreshListener(this);
    }

    private void initAdapter() {
        messageAdapter = new MessageAdapter(this,R.layout.item_message);
        mRecylerMsg.setAdapter(messageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseContext) {
            /**
             * 忽略布局时数据不一致引起的 IndexOutOfBoundsException
             */
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        mRecylerMsg.setLayoutManager(linearLayoutManager);
        // The adapter calls onLoadMoreRequested when mRecylerMsg scrolls to its end.
        messageAdapter.setOnLoadMoreListener(this, mRecylerMsg);
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转详情界面
                MessageBean.ListBean listBean = messageAdapter.getData().get(position);
                //link_url 为 JSON，type 为 live 时 id 为直播间 id
                JSONObject jsonObject = JSON.parseObject(listBean.getLink_url());
                // An empty link, or one without a type, does nothing.
                String type = jsonObject == null ? null : jsonObject.getString("type");
                if (type == null) {
                    return;
                }
                switch (type) {
                    case "live":
                        if (AppUtil.noFastClick()) {
                            if (NetworkUtils.isConnected()) {
                                // The answer arrives in loadDetailSuccess, or in loadDetailError
                                // on failure.
                                msgPresenter.loadLiveDetail(mToken, jsonObject.getString("id"));
                            } else {
                                ToastUtils.showCenterToast("网络异常，请检查您的网络~");
                            }
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void loadSuccess(MessageBean messageBean) {
        // Page 1 goes through showData, which replaces the whole list. Higher pages are appended
        // below.
        if(1 == mCurrentPageNum) {
            showData(messageBean);
            if(mRefreshLayoutAn.isRefreshing()) {
                mRefreshLayoutAn.finishRefresh();
            }
        } else {
            if(mRefreshLayoutAn.isRefreshing()) {
                mRefreshLayoutAn.finishRefresh();
            }
            // A non-empty page is appended and load-more stays on. An empty page turns load-more
            // off and shows the footer. For example, page 4 returning no items ends paging with
            // the footer visible.
            if(null != messageBean) {
                if(messageBean.getList().size() > 0) {
                    messageAdapter.addData(messageBean.getList());
                    messageAdapter.loadMoreEnd(false);
                    messageAdapter.setEnableLoadMore(true);
                    messageAdapter.loadMoreComplete();
                    if(rlFooterView != null)
                        rlFooterView.setVisibility(View.GONE);
                }else{
                    //没有更多数据
                    messageAdapter.loadMoreEnd(false);
                    messageAdapter.setEnableLoadMore(false);
                    messageAdapter.loadMoreComplete();
                    if( rlFooterView != null)
                        rlFooterView.setVisibility(View.VISIBLE);
                }
            }
            // This switch belongs to the refresh layout and is separate from the adapter's
            // load-more switch set above.
            if(messageBean != null && messageBean.isLastPage()){
                mRefreshLayoutAn.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void loadError() {
        // The refresh spinner is stopped on failure as well as success, so it never stays stuck.
        if(mRefreshLayoutAn.isRefreshing()) {
            mRefreshLayoutAn.finishRefresh();
        }
        // A failed later page is asked for again when the user taps the row.
        if(mCurrentPageNum > 1) {
            // Undoing the increment from onLoadMoreRequested makes the retry ask for the same
            // page. For example, page 3 fails, the counter drops to 2, and the retry raises it to
            // 3 again.
            mCurrentPageNum--;
            messageAdapter.loadMoreFail();
        }
    }

    @Override
    public void loadDetailSuccess(LiveDetailBean liveDetailBean) {
        if(liveDetailBean != null && liveDetailBean.getLiveInfo() != null){
            // A live status of 2 is treated as ended and only shows a toast. Any other status
            // opens a room with the live id in the bundle.
            if (2 != liveDetailBean.getLiveInfo().getLive_status()){
                Bundle bundleMsg = new Bundle();
                bundleMsg.putString("liveId", liveDetailBean.getLiveInfo().getId());
                // The "isDire" preference chooses between LiveRoomActivity and LiveHoriActivity.
                if (SPUtils.getInstance().getBoolean("isDire")){
                    ActivityUtils.startActivity(bundleMsg, LiveRoomActivity.class);
                }else{
                    ActivityUtils.startActivity(bundleMsg, LiveHoriActivity.class);
                }

            }else{
                ToastUtils.showCenterToast("直播间已结束！~");
            }
        }
    }

    @Override
    public void loadDetailError() {

    }

    @Override
    public void onError(Throwable e) {

    }

    private void initTitle() {
        TitleHolder titleHolder = new TitleHolder(mTitleBar);
        titleHolder.defineTitle("通知列表");
        titleHolder.defineLeft(R.mipmap.back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title button behaves like the system back key.
                onBackPressed();
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showCenterToast("无法连接网络，请稍后重试");
            // Without a network the refresh is finished at once, so the header does not keep
            // spinning.
            mRefreshLayoutAn.finishRefresh();
        } else {
            // Resetting to page 1 makes loadSuccess replace the list rather than append to it.
            mCurrentPageNum = 1;
            msgPresenter.getMsgList(mToken, mCurrentPageNum);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showCenterToast("无法连接网络，请稍后重试");
            // The counter is not raised here, so the next load-more asks for the same page.
            messageAdapter.loadMoreFail();
        } else {
            // The counter is raised before the request. loadError lowers it again if the request
            // fails.
            mCurrentPageNum++;
            msgPresenter.getMsgList(mToken,mCurrentPageNum);
        }
    }


    private void showData(MessageBean messageBean) {
        // A null or empty first page clears the list and shows the empty view instead.
        if(messageBean != null && messageBean.getList().size() > 0 && messageAdapter != null) {
            messageAdapter.setNewData(messageBean.getList());
            messageAdapter.notifyDataSetChanged();
        } else {
            messageAdapter.setNewData(null);
            showEmptyView();
        }
    }

    private void showEmptyView() {
        // The view is inflated against the RecyclerView's parent with attach set to false. It
        // takes that parent's layout params but is not added to it, and the adapter then shows it
        // as its empty view. Each call inflates a new view.
        View emptyView = LayoutInflater.from(mBaseContext).inflate(R.layout.empty_view, (ViewGroup) mRecylerMsg.getParent(), false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无消息");
        messageAdapter.setEmptyView(emptyView);
    }
}
