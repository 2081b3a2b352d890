package com.fentaro.livettxn.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * Writes to the same store that SPUtils.getInstance() reads.
 */
public class PreferencesUtils {

    public static void putBoolean(Context context, String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }
}
