package com.fentaro.livettxn.im;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.constant.Host;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the chat connection of one live room visit. The room starts it with the extra "liveId",
 * binds to it, reads {@link #client} once and sends through {@link #sendMsg}. Every JSON message
 * from the server is broadcast as "com.ttxnlive" with the extra "message", sent and received only
 * with {@link #PERMISSION_MESSAGE}; the room answers the server's ping (code 3) itself.
 */
public class JWebSocketClientService extends Service {

    public static final String ACTION_MESSAGE = "com.ttxnlive";
    /** The app's own signature permission: no other app can send or receive its chat broadcasts. */
    public static final String PERMISSION_MESSAGE = "com.fentaro.livettxn.permission.CHAT_MESSAGE";
    private static final long HEART_BEAT_RATE = 10 * 1000;

    /**
     * Created on the first start and kept for the life of the service: reconnecting reuses it,
     * because the rooms keep the reference they read on binding.
     */
    public JWebSocketClient client;
    private final JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reconnects a closed connection every HEART_BEAT_RATE ms, e.g. after the network came back.
     */
    private final Runnable mHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null && client.isClosed()) {
                reconnectWs();
            }
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client == null) {
            String liveId = intent == null ? null : intent.getStringExtra("liveId");
            initSocketClient(liveId == null ? "" : liveId);
            mHandler.postDelayed(mHeartBeatRunnable, HEART_BEAT_RATE);
        }
        return START_NOT_STICKY;
    }

    private void initSocketClient(String liveId) {
        String url = Host.wsUrl + "?token=" + encode(SPUtils.getInstance().getString("token"))
                + "&liveId=" + encode(liveId);
        client = new JWebSocketClient(URI.create(url)) {
            @Override
            public void onMessage(String message) {
                // The rooms parse the extra as a ChatMessageBean without a check, so only JSON
                // objects are passed on.
                JSONObject object = null;
                try {
                    object = JSON.parseObject(message);
                } catch (Exception e) {
                    LogUtils.e("JWebSocketClientService", "not JSON: " + message);
                }
                if (object == null) {
                    return;
                }
                Intent intent = new Intent(ACTION_MESSAGE);
                intent.setPackage(getPackageName());
                intent.putExtra("message", message);
                sendBroadcast(intent, PERMISSION_MESSAGE);
            }
        };
        client.connect();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Sends one text frame; dropped when the connection is not open.
     */
    public void sendMsg(String msg) {
        if (client != null && client.isOpen()) {
            try {
                client.send(msg);
            } catch (Exception e) {
                LogUtils.e("JWebSocketClientService", e.getMessage());
            }
        }
    }

    /**
     * Reconnects the same client on a worker thread, one attempt at a time. A connection that is
     * still opening or closing is left alone: reconnecting it would wait for a close that never
     * comes.
     */
    public void reconnectWs() {
        if (client == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!client.isClosed()) {
                    return;
                }
                try {
                    client.reconnectBlocking();
                } catch (Exception e) {
                    LogUtils.e("JWebSocketClientService", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mHeartBeatRunnable);
        mExecutor.shutdownNow();
        if (client != null) {
            client.close();
        }
        super.onDestroy();
    }
}
