// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig: keeps the design size in dp
// (first from the manifest meta-data design_width_in_dp / design_height_in_dp, then as callers
// set it) and, when each activity is created or started, sets the display density of its
// resources and of the application's so that the screen width is the design width in dp.
// It starts itself in getInstance(), finding the application through ActivityThread.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Method;

public class AutoSizeConfig {

    private static final String TAG = "AutoSizeConfig";
    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";
    private static final String KEY_DESIGN_HEIGHT = "design_height_in_dp";

    private static volatile AutoSizeConfig sInstance;

    private static Method sCurrentApplication;

    private Application mApplication;
    private int mDesignWidthInDp;
    private int mDesignHeightInDp;

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            adapt(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            adapt(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private AutoSizeConfig() {
    }

    /** Safe at any time: it starts once an application exists. */
    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        sInstance.attach(currentApplication());
        return sInstance;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        mDesignWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        mDesignHeightInDp = designHeightInDp;
        return this;
    }

    /**
     * Starts with the application: its meta-data and its activities. A new application (a new run
     * of the app in the same process, as under a test host) starts it anew.
     */
    private synchronized void attach(Application application) {
        if (application == null || application == mApplication) {
            return;
        }
        mApplication = application;
        readMetaData(application);
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    private void readMetaData(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                mDesignWidthInDp = toInt(metaData.get(KEY_DESIGN_WIDTH), mDesignWidthInDp);
                mDesignHeightInDp = toInt(metaData.get(KEY_DESIGN_HEIGHT), mDesignHeightInDp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no application info", e);
        }
    }

    private static int toInt(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "not a number: " + value);
            }
        }
        return fallback;
    }

    /**
     * The density becomes the screen width in pixels over the design width in dp; the font
     * density keeps the user's font scale.
     */
    private void adapt(Activity activity) {
        // An activity may set the design size in its getResources(), so ask it first.
        Resources resources = activity.getResources();
        if (mDesignWidthInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = (float) metrics.widthPixels / mDesignWidthInDp;
        float scaledDensity = density * resources.getConfiguration().fontScale;
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(metrics, density, scaledDensity, densityDpi);
        apply(mApplication.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }

    private static Application currentApplication() {
        try {
            if (sCurrentApplication == null) {
                sCurrentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            return (Application) sCurrentApplication.invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "no application yet", e);
            return null;
        }
    }
}
