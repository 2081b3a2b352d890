/*
 * Runs the courseware flow in a Robolectric room, in portrait and landscape through a boolean
 * passed to RoomRun.enter. In one path the teaching assistant opens, pages and closes the
 * courseware through the UI, while the lecturer's RoomRun.Chat records the frames the room sends.
 * In the other path the assistant sets the archive through HTTP requests, and the lecturer's room
 * has to follow. Checks poll with AppRun.waitUntil because frames and server replies arrive
 * asynchronously. MutedUsersJobTest imports the user and live ids and the helpers get, list, menu
 * and row, so changes to them reach that test too.
 */
package com.fentaro.livettxn.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: courseware opened, paged and closed by the teaching user, followed by the room. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareJobTest {

    /**
     * The three ids are imported by MutedUsersJobTest as well, so changing one changes that test.
     */
    static final String ASSISTANT = "15800000003";
    static final String LECTURER = "13800000001";
    static final String LIVE = "20001";

    @Test
    public void teacherPagesCoursewarePortrait() throws Exception {
        teacherPages(false);
    }

    @Test
    public void teacherPagesCoursewareLandscape() throws Exception {
        teacherPages(true);
    }

    @Test
    public void lateJoinerAndFollowerPortrait() throws Exception {
        follows(false);
    }

    @Test
    public void lateJoinerAndFollowerLandscape() throws Exception {
        follows(true);
    }

    /** The assistant, who teaches live 20001, pages through; the lecturer's chat sees each page. */
    private void teacherPages(boolean landscape) throws Exception {
        // Wi-Fi is set first so that entering the room raises no mobile-data prompt over the
        // controls.
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        // The lecturer joins before the assistant enters so that its chat records every frame from
        // the start, including the first type 100.
        RoomRun.Chat lecturer = RoomRun.Chat.join(LECTURER, LIVE);
        Activity room = RoomRun.enter(ASSISTANT, landscape, LIVE);
        // A type 100 frame means the assistant's push has started; the menu is used only after
        // that.
        AppRun.waitUntil("the assistant pushing", () -> !lecturer.ofType(100).isEmpty());

        // The same entry toggles the courseware: this tap opens it, and the second tap further
        // down closes it.
        menu(room, R.id.rl_open_ware, R.id.tv_ware);
        pageSent(lecturer, 0);
        // The courseware has three pages (0 to 2), so on page 0 only the next arrow may show.
        assertEquals(3, ware(room).getAdapter().getItemCount());
        arrows(room, false, true);
        // The server keeps the current page, which archivePage reads back through the detail API.
        assertEquals((Integer) 0, archivePage());

        AppRun.click(room.findViewById(R.id.img_next));
        pageSent(lecturer, 1);
        arrows(room, true, true);
        AppRun.click(room.findViewById(R.id.img_next));
        pageSent(lecturer, 2);
        // Page 2 is the last of three, so the next arrow hides while the previous one stays.
        assertEquals(2, page(room));
        arrows(room, true, false);
        AppRun.click(room.findViewById(R.id.img_pre));
        pageSent(lecturer, 1);
        assertEquals(1, page(room));
        arrows(room, true, true);
        assertEquals((Integer) 1, archivePage());

        // A second tap on the open courseware closes it. The room then sends a type 1015 frame and
        // the server drops archivePage, which reads as null.
        menu(room, R.id.rl_open_ware, R.id.tv_ware);
        AppRun.waitUntil("1015", () -> !lecturer.ofType(1015).isEmpty());
        AppRun.waitUntil("courseware and arrows gone", () -> !ware(room).isShown()
                && !room.findViewById(R.id.img_pre).isShown() && !room.findViewById(R.id.img_next).isShown());
        assertEquals(null, archivePage());
    }

    /** The assistant teaches from its app (here its requests); the lecturer's room follows. */
    private void follows(boolean landscape) throws Exception {
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        // Each get with this query acts as the assistant's app, using the token from logging in as
        // the assistant.
        String assistant = "token=" + AppRun.server().login(ASSISTANT) + "&liveId=" + LIVE;
        get("app/live/archive?" + assistant + "&operate=on&page=2");
        Activity room = RoomRun.enter(LECTURER, landscape, LIVE);
        AppRun.waitUntil("the archived page", () -> page(room) == 2);
        arrows(room, true, false);

        // The lecturer is not the teaching user, so tapping an arrow only shows a toast and the
        // page stays at 2.
        AppRun.click(room.findViewById(R.id.img_pre));
        assertEquals("授课讲师才能控制课件哟～", AppRun.toast());
        assertEquals(2, page(room));

        get("app/live/archive?" + assistant + "&operate=off&page=2");
        AppRun.waitUntil("courseware closed", () -> !ware(room).isShown());
        arrows(room, false, false);
        get("app/live/archive?" + assistant + "&operate=on&page=0");
        AppRun.waitUntil("courseware open", () -> ware(room).isShown() && page(room) == 0);
        arrows(room, false, true);
        get("app/live/archive?" + assistant + "&operate=on&page=1");
        AppRun.waitUntil("page 1", () -> page(room) == 1);
    }

    /**
     * Only the latest type 1014 frame counts, and its msg is itself a JSON string that is parsed
     * for page. Earlier frames for other pages therefore never satisfy the wait. The 300 ms idle
     * then lets the room run before the caller checks the view.
     */
    private static void pageSent(RoomRun.Chat chat, int page) {
        AppRun.waitUntil("1014 page " + page, () -> !chat.ofType(1014).isEmpty() && JSON.parseObject(
                chat.ofType(1014).get(chat.ofType(1014).size() - 1).getString("msg")).getIntValue("page") == page);
        AppRun.idle(300);
    }

    /**
     * The detail is read as the other lecturer, 13900000002. fastjson getInteger gives null when
     * archivePage is absent, which is what the closed case asserts.
     */
    private static Integer archivePage() throws IOException {
        return JSON.parseObject(get("app/live/detail?liveId=" + LIVE + "&token="
                + AppRun.server().login("13900000002"))).getJSONObject("data").getInteger("archivePage");
    }

    private static RecyclerView ware(Activity room) {
        return room.findViewById(R.id.recycler_live_ware);
    }

    private static int page(Activity room) {
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) while no
        // item is fully visible, so page checks keep polling until the list is laid out.
        return ((LinearLayoutManager) ware(room).getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static void arrows(Activity room, boolean previous, boolean next) {
        // isShown needs the view and all its ancestors visible, so a hidden parent also counts as
        // a hidden arrow.
        assertEquals(previous, room.findViewById(R.id.img_pre).isShown());
        assertEquals(next, room.findViewById(R.id.img_next).isShown());
    }

    /** A request to the server stand-in, as another user's app makes it. */
    static String get(String path) throws IOException {
        // openStream sends a GET, and try-with-resources closes the stream even when the assertion
        // below fails.
        try (InputStream in = new URL(AppRun.server().baseUrl() + path).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Any reply whose resultCode is not 10000 fails the test here, before the caller
            // parses the data.
            assertEquals(10000, JSON.parseObject(body).getIntValue("resultCode"));
            return body;
        }
    }

    /** Taps a live-menu entry: under "more" in portrait, in the menu popup in landscape. */
    static void menu(Activity room, int portraitEntry, int landscapeEntry) {
        // The orientation is taken from the activity's type rather than from a flag, so callers
        // pass both entry ids.
        if (room instanceof LiveHoriActivity) {
            AppRun.click(room.findViewById(R.id.iv_menu));
            // The landscape entry lives in the latest popup window, which exists only after the
            // iv_menu tap just before.
            AppRun.click(popup().getContentView().findViewById(landscapeEntry));
        } else {
            AppRun.click(room.findViewById(R.id.img_more));
            AppRun.click(room.findViewById(portraitEntry));
        }
    }

    static PopupWindow popup() {
        // Robolectric's getLatestPopupWindow is null until some popup has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The list of the popup shown last (teachers, muted users), once it shows. */
    static RecyclerView list() {
        // popup() is checked for null first, so isShowing is never called on a missing popup.
        AppRun.waitUntil("the list", () -> popup() != null && popup().isShowing()
                && popup().getContentView().findViewById(R.id.recyler_waiting_used) != null);
        return popup().getContentView().findViewById(R.id.recyler_waiting_used);
    }

    /** The view with the id in the shown list's row whose user name ends with the name. */
    static View row(String name, int id) {
        // Only rows attached to the RecyclerView are scanned, not the adapter's data, so rows
        // scrolled out of view are not found.
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match is a suffix match, so the first row whose user name ends with the given
            // name wins.
            if (((TextView) row.findViewById(R.id.tv_username)).getText().toString().endsWith(name)) {
                return row.findViewById(id);
            }
        }
        // With no match the result is null, and a caller that clicks it gets null.
        return null;
    }

    static String text(View view) {
        // Any view that is not a TextView throws ClassCastException here.
        return ((TextView) view).getText().toString();
    }
}
