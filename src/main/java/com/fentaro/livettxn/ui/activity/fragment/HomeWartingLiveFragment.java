/*
 * Shows a pull-to-refresh list of live courses that have not started yet and opens the live room
 * of a tapped course. initView wires the refresh layout and builds the adapter over the single
 * liveNotStartBeans list, which setData later clears and refills in place. A pull posts a
 * refresh_home event on the app's EventBus instead of loading anything itself; setData, which this
 * class never calls, also ends the refresh animation. Tapping an item opens a room only while the
 * storage, camera and microphone permissions are held, and a denial seen in
 * onRequestPermissionsResult shows a dialog that leads to the app's system settings page.
 */
package com.fentaro.livettxn.ui.activity.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.adapter.LiveTrailerAdapter;
import com.fentaro.livettxn.base.BaseFragment;
import com.fentaro.livettxn.contract.HomeLiveContract;
import com.fentaro.livettxn.eventbus.EventBus;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean;
import com.fentaro.livettxn.http.bean.MessageBean;
import com.fentaro.livettxn.presenter.HomeLiveListPresenter;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;
import com.fentaro.livettxn.ui.activity.LiveRoomActivity;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.widget.ClassicsHeader;
import com.fentaro.livettxn.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     ClassName:       HomeWartingLiveFragment 待开课
 * </pre>
 */
public class HomeWartingLiveFragment extends BaseFragment<HomeLiveListPresenter> implements HomeLiveContract.View, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.recyler_msg)
    RecyclerView mRecylerMsg;
    private LiveTrailerAdapter liveListAdapter;
    /**
     * The one backing list: the adapter is built on it and setData hands the same list back to
     * setNewData, so no second copy is kept here.
     */
    private List<HomeLiveStartBean.LiveNotStartBean> liveNotStartBeans = new ArrayList<>();


    @Bind(R.id.classics_head_an)
    ClassicsHeader headLoadView;
    @Bind(R.id.refreshLayout_an)
    SmartRefreshLayout mRefreshLayoutAn;
    @Bind(R.id.rl_footer_view)
    RelativeLayout rlFooterView;
    /**
     * Header read from mRefreshLayoutAn in initRefreshLayout and cast to ClassicsHeader; it is
     * used there to hide the last-refresh time.
     */
    private ClassicsHeader mRefreshHeader;
    /**
     * Created on the first denial and reused afterwards, so later denials show the same dialog
     * instead of building new ones.
     */
    private CustomDialog permissionDialog;

    /**
     * The same instance initPresenter returns to the base class, kept here with its concrete type.
     */
    private HomeLiveListPresenter homeLiveListPresenter;
    /**
     * The arguments are an empty Bundle; nothing in this class reads them.
     */
    public static HomeWartingLiveFragment newInstance() {
        HomeWartingLiveFragment fragment = new HomeWartingLiveFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HomeLiveListPresenter initPresenter() {
        return homeLiveListPresenter = new HomeLiveListPresenter(this);
    }

    @Override
    protected void initView() {
        // Both steps use bound views, so initView has to run after view binding; the refresh
        // layout is set up first, then the adapter.
        initRefreshLayout();
        initAdapter();
    }
    public void setData(HomeLiveStartBean liveListDataBean) {
        // Stops a refresh started by onRefresh even when the result is null or has no list; in
        // that case the old items stay on screen.
        if (mRefreshLayoutAn != null && mRefreshLayoutAn.isRefreshing()) {
            mRefreshLayoutAn.finishRefresh();
        }
        if (liveListDataBean != null && liveListDataBean.getLiveNotStart() != null) {
            if (liveNotStartBeans != null) {
                liveNotStartBeans.clear();
            }
            // Example: with 5 items shown, a result holding 3 leaves exactly those 3; an empty
            // result list clears the items.
            liveNotStartBeans.addAll(liveListDataBean.getLiveNotStart());
            if (liveListAdapter != null) {
                liveListAdapter.setNewData(liveNotStartBeans);
            }
        }
    }

    private void initAdapter() {
        // The adapter gets this fragment as well as the list; onDestroy later calls its
        // cancelTime.
        liveListAdapter = new LiveTrailerAdapter(liveNotStartBeans,getActivity(),this);
        mRecylerMsg.setAdapter(liveListAdapter);
        // Load-more is attached here, but onLoadMoreRequested switches it off on the first
        // request.
        liveListAdapter.setOnLoadMoreListener(this, mRecylerMsg);
        // Must come after liveListAdapter is assigned, because showNoDataView sets the empty view
        // only when the adapter is non-null.
        showNoDataView();
        // 忽略布局时可能出现的越界异常
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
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
        // 监听item按钮点击
        liveListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.live_item_view:
                        // Opens the room only when AppUtil.hasPermissions returns true;
                        // otherwise it requests permissions and the user must tap again. The
                        // "isDire" flag picks LiveRoomActivity over LiveHoriActivity.
                        if (AppUtil.noFastClick()) {
                            if (AppUtil.hasPermissions(getActivity(), new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
                                // The position indexes the adapter's current data, which is the
                                // list setData last refilled.
                                bundle.putString("liveId",liveListAdapter.getData().get(position).getId());
                                // A missing isDire key reads as false, so by default the room
                                // opens in LiveHoriActivity.
                                if (SPUtils.getInstance().getBoolean("isDire")) {
                                    ActivityUtils.startActivity(bundle,LiveRoomActivity.class);
                                }else {
                                    ActivityUtils.startActivity(bundle, LiveHoriActivity.class);
                                }
                            } else {
                                checkPermission();
                            }
                        }

                        break;
                }
            }
        });
    }
    private void showNoDataView(){
        try {
            // The empty view is inflated with the RecyclerView's parent for its layout params but
            // not attached; any exception, such as from a null activity, is printed and the empty
            // view stays unset.
            View notDataView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecylerMsg.getParent(), false);
            ((TextView)notDataView.findViewById(R.id.tv_empty)).setText("暂无直播课程");
            if(liveListAdapter!=null){
                liveListAdapter.setEmptyView(notDataView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_live_list;
    }

    @Override
    public void loadSuccess(MessageBean messageBean) {

    }

    @Override
    public void loadError() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveListAdapter != null) {
            // The null check covers a destroy before initView has run, when no adapter exists yet.
            liveListAdapter.cancelTime();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 0x0001 equals 1, the request code that checkPermission passes.
            case 0x0001: {
                for (int i = 0; i < permissions.length; i++) {
                    // Each denied permission calls showPermissionDialog; with two denials the same
                    // reused dialog is shown twice, not two separate dialogs.
                    if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                        showPermissionDialog();
                    }
                }
                break;
            }
            default:

        }
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new CustomDialog(getActivity(), "");
        }
        permissionDialog.setTitleText("提示");
        permissionDialog.setContentText("\"学农直播端\"需要访问您的相机和麦克风，用于直播开播,请到 \"应用信息 -> 权限\" 中设置！");
        // Not cancelable, so the back key does not close it; the user leaves it through the
        // dialog's own controls.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
        // The button is set after show(); pressing it opens this app's system details page, where
        // the permissions can be granted.
        permissionDialog.setRightTxt("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // Together these flags start the settings page in its own task, keep it off the
                // history once left and leave it out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);
                if (!getActivity().isFinishing()) {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }

                }
            }
        });

    }

    private void initRefreshLayout() {
        // The cast requires the layout's refresh header to be a ClassicsHeader; turning off the
        // last time removes the last-refresh timestamp from it.
        mRefreshHeader = (ClassicsHeader) mRefreshLayoutAn.getRefreshHeader();
        mRefreshHeader.setEnableLastTime(false);
        mRefreshLayoutAn.setOnRefreshListener(this);
    }

    /**
     * There is no paging. Load-more ends at once with the end footer kept (false) and is turned
     * off on the adapter and on SmartRefreshLayout.
     */
    @Override
    public void onLoadMoreRequested() {
        liveListAdapter.loadMoreEnd(false);
        liveListAdapter.setEnableLoadMore(false);
        liveListAdapter.loadMoreComplete();
        mRefreshLayoutAn.setEnableLoadmore(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The header is made visible before the event goes out; the list itself changes only when
        // setData is called with a new result.
        headLoadView.setVisibility(View.VISIBLE);
        // Posts refresh with the refresh_home tag on the app's EventBus; this fragment does no
        // loading of its own.
        EventBus.getDefault().post("refresh", "refresh_home");
    }
    private void checkPermission() {
        // Below Android M nothing is requested, since runtime permission requests start at that
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请存储、相机和录音权限
            try {
                // Requested through the host activity with request code 1; any exception from the
                // request is swallowed and the method just returns.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
            } catch (Exception e) {
                return;
            }
        }
    }
}
