/*
 * Checks a server for a newer app version, shows an upgrade prompt, downloads the APK with a
 * progress dialog and hands it to the system installer. checkUpgrade fetches a CheckVersionBean on
 * an IO thread and delivers it on the main thread to setUpgradeView. setUpgradeView compares
 * versions and builds the dialog, whose buttons check the network type, request storage permission
 * and then call downFile. The download's response handler saves the file and calls update or
 * updateForced. State is shared through static fields: mForceUpdate and serverVersion are set
 * during the check and read later by button and download callbacks, and file is set by the
 * download before the install step reads it, so a second check overwrites these values for any
 * dialog still open.
 */
package com.fentaro.livettxn.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PermissionUtils.OnRationaleListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.fentaro.livettxn.DOkHttpUitls.DOkHttp;
import com.fentaro.livettxn.DOkHttpUitls.FileUtils;
import com.fentaro.livettxn.http.HttpService;
import com.fentaro.livettxn.http.RetrofitServiceManager;
import com.fentaro.livettxn.http.RetrofitServiceUpgrade;
import com.fentaro.livettxn.http.bean.CheckVersionBean;
import com.fentaro.livettxn.okhttp.OkHttp;
import com.fentaro.livettxn.widget.CustomDialog;
import com.fentaro.livettxn.widget.UpgradeDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class UpgradeApp {

    /**
     * Download folder for the APK, a TTXN directory under the root of external storage, fixed once
     * when the class is loaded.
     */
    public static final String dir = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "TTXN";

    /**
     * Set from the server response in setUpgradeView; after the download, downFile reads it and
     * calls updateForced when it is 1, and the cancel handlers kill the process when it is 1.
     */
    private static int mForceUpdate = 0;                //是否强制升级 0为不强制升级 1为强制升级
    /**
     * Server version with its dots removed and parsed as one integer, e.g. 1.2.10 becomes 1210; it
     * keys the postponed-version record in SPUtils and keeps its last parsed value between checks.
     */
    private static int serverVersion = -1;
    /**
     * Build name that picks the upgrade host in getUpgradeAppUrl and the environment flag and
     * Retrofit client in checkUpgrade.
     */
    private static String releaseBuild = "release";
    /**
     * Compared to "release" in getVersionName and checkUpgrade; with the value "betadebug" those
     * comparisons are false.
     */
    private static String beatBuild = "betadebug";                      /*预发布版本*/
    /**
     * Used as the local version when the server marks a version with a non-zero environment; it
     * must be dot-separated integers for compareVersion to parse it.
     */
    public static String betaVersion = "1.0.0.1";
    /**
     * APK saved by the last download response; while it is null, update and updateForced show an
     * error toast instead of installing.
     */
    private static File file;
    //存储权限提示dialog
    private static CustomDialog permissionDialog;
    //版本获取
    public static String getVersionName() {
        String version;
        // Returns betaVersion only when beatBuild is "release"; with the value set above, the
        // installed version name from AppUtils is returned.
        if (beatBuild.equals("release")) {
            version = betaVersion;
        } else {
            version = AppUtils.getAppVersionName();
        }
        return version;
    }
    /**
     * Maps releaseBuild to an upgrade host name; a value matching no case leaves baseUrl null, so
     * null is returned, and with "release" the production host is returned.
     */
    public static String getUpgradeAppUrl() {
        String baseUrl = null;
        switch (releaseBuild) {
            case "debug":           /*开发版本*/
                baseUrl = "dev-tapi.upgrade.example";
                break;
            case "sitdebug":        /*测试版本*/
                baseUrl = "sit-tapi.upgrade.example";
                break;
            case "predebug":        /*uat版本*/
                baseUrl = "uat-tapi.upgrade.example";
                break;
            case "release":         /*正式版本*/
                baseUrl = "tapi.upgrade.example";
                break;
            case "betadebug":       /*预发布版本*/
                baseUrl = "beta-tapi.upgrade.example";
                break;
        }
        return baseUrl;
    }
    /**
     * 获取新版本
     */
    public static void checkUpgrade(final Context context, final boolean fromSetting) {
        // Token and userId default to empty strings when nothing is stored, so the request is
        // still sent for a signed-out user.
        String token = SPUtils.getInstance().getString("token", "");
        String userId = SPUtils.getInstance().getString("userId", "");
        int environment;
        // Environment 0 is sent for the release build and 1 for any other; setUpgradeView later
        // reads the environment in the response to pick the local version to compare.
        if (releaseBuild.equals("release")) {
            environment = 0;
        } else {
            environment = 1;
        }
        LogUtils.e("===========shengjidizhi","release");
        // The upgrade-specific Retrofit client is used when either build field equals "release",
        // otherwise the general client; both send the same request and handle the result the same
        // way.
        if(releaseBuild.equals("release")||beatBuild.equals("release")){
            // The request runs on an IO thread and results arrive on the main thread, where
            // setUpgradeView can build dialogs.
            RetrofitServiceUpgrade.getInstance().create(HttpService.class)
                    .requestVersion(token, userId, environment)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckVersionBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull CheckVersionBean responseBean) {
                            setUpgradeView(responseBean, fromSetting, context);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            // Errors stay silent for automatic checks; only a check started from
                            // settings shows a toast.
                            if (fromSetting) {
                                ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }else {
            // Same request and handling as the branch above, through the general client.
            RetrofitServiceManager.getInstance().create(HttpService.class)
                    .requestVersion(token, userId, environment)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckVersionBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull CheckVersionBean responseBean) {
                            setUpgradeView(responseBean, fromSetting, context);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            if (fromSetting) {
                                ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    //版本更新提示
    private static void setUpgradeView(final CheckVersionBean checkVersionBean, Boolean fromSetting, final Context context) {

        // A response without a version object, or with an empty version string below, means no
        // update; only a settings-triggered check tells the user.
        if (null == checkVersionBean.getVersion()){
            if(fromSetting){
                ToastUtils.showCenterToast("已经是最新版本");
            }
            return;
        }
        if(null == checkVersionBean.getVersion().getVersion() || checkVersionBean.getVersion().getVersion().equals("")) {
            if(fromSetting){
                ToastUtils.showCenterToast("已经是最新版本");
            }
        } else {
            // Stored before the comparison so the download and cancel handlers see the force flag
            // of this response.
            mForceUpdate = checkVersionBean.getVersion().getType();
            //服务器版本
            String version = checkVersionBean.getVersion().getVersion();
            //本地版本
            String mVerCode = AppUtil.getInstance(context).getVersionName();
            try {
                // Removing the dots turns the version into one int, e.g. "1.2.10" → 1210; a
                // non-numeric part throws, is caught, and leaves serverVersion at its previous
                // value, where -1, its starting value, skips the comparison below.
                version = version.replace(".", "");
                serverVersion = Integer.parseInt(version);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //对比版本号
            if (serverVersion != -1) {
                LogUtils.e("===============serverVersion"+serverVersion);
                String localVersion;
                // Environment 0 compares against the installed version name, any other value
                // against betaVersion.
                if (checkVersionBean.getVersion().getEnvironment() == 0) {
                    localVersion = mVerCode;
                } else {
                    localVersion = UpgradeApp.betaVersion;
                }
                // The raw dotted strings decide, not serverVersion; e.g. local "1.2.9" against
                // server "1.2.10" gives -1, so the prompt is built, while an equal or newer local
                // version ends here.
                if (compareVersion(localVersion, checkVersionBean.getVersion().getVersion()) >= 0) {
                    if(fromSetting){
                        ToastUtils.showCenterToast("已经是最新版本");
                    }
                } else {
                    // 非强制升级且该版本已被用户暂缓时，自动检查不再提示
                    if (mForceUpdate != 0 || serverVersion != SPUtils.getInstance().getInt(Constant.SERVICE_VERSION,1) || fromSetting) {
                        final UpgradeDialog dialog = new UpgradeDialog(context,mForceUpdate,0);
                        // Not cancelable by back or outside touch, so the user must choose one of
                        // the buttons.
                        dialog.setCancelable(false);
                        dialog.setContentText(checkVersionBean.getVersion().getVersion(),
                                checkVersionBean.getVersion().getDesc());
                        //暂不升级
                        dialog.setLeftTxt("暂不升级",new View.OnClickListener() {
                            // Postponing stores serverVersion, which suppresses later automatic
                            // prompts for this same version unless it is forced or the check comes
                            // from settings.
                            @Override
                            public void onClick(View v) {
                                //本地记录
                                SPUtils.getInstance().put(Constant.SERVICE_VERSION, serverVersion);
                                dialog.dismiss();
                            }
                        });
                        //立即升级
                        dialog.setRightTxt("立即升级", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Created here and passed to downFile, which shows it; determinate
                                // so it can display the 0–100 percentage.
                                final ProgressDialog mDialog;
                                mDialog = new ProgressDialog(context);
                                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mDialog.setIndeterminate(false);
                                // Wi-Fi goes straight to the permission request; mobile data first
                                // asks the user to confirm the data cost; with neither, a toast
                                // reports no network.
                                if(NetworkUtils.isWifiConnected()){
                                    PermissionUtils.permission(PermissionConstants.STORAGE)
                                            .rationale(new PermissionUtils.OnRationaleListener() {
                                                @Override
                                                public void rationale(final OnRationaleListener.ShouldRequest shouldRequest) {
                                                    // When the library asks for a rationale, the request
                                                    // is repeated without showing an explanation.
                                                    shouldRequest.again(true);
                                                }
                                            })
                                            .callback(new PermissionUtils.FullCallback() {
                                                @Override
                                                public void onGranted(List<String> permissionsGranted) {
                                                    // The upgrade dialog closes only once access is
                                                    // granted and the download starts.
                                                    dialog.dismiss();
                                                    //下载升级包
                                                    downFile(context, "ttxn" + checkVersionBean.getVersion().getVersion() + ".apk", checkVersionBean.getVersion().getUrl(),mDialog);
                                                }

                                                @Override
                                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionDenied) {
                                                    // Denial shows a dialog pointing the user to the
                                                    // app's permission settings.
                                                    showPermissionDialog(context);
                                                }

                                            })
                                            .theme(new PermissionUtils.ThemeCallback() {
                                                @Override
                                                public void onActivityCreate(Activity activity) {
                                                    // Makes the library's permission-request activity
                                                    // full screen.
                                                    ScreenUtils.setFullScreen(activity);
                                                }
                                            })
                                            .request();
                                    // Runs as soon as the permission request is issued, without
                                    // waiting for its result, so the upgrade dialog closes whether
                                    // or not access is granted.
                                    dialog.dismiss();

                                } else if(NetworkUtils.isMobileData()){

                                    // Asks the user to confirm a download over mobile data before
                                    // the permission request.
                                    final CustomDialog customDialog = new CustomDialog(context,"");
                                    customDialog.show();
                                    customDialog.setContentText("您当前处于移动网络，继续升级将消耗您的流量费用，请确认是否升级版本？");
                                    customDialog.setTitleText("提示");
                                    customDialog.setLeftTxt("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();
                                        }
                                    }).setRightTxt("继续升级", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Connectivity is checked again on confirm, since the
                                            // network may have changed while the dialog was open.
                                            if (NetworkUtils.isConnected()){
                                                PermissionUtils.permission(PermissionConstants.STORAGE)
                                                        .rationale(new PermissionUtils.OnRationaleListener() {
                                                            @Override
                                                            public void rationale(final OnRationaleListener.ShouldRequest shouldRequest) {
                                                                shouldRequest.again(true);
                                                            }
                                                        })
                                                        .callback(new PermissionUtils.FullCallback() {
                                                            @Override
                                                            public void onGranted(List<String> permissionsGranted) {
                                                                //下载升级包
                                                                downFile(context, "ttxn" + checkVersionBean.getVersion().getVersion() + ".apk", checkVersionBean.getVersion().getUrl(),mDialog);
                                                            }

                                                            @Override
                                                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionDenied) {
                                                                showPermissionDialog(context);
                                                            }

                                                        })
                                                        .theme(new PermissionUtils.ThemeCallback() {
                                                            @Override
                                                            public void onActivityCreate(Activity activity) {
                                                                ScreenUtils.setFullScreen(activity);
                                                            }
                                                        })
                                                        .request();
                                                // Dismissed right after the request is issued,
                                                // before the permission result arrives.
                                                customDialog.dismiss();

                                            }else {
                                                ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                                            }
                                        }
                                    });
                                    customDialog.show();
                                    // The upgrade dialog closes when the confirmation opens, so
                                    // cancelling the confirmation ends the prompt for this check.
                                    dialog.dismiss();

                                } else {
                                    ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                                }

                            }
                        });

                        //强制升级
                        dialog.setForceTxt("立即升级", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final ProgressDialog mDialog;
                                mDialog = new ProgressDialog(context);
                                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mDialog.setIndeterminate(false);
                                // Unlike the optional path, the Wi-Fi branch leaves the upgrade
                                // dialog open until access is granted, so after a denial the
                                // forced prompt stays behind the permission dialog.
                                if(NetworkUtils.isWifiConnected()){
                                    PermissionUtils.permission(PermissionConstants.STORAGE)
                                            .rationale(new PermissionUtils.OnRationaleListener() {
                                                @Override
                                                public void rationale(final OnRationaleListener.ShouldRequest shouldRequest) {
                                                    shouldRequest.again(true);
                                                }
                                            })
                                            .callback(new PermissionUtils.FullCallback() {
                                                @Override
                                                public void onGranted(List<String> permissionsGranted) {
                                                    dialog.dismiss();
                                                    //下载升级包
                                                    downFile(context, "ttxn" + checkVersionBean.getVersion().getVersion() + ".apk", checkVersionBean.getVersion().getUrl(),mDialog);
                                                }

                                                @Override
                                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionDenied) {
                                                    showPermissionDialog(context);
                                                }
                                            })
                                            .theme(new PermissionUtils.ThemeCallback() {
                                                @Override
                                                public void onActivityCreate(Activity activity) {
                                                    ScreenUtils.setFullScreen(activity);
                                                }
                                            })
                                            .request();
                                } else if(NetworkUtils.isMobileData()){
                                    final CustomDialog customDialog = new CustomDialog(context,"");
                                    customDialog.show();
                                    customDialog.setContentText("您当前处于移动网络，继续升级将消耗您的流量费用，请确认是否升级版本？");
                                    customDialog.setTitleText("提示");
                                    customDialog.setLeftTxt("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // In a forced upgrade, declining the mobile-data
                                            // download kills the app's own process, so there is no
                                            // way to continue on the old version.
                                            if (1 == mForceUpdate) {
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                            customDialog.dismiss();
                                        }
                                    }).setRightTxt("继续升级", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                           if (NetworkUtils.isConnected()){
                                               PermissionUtils.permission(PermissionConstants.STORAGE)
                                                       .rationale(new PermissionUtils.OnRationaleListener() {
                                                           @Override
                                                           public void rationale(final OnRationaleListener.ShouldRequest shouldRequest) {
                                                               shouldRequest.again(true);
                                                           }
                                                       })
                                                       .callback(new PermissionUtils.FullCallback() {
                                                           @Override
                                                           public void onGranted(List<String> permissionsGranted) {
                                                               //下载升级包
                                                               downFile(context, "ttxn" + checkVersionBean.getVersion().getVersion() + ".apk", checkVersionBean.getVersion().getUrl(),mDialog);
                                                               customDialog.dismiss();
                                                           }

                                                           @Override
                                                           public void onDenied(List<String> permissionsDeniedForever, List<String> permissionDenied) {
                                                               showPermissionDialog(context);
                                                           }

                                                       })
                                                       .theme(new PermissionUtils.ThemeCallback() {
                                                           @Override
                                                           public void onActivityCreate(Activity activity) {
                                                               ScreenUtils.setFullScreen(activity);
                                                           }
                                                       })
                                                       .request();
                                                 customDialog.dismiss();

                                            }else {
                                                ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                                            }
                                        }
                                    });
                                    customDialog.show();
                                    // The forced dialog closes as the confirmation appears; from
                                    // then on the confirmation's Cancel handles the forced case.
                                    dialog.dismiss();
                                } else {
                                    ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                                }
                            }

                        });
                        // Shown only after all button handlers are attached.
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Compares two dotted versions segment by segment as numbers, so 1.0.10 is above 1.0.9 and
     * 1.1 above 1.0.1; a missing segment counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // Each segment must parse as an int, or a NumberFormatException reaches the caller; e.g.
        // "2.0" against "1.9.9" compares 2 with 1, returns 1 at once and never reads the later
        // segments.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * 下载apk文件
     *
     * @param fileName 下载到本地的文件名
     * @param url      下载路径
     */
    public static void downFile(final Context context, final String fileName, String url, final ProgressDialog mDialog) {
        // Not cancelable, so it stays up until the download fails, finishes or the network drops.
        mDialog.setCancelable(false);
        mDialog.setTitle("下载升级包");
        // Max 100 because progressUpdate sets a percentage.
        mDialog.setMax(100);
        mDialog.show();
        // Plain GET carrying the shared OkHttp headers and tagged with the context.
        Request request = new Request.Builder()
                .headers(OkHttp.getCommonHeaders())
                .tag(context)
                .get()
                .url(url)
                .build();
        DOkHttp.getInstance().download4ServerListener(request, new DOkHttp.MyCallBack_Progress() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        LogUtils.e("============升级");
                        mDialog.dismiss();
                        ToastUtils.showCenterToast("文件下载出错,请到应用市场下载安装");
                    }

                    @Override
                    public void onResponse(Response response) {
                        LogUtils.e("============升级");
                        // Writes the body to dir/fileName and keeps the result in the static file
                        // that update and updateForced read; e.g. version 1.2.10 is saved as
                        // TTXN/ttxn1.2.10.apk.
                        file = FileUtils.saveFile2Local(response, dir, fileName);
                        LogUtils.e("============升级", file);
                        mDialog.dismiss();
                        // mForceUpdate still holds the value from the last version check and picks
                        // the install path; a RuntimeException while starting the installer, such
                        // as FileProvider rejecting the path, is only logged.
                        try {
                            if (1 == mForceUpdate) {
                                updateForced(context);
                            } else {
                                update(context);
                            }
                        } catch (RuntimeException e) {
                            LogUtils.e("============升级", e.getMessage());
                            LogUtils.e(e.getMessage());
                        }
                    }
                },
                new DOkHttp.UIchangeListener() {
                    @Override
                    public void progressUpdate(long bytesRead, long contentLength, boolean done) {
                        // Connectivity is checked on each progress tick; once offline, the dialog
                        // closes and a toast appears.
                        if(NetworkUtils.isConnected()){
                            // The product is computed in long, so large files do not overflow
                            // before dividing; e.g. 512000 of 2048000 bytes gives 25.
                            int progress = (int)((100*bytesRead)/contentLength);
                            mDialog.setProgress(progress);
                        } else {
                            mDialog.dismiss();
                            ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                        }
                    }
                });
    }

    /**
     * 升级（非强制升级）
     *
     * @param context
     */
    public static void update(Context context) {
        // file is set only by a download's response handler, so calling this before any download
        // shows the error toast.
        if (null != file) {
            LogUtils.e("============升级");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= 24) {
                contentUri = FileProvider.getUriForFile(context, "com.fentaro.livettxn.provider", file);
                // Mode 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, granted to the named package.
                context.grantUriPermission("com.fentaro.livettxn", contentUri, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                contentUri = Uri.fromFile(file);
            }
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            SPUtils.getInstance().put("isFirstPrivacy",true);
        } else {
            ToastUtils.showCenterToast("文件下载出错,请到应用市场下载安装");
        }
    }


    /**
     * 升级（强制升级）
     *
     * @param context
     */
    public static void updateForced(Context context) {
        // Same install steps as update; downFile calls this one when mForceUpdate is 1.
        if (null != file) {
            LogUtils.e("============升级");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= 24) {
                contentUri = FileProvider.getUriForFile(context, "com.fentaro.livettxn.provider", file);
                context.grantUriPermission("com.fentaro.livettxn", contentUri, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                contentUri = Uri.fromFile(file);
            }
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            if (1 == mForceUpdate) {
            }
            SPUtils.getInstance().put("isFirstPrivacy",true);
        } else {
            ToastUtils.showCenterToast("文件下载出错,请到应用市场下载安装");
        }
    }

    /**
     * Each call replaces the static permissionDialog, and both button handlers dismiss whatever
     * dialog that field refers to at click time.
     */
    private static void showPermissionDialog(final Context context) {
        permissionDialog = new CustomDialog(context, "");
        permissionDialog.setTitleText("提示");
        permissionDialog.setContentText("学农直播端需要访问 \"外部存储器读写权限\",否则会影响下载升级的功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        // Not cancelable, so Cancel is the only way to leave without opening settings, and in a
        // forced upgrade it ends the process.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
        permissionDialog.setRightTxt("设置",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this app's details page in system settings; NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep that screen off the back stack and out of
                        // recent tasks.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + AppUtil.getPackageName(context)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        ActivityUtils.startActivity(intent);
                        permissionDialog.dismiss();
                    }
                });
        permissionDialog.setLeftTxt("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A forced upgrade cannot proceed without storage access, so refusing to
                        // open settings kills the app's process.
                        if(1 == mForceUpdate){
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        permissionDialog.dismiss();
                    }
                });
    }
}
