/*
 * Every request, show or cancel, goes through runOnMain, so sToast is only read and written on the
 * main thread and needs no lock. show cancels the previous toast before it makes the new one, and
 * cancel clears the reference so that the next show starts fresh.
 */
package com.fentaro.livettxn.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Toasts that may be asked for from any thread: the toast is shown on the main looper, at once
 * when already there. A new toast replaces the one showing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread loads
     * this class.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    @SuppressLint("StaticFieldLeak")
    private static Toast sToast;

    public static void showCenterToast(String text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    private static void show(final String text, final int duration, final boolean center) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                // Built from the application context, so the toast holds no activity.
                sToast = Toast.makeText(Utils.getApp(), text, duration);
                if (center) {
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                }
                sToast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
