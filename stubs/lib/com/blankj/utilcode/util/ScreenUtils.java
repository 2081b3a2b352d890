// Stand-in for AndroidUtilCode's ScreenUtils, written from this app's calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Only the full-screen switch the app uses.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
