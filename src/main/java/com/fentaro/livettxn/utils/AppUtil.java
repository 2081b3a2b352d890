package com.fentaro.livettxn.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;

/**
 * App-wide helpers: token, tap throttling, permissions, sizes, version and activity fixes.
 */
public class AppUtil {

    /**
     * Minimum gaps between two accepted taps, for noFastClick and noFastClick3.
     */
    private static final long CLICK_INTERVAL = 1000;
    private static final long CLICK_INTERVAL_3 = 3000;
    private static long sLastClickTime = -CLICK_INTERVAL;
    private static long sLastClickTime3 = -CLICK_INTERVAL_3;

    @SuppressLint("StaticFieldLeak")
    private static AppUtil sInstance;

    private final Context mContext;

    public AppUtil(Context context) {
        mContext = context;
    }

    public static synchronized AppUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public static String getToken() {
        return SPUtils.getInstance().getString("token");
    }

    /**
     * True when this tap may go on: at least a second since the last accepted one. Uses the
     * uptime clock (SystemClock.elapsedRealtime).
     */
    public static synchronized boolean noFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime >= CLICK_INTERVAL) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * As noFastClick, with its own three-second gap.
     */
    public static synchronized boolean noFastClick3() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime3 >= CLICK_INTERVAL_3) {
            sLastClickTime3 = now;
            return true;
        }
        return false;
    }

    /**
     * True when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int dppx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dp2px(float dp) {
        return dppx(dp, mContext);
    }

    /**
     * A manifest meta-data value as text; null when absent.
     */
    public String getAppMetaData(String key) {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The installed versionName, "0" if it cannot be read.
     */
    public String getVersionName() {
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            if (name != null) {
                return name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Blanks the stored user data. Privacy and orientation choices are kept.
     */
    public static void removeSp() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("token", "");
        sp.put("userId", "");
        sp.put("userName", "");
        sp.put("headpic", "");
        sp.put("userType", 0);
    }

    /**
     * Drops trailing zeros and a trailing dot of a decimal, so "19.0" becomes "19" and "12.50"
     * becomes "12.5".
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static boolean isTranslucentOrFloating(Activity activity) {
        boolean result = false;
        try {
            TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
            result = ta.getBoolean(0, false);
            ta.recycle();
            ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
            result = result || ta.getBoolean(0, false);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resets the activity's requested orientation to unspecified (Android O refuses a fixed one
     * for translucent or floating activities).
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
