package com.fentaro.livettxn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.utils.UpgradeApp;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    @Test
    public void homeStartOffersTheNewVersionAndNowDownloadsAndInstallsIt() throws Exception {
        Activity home = openHome();
        Dialog offer = waitForOffer();
        assertTrue(AppRun.texts(home).containsAll(List.of("发现新版本", "版本号: V1.1.0",
                "1. 优化直播体验\n2. 修复已知问题", "暂不升级", "立即升级")));

        AppRun.network(ConnectivityManager.TYPE_WIFI);
        // Robolectric gives each test its own external storage; the app keeps the one it first saw.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(UpgradeApp.dir).getParent());
        AppRun.click(offer.findViewById(R.id.btn_sure));
        Activity ask = AppRun.next();
        PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(home).contains("下载升级包"));
        assertFalse(offer.isShowing());

        Intent install = waitForInstall();
        AppRun.waitUntil("the progress to close", () -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        byte[] apk = Files.readAllBytes(Paths.get(UpgradeApp.dir, "ttxn1.1.0.apk"));
        assertTrue(apk.length > 8192 && apk[0] == 'P' && apk[1] == 'K');
        assertEquals("content://com.fentaro.livettxn.provider/external/TTXN/ttxn1.1.0.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void versionIsComparedWithTheInstalledOne() throws Exception {
        StubServer server = AppRun.server();
        server.offerVersion("1.0.0", 0);
        Activity home = openHome();
        // The installed version is the manifest's 1.0.0.
        waitForChecks(1);
        server.offerVersion("0.9.9", 0);
        UpgradeApp.checkUpgrade(home, false);
        waitForChecks(2);
        assertNull(offer());
        // Segment by segment: 0.9.10 is older, though its digits run together make more.
        server.offerVersion("0.9.10", 0);
        UpgradeApp.checkUpgrade(home, false);
        waitForChecks(3);
        assertNull(offer());

        server.offerVersion("1.0.1", 0);
        UpgradeApp.checkUpgrade(home, false);
        waitForOffer();
        assertTrue(AppRun.texts(home).contains("版本号: V1.0.1"));
    }

    @Test
    public void laterIsRememberedForThatVersionButAForcedOneCannotBePutOff() throws Exception {
        StubServer server = AppRun.server();
        openHome();
        AppRun.click(waitForOffer().findViewById(R.id.btn_cancel));
        assertNull(offer());

        // The next start checks again and stays quiet about the version put off.
        openHome();
        waitForChecks(2);
        assertNull(offer());

        // The same version made forced is offered anyway, with no way to put it off.
        server.offerVersion("1.1.0", 1);
        Activity home = openHome();
        Dialog forced = waitForOffer();
        List<String> texts = AppRun.texts(home);
        assertTrue(texts.contains("立即升级"));
        assertFalse(texts.contains("暂不升级"));
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    /** Starts the app, which forwards to home; the first start signs in. */
    private static Activity openHome() throws Exception {
        // A later start keeps the session, as the app does: a new login would revoke the token
        // that the earlier home's requests still carry (10002 closes every home).
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            AppRun.signIn("13800000001");
        }
        AppRun.launch();
        return AppRun.next();
    }

    /** The upgrade dialog showing, or null. */
    private static Dialog offer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_show_app_version_name) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog waitForOffer() {
        AppRun.waitUntil("the upgrade dialog", () -> offer() != null);
        return offer();
    }

    /** Waits until the app has compared the server's version so many times (it logs each). */
    private static void waitForChecks(int count) {
        AppRun.waitUntil(count + " version checks", () -> ShadowLog.getLogs().stream()
                .filter(item -> item.msg.startsWith("===============serverVersion")).count() >= count);
    }

    private static Intent waitForInstall() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        AppRun.waitUntil("the install intent", () -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                install[0] = started;
            }
            return install[0] != null;
        });
        return install[0];
    }
}
