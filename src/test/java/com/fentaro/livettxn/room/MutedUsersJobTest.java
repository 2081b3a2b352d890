/*
 * Mutes a lecturer by having another lecturer's chat send a type 1004 frame. The assistant then
 * opens the muted-users list through CoursewareJobTest.menu, which picks the entry id from the
 * activity's type, and unmutes him. The test checks the single row, the type 1010 frame that only
 * the unmuted user's chat receives, and the server's forbidden-user list, which is read back
 * empty.
 */
package com.fentaro.livettxn.room;

import static com.fentaro.livettxn.room.CoursewareJobTest.ASSISTANT;
import static com.fentaro.livettxn.room.CoursewareJobTest.LECTURER;
import static com.fentaro.livettxn.room.CoursewareJobTest.LIVE;
import static com.fentaro.livettxn.room.CoursewareJobTest.get;
import static com.fentaro.livettxn.room.CoursewareJobTest.list;
import static com.fentaro.livettxn.room.CoursewareJobTest.menu;
import static com.fentaro.livettxn.room.CoursewareJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the muted users list, and unmuting one. */
@RunWith(RobolectricTestRunner.class)
public class MutedUsersJobTest {

    /**
     * This is the same login that CoursewareJobTest.archivePage uses to read the detail.
     */
    private static final String OTHER_LECTURER = "13900000002";

    @Test
    public void assistantUnmutesALecturerPortrait() throws Exception {
        unmute(false);
    }

    @Test
    public void assistantUnmutesALecturerLandscape() throws Exception {
        unmute(true);
    }

    private void unmute(boolean landscape) throws Exception {
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        // Both chats join before the 1004 is sent, so the muted lecturer's receipt of it can be
        // awaited.
        RoomRun.Chat muted = RoomRun.Chat.join(LECTURER, LIVE);
        RoomRun.Chat other = RoomRun.Chat.join(OTHER_LECTURER, LIVE);
        // The other lecturer's app deletes a message of the first one and mutes him (1004).
        other.send("{\"code\":1,\"type\":1004,\"msg\":\"10001\",\"liveId\":\"20001\",\"sendUserId\":\"10002\","
                + "\"ext\":{\"name\":\"张老师\"},\"receiveUserId\":[\"10001\",\"10002\"]}");
        // The assistant enters only after the 1004 has arrived, so the server already holds the
        // mute when the list loads.
        AppRun.waitUntil("1004", () -> !muted.ofType(1004).isEmpty());
        Activity room = RoomRun.enter(ASSISTANT, landscape, LIVE);

        menu(room, R.id.ll_manage_users, R.id.tv_manage);
        // Only one user is muted, so the list has exactly one row.
        assertEquals(1, list().getChildCount());
        assertTrue(row("张老师", R.id.tv_time).isShown());

        // tv_jiejin is the row's unmute button; after the tap the row must disappear.
        AppRun.click(row("张老师", R.id.tv_jiejin));
        AppRun.waitUntil("the row removed", () -> list().getChildCount() == 0);
        // The 1010 that reaches the unmuted user's app gives him his input back; it goes to him only.
        AppRun.waitUntil("1010", () -> !muted.ofType(1010).isEmpty());
        assertEquals("10001", muted.ofType(1010).get(0).getString("msg"));
        assertTrue(other.ofType(1010).isEmpty());
        // Read as the other lecturer, the forbidden-user list must now have an empty data array.
        assertEquals(0, JSON.parseObject(get("app/live/forbidUserList?liveId=" + LIVE + "&token="
                + AppRun.server().login(OTHER_LECTURER))).getJSONArray("data").size());
    }
}
