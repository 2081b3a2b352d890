/*
 * Shows a paged list of ended live sessions, kept in one list object that is also handed to the
 * adapter. initView reads the saved token and sets up the refresh layout and adapter. loadData
 * then fetches the first page of eight on an IO thread and fills the list on the main thread.
 * Reaching the end of the list calls onLoadMoreRequested, which asks for the next page and appends
 * it, and pulling down resets the page counter and reloads. Tapping an item opens the live-end
 * screen, and setData replaces the list from a response passed in from outside.
 */
package com.fentaro.livettxn.ui.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.LiveReAdapter;
import com.fentaro.livettxn.base.BaseFragment;
import com.fentaro.livettxn.contract.HomeLiveContract;
import com.fentaro.livettxn.http.HttpService;
import com.fentaro.livettxn.http.RetrofitServiceManager;
import com.fentaro.livettxn.http.bean.HomeLiveReBean;
import com.fentaro.livettxn.http.bean.MessageBean;
import com.fentaro.livettxn.presenter.HomeLiveListPresenter;
import com.fentaro.livettxn.ui.activity.LiveEndActivity;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.widget.ClassicsHeader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class HomeRewindLiveFragment extends BaseFragment<HomeLiveListPresenter>
        implements HomeLiveContract.View,
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Fields marked with Bind are assigned by the matching ViewBinder when the view is bound, and
     * set to null on unbind.
     */
    @Bind(R.id.recyler_msg)
    RecyclerView mRecylerMsg;
    @Bind(R.id.classics_head_an)
    ClassicsHeader headLoadView;
    @Bind(R.id.refreshLayout_an)
    SmartRefreshLayout mRefreshLayoutAn;
    @Bind(R.id.rl_footer_view)
    RelativeLayout rlFooterView;
    private ClassicsHeader mRefreshHeader;
    private HomeLiveListPresenter homeLiveListPresenter;
    private LiveReAdapter liveReAdapter;
    /**
     * Holds the last page number requested. onLoadMoreRequested increments it before each request
     * and onRefresh resets it to 1, because loadData itself always asks for page 1.
     */
    private int page = 1;
    /**
     * Read once in initView. An empty token makes loadData skip its request.
     */
    private String mToken;
    /**
     * The same list object is given to the adapter's constructor and to every setNewData call, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<HomeLiveReBean.LiveEndBean.ListBean> liveEndBeans = new ArrayList<>();

    public HomeRewindLiveFragment() {
        // Required empty public constructor
    }

    public static HomeRewindLiveFragment newInstance() {
        HomeRewindLiveFragment fragment = new HomeRewindLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeLiveListPresenter initPresenter() {
        homeLiveListPresenter = new HomeLiveListPresenter(this);
        return homeLiveListPresenter;
    }

    @Override
    protected void initView() {
        // Order matters: the token must be read and the adapter created before loadData, because
        // its response handlers call liveReAdapter.
        mToken = SPUtils.getInstance().getString("token");
        initRefreshLayout();
        initAdapter();
        loadData();
    }

    private void initRefreshLayout() {
        // The cast requires the layout's refresh header to be a ClassicsHeader; any other header
        // type throws ClassCastException here.
        mRefreshHeader = (ClassicsHeader) mRefreshLayoutAn.getRefreshHeader();
        mRefreshHeader.setEnableLastTime(false);
        mRefreshLayoutAn.setOnRefreshListener(this);
    }

    private void initAdapter() {
        liveReAdapter = new LiveReAdapter(liveEndBeans, getActivity());
        mRecylerMsg.setAdapter(liveReAdapter);
        // Load-more is attached to the recycler, so reaching the end of the list calls
        // onLoadMoreRequested on this fragment.
        liveReAdapter.setOnLoadMoreListener(this, mRecylerMsg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is printed and swallowed, so that
                // layout pass is dropped instead of the exception propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        mRecylerMsg.setLayoutManager(linearLayoutManager);
        liveReAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            private Bundle bundle;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.live_item_view:

                        // noFastClick gates repeated taps. The started screen gets only startFlag
                        // "home", with no item id or position.
                        if (AppUtil.noFastClick()) {
                            bundle.putString("startFlag","home");
                            ActivityUtils.startActivity(bundle, LiveEndActivity.class);
                        }

                        break;
                }
            }
        });
    }

    /**
     * 设置直播回放数据
     */
    public void setData(HomeLiveReBean response) {
        // A null response or a missing livend leaves the current list untouched. A non-null livend
        // must return a non-null list, since its size is read next.
        if (response == null || response.getLivend() == null) {
            return;
        }
        if (liveEndBeans != null) liveEndBeans.clear();
        LogUtils.e("===============" + response.getLivend().getList().size());
        liveEndBeans.addAll(response.getLivend().getList());
        liveReAdapter.setNewData(liveEndBeans);
    }

    private void showNoDataView() {
        try {
            // The empty view is inflated against the recycler's parent for layout params but not
            // attached; the adapter shows it when it has no rows. Any exception here, such as
            // getActivity returning null once the fragment is detached, is printed and ignored.
            View notDataView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecylerMsg.getParent(), false);
            TextView textView = notDataView.findViewById(R.id.tv_empty);
            textView.setText("暂无直播课程");
            if (liveReAdapter != null) {
                liveReAdapter.setEmptyView(notDataView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_rewind_live;
    }

    @Override
    public void loadSuccess(MessageBean messageBean) {

    }

    @Override
    public void loadError() {

    }

    public void loadData() {
        // Any running pull-to-refresh is finished before the request is sent, so the spinner stops
        // without waiting for the response.
        if (mRefreshLayoutAn != null && mRefreshLayoutAn.isRefreshing()) {
            mRefreshLayoutAn.finishRefresh();
        }
        if (!TextUtils.isEmpty(mToken)) {
            HttpService apiService = RetrofitServiceManager.getInstance().create(HttpService.class);
            // Always requests page 1 with page size 8, whatever the page field holds.
            apiService.getLiveReData(mToken, 1, 8)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HomeLiveReBean>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            LogUtils.e("onSubscribe");
                        }

                        @Override
                        public void onNext(@NonNull HomeLiveReBean response) {
                            LogUtils.e("lf" + JSONObject.toJSONString(response));
                            // A null response or a missing livend shows the empty view and leaves
                            // any existing rows in place.
                            if (response == null || response.getLivend() == null) {
                                showNoDataView();
                                return;
                            }
                            // countliveEnd decides emptiness, not the list size. With a count of 0
                            // only the empty view is set. Otherwise isUseEmpty(false) suppresses
                            // it, and the list is cleared and refilled with this page.
                            if (response.getCountliveEnd() == 0) {

                                showNoDataView();

                            } else {
                                liveReAdapter.isUseEmpty(false);
                                if (liveEndBeans != null) liveEndBeans.clear();
                                liveEndBeans.addAll(response.getLivend().getList());
                                liveReAdapter.setNewData(liveEndBeans);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Errors are only logged, and the list keeps its previous contents.
                            e.printStackTrace();
                            LogUtils.e(">>>errorCode=");
                        }


                        @Override
                        public void onComplete() {
                            LogUtils.i("TestDemo onComplete");
                        }
                    });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Unlike loadData, this sends the token without checking that it is non-empty.
        HttpService apiService = RetrofitServiceManager.getInstance().create(HttpService.class);
        // Pre-increment: page 1 becomes 2 on the first load-more. A failed request steps it back.
        apiService.getLiveReData(mToken, ++page, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeLiveReBean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        LogUtils.e("onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull HomeLiveReBean response) {
                        LogUtils.e("lf" + JSONObject.toJSONString(response));
                        // A response without livend or list ends load-more, as an empty page does.
                        if (response == null || response.getLivend() == null || response.getLivend().getList() == null) {
                            liveReAdapter.loadMoreEnd(false);
                            return;
                        }
                        // Both branches end with loadMoreEnd(false) and loadMoreComplete. They
                        // differ only in whether the adapter keeps load-more enabled, which it
                        // does only when this page had rows.
                        if (response.getLivend().getList().size() > 0) {
                            liveReAdapter.addData(response.getLivend().getList());
                            liveReAdapter.loadMoreEnd(false);
                            liveReAdapter.setEnableLoadMore(true);
                            liveReAdapter.loadMoreComplete();
                        } else {
                            liveReAdapter.loadMoreEnd(false);
                            liveReAdapter.setEnableLoadMore(false);
                            liveReAdapter.loadMoreComplete();

                        }
                        // The page size is 8, so any page, even a full one of 8 rows, is under 15.
                        // That turns off the refresh layout's own load-more after the first
                        // load-more response that reaches here, including an empty one.
                        if (mRefreshLayoutAn != null && (response.getLivend().getList().size() < 15)) {
                            mRefreshLayoutAn.setEnableLoadmore(false);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        LogUtils.e(">>>errorCode=");
                        // The row offers a retry of the same page.
                        page--;
                        liveReAdapter.loadMoreFail();
                    }


                    @Override
                    public void onComplete() {
                        LogUtils.i("TestDemo onComplete");
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh makes the header visible and resets paging, so the next load-more asks
        // for page 2; then page 1 is reloaded.
        headLoadView.setVisibility(View.VISIBLE);
        page = 1;
        loadData();

    }
}
