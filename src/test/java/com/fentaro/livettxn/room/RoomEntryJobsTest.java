package com.fentaro.livettxn.room;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.ui.activity.LiveEndActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomEntryJobsTest {

    @Test
    public void enteringPortrait() throws Exception {
        entering(false);
    }

    @Test
    public void enteringLandscape() throws Exception {
        entering(true);
    }

    /** Job 8: a lecturer enters a live that has not started; the assistant comes in after. */
    private void entering(boolean landscape) throws Exception {
        Activity room = RoomRun.enter("13800000001", landscape, "20002");
        TextView count = room.findViewById(R.id.tv_people_num);
        ImageView cover = room.findViewById(R.id.bg_view);
        AppRun.waitUntil("the cover", () -> cover.getDrawable() != null);
        assertNotNull(field(room, "productListBean"));
        // The detail's booked count and the first online count (1018, this user alone) come in
        // either order.
        String shown = count.getText().toString();
        assertTrue(shown, shown.equals("预约人数：45人") || shown.equals("在线人数：1人"));

        RoomRun.Chat assistant = RoomRun.Chat.join("15800000003", "20002");
        AppRun.waitUntil("two online", () -> count.getText().toString().equals("在线人数：2人"));
        AppRun.server().pingAll();
        AppRun.waitUntil("the pong", () -> AppRun.server().pongCount() == 1);
        assistant.close();
        AppRun.waitUntil("one online", () -> count.getText().toString().equals("在线人数：1人"));
    }

    @Test
    public void endedLiveOpensTheEndScreenPortrait() throws Exception {
        endedLiveOpensTheEndScreen(false);
    }

    @Test
    public void endedLiveOpensTheEndScreenLandscape() throws Exception {
        endedLiveOpensTheEndScreen(true);
    }

    private void endedLiveOpensTheEndScreen(boolean landscape) throws Exception {
        Activity room = RoomRun.enter("13800000001", landscape, "20101");
        AppRun.waitUntil("the room to close", room::isFinishing);
        assertTrue(AppRun.next() instanceof LiveEndActivity);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
