/*
 * Runs the assistant-to-lecturer handover in both orientations through one helper. The lecturer is
 * a RoomRun.Chat client, and the frames it receives are the record that is checked: pushes counts
 * its type-100 frames for one user, and handover keeps its 1012 and 1013 frames in order. The
 * assistant is the app's room, driven through its teacher switch list, whose rows are found and
 * read with helpers and constants shared from CoursewareJobTest. The test also calls upTeacher
 * over HTTP itself, acting as the lecturer's app.
 */
package com.fentaro.livettxn.room;

import static com.fentaro.livettxn.room.CoursewareJobTest.ASSISTANT;
import static com.fentaro.livettxn.room.CoursewareJobTest.LECTURER;
import static com.fentaro.livettxn.room.CoursewareJobTest.LIVE;
import static com.fentaro.livettxn.room.CoursewareJobTest.get;
import static com.fentaro.livettxn.room.CoursewareJobTest.menu;
import static com.fentaro.livettxn.room.CoursewareJobTest.row;
import static com.fentaro.livettxn.room.CoursewareJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the assistant hands the push to a lecturer who joined, and takes it back. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTeacherJobTest {

    @Test
    public void assistantHandsThePushOverAndBackPortrait() throws Exception {
        handOver(false);
    }

    @Test
    public void assistantHandsThePushOverAndBackLandscape() throws Exception {
        handOver(true);
    }

    private void handOver(boolean landscape) throws Exception {
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        get("app/live/join?operate=on&liveId=" + LIVE + "&token=" + AppRun.server().login(LECTURER));
        // The join request above marks the lecturer on. The lecturer then joins the chat before
        // the assistant enters, so it is already listening when the assistant's room starts
        // pushing.
        RoomRun.Chat lecturer = RoomRun.Chat.join(LECTURER, LIVE);
        Activity room = RoomRun.enter(ASSISTANT, landscape, LIVE);
        // The assistant, user 10003, pushes first; the wait needs exactly one 100 frame naming it.
        AppRun.waitUntil("the assistant pushing", () -> pushes(lecturer, "10003") == 1);

        menu(room, R.id.rl_toggle_teacher, R.id.tv_teacher);
        // In each row 直播中 marks the user pushing now, and 切换 is the button that hands the push to
        // that user.
        assertEquals("直播中", text(row("小王", R.id.tv_switch)));
        assertEquals("切换", text(row("张老师", R.id.tv_switch)));

        // 1013 stops the assistant's pusher, whose stop asks upTeacher for the lecturer: 1012.
        AppRun.click(row("张老师", R.id.tv_switch));
        // Waiting for the 1012 means both frames have arrived, and the list below asserts that the
        // 1013 came first.
        AppRun.waitUntil("1012", () -> !lecturer.ofType(1012).isEmpty());
        assertEquals(Arrays.asList(1013, 1012), handover(lecturer));
        // The 1013's msg is JSON text of its own: user 10003 stops and 10001, the lecturer, comes
        // up.
        JSONObject stop = JSON.parseObject(lecturer.ofType(1013).get(0).getString("msg"));
        assertEquals("10003", stop.getString("liveUserId"));
        assertEquals("10001", stop.getString("upLiveUserId"));
        // The assistant's stop made exactly one upTeacher call to the server.
        assertEquals(1, AppRun.server().hits("app/live/upTeacher"));
        AppRun.waitUntil("the toast", () -> ShadowToast.showedToast("直播画面已切换至张老师"));
        AppRun.waitUntil("the list updated", () -> "直播中".equals(text(row("张老师", R.id.tv_switch))));
        assertEquals("切换", text(row("小王", R.id.tv_switch)));

        // The lecturer's app pushes (100) and the assistant's room plays it.
        lecturer.send("{\"code\":2,\"type\":100,\"msg\":\"10001\",\"liveId\":\"20001\",\"sendUserId\":\"10001\"}");
        // The room shows its play view once it gets the lecturer's 100 frame, sent with sendUserId
        // 10001.
        AppRun.waitUntil("playing", () -> room.findViewById(R.id.fr_surface_play_view).isShown());

        // Back: the lecturer's app answers the 1013 with upTeacher, and the 1012 makes the assistant push.
        AppRun.click(row("小王", R.id.tv_switch));
        // The second 1013 is the request to hand the push back; the upTeacher request below
        // answers it as the lecturer's app would, after which the assistant must push again.
        AppRun.waitUntil("1013", () -> lecturer.ofType(1013).size() == 2);
        get("app/live/upTeacher?liveUserId=10003&liveId=" + LIVE + "&token=" + AppRun.server().login(LECTURER));
        AppRun.waitUntil("the assistant pushing again", () -> pushes(lecturer, "10003") == 2);
        // Frames only accumulate, so the record now holds two handovers, each a 1013 before a
        // 1012.
        assertEquals(Arrays.asList(1013, 1012, 1013, 1012), handover(lecturer));
        assertTrue(ShadowToast.showedToast("直播画面已切换至小王"));
        AppRun.waitUntil("the list back", () -> "直播中".equals(text(row("小王", R.id.tv_switch))));

        // A handover that this list did not ask for (the lecturer's upTeacher) moves the live row, each time.
        String token = AppRun.server().login(LECTURER);
        get("app/live/upTeacher?liveUserId=10001&liveId=" + LIVE + "&token=" + token);
        // Going by these rows, user 10001 is 张老师 and 10003 is 小王; each call moves 直播中 to that
        // user's row and 切换 to the other.
        AppRun.waitUntil("the lecturer live", () -> "直播中".equals(text(row("张老师", R.id.tv_switch))));
        assertEquals("切换", text(row("小王", R.id.tv_switch)));
        get("app/live/upTeacher?liveUserId=10003&liveId=" + LIVE + "&token=" + token);
        AppRun.waitUntil("the assistant live", () -> "直播中".equals(text(row("小王", R.id.tv_switch))));
        assertEquals("切换", text(row("张老师", R.id.tv_switch)));
    }

    /**
     * Counts the 100 frames whose msg is the user id; since frames only accumulate, it reads 1
     * after the first push and 2 after the second.
     */
    private static long pushes(RoomRun.Chat chat, String userId) {
        return chat.ofType(100).stream().filter(frame -> userId.equals(frame.getString("msg"))).count();
    }

    /**
     * Keeps only the handover types in arrival order; after the first switch it gives [1013,
     * 1012].
     */
    private static List<Integer> handover(RoomRun.Chat chat) {
        List<Integer> types = new ArrayList<>();
        for (JSONObject frame : chat.frames) {
            if (frame.getIntValue("type") == 1012 || frame.getIntValue("type") == 1013) {
                types.add(frame.getIntValue("type"));
            }
        }
        return types;
    }
}
