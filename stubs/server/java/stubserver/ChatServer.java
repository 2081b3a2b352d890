/*
 * Stand-in for the app's chat server (the WebSocket at /websocket?token=..&liveId=..): a room per
 * live, every frame relayed to the room (code 2) or to its receivers (code 1) with a fresh id,
 * pings (code 3), mute state, the online count (1018) and the frames the live's state implies.
 * Its state is guarded by the StubServer's lock.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class ChatServer extends WebSocketServer {

    /** Who a connection is and which room it is in. */
    private static final class Member {
        final String userId;
        final String liveId;

        Member(String userId, String liveId) {
            this.userId = userId;
            this.liveId = liveId;
        }
    }

    private final StubServer srv;
    private final Map<String, Set<WebSocket>> rooms = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);
    private final AtomicInteger pongs = new AtomicInteger();
    private volatile int port = -1;

    ChatServer(StubServer srv, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.srv = srv;
        setReuseAddr(true);
    }

    void begin() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS) || port < 0) {
            throw new IllegalStateException("chat server did not start");
        }
    }

    void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int boundPort() {
        return port;
    }

    int pongs() {
        return pongs.get();
    }

    @Override
    public void onStart() {
        port = getPort();
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
        System.out.println("[stub-server] chat error: " + ex);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = new HashMap<>();
        String[] uri = handshake.getResourceDescriptor().split("\\?", 2);
        if (uri.length > 1) {
            for (String pair : uri[1].split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        String[] path = uri[0].split("/");
        if (path.length == 4 && !q.containsKey("liveId")) {
            q.put("liveId", path[2]);
            q.put(srv.users.containsKey(path[3]) ? "userId" : "token", path[3]);
        }
        synchronized (srv) {
            String uid = srv.userOfToken(q.get("token"));
            if (uid == null && srv.users.containsKey(q.get("userId"))) {
                uid = q.get("userId");
            }
            if (uid != null && q.get("liveId") != null) {
                bind(conn, q.get("liveId"), uid);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (srv) {
            Member m = conn.getAttachment();
            Set<WebSocket> room = m == null ? null : rooms.get(m.liveId);
            if (room != null && room.remove(conn)) {
                sendCount(m.liveId);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject in;
        try {
            Object o = JSON.parse(text);
            if (!(o instanceof JSONObject)) {
                return;
            }
            in = (JSONObject) o;
        } catch (Exception e) {
            return;
        }
        synchronized (srv) {
            Member m = conn.getAttachment();
            if (m == null) {
                String uid = in.getString("sendUserId");
                if (in.getString("liveId") == null || uid == null || !srv.users.containsKey(uid)) {
                    return;
                }
                m = bind(conn, in.getString("liveId"), uid);
            }
            int code = in.getIntValue("code");
            if (code == 4) {
                pongs.incrementAndGet();
                return;
            }
            int type = in.getIntValue("type");
            String msg = in.getString("msg");
            StubServer.Live live = srv.lives.get(m.liveId);
            if (live != null) {
                if (live.muted.containsKey(m.userId) && type >= 1001 && type <= 1003) {
                    return;
                }
                if (type == 100 && msg != null && live.joined.contains(msg)) {
                    live.teacher = msg;
                } else if (type == 1004 && msg != null) {
                    JSONObject target = srv.users.get(msg);
                    JSONObject ext = in.getJSONObject("ext");
                    live.muted.put(msg, StubServer.obj("id", msg,
                            "name", target != null ? target.getString("name") : ext != null ? ext.getString("name") : msg,
                            "head_img", target != null ? target.getString("headImg") : srv.img("avatar-" + msg),
                            "create_time", StubServer.time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())));
                } else if (type == 1010) {
                    live.muted.remove(msg);
                }
            }
            JSONObject user = srv.users.get(m.userId);
            JSONObject out = frame(m.liveId, code == 1 ? 1 : 2, type, msg);
            out.put("sendUserId", m.userId);
            out.put("sendUserName", empty(in.getString("sendUserName")) && user != null
                    ? user.getString("name") : in.getString("sendUserName"));
            out.put("sendUserHeadImg", empty(in.getString("sendUserHeadImg")) && user != null
                    ? user.getString("headImg") : in.getString("sendUserHeadImg"));
            out.put("userType", user != null ? user.getIntValue("user_type") : in.getIntValue("userType"));
            out.put("ext", in.get("ext"));
            JSONArray receivers = in.getJSONArray("receiveUserId");
            out.put("receiveUserId", receivers);
            deliver(m.liveId, out, code == 1 && receivers != null ? receivers.toJavaList(String.class) : null);
        }
    }

    /** Sends a server frame (code 2) to the room a few hundred ms later, after the HTTP reply. */
    void later(String liveId, int type, String msg) {
        srv.timer.schedule(() -> {
            synchronized (srv) {
                deliver(liveId, frame(liveId, 2, type, msg), null);
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    void pingAll() {
        synchronized (srv) {
            for (String liveId : rooms.keySet()) {
                JSONObject ping = frame(liveId, 3, 0, "ping");
                deliver(liveId, ping, null);
            }
        }
    }

    boolean isOnline(String liveId, String userId) {
        for (WebSocket c : room(liveId)) {
            if (((Member) c.getAttachment()).userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private Member bind(WebSocket conn, String liveId, String uid) {
        Member m = new Member(uid, liveId);
        conn.setAttachment(m);
        rooms.computeIfAbsent(liveId, k -> new LinkedHashSet<>()).add(conn);
        sendCount(liveId);
        return m;
    }

    private void sendCount(String liveId) {
        Set<String> online = new HashSet<>();
        for (WebSocket c : room(liveId)) {
            online.add(((Member) c.getAttachment()).userId);
        }
        deliver(liveId, frame(liveId, 2, 1018, String.valueOf(online.size())), null);
    }

    private JSONObject frame(String liveId, int code, int type, String msg) {
        return StubServer.obj("id", String.valueOf(ids.incrementAndGet()), "code", code, "type", type,
                "liveId", liveId, "msg", msg,
                "sendTime", StubServer.time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
    }

    private void deliver(String liveId, JSONObject frame, Collection<String> to) {
        String text = frame.toJSONString();
        for (WebSocket c : room(liveId)) {
            if ((to == null || to.contains(((Member) c.getAttachment()).userId)) && c.isOpen()) {
                try {
                    c.send(text);
                } catch (RuntimeException e) {
                    System.out.println("[stub-server] chat send failed: " + e);
                }
            }
        }
    }

    private List<WebSocket> room(String liveId) {
        Set<WebSocket> room = rooms.get(liveId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
