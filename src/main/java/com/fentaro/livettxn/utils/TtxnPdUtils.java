/*
 * Keeps at most one TTxnProgresDialog per instance in td. createProgress builds it, show and
 * isShow act on it, and disMissProgress closes it and drops the reference. getInstance returns one
 * shared instance, while getTtxnPdUtils returns a new one with its own dialog.
 */
package com.fentaro.livettxn.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

/**
 * 进度条工具类
 */
public class TtxnPdUtils {

    /**
     * Null until createProgress and again after disMissProgress; show and isShow do nothing or
     * return false while it is null.
     */
    TTxnProgresDialog td;
    private TtxnPdUtils() {

    }

    public static TtxnPdUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static TtxnPdUtils getTtxnPdUtils() {

        return new TtxnPdUtils();


    }

    public void createProgress(Context mContext, String progressText) {
        // When a dialog already exists, the new context and text are ignored, so a different
        // message needs disMissProgress first.
        if (td == null) {
            td = new TTxnProgresDialog(mContext, progressText);
        }
        if (td != null) {
            // Back press can then cancel the dialog, but td is not cleared by that, so a later
            // show() reopens the same dialog.
            td.setCancelable(true);
        }

    }

    public void disMissProgress() {
        if (td != null) {
            try {
                td.dismiss();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            // Cleared even if dismiss() threw, so the next createProgress does not reuse a dialog
            // whose window is gone.
            td = null;
        }
    }

    public void show() {
        if (td != null) {
            td.show();
        }
    }

    public boolean isShow() {
        if (td != null) {
            return td.isShowing();
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final TtxnPdUtils INSTANCE = new TtxnPdUtils();
    }
}
