// Stand-in for netdetector's com.tianma.netdetector.lib.NetStateChangeReceiver: a receiver of the
// connectivity broadcasts, registered at run time, that tells the registered observers each time
// the kind of the active network changes (NETWORK_NO is told as onNetDisconnected).
package com.tianma.netdetector.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    private static NetStateChangeReceiver sReceiver;
    private static Context sContext;
    private static final List<NetStateChangeObserver> sObservers = new ArrayList<>();

    private NetworkType mType;

    public static void registerReceiver(Context context) {
        Context appContext = context.getApplicationContext();
        if (sReceiver != null && sContext == appContext) {
            return;
        }
        if (sContext != appContext) {
            // A new application (a new run of the app in the same process, as under a test host,
            // whose end unregistered the receiver) starts with no observers.
            sObservers.clear();
        }
        sContext = appContext;
        sReceiver = new NetStateChangeReceiver();
        // The state at registration is the starting point: only later changes are told.
        sReceiver.mType = getNetworkType(appContext);
        appContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterReceiver(Context context) {
        if (sReceiver == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(sReceiver);
        sReceiver = null;
        sContext = null;
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        sObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType type = getNetworkType(context);
        if (type == mType) {
            return;
        }
        mType = type;
        // A copy, because an observer may unregister itself while being told.
        for (NetStateChangeObserver observer : new ArrayList<>(sObservers)) {
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    private static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
