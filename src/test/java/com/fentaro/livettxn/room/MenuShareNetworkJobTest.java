/*
 * Tests the room's menu entries, the share panel and the room's response to network changes. The
 * landscape menu and the portrait "more" panel tests tap each entry and check the visible texts
 * that ProductsJobTest.texts collects. The network tests switch AppRun.network between Wi-Fi,
 * mobile data and -1 (lost). They count the type 100 frames the lecturer's chat records, where
 * each new frame marks a push started or resumed. The player test drives the player into its error
 * state offline and expects the room to replace it with a new player when Wi-Fi returns. Camera
 * switches are seen only in the pusher's log captured by ShadowLog.
 */
package com.fentaro.livettxn.room;

import static com.fentaro.livettxn.AppRun.network;
import static com.fentaro.livettxn.room.ProductsJobTest.onWifiWithLecturer;
import static com.fentaro.livettxn.room.ProductsJobTest.popup;
import static com.fentaro.livettxn.room.ProductsJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 15: the live menu (landscape) and the "more" panel (portrait) open their entries, the share
 * panel shares through WeChat, and a network lost and back pauses and resumes the push.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuShareNetworkJobTest {

    @Test
    public void landscapeMenuOpensItsEntries() throws Exception {
        onWifiWithLecturer();
        Activity room = RoomRun.enter("15800000003", true, "20001");

        // The list is compared with equals, so the entries must match exactly and in this order;
        // the courseware entry reads 开启课件 while it is closed.
        AppRun.click(room.findViewById(R.id.iv_menu));
        assertEquals(Arrays.asList("开启课件", "推荐商品", "切换讲师", "禁言管理", "切换镜头"), texts(popup(room)));
        AppRun.click(popup(room).findViewById(R.id.tv_teacher));
        AppRun.waitUntil("the teacher list", () -> texts(popup(room)).containsAll(Arrays.asList("讲师切换", "直播中")));
        // Each entry is reached through a freshly reopened menu, and popup(room) picks the last
        // shown popup.
        AppRun.click(room.findViewById(R.id.iv_menu));
        AppRun.click(popup(room).findViewById(R.id.tv_manage));
        AppRun.waitUntil("the muted users", () -> texts(popup(room)).contains("暂无禁言用户"));
        AppRun.click(room.findViewById(R.id.iv_menu));
        AppRun.click(popup(room).findViewById(R.id.switch_camera));
        // The switch is seen only in the pusher's log, not in any view.
        assertTrue(cameraSwitched());
        AppRun.click(room.findViewById(R.id.iv_menu));
        AppRun.click(popup(room).findViewById(R.id.tv_ware));
        AppRun.waitUntil("the courseware", () -> room.findViewById(R.id.recycler_live_ware).isShown());
        AppRun.click(room.findViewById(R.id.iv_menu));
        // With the courseware open, the same entry reads 关闭课件.
        assertTrue(texts(popup(room)).contains("关闭课件"));
    }

    @Test
    public void portraitMorePanelOpensItsEntriesAndRefusesSharingWhileTeaching() throws Exception {
        onWifiWithLecturer();
        Activity room = RoomRun.enter("15800000003", false, "20001");

        AppRun.click(room.findViewById(R.id.img_more));
        // containsAll ignores order and extra texts, so more panel entries may be added without
        // failing.
        assertTrue(AppRun.texts(room).containsAll(Arrays.asList("关闭直播", "开启课件", "推荐商品", "分享", "禁言管理", "切换讲师")));
        AppRun.click(room.findViewById(R.id.rl_toggle_teacher));
        AppRun.waitUntil("the teacher list", () -> texts(popup(room)).containsAll(Arrays.asList("讲师切换", "直播中")));
        AppRun.click(room.findViewById(R.id.ll_manage_users));
        AppRun.waitUntil("the muted users", () -> texts(popup(room)).contains("暂无禁言用户"));
        AppRun.click(room.findViewById(R.id.iv_live_change_camera));
        assertTrue(cameraSwitched());
        AppRun.click(room.findViewById(R.id.rl_open_ware));
        AppRun.waitUntil("the courseware", () -> room.findViewById(R.id.recycler_live_ware).isShown());
        assertTrue(AppRun.texts(room).contains("关闭课件"));
        // The assistant is teaching, so sharing is refused with a toast and the panel stays
        // hidden.
        AppRun.click(room.findViewById(R.id.rl_share));
        assertEquals("未在授课中的讲师才能分享呦～", AppRun.toast());
        assertFalse(room.findViewById(R.id.share_panel).isShown());
    }

    @Test
    public void sharePanelShowsForALecturerNotTeachingAndReportsWeChatMissing() throws Exception {
        // The lecturer is not teaching, so sharing is allowed; no chat partner is needed.
        network(ConnectivityManager.TYPE_WIFI);
        Activity room = RoomRun.enter("13800000001", false, "20001");

        AppRun.click(room.findViewById(R.id.iv_live_share));
        assertTrue(AppRun.texts(room).containsAll(Arrays.asList("分享到", "微信好友", "朋友圈", "取消")));
        AppRun.click(room.findViewById(R.id.share_wechat));
        // The test device has no WeChat client, so sharing ends in this toast.
        assertEquals("您还未安装微信客户端", AppRun.toast());
        AppRun.click(room.findViewById(R.id.share_cancel));
        assertFalse(room.findViewById(R.id.share_panel).isShown());
    }

    @Test
    public void portraitPushPausesOnLossResumesOnWifiAndRestartsOnMobileDataAfterThePrompt() throws Exception {
        RoomRun.Chat lecturer = onWifiWithLecturer();
        Activity room = RoomRun.enter("15800000003", false, "20001");
        // The first type 100 frame is the initial push, so the count starts at 1.
        AppRun.waitUntil("the push", () -> lecturer.ofType(100).size() == 1);

        // -1 sets no network, which toasts the loss.
        network(-1);
        assertEquals("网络已经断开", AppRun.toast());
        network(ConnectivityManager.TYPE_WIFI);
        // Back on Wi-Fi the push resumes without a prompt, adding a second type 100 frame.
        AppRun.waitUntil("the push resumed", () -> lecturer.ofType(100).size() == 2);
        assertEquals("恢复推流", AppRun.toast());
        // Mobile data raises the prompt, and only OK restarts the push, which makes the third
        // frame.
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(room.findViewById(R.id.network_dialog_ok).isShown());
        AppRun.click(room.findViewById(R.id.network_dialog_ok));
        AppRun.waitUntil("the push again on mobile data", () -> lecturer.ofType(100).size() == 3);
        assertEquals("开始推流", AppRun.toast());
        // Moving from mobile data to Wi-Fi adds no frame within 2 s, and the room stays open.
        network(ConnectivityManager.TYPE_WIFI);
        AppRun.idle(2000);
        assertEquals(3, lecturer.ofType(100).size());
        assertFalse(room.isFinishing());
    }

    @Test
    public void landscapePushResumesOnMobileDataOnlyAfterThePrompt() throws Exception {
        RoomRun.Chat lecturer = onWifiWithLecturer();
        Activity room = RoomRun.enter("15800000003", true, "20001");
        AppRun.waitUntil("the push", () -> lecturer.ofType(100).size() == 1);

        network(-1);
        assertEquals("网络已经断开", AppRun.toast());
        // After a loss, mobile data shows the prompt, and the 2 s idle proves the push waits for
        // OK.
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(AppRun.texts(room).contains("当前为非WiFi网络，继续将使用移动数据流量，是否继续？"));
        AppRun.idle(2000);
        assertEquals(1, lecturer.ofType(100).size());
        AppRun.click(room.findViewById(R.id.network_dialog_ok));
        AppRun.waitUntil("the push resumed", () -> lecturer.ofType(100).size() == 2);
        assertFalse(room.findViewById(R.id.network_dialog_ok).isShown());
    }

    @Test
    public void failedPlayerStartsAnewOnWifiPortrait() throws Exception {
        failedPlayerStartsAnewOnWifi(false);
    }

    @Test
    public void failedPlayerStartsAnewOnWifiLandscape() throws Exception {
        failedPlayerStartsAnewOnWifi(true);
    }

    /** A player that failed (its error state) with the network lost is made anew on the live's pull URL when Wi-Fi is back. */
    private void failedPlayerStartsAnewOnWifi(boolean landscape) throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity room = RoomRun.enter("13800000001", landscape, "20001");
        // The first player is kept so it can be compared by identity with the one the room holds
        // later.
        IPlayer failed = (IPlayer) LiveJobsTest.field(room, "aliyunVodPlayer");
        AppRun.waitUntil("the play", () -> LiveJobsTest.field(failed, "mState").equals(IPlayer.started));
        network(-1);
        // Resetting and preparing the player while offline drives it into its error state, which
        // the room records in mPlayState.
        failed.reset();
        failed.prepare();
        AppRun.waitUntil("the error", () -> LiveJobsTest.field(room, "mPlayState").equals(IPlayer.error));

        network(ConnectivityManager.TYPE_WIFI);
        // When Wi-Fi returns, the room's field must hold a new player instance, started on the
        // pull URL ending with the live id.
        IPlayer player = (IPlayer) LiveJobsTest.field(room, "aliyunVodPlayer");
        assertNotSame(failed, player);
        AppRun.waitUntil("the play again", () -> LiveJobsTest.field(player, "mState").equals(IPlayer.started));
        assertTrue(((UrlSource) LiveJobsTest.field(player, "mSource")).getUri().endsWith("/20001"));
    }

    /** Whether the pusher was told to switch cameras (it logs each switch). */
    private static boolean cameraSwitched() {
        // Any log line under the pusher's tag whose message starts with switchCamera counts.
        return ShadowLog.getLogsForTag("AlivcLivePusher").stream().anyMatch(log -> log.msg.startsWith("switchCamera"));
    }
}
