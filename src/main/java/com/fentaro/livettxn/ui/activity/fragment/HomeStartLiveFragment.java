/*
 * Shows the sessions that are live now, filled only by setData from outside, since this fragment
 * sends no request of its own. Pull-to-refresh posts a refresh_home event on the EventBus, and the
 * spinner is finished only in setData. Load-more is switched off the first time it is requested.
 * Tapping an item checks storage, camera and microphone permissions, then opens one of two
 * live-room screens chosen by the saved isDire flag. When permissions are missing it requests
 * them, and a denial reported to onRequestPermissionsResult shows a dialog that leads to the app's
 * settings page.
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
import com.fentaro.livettxn.adapter.LiveStartAdapter;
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

@SuppressWarnings("ALL")
public class HomeStartLiveFragment extends BaseFragment<HomeLiveListPresenter>
        implements HomeLiveContract.View,
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyler_msg)
    RecyclerView mRecylerMsg;
    @Bind(R.id.classics_head_an)
    ClassicsHeader headLoadView;
    @Bind(R.id.refreshLayout_an)
    SmartRefreshLayout mRefreshLayoutAn;
    @Bind(R.id.rl_footer_view)
    RelativeLayout rlFooterView;
    private ClassicsHeader mRefreshHeader;
    private LiveStartAdapter liveStartAdapter;
    private HomeLiveListPresenter homeLiveListPresenter;
    /**
     * The same list object is given to the adapter and passed again to setNewData, so setData
     * clears and refills it in place.
     */
    private List<HomeLiveStartBean.LivingBean> livingBeans = new ArrayList<>();
    /**
     * Created on the first denial and reused for later ones.
     */
    private CustomDialog permissionDialog;

    public HomeStartLiveFragment() {
        // Required empty public constructor
    }


    public static HomeStartLiveFragment newInstance() {
        HomeStartLiveFragment fragment = new HomeStartLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeLiveListPresenter initPresenter() {
        homeLiveListPresenter = new HomeLiveListPresenter(this);
        return homeLiveListPresenter;
    }

    /**
     * No request is made here; the list shows what setData gave it, or the empty view until
     * setData is called.
     */
    @Override
    protected void initView() {

        initRefreshLayout();
        initAdapter();

    }

    public void setData(HomeLiveStartBean liveListDataBean) {
        // The refresh is finished before the null check, so a refresh started by onRefresh ends
        // even when the data is null or has no living list.
        if (mRefreshLayoutAn != null && mRefreshLayoutAn.isRefreshing()) {
            mRefreshLayoutAn.finishRefresh();
        }

        if (liveListDataBean == null || liveListDataBean.getLiving() == null) {
            return;
        }
        if (livingBeans != null) livingBeans.clear();
        livingBeans.addAll(liveListDataBean.getLiving());
        // If setData runs before initView, the adapter is still null and only the list is filled.
        // The adapter then starts from that same list when initAdapter builds it.
        if (liveStartAdapter != null) {
            liveStartAdapter.setNewData(livingBeans);
        }
    }

    private void initAdapter() {
        liveStartAdapter = new LiveStartAdapter(livingBeans, getActivity());
        mRecylerMsg.setAdapter(liveStartAdapter);


        liveStartAdapter.setOnLoadMoreListener(this, mRecylerMsg);
        // Must come after liveStartAdapter is assigned, because showNoDataView sets the empty view
        // only when the adapter is non-null.
        showNoDataView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is printed and swallowed, dropping
                // that layout pass.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        mRecylerMsg.setLayoutManager(linearLayoutManager);
        liveStartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            private Bundle bundle;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.live_item_view://跳转到直播间
                        if (AppUtil.noFastClick()) {
                            // When AppUtil.hasPermissions returns true the room opens. Otherwise
                            // the four permissions are requested and the tap goes no further.
                            if (AppUtil.hasPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.RECORD_AUDIO})) {
                                // position indexes the adapter's current data, and the room gets
                                // that item's id and living=true. isDire picks LiveRoomActivity
                                // when true and LiveHoriActivity otherwise, including when the
                                // flag was never saved, since SPUtils getBoolean defaults to
                                // false.
                                bundle.putString("liveId", liveStartAdapter.getData().get(position).getId());
                                bundle.putBoolean("living", true);
                                if (SPUtils.getInstance().getBoolean("isDire")) {
                                    ActivityUtils.startActivity(bundle, LiveRoomActivity.class);
                                } else {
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

    private void showNoDataView() {
        try {
            // Inflated against the recycler's parent for layout params without being attached.
            // Exceptions, such as a null activity after detach, are printed and ignored.
            View notDataView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecylerMsg.getParent(), false);
            TextView textView = notDataView.findViewById(R.id.tv_empty);
            textView.setText("暂无直播课程");
            if (liveStartAdapter != null) {
                liveStartAdapter.setEmptyView(notDataView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_start_live;
    }

    @Override
    public void loadSuccess(MessageBean messageBean) {

    }

    @Override
    public void loadError() {

    }

    private void initRefreshLayout() {
        mRefreshHeader = (ClassicsHeader) mRefreshLayoutAn.getRefreshHeader();
        mRefreshHeader.setEnableLastTime(false);
        mRefreshLayoutAn.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMoreRequested() {//加载更多时需要的操作

        // No page is fetched: the adapter marks the end, disables load-more and completes, and the
        // refresh layout's load-more is turned off as well.
        liveStartAdapter.loadMoreEnd(false);
        liveStartAdapter.setEnableLoadMore(false);
        liveStartAdapter.loadMoreComplete();
        mRefreshLayoutAn.setEnableLoadmore(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Nothing is reloaded here; the posted refresh_home event is the only effect, and the
        // spinner keeps running until setData finishes it.
        headLoadView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post("refresh", "refresh_home");
    }


    //Android6.0申请权限
    private void checkPermission() {
        // Below API 23 nothing is requested, and exceptions from the request are ignored. Request
        // code 1 is the value onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO},
                        1);//自定义的code
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each denied entry calls showPermissionDialog. With camera and microphone both denied it
        // runs twice and shows the same cached dialog again.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();
                }
            }
        }
    }

    private void showPermissionDialog() {

        // The dialog is built once, with the activity current at that time, and reused; its title,
        // text and button are set again on every call.
        if (permissionDialog == null) {
            permissionDialog = new CustomDialog(getActivity(), "");
        }

        permissionDialog.setTitleText("提示");
        permissionDialog.setContentText("\"" + "学农直播端" + "\"需要访问您的相机和麦克风，用于直播开播," + "请到 \"应用信息 -> 权限\" 中设置！");
        permissionDialog.setCancelable(false);
        permissionDialog.show();
        permissionDialog.setRightTxt("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings, in a new task kept out of
                // history and recents. It then dismisses the dialog unless the activity is
                // finishing.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); //设置禁止权限后，可设置权限，并显示对应的设置界面
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                if (!getActivity().isFinishing() && permissionDialog != null)
                    permissionDialog.dismiss();
            }
        });
    }
}
