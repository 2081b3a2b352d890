// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push SDK entry point): keeps the
// debug flag, the started state and the alias, and logs each call. No push connection is made.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.helper.Logger;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean sDebugMode;
    private static boolean sInited;
    private static String sAlias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
        Logger.d(TAG, "setDebugMode " + debugMode);
    }

    public static void init(Context context) {
        sInited = true;
        Logger.d(TAG, "init " + context.getPackageName() + ", debug " + sDebugMode);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        Logger.d(TAG, "setAlias " + sequence + " " + alias + ", inited " + sInited);
    }

    public static void deleteAlias(Context context, int sequence) {
        Logger.d(TAG, "deleteAlias " + sequence + " " + sAlias);
        sAlias = null;
    }
}
