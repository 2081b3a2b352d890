/*
 * Fragment counterpart of the base activity: onCreateView inflates the subclass layout, attaches
 * the presenter, binds views to the root, registers with EventBus and then calls initListener
 * before initView. onDestroyView detaches the presenter and unregisters, so each recreated view
 * registers again. loadingView shows the shared progress dialog on the host activity.
 */
package com.fentaro.livettxn.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.fentaro.livettxn.eventbus.EventBus;
import com.fentaro.livettxn.utils.TtxnPdUtils;

/**
 * Fragment
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected P mPresenter;
    private View mRootView;
    private boolean enableImmersionBar = true;
    /**
     * Set to the host activity in onCreate and again in onCreateView before initView runs.
     */
    protected Context mBaseContext;
    private TtxnPdUtils mTtxnPdUtils;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseContext = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attacheView(this);
        }
        // Binds against mRootView, since a fragment is not itself a view hierarchy.
        ButterKnife.bind(this, mRootView);
        openEventBus();
        // Unlike the base activity, listeners are set up before initView here.
        initListener();
        mBaseContext = getActivity();
        initView();
        return mRootView;
    }

    public void openEventBus() {
        EventBus.getDefault().register(this);
    }

    protected View onChildCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract P initPresenter();

    protected void initListener() {
    }

    public void setEnableImmersionBar(boolean enable) {
        enableImmersionBar = enable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown happens with the view, not in onDestroy, matching the setup in onCreateView.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadingView(boolean isShow) {
        // The dialog is shown only when online and isShow is true. Otherwise an existing dialog is
        // dismissed.
        if (NetworkUtils.isConnected() && isShow) {
            mTtxnPdUtils = TtxnPdUtils.getInstance();
            mTtxnPdUtils.createProgress(mBaseContext, "正在加载");
            mTtxnPdUtils.show();
        } else if (mTtxnPdUtils != null) {
            mTtxnPdUtils.disMissProgress();
        }
    }
}
