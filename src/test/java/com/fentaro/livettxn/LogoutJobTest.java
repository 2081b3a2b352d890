/*
 * Robolectric tests of logging out from home, and of a session taken over by a second login on the
 * server. openHome makes the server offer version 1.0.0, signs in and launches. It then builds
 * MainActivity from the intent the launch started, so a test can drive its lifecycle.
 * assertSentToLogin checks the common ending: home finishes, the toast, the cleared flag and
 * LoginActivity next. resultCode asks the server directly, bypassing the app.
 */
package com.fentaro.livettxn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.ui.activity.LoginActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    private static final String PHONE = "13800000001";


    @Test
    public void logoutAsksFirstThenEndsTheSessionAndOpensLogin() throws Exception {
        MainActivity home = openHome().get();
        // The token is kept so the server can be asked about it after the logout.
        String token = SPUtils.getInstance().getString("token");

        AppRun.click(home.findViewById(R.id.iv_exit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(home).containsAll(List.of("退出登录", "您确定退出当前帐号？", "取消", "确定")));
        // Cancel closes the dialog and leaves home open.
        AppRun.click(confirm.findViewById(R.id.btn_cancel));
        assertFalse(confirm.isShowing());
        assertFalse(home.isFinishing());

        AppRun.click(home.findViewById(R.id.iv_exit));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        AppRun.waitUntil("home to close", home::isFinishing);
        assertEquals("退出成功", AppRun.toast());
        // Logout empties the stored token and clears isLogin.
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(AppRun.next() instanceof LoginActivity);
        // After logout, the server answers the old token with 10002.
        assertEquals(10002, resultCode("app/login/getUserInfo?token=" + token));
    }

    @Test
    public void answer10002SendsTheUserToLoginWithItsToastAndClosesHome() throws Exception {
        // A data request (HttpStatusInterceptor): the account logged in on another phone, the
        // user comes back to home and it reloads the user.
        ActivityController<MainActivity> home = openHome();
        // A fresh server login with the same phone leaves the token stored in the app out of date.
        AppRun.server().login(PHONE);
        // A full stop and restart makes home reload the user with the stale token.
        home.pause().stop().restart().start().resume();
        assertSentToLogin(home.get());

        // A whole-envelope request (HttpStatusInterceptorNormal): logging out such an account.
        home = openHome();
        AppRun.server().login(PHONE);
        AppRun.click(home.get().findViewById(R.id.iv_exit));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        assertSentToLogin(home.get());
    }

    private static void assertSentToLogin(MainActivity home) {
        AppRun.waitUntil("home to close", home::isFinishing);
        assertTrue(ShadowToast.showedToast("该账户已在其他手机登录～"));
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(AppRun.next() instanceof LoginActivity);
        // Resets toasts so the next half of the test sees only its own.
        ShadowToast.reset();
    }

    /** Signs in and starts the app, which forwards to home; the server offers no newer version. */
    private static ActivityController<MainActivity> openHome() throws Exception {
        StubServer server = AppRun.server();
        server.offerVersion("1.0.0", 0);
        AppRun.signIn(PHONE);
        AppRun.launch();
        // Takes the forward intent off the queue, so it is not left for later AppRun.next calls.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppRun.waitUntil("the user's name", () -> AppRun.texts(home.get()).contains("张老师"));
        return home;
    }

    /**
     * Sends a plain GET to the server and returns the resultCode field of its JSON answer.
     */
    private static int resultCode(String path) throws Exception {
        try (InputStream in = new URL(Host.HOST + path).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getIntValue("resultCode");
        }
    }
}
