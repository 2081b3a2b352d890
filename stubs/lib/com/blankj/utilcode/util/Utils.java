// Stand-in for AndroidUtilCode's Utils, written from this app's calls.
package com.blankj.utilcode.util;

import android.app.Application;

/**
 * The app never calls an init method, so the Application is asked of the running ActivityThread
 * each time. It is not cached, so a new Application (as in each Robolectric test) is always seen.
 */
public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            if (app != null) {
                return (Application) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach the Application", e);
        }
        throw new IllegalStateException("no Application is running yet");
    }
}
