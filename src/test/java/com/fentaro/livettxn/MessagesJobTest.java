/*
 * Robolectric tests of the messages screen TtxnMsgActivity. They cover opening a live from a
 * notice, paging the notices, a pull while offline and retrying a failed page. They reuse
 * openHome, pull and UNREACHABLE from HomeJobsTest, and swap Host.HOST the same way to make a page
 * request fail.
 */
package com.fentaro.livettxn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;
import com.fentaro.livettxn.ui.activity.TtxnMsgActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {


    @Test
    public void noticeLinkedToALiveOpensItsRoomAndOneWithoutATypeDoesNothing() throws Exception {
        // Sets a notice's link to an empty JSON object before home opens, so that notice has no
        // type.
        AppRun.server().noticeLink(1, "{}");
        MainActivity home = HomeJobsTest.openHome("13800000001");
        AppRun.click(home.findViewById(R.id.iv_message_tip_view));
        TtxnMsgActivity messages = (TtxnMsgActivity) AppRun.next();
        RecyclerView list = messages.findViewById(R.id.recyler_msg);
        AppRun.waitUntil("the notices", () -> AppRun.texts(messages).contains("开播提醒"));
        assertTrue(AppRun.texts(messages).contains("系统通知"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Empties the queue of started activities, so the later checks see only what the taps
        // start.
        while (app.getNextStartedActivity() != null) {
            continue;
        }
        AppRun.click(list.findViewHolderForAdapterPosition(1).itemView);
        // The tap on row 1 gets 500 ms to start something, and nothing is started.
        AppRun.idle(500);
        assertNull(app.getNextStartedActivity());
        AppRun.click(list.findViewHolderForAdapterPosition(0).itemView);
        // Row 0 starts its room asynchronously, so the test waits on peek before taking the
        // intent.
        AppRun.waitUntil("the room", () -> app.peekNextStartedActivity() != null);
        Intent room = app.getNextStartedActivity();
        assertEquals(LiveHoriActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20001", room.getStringExtra("liveId"));
    }

    @Test
    public void noticesPageByEightUntilAnEmptyPageAndShowAnEmptyViewWhenNone() {
        StubServer server = AppRun.server();
        AppRun.signIn("13900000002");
        // 10 notices at 8 per page give pages of 8, 2 and then an empty one. That makes 3 requests
        // in all.
        server.notices(10);
        TtxnMsgActivity messages = Robolectric.buildActivity(TtxnMsgActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyler_msg);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        AppRun.waitUntil("the first page", () -> adapter.getData().size() == 8);
        AppRun.waitUntil("the end of the list", () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            // The footer view shows once the empty page has ended paging.
            return messages.findViewById(R.id.rl_footer_view).isShown();
        });
        assertEquals(10, adapter.getData().size());
        // The item count equals the 10 rows, so no load-more footer is left.
        assertEquals(10, adapter.getItemCount());
        assertEquals(3, server.hits("app/home/getUserAllNotice"));

        server.notices(0);
        // With no notices, a newly built screen shows its empty view.
        TtxnMsgActivity none = Robolectric.buildActivity(TtxnMsgActivity.class).setup().get();
        AppRun.waitUntil("the empty view", () -> AppRun.texts(none).contains("暂无消息"));
    }

    @Test
    public void aPullOfflineStopsAndAPageThatFailsIsAskedForAgainOnATap() {
        StubServer server = AppRun.server();
        AppRun.signIn("13900000002");
        server.notices(10);
        TtxnMsgActivity messages = Robolectric.buildActivity(TtxnMsgActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyler_msg);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        AppRun.waitUntil("the first page", () -> adapter.getData().size() == 8);

        // Network type -1 stands for no connection, so the pull is refused with a toast and the
        // refresh stops.
        AppRun.network(-1);
        HomeJobsTest.pull(list);
        assertEquals("无法连接网络，请稍后重试", AppRun.toast());
        assertFalse(((SmartRefreshLayout) messages.findViewById(R.id.refreshLayout_an)).isRefreshing());
        AppRun.network(ConnectivityManager.TYPE_WIFI);

        String host = Host.HOST;
        // From here the next page's request fails, until the host is restored after the failure
        // text shows.
        Host.HOST = HomeJobsTest.UNREACHABLE;
        AppRun.waitUntil("the failed page", () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return AppRun.texts(messages).contains("加载失败，点击重试");
        });
        Host.HOST = host;
        // Position 8 is the failure footer after the first 8 rows; tapping it loads the last 2,
        // for 10 in all.
        AppRun.click(list.findViewHolderForAdapterPosition(8).itemView);
        AppRun.waitUntil("the second page", () -> adapter.getData().size() == 10);
    }
}
