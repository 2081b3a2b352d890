// Stand-in for AndroidUtilCode's SizeUtils, written from this app's calls.
package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Converts with the system display density.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
