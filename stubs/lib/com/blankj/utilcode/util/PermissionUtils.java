// Stand-in for AndroidUtilCode's PermissionUtils, written from this app's calls.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions. Permissions already held are reported at once; the others are asked
 * through {@link PermissionActivity}, a transparent activity without a layout, which must be
 * declared in the manifest. The theme callback sees that activity as it is created, the rationale
 * listener is asked first when the system says a rationale should be shown, and the full callback
 * gets the outcome: onGranted when every permission is held, otherwise onDenied with the
 * permissions denied for good and all the denied ones.
 */
public final class PermissionUtils {

    private static final int REQUEST_CODE = 1;

    /** The request the permission activity is serving. */
    private static PermissionUtils sCurrent;

    private final Set<String> permissions = new LinkedHashSet<>();
    private final List<String> granted = new ArrayList<>();
    private final List<String> toRequest = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();
    private final List<String> deniedForever = new ArrayList<>();
    private OnRationaleListener onRationaleListener;
    private FullCallback fullCallback;
    private ThemeCallback themeCallback;

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            if (PermissionConstants.STORAGE.equals(permission)) {
                this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                this.permissions.add(permission);
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        onRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    public PermissionUtils theme(ThemeCallback callback) {
        themeCallback = callback;
        return this;
    }

    public void request() {
        Context app = Utils.getApp();
        granted.clear();
        toRequest.clear();
        denied.clear();
        deniedForever.clear();
        for (String permission : permissions) {
            if (isGranted(app, permission)) {
                granted.add(permission);
            } else {
                toRequest.add(permission);
            }
        }
        if (toRequest.isEmpty()) {
            report();
            return;
        }
        sCurrent = this;
        Intent intent = new Intent(app, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldShowRationale(Activity activity) {
        for (String permission : toRequest) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the asked permissions by the system's answer (or, when it was not asked, by what the
     * activity now holds), then reports.
     */
    private void finishRequest(Activity activity, Set<String> grantedNow) {
        for (String permission : toRequest) {
            if (grantedNow.contains(permission) || isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        toRequest.clear();
        report();
    }

    private void report() {
        if (fullCallback == null) {
            return;
        }
        if (denied.isEmpty()) {
            fullCallback.onGranted(new ArrayList<>(granted));
        } else {
            fullCallback.onDenied(new ArrayList<>(deniedForever), new ArrayList<>(denied));
        }
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {

            void again(boolean again);
        }
    }

    public interface FullCallback {

        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface ThemeCallback {

        void onActivityCreate(Activity activity);
    }

    /**
     * The transparent activity that shows the system's permission dialog and finishes with it.
     * Manifest: {@code com.blankj.utilcode.util.PermissionUtils$PermissionActivity} with a
     * translucent theme without a title bar.
     */
    public static class PermissionActivity extends Activity {

        private PermissionUtils request;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            request = sCurrent;
            if (request != null && request.themeCallback != null) {
                request.themeCallback.onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            if (request == null) {
                finish();
                return;
            }
            if (savedInstanceState != null) {
                // Recreated while the system dialog is up: its result still comes here.
                return;
            }
            if (request.onRationaleListener != null && request.shouldShowRationale(this)) {
                request.onRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        if (again) {
                            askSystem();
                        } else {
                            complete(new LinkedHashSet<String>());
                        }
                    }
                });
                return;
            }
            askSystem();
        }

        private void askSystem() {
            if (request == null) {
                return;
            }
            requestPermissions(request.toRequest.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Set<String> grantedNow = new LinkedHashSet<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedNow.add(permissions[i]);
                }
            }
            complete(grantedNow);
        }

        private void complete(Set<String> grantedNow) {
            PermissionUtils done = request;
            if (done == null) {
                return;
            }
            request = null;
            if (sCurrent == done) {
                sCurrent = null;
            }
            finish();
            done.finishRequest(this, grantedNow);
        }
    }
}
