/*
 * Robolectric tests of a lecturer's live room. Each case runs once portrait (LiveRoomActivity) and
 * once landscape (LiveHoriActivity), through a pair of public tests that call one private helper
 * with the flag. The helpers reach the room through RoomRun.enter or RoomRun.open, poll with
 * AppRun.waitUntil, and read the room's private fields by reflection through field. They check the
 * online count as a second chat client joins and leaves, that a room which closes itself opens
 * LiveEndActivity, that frames arriving before the detail do not end the room, and that destroying
 * a just-created room throws nothing.
 */
package com.fentaro.livettxn.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;
import com.aliyun.player.IPlayer;
import com.fentaro.livettxn.ui.activity.LiveEndActivity;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;
import com.fentaro.livettxn.ui.activity.LiveRoomActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // RoomRun.enter signs in as 13800000001, picks the orientation on home, taps live 20002
        // and returns the room activity.
        Activity room = RoomRun.enter("13800000001", landscape, "20002");
        TextView count = room.findViewById(R.id.tv_people_num);
        ImageView cover = room.findViewById(R.id.bg_view);
        // productListBean is checked only after the cover has loaded, so the room has had time to
        // set it; it is private, hence the reflection.
        AppRun.waitUntil("the cover", () -> cover.getDrawable() != null);
        assertNotNull(field(room, "productListBean"));
        // The detail's booked count and the first online count (1018, this user alone) come in
        // either order.
        String shown = count.getText().toString();
        assertTrue(shown, shown.equals("预约人数：45人") || shown.equals("在线人数：1人"));

        // A second user joins live 20002 over a plain WebSocket, which should raise the room's
        // count from 1 to 2.
        RoomRun.Chat assistant = RoomRun.Chat.join("15800000003", "20002");
        AppRun.waitUntil("two online", () -> count.getText().toString().equals("在线人数：2人"));
        AppRun.server().pingAll();
        AppRun.waitUntil("the pong", () -> AppRun.server().pongCount() == 1);
        assistant.close();
        // Closing the assistant's socket must bring the count back to 1, this user alone.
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
        // The room finishes itself for this live; AppRun.next() then gives the activity it
        // started, which must be LiveEndActivity.
        AppRun.waitUntil("the room to close", room::isFinishing);
        assertTrue(AppRun.next() instanceof LiveEndActivity);
    }

    @Test
    public void framesBeforeTheDetailPortrait() throws Exception {
        framesBeforeTheDetail(false);
    }

    @Test
    public void framesBeforeTheDetailLandscape() throws Exception {
        framesBeforeTheDetail(true);
    }

    /**
     * A page turn (1014) and the pusher's announcement (100) that reach a lecturer's room before
     * its detail has loaded: the room stays and plays the live once the detail is there.
     */
    private void framesBeforeTheDetail(boolean landscape) throws Exception {
        // open does not sign in as enter does, so the user and a WiFi network are set up here
        // first.
        AppRun.signIn("13800000001");
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        // Each frame's msg is itself JSON text or an id, hence the escaped quotes: a 1014 with
        // page 0 and a 100 naming user 10003, both for live 20001.
        Activity room = RoomRun.open(roomIntent(landscape),
                "{\"code\":2,\"type\":1014,\"liveId\":\"20001\",\"msg\":\"{\\\"page\\\":0}\"}",
                "{\"code\":2,\"type\":100,\"liveId\":\"20001\",\"msg\":\"10003\"}");
        AppRun.waitUntil("the detail", () -> LiveJobsTest.field(room, "mLiveDetailBean") != null);
        IPlayer player = (IPlayer) field(room, "aliyunVodPlayer");
        // The player's private mState must reach IPlayer.started, showing that the live plays
        // despite the early frames.
        AppRun.waitUntil("the play", () -> LiveJobsTest.field(player, "mState").equals(IPlayer.started));
        assertFalse(room.isFinishing());
    }

    /** A room closed before its chat service has answered the binding closes without a fault. */
    @Test
    public void roomClosedBeforeItsChatServiceAnswers() throws Exception {
        AppRun.signIn("13800000001");
        // Both orientations run in this one test; each room is built directly rather than through
        // RoomRun.open, so no service is bound for it.
        for (boolean landscape : new boolean[] {false, true}) {
            ActivityController<? extends Activity> room = Robolectric.buildActivity(
                    Class.forName(roomIntent(landscape).getComponent().getClassName()).asSubclass(Activity.class),
                    roomIntent(landscape)).create();
            // destroy comes straight after create, before any start; the test passes if destroy
            // throws nothing and the activity then reports itself destroyed.
            room.destroy();
            assertTrue(room.get().isDestroyed());
        }
    }

    /** The intent home starts a room with (MainActivity). */
    private static Intent roomIntent(boolean landscape) {
        // Live 20001 with living set to true: the same extras RoomRun.enter uses when the live is
        // not listed on home.
        return new Intent(RuntimeEnvironment.getApplication(), landscape ? LiveHoriActivity.class : LiveRoomActivity.class)
                .putExtra("liveId", "20001").putExtra("living", true);
    }

    /**
     * Looks the field up on the runtime class only, so a field declared in a superclass throws
     * NoSuchFieldException; setAccessible lets private fields be read.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
