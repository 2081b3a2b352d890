package com.fentaro.livettxn.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.ui.activity.Img2Activity;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.java_websocket.client.WebSocketClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 10, chat, in both rooms: the lecturer 张老师 (10001) in the app, the assistant 小王 (10003)
 * as a plain chat client in live 20001.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {

    private static final String LIVE = "20001";

    private Activity room;
    private boolean land;
    private RoomRun.Chat other;

    @Test
    public void portraitSendsQuotesPicturesRecallsAndMutes() throws Exception {
        chatJob(false);
    }

    @Test
    public void landscapeSendsQuotesPicturesRecallsAndMutes() throws Exception {
        chatJob(true);
    }

    @Test
    public void portraitReceivesTypesOnceAndFollowsItsMuteState() throws Exception {
        receiptRules(false);
    }

    @Test
    public void landscapeReceivesTypesOnceAndFollowsItsMuteState() throws Exception {
        receiptRules(true);
    }

    @Test
    public void portraitSendsEachPicturePickedBeforeAnAnswerAndOutlivesOneAnsweredAfterLeaving() throws Exception {
        enter(false);
        // The first upload's answer waits for the main thread while a second picture is picked and
        // compressed.
        Intent picker = pickPicture(true);
        AppRun.waitUntil("the first upload", () -> AppRun.server().hits("app/live/uploadImg") == 1);
        Thread.sleep(300);
        pickPicture(false);
        Thread.sleep(300);
        String first = mine(1002, 1).getString("msg");
        String second = mine(1002, 2).getString("msg");
        assertTrue(second, !second.equals(first) && second.startsWith(AppRun.server().baseUrl() + "uploads/"));

        // A picture whose upload answers after the user has left the room.
        shadowOf(room).receiveResult(picker, Activity.RESULT_OK, picked());
        // The first back hides the mobile-data prompt, the second leaves.
        room.onBackPressed();
        room.onBackPressed();
        assertTrue(room.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(room);
        AppRun.waitUntil("the third upload", () -> AppRun.server().hits("app/live/uploadImg") == 3);
        AppRun.idle(500);
        other.close();
    }

    private void chatJob(boolean landscape) throws Exception {
        enter(landscape);
        JSONObject theirs = say(1001, "请看课件");

        type("  ");
        AppRun.click(room.findViewById(R.id.tv_send_button));
        assertEquals("消息不能为空", AppRun.toast());

        // The emoji panel inserts the first emoji of assets/emoji.json; the text reaches the other
        // member and shows once.
        type("");
        AppRun.click(room.findViewById(land ? R.id.ic_emojie_white : R.id.ic_emojie));
        AppRun.waitUntil("emoji panel", () -> room.findViewById(R.id.rl_emoji).isShown()
                && ((RecyclerView) room.findViewById(R.id.recycler_chat_emoji)).getChildCount() > 1);
        AppRun.click(((RecyclerView) room.findViewById(R.id.recycler_chat_emoji)).getChildAt(0)
                .findViewById(R.id.tv_emoji));
        assertEquals("😀", edit().getText().toString());
        edit().append("好");
        AppRun.click(room.findViewById(R.id.tv_send_button));
        JSONObject mine = mine(1001, 1);
        assertEquals("😀好", mine.getString("msg"));
        AppRun.waitUntil("own text shown", () -> shown("😀好") == 1);
        AppRun.idle(500);
        assertEquals(1, shown("😀好"));
        assertEquals(0, other.ofType(1001).stream().filter(f -> f.getString("msg").trim().isEmpty()).count());

        // Quote: long press the other's text, "引用", then send.
        row("请看课件", R.id.recive_content).performLongClick();
        AppRun.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(popup.getContentView().findViewById(R.id.tip_text));
        assertEquals("@助教小王", edit().getHint().toString());
        type("收到");
        AppRun.click(room.findViewById(R.id.tv_send_button));
        JSONObject quote = mine(1001, 2);
        assertEquals("收到", quote.getString("msg"));
        assertEquals("请看课件", quote.getJSONObject("ext").getJSONObject("refMsg").getString("msg"));
        assertEquals("助教小王", quote.getJSONObject("ext").getJSONObject("refMsg").getString("name"));
        AppRun.waitUntil("quote shown", () -> shown("收到") == 1);
        assertEquals("我要发言", edit().getHint().toString());

        // Recall one's own message (1006 with its id).
        AppRun.click(row("收到", R.id.tv_operation));
        assertEquals("撤回消息", dialogText(R.id.tv_custondialog_title));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_customdialog_rightbtn));
        AppRun.waitUntil("recalled", () -> shown("收到") == 0);
        assertEquals(quote.getString("id"), other.ofType(1006).get(0).getString("msg"));

        // Delete the other's message and mute its sender (1006, then 1004 to the two of them).
        AppRun.click(row("请看课件", R.id.tv_operation));
        assertEquals("删除消息", dialogText(R.id.tv_custondialog_title));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_customdialog_leftbtn));
        AppRun.waitUntil("deleted and muted", () -> shown("请看课件") == 0 && other.ofType(1004).size() == 1);
        assertEquals(theirs.getString("id"), other.ofType(1006).get(1).getString("msg"));
        assertEquals("10003", other.ofType(1004).get(0).getString("msg"));
        AppRun.waitUntil("mute notice", () -> shown("管理员禁言了“助教小王”") == 1);

        // A picture: picked (the picker's result), compressed to JPEG, uploaded, sent as 1002. Its
        // tap comes last: the shared-element start pauses the room's layout until Img2Activity
        // answers, which it cannot do under Robolectric.
        pickPicture(true);
        String url = mine(1002, 1).getString("msg");
        assertTrue(url, url.startsWith(AppRun.server().baseUrl() + "uploads/"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        AppRun.waitUntil("picture shown", () -> row(url, R.id.chat_img) != null);
        AppRun.click(row(url, R.id.chat_img));
        Intent large = started(Img2Activity.class);
        assertEquals(Arrays.asList(url), large.getStringArrayListExtra("IMG_KEY"));
        Activity big = Robolectric.buildActivity(Img2Activity.class, large).setup().get();
        assertEquals(1, ((ViewPager) big.findViewById(R.id.img2_pager)).getAdapter().getCount());
        other.close();
    }

    private void receiptRules(boolean landscape) throws Exception {
        // The mute-all state of the detail disables input.
        AppRun.server().muteAll(LIVE, true);
        enter(landscape);
        assertMuted(true);

        // 1010 for oneself gives input back.
        toMe(1010);
        AppRun.waitUntil("unmuted", () -> edit().isEnabled());
        assertMuted(false);

        // 1001 shows a text under the sender's prefixed name, once even when delivered again.
        JSONObject text = say(1001, "大家好");
        assertTrue(AppRun.texts(room).contains("助教小王"));
        Intent again = new Intent("com.ttxnlive").setPackage(room.getPackageName())
                .putExtra("message", text.toJSONString());
        RuntimeEnvironment.getApplication().sendBroadcast(again);
        AppRun.idle(300);
        assertEquals(1, shown("大家好"));

        // 1002 shows a picture; 1006 removes the message with its id.
        String url = AppRun.server().baseUrl() + "img/cover-" + LIVE + ".png";
        say(1002, url);
        AppRun.waitUntil("picture", () -> row(url, R.id.chat_img) != null);
        other.send(JSON.toJSONString(JSONObject.parseObject("{\"code\":2,\"type\":1006}").fluentPut("msg",
                text.getString("id"))));
        AppRun.waitUntil("removed", () -> shown("大家好") == 0);

        // 1004 for oneself: the notice shows and input is disabled.
        toMe(1004);
        AppRun.waitUntil("muted", () -> !edit().isEnabled());
        assertMuted(true);
        assertEquals(1, shown("管理员禁言了“张老师”"));
        other.close();
    }

    private void enter(boolean landscape) throws Exception {
        land = landscape;
        room = RoomRun.enter("13800000001", landscape, LIVE);
        assertEquals(landscape, room instanceof LiveHoriActivity);
        other = RoomRun.Chat.join("15800000003", LIVE);
        AppRun.waitUntil("room ready", () -> ReflectionHelpers.getField(room, "mTeacherType") != null
                && ((WebSocketClient) ReflectionHelpers.getField(room, "client")).isOpen());
    }

    /** The other member sends a room message and the app shows it; returns the frame as relayed. */
    private JSONObject say(int type, String msg) {
        int before = other.ofType(type).size();
        other.send(JSON.toJSONString(JSONObject.parseObject("{\"code\":2}").fluentPut("type", type)
                .fluentPut("msg", msg)));
        AppRun.waitUntil("relayed " + msg, () -> other.ofType(type).size() > before);
        JSONObject frame = other.ofType(type).get(before);
        AppRun.waitUntil("shown " + msg, () -> rows().stream().anyMatch(m -> frame.getString("id").equals(m.getId())));
        return frame;
    }

    /** The other member (the assistant) mutes (1004) or unmutes (1010) the app's user. */
    private void toMe(int type) {
        other.send(JSON.toJSONString(JSONObject.parseObject("{\"code\":1,\"msg\":\"10001\","
                + "\"ext\":{\"name\":\"张老师\"},\"receiveUserId\":[\"10001\",\"10003\"]}").fluentPut("type", type)));
    }

    /** The app user's N-th frame of the type, as the other member received it. */
    private JSONObject mine(int type, int n) {
        AppRun.waitUntil("frame " + type, () -> other.ofType(type).stream()
                .filter(f -> "10001".equals(f.getString("sendUserId"))).count() >= n);
        return other.ofType(type).stream().filter(f -> "10001".equals(f.getString("sendUserId")))
                .skip(n - 1).findFirst().get();
    }

    /** Types into the send box, opening the landscape input bar first as a user would. */
    private void type(String text) {
        if (land && !edit().isShown()) {
            AppRun.click(room.findViewById(R.id.text_send_right));
        }
        edit().setText(text);
    }

    /** The next activity started of the type, past others (such as permission requests). */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())));
        assertNotNull(type.getSimpleName() + " started", intent);
        return intent;
    }

    private EditText edit() {
        return room.findViewById(R.id.edt_send);
    }

    private void assertMuted(boolean muted) {
        assertEquals(!muted, edit().isEnabled());
        assertEquals(!muted, room.findViewById(R.id.ic_emojie).isEnabled());
        assertEquals(muted ? "您已被禁言" : "", edit().getText().toString());
    }

    private RecyclerView list() {
        return room.findViewById(land ? R.id.recycler_chat_land : R.id.recycler_chat);
    }

    @SuppressWarnings("unchecked")
    private List<ChatMessageBean> rows() {
        return ((BaseQuickAdapter<ChatMessageBean, ?>) list().getAdapter()).getData();
    }

    /** The view ID in the chat row whose message is MSG, scrolled into view, or null. */
    private View row(String msg, int id) {
        RecyclerView list = list();
        for (int index = 0; index < rows().size(); index++) {
            if (msg.equals(rows().get(index).getMsg())) {
                list.scrollToPosition(index);
                AppRun.idle(50);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
                return holder == null ? null : holder.itemView.findViewById(id);
            }
        }
        return null;
    }

    /** How many times the text is on the screen. */
    /** How often the text shows on screen, with the chat list scrolled to its end as a reader would. */
    private int shown(String text) {
        RecyclerView chat = room.findViewById(land ? R.id.recycler_chat_land : R.id.recycler_chat);
        if (chat.getAdapter().getItemCount() > 0) {
            chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
            AppRun.idle(20);
        }
        return Collections.frequency(AppRun.texts(room), text);
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Taps the picture button and returns what the picker gives back, a picture from the gallery;
     * with idle false the tap is made at once, with no time passing on the main thread.
     */
    private Intent pickPicture(boolean idle) throws Exception {
        View button = room.findViewById(land ? R.id.pic_img_white : R.id.pic_img);
        if (idle) {
            AppRun.click(button);
        } else {
            button.performClick();
        }
        Intent picker = started(PhotoPickerActivity.class);
        shadowOf(room).receiveResult(picker, Activity.RESULT_OK, picked());
        return picker;
    }

    private static Intent picked() throws Exception {
        return new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(photo())));
    }

    /** A PNG in the app's files, as the picker would return from the gallery. */
    private static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 140, 90));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
