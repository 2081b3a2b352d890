/*
 * Sets up process-wide services when the app starts: push messaging, crash reporting, logging by
 * build type, WeChat API registration and a network-state receiver. attachBaseContext runs first
 * and stores the base context in a static field for getContext callers. onCreate then starts the
 * services in that order, and onTerminate unregisters the network receiver.
 */
package com.fentaro.livettxn.applacation;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tianma.netdetector.lib.NetStateChangeReceiver;
import com.fentaro.livettxn.BuildConfig;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends MultiDexApplication {
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Set in attachBaseContext, so it holds the base context rather than the Application object,
     * and is null before that call.
     */
    public static Context context;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        context = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Push debug mode is on for every build type, release included.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        //启动Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Release builds switch LogUtils output off; any other build type leaves it on.
        if (BuildConfig.BUILD_TYPE.equals("release")) {
            // 非debug模式关闭日志
            initLog(false);
        } else {
            initLog(true);
        }
        initWXShare();
        //初始化网络变化接收器
        NetStateChangeReceiver.registerReceiver(this);
    }

    /**
     * Creates the WeChat API handle with signature checking on and registers the app id, then
     * registers it again each time the refresh broadcast below arrives.
     */
    private void initWXShare() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);

        // 将应用的appid注册到微信
        api.registerApp(APP_ID);

        //建议动态监听微信启动广播进行注册到微信
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    /**
     * @return 获取当前运行的进程名
     */
    private String getCurrentProcessName() {
        // Finds this process's name by matching its pid among the running app processes, and
        // returns null when no entry matches.
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 初始化Log类
     *
     * @param isDebug 是否为调试模式
     */
    public void initLog(boolean isDebug) {
        // Turns all LogUtils output on or off as a whole.
        LogUtils.getConfig().setLogSwitch(isDebug);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes the receiver registration made at the end of onCreate.
        NetStateChangeReceiver.unregisterReceiver(this);
    }
}
