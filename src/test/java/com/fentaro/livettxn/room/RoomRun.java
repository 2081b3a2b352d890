package com.fentaro.livettxn.room;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentaro.livettxn.AppRun;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.im.JWebSocketClientService;
import com.fentaro.livettxn.ui.activity.LiveHoriActivity;
import com.fentaro.livettxn.ui.activity.LiveRoomActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the room tests share: a user entering a live room from the start (sign in, home, the
 * orientation chosen, the live tapped), and a plain chat client for a second user in the room.
 */
final class RoomRun {

    private RoomRun() {
    }

    /**
     * Signs PHONE in, opens home, picks portrait or landscape there and taps the live in the
     * "not started" or "living" tab; a live not listed there (an ended one) is started with the
     * intent home uses. Returns the room activity (LiveRoomActivity or LiveHoriActivity); what
     * the room opens itself (LiveEndActivity...) is then AppRun.next().
     */
    static Activity enter(String phone, boolean landscape, String liveId) throws Exception {
        AppRun.signIn(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.launch();
        Activity home = AppRun.next();
        AppRun.waitUntil("home tabs", () -> ((SlidingTabLayout) home.findViewById(R.id.home_room_tab))
                .getTitleView(1) != null);
        AppRun.click(home.findViewById(landscape ? R.id.tv_heng_view : R.id.tv_shu_view));
        View item = null;
        for (int tab = 0; tab < 2 && item == null; tab++) {
            AppRun.click(((SlidingTabLayout) home.findViewById(R.id.home_room_tab)).getTitleView(tab));
            AppRun.idle(300);
            item = find(home.getWindow().getDecorView(), liveId);
        }
        if (item != null) {
            AppRun.click(item);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("liveId", liveId);
            bundle.putBoolean("living", true);
            ActivityUtils.startActivity(bundle, landscape ? LiveHoriActivity.class : LiveRoomActivity.class);
        }
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Opens the room the intent names, as Android would. Robolectric only records a started
     * service and binds to none, so the chat service is run here as Android runs it: created,
     * given the room's start intent, then bound. The frames EARLY reach the room as the service
     * broadcasts them, just after its creation, before its detail or the binding.
     */
    static Activity open(Intent intent, String... early) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> room = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Shown in the orientation the manifest gives it, as Android shows it.
        int orientation = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
        RuntimeEnvironment.setQualifiers(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
        JWebSocketClientService service = Robolectric.buildService(JWebSocketClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JWebSocketClientService.class), service.onBind(null));
        room.create();
        for (String frame : early) {
            app.sendBroadcast(new Intent(JWebSocketClientService.ACTION_MESSAGE).setPackage(app.getPackageName())
                    .putExtra("message", frame), JWebSocketClientService.PERMISSION_MESSAGE);
        }
        Intent start = shadowOf(app).getNextStartedService();
        if (start != null) {
            service.onStartCommand(start, 0, 1);
        }
        room.start().postCreate(null).resume().visible();
        AppRun.idle(500);
        return room.get();
    }

    /** The home list item on screen (not on a page beside it) whose live has the id. */
    private static View find(View view, String liveId) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            RecyclerView list = (RecyclerView) view;
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                int position = list.getChildAdapterPosition(child);
                if (position >= 0 && position < data.size()
                        && liveId.equals(JSON.parseObject(JSON.toJSONString(data.get(position))).getString("id"))) {
                    View tapped = child.findViewById(R.id.live_item_view);
                    return tapped != null ? tapped : child;
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), liveId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A second user in the room: a plain WebSocket client on the server stand-in's chat, with the
     * token StubServer.login(phone) gives (which revokes that user's older tokens, so use another
     * phone than the app's user). Keeps every frame received.
     */
    static final class Chat extends WebSocketClient {

        final List<JSONObject> frames = new CopyOnWriteArrayList<>();

        /** The user's token, for HTTP calls to the server stand-in as that user. */
        final String token;

        private Chat(String token, String liveId) throws Exception {
            super(new URI(Host.wsUrl + "?token=" + token + "&liveId=" + liveId));
            this.token = token;
        }

        /** Signs PHONE in at the server stand-in and joins the live's chat room. */
        static Chat join(String phone, String liveId) throws Exception {
            Chat chat = new Chat(AppRun.server().login(phone), liveId);
            if (!chat.connectBlocking()) {
                throw new AssertionError("chat did not connect");
            }
            return chat;
        }

        /** The frames received with the type, in order. */
        List<JSONObject> ofType(int type) {
            List<JSONObject> found = new CopyOnWriteArrayList<>();
            for (JSONObject frame : frames) {
                if (frame.getIntValue("type") == type) {
                    found.add(frame);
                }
            }
            return found;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(JSON.parseObject(message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
