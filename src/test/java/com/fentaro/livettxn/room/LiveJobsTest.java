/*
 * Tests opening, joining and closing a live room, each run in portrait and landscape. The boolean
 * picks the on/off button id and is passed to RoomRun.enter. A RoomRun.Chat for the other user
 * injects frames into the room and records the frames the room sends. The tests read fields of the
 * activity, player and pusher by name through field, so renaming those fields breaks them. The
 * scenarios cover the assistant opening and closing its live, a lecturer declining or accepting
 * the mobile-data prompt and then playing or pushing as frames arrive, and the back key asking
 * before it closes the live.
 */
package com.fentaro.livettxn.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.ui.activity.LiveEndActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @Test
    public void assistantOpensAndClosesPortrait() throws Exception {
        assistantOpensAndCloses(false);
    }

    @Test
    public void assistantOpensAndClosesLandscape() throws Exception {
        assistantOpensAndCloses(true);
    }

    /** Job 9: the assistant opens a live, pushes when the server names it, and closes it. */
    private void assistantOpensAndCloses(boolean landscape) throws Exception {
        // The lecturer joins live 20002 before the assistant enters, so it records every frame
        // that opening and closing produce.
        RoomRun.Chat lecturer = RoomRun.Chat.join("13800000001", "20002");
        Activity room = RoomRun.enter("15800000003", landscape, "20002");
        // A non-null mLiveDetailBean means the live detail has loaded; the chat input stays
        // disabled until the live is opened.
        AppRun.waitUntil("the detail", () -> field(room, "mLiveDetailBean") != null);
        View input = room.findViewById(R.id.edt_send);
        assertFalse(input.isEnabled());

        confirm(room, landscape, "确定开启直播间");
        AlivcLivePusher pusher = (AlivcLivePusher) field(room, "mAlivcLivePusher");
        // After opening, the server names the assistant as the pusher, and that starts the push;
        // the toast names 小王.
        AppRun.waitUntil("the push", () -> pusher.getCurrentStatus() == AlivcLivePushStats.PUSHED);
        assertTrue(ShadowToast.showedToast("直播画面已切换至小王"));
        // The push URL ends with the live id, so a wrong live would fail here.
        assertTrue(String.valueOf(field(pusher, "mPushUrl")).endsWith("/20002"));
        assertTrue(input.isEnabled());
        AppRun.waitUntil("the pusher announced", () -> !lecturer.ofType(100).isEmpty());
        // The first type 100 frame carries the pusher's user id, 10003, as its msg.
        assertEquals("10003", lecturer.ofType(100).get(0).getString("msg"));
        // Opening produces exactly one type 1016 frame; a second one would fail this count.
        assertEquals(1, lecturer.ofType(1016).size());

        confirm(room, landscape, "确定关闭直播间");
        // Closing must send exactly one type 1017 frame and finish the room; the end screen
        // follows.
        AppRun.waitUntil("the end", () -> lecturer.ofType(1017).size() == 1 && room.isFinishing());
        Activity end = AppRun.next();
        assertTrue(end instanceof LiveEndActivity);
        // The back button of the end screen finishes it.
        AppRun.click(end.findViewById(R.id.live_end_back));
        assertTrue(end.isFinishing());
    }

    @Test
    public void lecturerJoinsAndSeesTheEndPortrait() throws Exception {
        lecturerJoinsAndSeesTheEnd(false);
    }

    @Test
    public void lecturerJoinsAndSeesTheEndLandscape() throws Exception {
        lecturerJoinsAndSeesTheEnd(true);
    }

    /**
     * Job 9: off Wi-Fi a lecturer enters the assistant's live and declines the mobile-data prompt;
     * it plays the live when the assistant's pusher announces itself (100), joins, and sees the end
     * when the assistant closes the live.
     */
    private void lecturerJoinsAndSeesTheEnd(boolean landscape) throws Exception {
        RoomRun.Chat assistant = RoomRun.Chat.join("15800000003", "20001");
        Activity room = RoomRun.enter("13800000001", landscape, "20001");
        // No AppRun.network call is made here, so the room raises the mobile-data prompt; its
        // cancel button is used.
        View cancel = room.findViewById(R.id.network_dialog_cancel);
        AppRun.waitUntil("the mobile-data prompt", cancel::isShown);
        AppRun.click(cancel);
        assertFalse(cancel.isShown());
        IPlayer player = (IPlayer) field(room, "aliyunVodPlayer");
        // After declining and a 1 s idle with no frame yet, the player must still be idle; playing
        // waits for the pusher.
        AppRun.idle(1000);
        assertEquals(IPlayer.idle, field(player, "mState"));

        // A type 100 frame from user 10003 announces the pusher, and this alone starts the player.
        assistant.send(frame(100, "10003"));
        AppRun.waitUntil("the play", () -> field(player, "mState").equals(IPlayer.started));
        assertTrue(((UrlSource) field(player, "mSource")).getUri().endsWith("/20001"));

        confirm(room, landscape, "确定加入直播间");
        // The operate field turns "on" once the join is confirmed.
        AppRun.waitUntil("the join", () -> "on".equals(field(room, "operate")));

        // The close request uses the assistant's chat token and goes around this room's UI, so the
        // room must react to the server alone.
        HttpURLConnection close = (HttpURLConnection) new URL(AppRun.server().baseUrl()
                + "app/live/live?operate=off&liveId=20001&token=" + assistant.token).openConnection();
        // getResponseCode sends the request and waits for the reply.
        assertEquals(200, close.getResponseCode());
        AppRun.waitUntil("the end", room::isFinishing);
        // The end screen is checked through the next started intent, because the room is already
        // finishing.
        Intent end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveEndActivity.class.getName(), end.getComponent().getClassName());
    }

    @Test
    public void goOnWithMobileDataAndTheNamedTeacherPortrait() throws Exception {
        goOnWithMobileDataAndTheNamedTeacher(false);
    }

    @Test
    public void goOnWithMobileDataAndTheNamedTeacherLandscape() throws Exception {
        goOnWithMobileDataAndTheNamedTeacher(true);
    }

    /**
     * "Go on" in the mobile-data prompt plays the live; a 1012 naming another user only says whose
     * picture shows, one naming this user makes it push.
     */
    private void goOnWithMobileDataAndTheNamedTeacher(boolean landscape) throws Exception {
        RoomRun.Chat assistant = RoomRun.Chat.join("15800000003", "20001");
        Activity room = RoomRun.enter("13800000001", landscape, "20001");
        // Unlike cancel, the OK button goes on with mobile data and the player starts at once.
        View ok = room.findViewById(R.id.network_dialog_ok);
        AppRun.waitUntil("the mobile-data prompt", ok::isShown);
        AppRun.click(ok);
        IPlayer player = (IPlayer) field(room, "aliyunVodPlayer");
        AppRun.waitUntil("the play", () -> field(player, "mState").equals(IPlayer.started));

        AlivcLivePusher pusher = (AlivcLivePusher) field(room, "mAlivcLivePusher");
        // 10003 is not this user, so the 1012 only toasts whose picture shows. The 1 s idle then
        // proves that the pusher did not push.
        assistant.send(teacher("10003", "小王"));
        AppRun.waitUntil("the toast", () -> ShadowToast.showedToast("直播画面已切换至小王"));
        AppRun.idle(1000);
        assertFalse(pusher.getCurrentStatus() == AlivcLivePushStats.PUSHED);
        // 10001 is this lecturer's id (the sender id of frames from this chat), so this 1012 makes
        // the room push.
        assistant.send(teacher("10001", "张老师"));
        AppRun.waitUntil("the push", () -> pusher.getCurrentStatus() == AlivcLivePushStats.PUSHED);
        assertTrue(ShadowToast.showedToast("直播画面已切换至张老师"));
        assertTrue(String.valueOf(field(pusher, "mPushUrl")).endsWith("/20001"));
    }

    @Test
    public void backWhileLiveAsksFirstPortrait() throws Exception {
        backWhileLiveAsksFirst(false);
    }

    @Test
    public void backWhileLiveAsksFirstLandscape() throws Exception {
        backWhileLiveAsksFirst(true);
    }

    /** Job 9: back in the assistant's open live asks first; confirming closes the live and the room. */
    private void backWhileLiveAsksFirst(boolean landscape) throws Exception {
        RoomRun.Chat lecturer = ProductsJobTest.onWifiWithLecturer();
        Activity room = RoomRun.enter("15800000003", landscape, "20001");
        // The back key asks first only while the live is on, so the wait for operate "on" comes
        // before the key.
        AppRun.waitUntil("the live on", () -> "on".equals(field(room, "operate")));

        // Both ACTION_DOWN and ACTION_UP are sent because Activity handles back on the up event of
        // a tracked press.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(300);
        // After 300 ms the room is still open and a dialog asks instead.
        assertFalse(room.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("关闭直播间", ((TextView) dialog.findViewById(R.id.tv_custondialog_title)).getText().toString());
        // The right button confirms; the type 1017 frame and the room finishing follow.
        AppRun.click(dialog.findViewById(R.id.tv_customdialog_rightbtn));
        AppRun.waitUntil("the live and the room closed", () -> lecturer.ofType(1017).size() == 1 && room.isFinishing());
    }

    /** A room frame (code 2) of the type, relayed by the server as it sends its own. */
    private static String frame(int type, String msg) {
        // Code 2 marks a room frame. liveId is fixed to 20001, so these frames only fit that live.
        return new JSONObject().fluentPut("code", 2).fluentPut("type", type).fluentPut("liveId", "20001")
                .fluentPut("msg", msg).toJSONString();
    }

    /** A 1012 frame naming the user who now pushes. */
    private static String teacher(String userId, String name) {
        // The 1012 msg is serialized to a string, so the room receives JSON inside a string, not a
        // nested object.
        return frame(1012, new JSONObject().fluentPut("liveUserId", userId).fluentPut("liveUserName", name)
                .toJSONString());
    }

    /**
     * Taps the open / close (join / leave) button, in portrait in the panel of the "more" button,
     * checks the confirm dialog's question and confirms it.
     */
    private static void confirm(Activity room, boolean landscape, String question) {
        // In landscape the button is iv_open. In portrait it is live_on_or_off inside the "more"
        // panel, which is tapped open only when the button is hidden so an open panel is not
        // toggled shut.
        View onOff = room.findViewById(landscape ? R.id.iv_open : R.id.live_on_or_off);
        if (!onOff.isShown()) {
            AppRun.click(room.findViewById(R.id.img_more));
        }
        assertTrue(onOff.isShown());
        AppRun.click(onOff);
        // getLatestDialog returns the dialog the tap just opened, and its content must be the
        // expected question.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((android.widget.TextView) dialog.findViewById(R.id.tv_custondialog_content))
                .getText().toString());
        // The right button confirms the question.
        AppRun.click(dialog.findViewById(R.id.tv_customdialog_rightbtn));
    }

    /**
     * Exceptions from the lookup become an AssertionError, so callers and the waitUntil lambdas
     * need not declare them, and a failed lookup fails the test.
     */
    static Object field(Object owner, String name) {
        try {
            return RoomEntryJobsTest.field(owner, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
