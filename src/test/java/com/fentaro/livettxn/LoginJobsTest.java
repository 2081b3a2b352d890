/*
 * Robolectric tests of the login screen, run against a StubServer. openLogin launches the app and
 * closes the first-visit dialog, and type fills a field directly. sendCode asks for a code and
 * reads back the code the server recorded; logIn chains sendCode with a tap on login and waits for
 * the screen to finish. The checks cover both sides: what the server received and how often it was
 * hit, and what the screen shows, which is toasts, button text and enablement, and the SPUtils
 * login flags.
 */
package com.fentaro.livettxn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.ui.activity.LoginActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The login screen's jobs (SMS code, login) and the rules they rest on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Known lecturer number; ASSISTANT is the known number used with the assistant role.
     */
    private static final String LECTURER = "13800000001";
    private static final String ASSISTANT = "15800000003";
    /**
     * A well-formed number the server refuses as not registered.
     */
    private static final String UNKNOWN = "13700000009";
    private static final String BAD_PHONE = "请输入正确有效的手机号码";


    @Test
    public void smsCodeGoesOutEncryptedAndTheButtonCountsDownUntilTheRoleChanges() throws Exception {
        StubServer server = AppRun.server();
        Activity login = openLogin();
        TextView button = login.findViewById(R.id.tv_getvcode);

        type(login, R.id.edit_phone, LECTURER);
        AppRun.click(button);
        AppRun.waitUntil("the code", () -> "发送成功，请留意查收短信".equals(AppRun.toast()));
        // The server records the tel parameter as received, so matching encryptTel shows the
        // number was not sent in plain text.
        assertEquals(StubServer.encryptTel(LECTURER), server.lastSentTel());
        assertTrue(server.lastCode(LECTURER) != null);
        // The countdown starts at 120 seconds. After 10000 ms it reads 110s, one step per second,
        // and the button stays disabled.
        assertEquals("请等待120s", button.getText().toString());
        AppRun.idle(10000);
        assertEquals("请等待110s", button.getText().toString());
        assertFalse(button.isEnabled());

        // Switching to the assistant role stops the countdown, restores the label and enables the
        // button again.
        AppRun.click(login.findViewById(R.id.rl_assistant));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());

        type(login, R.id.edit_phone, UNKNOWN);
        AppRun.click(button);
        // For the unknown number the server records no code, and no countdown starts.
        AppRun.waitUntil("the refusal", () -> "此手机号码未注册，请先注册".equals(AppRun.toast()));
        assertEquals(StubServer.encryptTel(UNKNOWN), server.lastSentTel());
        assertNull(server.lastCode(UNKNOWN));
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void lecturerAndAssistantLogInAndALoggedInUserGoesStraightHome() throws Exception {
        Activity login = openLogin();
        logIn(login, LECTURER);
        // A successful login stores the isLogin flag and a non-empty token.
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
        Activity home = AppRun.next();
        assertTrue(home instanceof MainActivity);
        AppRun.waitUntil("the lecturer at home", () -> AppRun.texts(home).contains("张老师"));
        home.finish();

        // With the session stored, the launch screen finishes at once and starts MainActivity;
        // peek leaves that intent in the queue.
        Activity again = AppRun.launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());

        // Clearing only isLogin is enough for the next launch to show login again.
        SPUtils.getInstance().put("isLogin", false);
        login = AppRun.launch();
        AppRun.click(login.findViewById(R.id.rl_assistant));
        logIn(login, ASSISTANT);
        Activity assistantHome = AppRun.next();
        AppRun.waitUntil("the assistant at home", () -> AppRun.texts(assistantHome).contains("小王"));
    }

    @Test
    public void badPhonesAndAnEmptyCodeAreRefusedBeforeAnyRequestAndTheClearButtonsClear() throws Exception {
        StubServer server = AppRun.server();
        Activity login = openLogin();
        View send = login.findViewById(R.id.tv_getvcode);
        View submit = login.findViewById(R.id.tv_login);

        // One number has 10 digits and the other 11 digits starting with 12; both are refused
        // before sending. ShadowToast.reset makes toast() report only this click.
        for (String phone : new String[] {"1380000000", "12800000001"}) {
            type(login, R.id.edit_phone, phone);
            ShadowToast.reset();
            AppRun.click(send);
            assertEquals(BAD_PHONE, AppRun.toast());
        }
        // Even with a code filled in, login is refused on the bad phone first.
        type(login, R.id.edit_vcode, "123456");
        ShadowToast.reset();
        AppRun.click(submit);
        assertEquals(BAD_PHONE, AppRun.toast());
        type(login, R.id.edit_phone, LECTURER);
        // The code clear button empties the code, so a valid phone now gets the missing-code
        // toast.
        AppRun.click(login.findViewById(R.id.img_clearvcode));
        AppRun.click(submit);
        assertEquals("请输入手机验证码", AppRun.toast());
        AppRun.idle(500);
        assertTrue(submit.isClickable());
        // None of the refusals above reached either endpoint.
        assertEquals(0, server.hits("app/login/liveSendLoginVcode") + server.hits("app/login/liveCodeTeacherLogin"));

        View clearPhone = login.findViewById(R.id.img_clearphonenum);
        // The phone clear button shows only while the field has text. Clearing the phone also
        // hides the code clear button.
        assertTrue(clearPhone.isShown());
        AppRun.click(clearPhone);
        assertEquals("", ((EditText) login.findViewById(R.id.edit_phone)).getText().toString());
        assertFalse(clearPhone.isShown());
        assertFalse(login.findViewById(R.id.img_clearvcode).isShown());
    }

    @Test
    public void wrongCodeAndUnknownPhoneAreToastedAndTheFormStaysUsable() throws Exception {
        Activity login = openLogin();
        View submit = login.findViewById(R.id.tv_login);
        String code = sendCode(login, LECTURER);

        // Picks a code certain to differ from the one the server sent.
        type(login, R.id.edit_vcode, "000000".equals(code) ? "111111" : "000000");
        AppRun.click(submit);
        AppRun.waitUntil("90004", () -> "请输入正确有效的验证码".equals(AppRun.toast()));
        // Short idles let the form settle between the refused attempts.
        AppRun.idle(100);
        type(login, R.id.edit_phone, UNKNOWN);
        AppRun.click(submit);
        AppRun.waitUntil("11004", () -> "此手机号码未注册，请先注册".equals(AppRun.toast()));
        AppRun.idle(100);
        assertTrue(submit.isClickable());
        assertFalse(login.isFinishing());

        // The right phone and code pair still logs in after both failures.
        type(login, R.id.edit_phone, LECTURER);
        type(login, R.id.edit_vcode, code);
        AppRun.click(submit);
        AppRun.waitUntil("home", login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    /** Types the phone, asks for a code and returns the code that the server printed. */
    private static String sendCode(Activity login, String phone) {
        type(login, R.id.edit_phone, phone);
        AppRun.click(login.findViewById(R.id.tv_getvcode));
        AppRun.waitUntil("the code", () -> AppRun.server().lastCode(phone) != null);
        return AppRun.server().lastCode(phone);
    }

    /**
     * Types the code the server recorded, taps login and waits until the login screen finishes.
     */
    private static void logIn(Activity login, String phone) {
        type(login, R.id.edit_vcode, sendCode(login, phone));
        AppRun.click(login.findViewById(R.id.tv_login));
        AppRun.waitUntil("home", login::isFinishing);
    }

    /**
     * Uses peek, so the queued intent stays for later checks; returns null when nothing was
     * started.
     */
    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the login screen and closes the privacy notice of the first visit. */
    private static Activity openLogin() throws Exception {
        Activity login = AppRun.launch();
        assertTrue(login instanceof LoginActivity);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn));
        return login;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
