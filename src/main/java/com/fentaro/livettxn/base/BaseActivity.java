/*
 * Base activity for presenter-based screens. onCreate inflates the subclass layout, then creates
 * and attaches the presenter. It then binds views, registers with the app EventBus and calls
 * initView and initListener before styling the status bar. onDestroy undoes the presenter, binding
 * and EventBus steps, and onResume and onDestroy pair the optional network observer. Each resource
 * lookup resets the AutoSize design size, and loadingView drives one shared progress dialog.
 */
package com.fentaro.livettxn.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tianma.netdetector.lib.NetStateChangeObserver;
import com.tianma.netdetector.lib.NetStateChangeReceiver;
import com.tianma.netdetector.lib.NetworkType;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.eventbus.EventBus;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.TtxnPdUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Activity基类
 */

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView,
        NetStateChangeObserver {

    /**
     * Null when initPresenter returns null; every use below checks for that.
     */
    protected P mPresenter;
    /**
     * Read once in onCreate after initView, so setEnableImmersionBar(false) only takes effect if
     * called from initView or earlier.
     */
    private boolean enableImmersionBar = true;
    protected Context mBaseContext;
    private TtxnPdUtils mTtxnPdUtils;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 26+ for a translucent or floating activity, the orientation helper runs before
        // super.onCreate, and setRequestedOrientation below ignores calls in the same case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppUtil.isTranslucentOrFloating(this)) {
            AppUtil.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and the presenter attached before
        // initView, so bound views and mPresenter are ready when subclass code runs.
        setContentView(getLayoutId());
        // mBaseContext is assigned before initView, so a request started there can show the
        // loading dialog.
        mBaseContext = this;
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attacheView(this);
        }
        ButterKnife.bind(this);
        openEventBus();
        initView();
        initListener();

        try {
            //初始化沉浸式
            //在BaseActivity里初始化
            mImmersionBar = ImmersionBar.with(this);
            // Uses dark status-bar text where the device supports it; otherwise the bar is colored
            // black instead.
            if (enableImmersionBar) { // 在BaseActivity里判断是否使用沉浸式,某些特殊的activity可以不使用
                if (ImmersionBar.isSupportStatusBarDarkFont()) {
                    mImmersionBar.statusBarDarkFont(true).init();
                } else {
                    // 不支持状态栏字体变色
                    mImmersionBar.statusBarColor(R.color.black).init();
                }

            }
        } catch (NullPointerException e) {
            // A NullPointerException from the status-bar setup is only logged, so the activity
            // still opens.
            LogUtils.e(e.getMessage());
        }

    }

    public void openEventBus() {
        EventBus.getDefault().register(this);
    }


    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 创建presenter
     */
    protected abstract P initPresenter();

    /**
     * 获取布局的ID
     */
    protected abstract int getLayoutId();

    protected void initListener() {
    }

    public void setEnableImmersionBar(boolean enable) {
        enableImmersionBar = enable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onResume; both read the same flag, so only subclasses that
        // opt in are registered and removed.
        if (needRegisterNetworkChangeObserver()) {
            NetStateChangeReceiver.unregisterObserver(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
            ButterKnife.unbind(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses return true to receive onNetConnected and onNetDisconnected, which do nothing by
     * default.
     */
    protected boolean needRegisterNetworkChangeObserver() {
        return false;
    }

    @Override
    public void onNetDisconnected() {

    }

    @Override
    public void onNetConnected(NetworkType networkType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRegisterNetworkChangeObserver()) {
            NetStateChangeReceiver.registerObserver(this);
        }
        // Called for its side effect: it reapplies the AutoSize design size for this activity.
        getResources();
    }

    @Override
    public void loadingView(boolean isShow) {
        // The dialog is shown only when online and isShow is true. Any other call dismisses a dialog
        // created earlier.
        if (NetworkUtils.isConnected() && isShow) {
            mTtxnPdUtils = TtxnPdUtils.getInstance();
            mTtxnPdUtils.createProgress(mBaseContext, "正在加载");
            mTtxnPdUtils.show();
        } else if (mTtxnPdUtils != null) {
            mTtxnPdUtils.disMissProgress();
        }
    }

    /**
     * Subclasses return true to use the landscape design size in getResources.
     */
    protected boolean needLandLayout() {
        return false;
    }

    @Override
    public Resources getResources() {
        // The AutoSize config is a shared singleton, so each call overwrites it: landscape gives
        // width 667 dp by height 375 dp, portrait gives 375 by 667.
        if (needLandLayout()) {
            AutoSizeConfig.getInstance().setDesignHeightInDp(375);
            AutoSizeConfig.getInstance().setDesignWidthInDp(667);
        }else {
            AutoSizeConfig.getInstance().setDesignHeightInDp(667);
            AutoSizeConfig.getInstance().setDesignWidthInDp(375);
        }
        return super.getResources();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppUtil.isTranslucentOrFloating(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
