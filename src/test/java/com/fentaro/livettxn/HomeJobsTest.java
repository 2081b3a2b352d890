/*
 * Robolectric tests that drive the home screen against a StubServer through the AppRun helpers.
 * Each test signs in, launches or builds MainActivity, and waits until the lists have loaded. It
 * then checks shown texts, row titles, started intents, toasts and how often the server was hit.
 * The openHome, list and pull helpers and UNREACHABLE are also used by MessagesJobTest. Some tests
 * swap the static Host.HOST for a dead address so that requests fail, and put it back before the
 * next step. Any request made while it is swapped fails, so that order matters.
 */
package com.fentaro.livettxn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;
import com.fentaro.livettxn.ui.activity.LiveRoomActivity;
import com.fentaro.livettxn.ui.activity.fragment.HomeRewindLiveFragment;
import com.fentaro.livettxn.ui.activity.fragment.HomeStartLiveFragment;
import com.fentaro.livettxn.ui.activity.fragment.HomeWartingLiveFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** A loopback port where nothing listens: requests to it fail as without a network. */
    static final String UNREACHABLE = "http://127.0.0.1:1/";

    @Test
    public void homeShowsTheUserAndListsAndOpensTheChosenRoom() throws Exception {
        // Signs in as the lecturer's number; openHome returns only once the tab counts and the
        // not-started list have both loaded.
        MainActivity home = openHome("13800000001");
        List<String> texts = AppRun.texts(home);
        // The tab titles carry their row counts in parentheses, so one containsAll checks the
        // user's name, honor and all three tab counts together.
        assertTrue(texts.containsAll(List.of("张老师", "金牌讲师", "2", "未开始（1）", "直播中（1）", "已结束（9）")));
        // The image is compared by the resource it was created from; the assistant's home in the
        // badge test expects background B instead.
        assertEquals(R.mipmap.home_teacher_a_bg, drawableOf(home, R.id.iv_bg_img));
        assertEquals("基金定投实战", titleAt(list(home, HomeWartingLiveFragment.class), 0));
        assertEquals("理财入门：认识复利", titleAt(list(home, HomeStartLiveFragment.class), 0));

        // The room opens only once the permissions are granted; landscape is the default.
        RecyclerView living = list(home, HomeStartLiveFragment.class);
        // Before the four permissions are granted, a tap starts no activity, so tapRow returns
        // null.
        assertNull(tapRow(living, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // With no orientation chosen, the first living row opens LiveHoriActivity and passes its
        // id as the liveId extra.
        Intent room = tapRow(living, 0);
        assertEquals(LiveHoriActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("20001", room.getStringExtra("liveId"));
        // Tapping tv_shu_view switches the choice, so the same row now opens LiveRoomActivity.
        AppRun.click(home.findViewById(R.id.tv_shu_view));
        assertEquals(LiveRoomActivity.class.getName(), tapRow(living, 0).getComponent().getClassName());

        // The choice is kept for the next home.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(again.get().findViewById(R.id.tv_shu_view).getBackground());
        assertNull(again.get().findViewById(R.id.tv_heng_view).getBackground());
        again.destroy();

        // A long press on the teacher icon toasts the current host, followed on a new line by the
        // push id.
        home.findViewById(R.id.iv_teacher_icon).performLongClick();
        assertTrue(AppRun.toast().contains(Host.HOST + "\npush id=developer-appkey"));
        // The first back press only toasts the prompt; the second one kills the process, which
        // ShadowProcess records.
        home.onBackPressed();
        assertEquals("再按一次退出程序", AppRun.toast());
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void notStartedLiveCountsDownAndTheListsReloadAtZero() {
        StubServer server = AppRun.server();
        // Sets the not-started live 20002 to begin in 30 seconds, so its countdown runs out during
        // the test.
        server.startIn("20002", 30);
        AppRun.signIn("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // A second getUserLiveInfo hit shows that the lists were reloaded after the initial load.
        AppRun.waitUntil("a reload", () -> server.hits("app/home/getUserLiveInfo") >= 2);
        // Gives the reloaded list time to bind its rows before the first row is read.
        AppRun.idle(500);
        View row = list(home, HomeWartingLiveFragment.class).getChildAt(0);
        assertEquals("01", ((TextView) row.findViewById(R.id.tv_time_second)).getText().toString());

        // A whole day to go reads as one day, not as 23 hours and 60 minutes.
        server.startIn("20002", 86400);
        // The current start text is kept so the wait below can tell when the pull's reload has
        // rebound the row.
        String today = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
        pull(list(home, HomeWartingLiveFragment.class));
        AppRun.waitUntil("tomorrow's start", () -> !today.equals(textOfFirstRow(home, R.id.tv_time)));
        assertEquals(List.of("01", "00", "00"), List.of(textOfFirstRow(home, R.id.tv_time_day),
                textOfFirstRow(home, R.id.tv_time_hour), textOfFirstRow(home, R.id.tv_time_second)));
        controller.destroy();
    }

    @Test
    public void listsKeepTheirRowsWhenRequestsFailAndAFailedPageIsAskedForAgainOnATap() throws Exception {
        MainActivity home = openHome("13800000001");
        // The tab order used by these tests is 0 not started, 1 living, 2 ended.
        SlidingTabLayout tabs = home.findViewById(R.id.home_room_tab);
        // Tab 2 is reached by way of tab 1; list() needs a page fragment that already has a view.
        AppRun.click(tabs.getTitleView(1));
        AppRun.click(tabs.getTitleView(2));
        RecyclerView ended = list(home, HomeRewindLiveFragment.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ended.getAdapter();
        // The first page of the ended list holds 8 of the server's 9 ended lives.
        AppRun.waitUntil("the first page", () -> adapter.getData().size() == 8);
        String host = Host.HOST;
        // From here every request fails, including the load-more request for the second page.
        Host.HOST = UNREACHABLE;
        AppRun.waitUntil("the failed page", () -> {
            // Scrolling to the last item asks for the next page. It is repeated on each poll until
            // the footer shows the failure text.
            ended.scrollToPosition(adapter.getItemCount() - 1);
            return AppRun.texts(home).contains("加载失败，点击重试");
        });
        // The host is restored before the tap, so the retried page reaches the server.
        Host.HOST = host;
        // Position 8 is the footer that follows the 8 data rows; tapping it requests the failed
        // page again.
        AppRun.click(ended.findViewHolderForAdapterPosition(8).itemView);
        AppRun.waitUntil("the second page", () -> adapter.getData().size() == 9);
        assertEquals("往期回顾 第9期", titleAt(ended, 8));

        // Pages made anew when their tabs come back show the rows they had, even if a reload fails.
        AppRun.click(tabs.getTitleView(1));
        AppRun.click(tabs.getTitleView(0));
        assertEquals("基金定投实战", titleAt(list(home, HomeWartingLiveFragment.class), 0));
        // The ended page's reload on return now fails, yet its first row must still show the title
        // it had.
        Host.HOST = UNREACHABLE;
        AppRun.click(tabs.getTitleView(1));
        AppRun.click(tabs.getTitleView(2));
        AppRun.idle(500);
        assertEquals("往期回顾 第1期", titleAt(list(home, HomeRewindLiveFragment.class), 0));
    }

    @Test
    public void pullReloadsTheTabsAndTheEndedTabPagesToItsEnd() throws Exception {
        StubServer server = AppRun.server();
        MainActivity home = openHome("13800000001");
        // The assistant opens the not-started live meanwhile.
        String assistant = server.login("15800000003");
        // Turns live 20002 on as the assistant, behind the app's back, so only the next reload can
        // show it.
        try (InputStream in = new URL(server.baseUrl() + "app/live/live?operate=on&liveId=20002&token=" + assistant)
                .openStream()) {
            // Reading one byte makes sure the server has answered before the pull.
            in.read();
        }
        pull(list(home, HomeWartingLiveFragment.class));
        // The pull reloads the tab counts: the opened live moves from not started to living.
        AppRun.waitUntil("new counts", () -> AppRun.texts(home).containsAll(List.of("未开始（0）", "直播中（2）")));
        AppRun.waitUntil("the empty list", () -> AppRun.texts(home).contains("暂无直播课程"));

        AppRun.click(((SlidingTabLayout) home.findViewById(R.id.home_room_tab)).getTitleView(2));
        RecyclerView ended = list(home, HomeRewindLiveFragment.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ended.getAdapter();
        AppRun.waitUntil("the first page", () -> adapter.getData().size() == 8);
        // Scrolls to the end on each poll until every page is in. Then 9 data rows and an item
        // count of 9 show that no load-more footer is left.
        AppRun.waitUntil("all pages and no more loading", () -> {
            ended.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getData().size() == 9 && adapter.getItemCount() == 9;
        });
        assertEquals("往期回顾 第9期", titleAt(ended, 8));
    }

    @Test
    public void unreadBadgeIsHiddenAtZeroCountsToNinetyNineThenShowsDots() {
        StubServer server = AppRun.server();
        AppRun.signIn("15800000003");
        // 100 unread notices exceed 99, so the badge shows "..." instead of a number.
        server.notices(100);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TextView badge = home.findViewById(R.id.tv_unread_message_tip_view);
        AppRun.waitUntil("the badge", () -> badge.isShown() && "...".contentEquals(badge.getText()));
        // The assistant's look: background B and no honor.
        assertEquals(R.mipmap.home_teacher_b_bg, drawableOf(home, R.id.iv_bg_img));
        assertEquals(View.GONE, home.findViewById(R.id.tv_honor).getVisibility());
        // 99 still shows as a number, and so does 1. Each count is set on the server before a
        // pause and resume makes home ask for it again.
        for (int count : new int[] {99, 1}) {
            server.notices(count);
            controller.pause().resume();
            AppRun.waitUntil("badge " + count, () -> String.valueOf(count).contentEquals(badge.getText()));
            assertTrue(badge.isShown());
        }
        // At zero the badge is not just emptied but set to GONE.
        server.notices(0);
        controller.pause().resume();
        AppRun.waitUntil("no badge", () -> badge.getVisibility() == View.GONE);
        controller.destroy();
    }

    /**
     * Signs in, launches the app and takes the MainActivity it forwards to. It then waits until
     * both the tab counts and the first not-started row are there, since they load separately.
     */
    static MainActivity openHome(String phone) throws Exception {
        AppRun.signIn(phone);
        AppRun.launch();
        MainActivity home = (MainActivity) AppRun.next();
        AppRun.waitUntil("the home lists", () -> AppRun.texts(home).contains("已结束（9）")
                && list(home, HomeWartingLiveFragment.class).getChildCount() > 0);
        return home;
    }

    /**
     * Returns the recyler_msg list of the first fragment of the given class that has a view. A tab
     * page that has not been shown has no view, so this throws AssertionError until the page
     * exists.
     */
    static RecyclerView list(MainActivity home, Class<? extends Fragment> page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyler_msg);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Looks the row up again on each call, so that a row rebound by a reload is read and not a
     * stale one.
     */
    private static String textOfFirstRow(MainActivity home, int id) {
        return ((TextView) list(home, HomeWartingLiveFragment.class).getChildAt(0).findViewById(id)).getText()
                .toString();
    }

    /**
     * The list is scrolled and the looper idled first; otherwise the view holder at that position
     * may not exist and the lookup returns null.
     */
    private static String titleAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.idle(50);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title))
                .getText().toString();
    }

    /** Taps the row and returns the activity it started, or null. */
    private static Intent tapRow(RecyclerView list, int position) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        AppRun.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.live_item_view));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the drawable's source resource id as recorded by the Robolectric shadow.
     */
    private static int drawableOf(MainActivity home, int id) {
        return shadowOf(((android.widget.ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Drags the finger down over the list and lets go, as a pull to refresh. */
    static void pull(View list) {
        // The events go to the parent, which is taken to be the refresh layout around the list.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 50 and moves in steps of 100 down to 600, a drag of 550
        // pixels. It is released there at 700 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 600; y += 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The idle lets the refresh that the release started run its request.
        AppRun.idle(300);
    }
}
