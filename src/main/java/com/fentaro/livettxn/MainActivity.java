/*
 * Runs the home screen of the live-teaching client. It shows the signed-in user's profile header,
 * a three-tab pager of lives (not started, live, ended), an orientation preference and an exit
 * button. initView reads the stored token and asks the presenter for start data. When that
 * arrives, loadData fetches the first page of ended lives, and only then does initTab build or
 * relabel the tabs. User info is refetched on every onResume. Event-bus tags ask for a refresh or
 * close the screen. The buildTabs flag decides whether a refresh rebuilds the pager or only
 * rewrites the tab counts.
 */
package com.fentaro.livettxn;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.fentaro.livettxn.adapter.MyFragmentPagerAdapter;
import com.fentaro.livettxn.base.BaseActivity;
import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.contract.MainContract;
import com.fentaro.livettxn.eventbus.Subscriber;
import com.fentaro.livettxn.http.HttpService;
import com.fentaro.livettxn.http.RetrofitServiceManager;
import com.fentaro.livettxn.http.bean.HomeLiveReBean;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean;
import com.fentaro.livettxn.http.bean.TtxnRespond;
import com.fentaro.livettxn.http.bean.UserInfoBean;
import com.fentaro.livettxn.presenter.MainPresenter;
import com.fentaro.livettxn.ui.activity.LoginActivity;
import com.fentaro.livettxn.ui.activity.TtxnMsgActivity;
import com.fentaro.livettxn.ui.activity.fragment.HomeRewindLiveFragment;
import com.fentaro.livettxn.ui.activity.fragment.HomeStartLiveFragment;
import com.fentaro.livettxn.ui.activity.fragment.HomeWartingLiveFragment;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.ScreenUtils;
import com.fentaro.livettxn.utils.ToastUtils;
import com.fentaro.livettxn.utils.UpgradeApp;
import com.fentaro.livettxn.widget.CircleImageView;
import com.fentaro.livettxn.widget.CustomDialog;
import com.fentaro.livettxn.widget.DialogView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 主界面：我的教室
 */


public class MainActivity extends BaseActivity<MainPresenter> implements View.OnClickListener, MainContract.View {

    /**
     * These views are filled by the view binder during bind and nulled in unbind, so they are only
     * usable between the two calls.
     */
    @Bind(R.id.viewPager_room)
    ViewPager viewPagerHome;
    @Bind(R.id.iv_bg_img)
    ImageView mBgImg;
    @Bind(R.id.iv_teacher_icon)
    CircleImageView mTeacherIcon;
    @Bind(R.id.tv_teacher_name)
    TextView mTeacherName;
    @Bind(R.id.tv_honor)
    TextView mTvHonor;
    @Bind(R.id.tv_unread_message_tip_view)
    TextView mMessageNum;
    @Bind(R.id.tv_heng_view)
    TextView mTvHengView;
    @Bind(R.id.tv_shu_view)
    TextView mTvShuView;

    /**
     * This is the time of the last back press in milliseconds. Because it starts at 0, the first
     * press is always far more than 2000 ms later and only shows the exit hint.
     */
    private long mClickFirstTime = 0;
    /**
     * The tab strip is not bound by annotation. initView looks it up by id, and initTab attaches
     * it to the pager.
     */
    SlidingTabLayout homeClassroomTab;
    private DialogView dialogView;
    private MainPresenter mainPresenter;
    /**
     * The titles and fragments lists share index order: 0 is not started, 1 is live, 2 is ended.
     * initTab fills both only on the build pass.
     */
    private List<String> kindsTabTitles = new ArrayList<String>();
    private List<Fragment> mLiveFragmentList = new ArrayList<Fragment>();
    private MyFragmentPagerAdapter pagerAdapter;

    private HomeWartingLiveFragment homeWartingLiveFragment;
    private HomeStartLiveFragment homeStartLiveFragment;
    private HomeRewindLiveFragment homeRewindLiveFragment;
    /**
     * The token stays empty until initView reads it. Every presenter and network call in this
     * class sends whatever value it holds.
     */
    private String mToken = "";

    @Override
    protected void initView() {
        // The token must be read before loadStartData, since that call sends it. The start-data
        // result then drives the whole tab setup.
        homeClassroomTab = findViewById(R.id.home_room_tab);
        mToken = SPUtils.getInstance().getString("token");
        mainPresenter.loadStartData(mToken);
        checkPermission();
        // 检测更新
        UpgradeApp.checkUpgrade(MainActivity.this, false);

        // The stored flag is true for portrait (shu) and false for landscape (heng). Whichever
        // option is active gets the highlight background, and the other has its background
        // cleared. A missing key reads as false, so landscape is the default.
        if (SPUtils.getInstance().getBoolean("isDire")){
            mTvShuView.setBackgroundResource(R.drawable.home_heng_shape_bg);
            mTvHengView.setBackground(null);
        }else {
            mTvHengView.setBackgroundResource(R.drawable.home_heng_shape_bg);
            mTvShuView.setBackground(null);
        }
        // A long press on the avatar shows a diagnostic toast with the version, build number,
        // screen size, host, push key and channel meta-data.
        mTeacherIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                StringBuilder builder = new StringBuilder();
                builder.append("releaseV" + UpgradeApp.getVersionName()).append("\n")
                        .append("build ").append(3).append("\n")
                        .append(" (")
                        .append(ScreenUtils.getWidth(MainActivity.this)).append(",")
                        .append(ScreenUtils.getHeight(MainActivity.this)).append(")").append("\n")
                        .append(Host.HOST).append("\n")
                        .append("push id=").append(getPushId()).append("\n")
                        .append("channel=")
                        .append(AppUtil.getInstance(mBaseContext).getAppMetaData("UMENG_CHANNEL")).append("\n");
                ToastUtils.showLong(builder.toString());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /**
     * 获取推送id
     */
    private String getPushId() {
        // This default is returned if the lookup throws. If metaData exists but lacks the key,
        // getString returns null instead.
        String value = "what";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            //从meta_data标签中提取数据
            value = appInfo.metaData.getString("JPUSH_APPKEY");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is reloaded on each resume, so the avatar, honor and unread badge update after
        // returning from other screens, such as the message list.
        mainPresenter.getUserInfo(mToken);

    }

    private void checkPermission() {
        // Runtime permission requests exist only from API 23. Older devices get their permissions
        // at install and skip this.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // Request code 1 is the value that onRequestPermissionsResult checks before
                // reacting.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Each denied entry calls showPermissionDialog. For example, if camera and audio are
            // both denied, it is called twice, but the cached dialog means the same instance is
            // shown again.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();
                }
            }
        }
    }

    private CustomDialog permissionDialog;

    private void showPermissionDialog() {
        // The dialog is created lazily once and reused, so repeated denials do not stack new
        // dialogs.
        if (permissionDialog == null) {
            permissionDialog = new CustomDialog(this, "");
        }
        permissionDialog.setTitleText("提示");
        permissionDialog.setContentText("\"学农直播端\"需要访问您的相机和麦克风，用于直播开播,请到 \"应用信息 -> 权限\" 中设置！");
        // The dialog cannot be cancelled, so back or an outside tap will not close it. The
        // settings button dismisses it.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
        permissionDialog.setRightTxt("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // A package: URI points the app-details settings page at this app, where the user
                // can grant the denied permissions by hand.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);

                // The dialog is dismissed only while the activity is still alive, because
                // dismissing after finishing could act on a window that is already gone.
                if (!isFinishing() && permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            }
        });
    }


    @Override
    protected MainPresenter initPresenter() {
        // The presenter is kept in a field as well as returned, because initView, onResume and the
        // event handlers call it directly.
        mainPresenter = new MainPresenter(this);
        return mainPresenter;
    }

    /**
     * true until the first refresh event once the tabs exist: initTab then builds tabs and
     * fragments. After refresh_home or refresh_time_end sets it false, only the three tab titles
     * are rewritten.
     */
    private boolean buildTabs = true;

    @Subscriber(tag = "refresh_home")
    private void refresh(String msg) {
              // The reload runs after a 500 ms delay. It happens only once the ended-lives
              // fragment exists, meaning the tabs were built at least once. An earlier event is
              // ignored.
              new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainPresenter != null && homeRewindLiveFragment != null) {
                    // The flag is cleared before reloading, so the resulting initTab only rewrites
                    // the counts and does not add a second set of tabs and fragments.
                    buildTabs = false;
                    mainPresenter.loadStartData(mToken);
                    homeRewindLiveFragment.loadData();
                }

            }
        }, 500);

    }

    @Subscriber(tag = "token_login")
    private void tokenLogin(String msg) {
        // The token_login event simply closes this screen.
        finish();
    }

    @Subscriber(tag = "refresh_time_end")
    private void timeEnd(String msg) {
        LogUtils.e("=========shuaxin");
        // Without a connection the event is dropped, and buildTabs and the tabs stay as they are.
        if (NetworkUtils.isConnected()) {
            buildTabs = false;
            mainPresenter.loadStartData(mToken);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void loadUserInfoSuccess(UserInfoBean userInfoBean) {
        //设置 Alias
        JPushInterface.setAlias(this, 1, userInfoBean.getId());
        //加载头像
        Glide.with(this).load(userInfoBean.getHeadImg()).apply(new RequestOptions()
                .dontAnimate()
                .placeholder(R.mipmap.default_avator)
                .error(R.mipmap.default_avator)).into(mTeacherIcon);
        mTeacherIcon.setBorderColor(getResources()
                .getColor(R.color.white));

        // User type null or 0 shows background A and the honor line. Type 2 shows background B and
        // hides the honor line. Any other value leaves the background and honor visibility
        // unchanged.
        if (userInfoBean.getUser_type() == null || userInfoBean.getUser_type() == 0) {
            mBgImg.setImageResource(R.mipmap.home_teacher_a_bg);//A教师
            mTvHonor.setVisibility(View.VISIBLE);
        } else if (2 == userInfoBean.getUser_type()) {
            mBgImg.setImageResource(R.mipmap.home_teacher_b_bg);//B老师
            mTvHonor.setVisibility(View.GONE);

        }
        if (userInfoBean.getName() != null) {
            mTeacherName.setText(userInfoBean.getName());
        }

        if (userInfoBean.getHonor() != null) {
            mTvHonor.setText(userInfoBean.getHonor());
        }

        //消息通知未读数
        if (userInfoBean.getUnreadNoticeCount() != null && mMessageNum != null) {
            // The badge hides at 0, shows the number from 1 to 99 (for example 42 shows "42"), and
            // shows "..." above 99 (for example 150). A negative count matches no branch and
            // leaves the badge as it was.
            int num = userInfoBean.getUnreadNoticeCount();
            if (num == 0) {
                mMessageNum.setVisibility(View.GONE);
            } else if (num > 0 && num <= 99) {
                mMessageNum.setVisibility(View.VISIBLE);
                mMessageNum.setText(num + "");
            } else if (num > 99) {
                mMessageNum.setVisibility(View.VISIBLE);
                mMessageNum.setText("...");
            }
        } else {
            if (mMessageNum != null) {
                mMessageNum.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void loadUserInfoError() {
        LogUtils.e("==============onError");
    }

    @Override
    public void loginOutSuccess(TtxnRespond ttxnRespond) {
        if (dialogView != null) {
            dialogView.dismiss();
        }
        ToastUtils.showCenterToast("退出成功");
        // The token and login flag are cleared before the login screen opens, so a restart does
        // not treat the user as signed in.
        SPUtils.getInstance().put("token", "");
        SPUtils.getInstance().put("isLogin", false);

        AppUtil.removeSp();
        JPushInterface.deleteAlias(mBaseContext, 1);
        ActivityUtils.startActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void loginOutError() {

    }

    @OnClick({R.id.iv_message_tip_view, R.id.iv_exit, R.id.tv_unread_message_tip_view,
            R.id.tv_heng_view, R.id.tv_shu_view})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                // The fast-click check throttles the exit dialog, so a quick double tap does not
                // open two dialogs.
                if (AppUtil.noFastClick()) {
                    dialogView = new DialogView(MainActivity.this, "退出登录", "您确定退出当前帐号？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                // Only the submit button starts logout. The outcome arrives
                                // through loginOutSuccess or loginOutError.
                                case R.id.btn_submit:
                                    mainPresenter.loginOut(mToken);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    dialogView.setLeftText("取消");
                    dialogView.show();
                }
                break;
            case R.id.iv_message_tip_view:
            case R.id.tv_unread_message_tip_view:
                if (AppUtil.noFastClick()) {
                    if (mMessageNum != null) {
                        // The badge is hidden at once for immediate feedback. The real count is
                        // refetched in onResume when the user returns.
                        mMessageNum.setVisibility(View.GONE);
                    }
                    ActivityUtils.startActivity(TtxnMsgActivity.class);
                }
                break;
            case R.id.tv_heng_view: //横屏默认
                // Only the preference is stored here. initView reads it again on the next launch
                // to restore the highlight.
                SPUtils.getInstance().put("isDire", false);
                mTvHengView.setBackgroundResource(R.drawable.home_heng_shape_bg);
                mTvShuView.setBackground(null);
                break;
            case R.id.tv_shu_view: //竖屏默认
                SPUtils.getInstance().put("isDire", true);
                mTvShuView.setBackgroundResource(R.drawable.home_heng_shape_bg);
                mTvHengView.setBackground(null);
                break;
            default:
                break;

        }
    }

    @Override
    public void loadStartSuccess(HomeLiveStartBean homeLiveStartBean) {
        //加载复播
        loadData(homeLiveStartBean);
    }

    @Override
    public void loadReSuccess() {

    }


    private void initTab(HomeLiveStartBean homeLiveStartBean, HomeLiveReBean homeLiveReBean) {

        // On the build pass, the three titles, three fragments, the adapter and the tab strip are
        // created together. This must happen only once, or the lists would grow past three
        // entries.
        if (buildTabs) {

            // Each title embeds its count. For example, a not-started count of 3 gives "未开始（3）".
            kindsTabTitles.add("未开始（" + homeLiveStartBean.getCountNotStart() + "）");
            kindsTabTitles.add("直播中（" + homeLiveStartBean.getCountliving() + "）");
            kindsTabTitles.add("已结束（" + homeLiveReBean.getCountliveEnd() + "）");

            homeWartingLiveFragment = HomeWartingLiveFragment.newInstance();
            homeStartLiveFragment = HomeStartLiveFragment.newInstance();
            homeRewindLiveFragment = HomeRewindLiveFragment.newInstance();
            mLiveFragmentList.add(homeWartingLiveFragment);
            mLiveFragmentList.add(homeStartLiveFragment);
            mLiveFragmentList.add(homeRewindLiveFragment);


            // The adapter receives the same title and fragment lists, so their shared order
            // decides which page each tab shows.
            pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), kindsTabTitles, mLiveFragmentList);
            viewPagerHome.setAdapter(pagerAdapter);
            homeClassroomTab.setViewPager(viewPagerHome);
            // Selecting tab 0 makes the not-started list the first page seen.
            homeClassroomTab.setCurrentTab(0);

        } else {
            try {
                if (homeClassroomTab != null) {
                    // Title views 0 to 2 are relabelled in place. A missing view throws
                    // NullPointerException, which is caught and logged below.
                    homeClassroomTab.getTitleView(0).setText("未开始（" + homeLiveStartBean.getCountNotStart() + "）");
                    homeClassroomTab.getTitleView(1).setText("直播中（" + homeLiveStartBean.getCountliving() + "）");
                    homeClassroomTab.getTitleView(2).setText("已结束（" + homeLiveReBean.getCountliveEnd() + "）");
                }

            } catch (NullPointerException e) {
                LogUtils.e(e.getMessage());
            }

        }


    }

    private void loadData(HomeLiveStartBean homeLiveStartBean) {
        // This requests page 1 with 8 items of ended lives using the current token. Results are
        // delivered on the main thread, because the handler touches views.
        RetrofitServiceManager.getInstance().create(HttpService.class)
                .getLiveReData(mToken, 1, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeLiveReBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        LogUtils.e("onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull HomeLiveReBean homeLiveReBean) {
                        LogUtils.e("lf" + JSONObject.toJSONString(homeLiveReBean));
                        if (homeLiveReBean != null) {
                            try {
                                if (homeLiveStartBean != null) {
                                    // initTab must come before setData, because on the first pass
                                    // it creates the two fragments that setData is called on.
                                    initTab(homeLiveStartBean, homeLiveReBean);
                                    homeWartingLiveFragment.setData(homeLiveStartBean);
                                    homeStartLiveFragment.setData(homeLiveStartBean);
                                }

                            } catch (Exception e) {
                                // Any failure while building tabs or passing data is logged and
                                // swallowed, so the screen stays as it was.
                                LogUtils.e(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request is only logged, so the tabs keep their previous counts.
                        e.printStackTrace();
                        LogUtils.e(">>>errorCode=");

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("TestDemo onComplete");
                    }
                });

    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Two back presses within 2000 ms exit. For example, a press at 10000 ms shows the hint,
        // and one at 11500 ms (1500 apart) exits. A press at 12500 ms (2500 apart) would only show
        // the hint again.
        if (secondTime - mClickFirstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.showCenterToast("再按一次退出程序");
            mClickFirstTime = secondTime;//更新mClickFirstTime
        } else {
            ToastUtils.cancel();
            // Before the process is killed, the Glide memory cache is cleared and a collection is
            // requested.
            Glide.get(mBaseContext).clearMemory();
            System.gc();
            android.os.Process.killProcess(android.os.Process.myPid());
            super.onBackPressed();


        }


    }
}
