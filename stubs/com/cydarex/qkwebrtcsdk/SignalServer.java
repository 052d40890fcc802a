package com.cydarex.qkwebrtcsdk;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * Stand-in for the WebRTC signalling server: a socket.io server on 127.0.0.1 that answers the
 * caller stack (/caller/...) and the room stack (/rtc/...) from real state: who is logged in on
 * which connection and room, the room's call state, the messages posted (mId order), each
 * member's pushes with the offer they sent. Every ack is {code, msg, value}; a push or pull is
 * answered with an SDP made from the offers (value.sdp = Base64 of {"type":"answer","sdp":...}).
 * The test plays the big screen through screenCall / screenHangup / callByUnknown / stopRoom.
 */
public class SignalServer {
    public static class Push {
        public int video, audio;
        String resolution, offer;
    }

    public static class Member {
        public String id, name = "", avatar = "", clientType = "android", roomId;
        UUID session;
        public final Map<String, Push> pushes = new LinkedHashMap<>();
    }

    public static class Room {
        final List<Map<String, Object>> msgs = new ArrayList<>();
        public int callState;
        String callerName, callerAvatar;
        final List<String> inCall = new ArrayList<>();
    }

    private final SocketIOServer server;
    public final String url;
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    public final Map<String, Room> rooms = new ConcurrentHashMap<>();

    public SignalServer() {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        url = "http://127.0.0.1:" + port;
        for (String p : new String[]{"/caller", "/rtc"}) {
            on(p + "/push/sdp", (m, d) -> push(p, m, d));
            on(p + "/pull/sdp", (m, d) -> pull(d));
            on(p + "/push/switch", (m, d) -> pushSwitch(p, m, d));
            on(p + "/msg/get", (m, d) -> messages(m, d));
        }
        on("/caller/login", (m, d) -> null);
        on("/rtc/enter", (m, d) -> null);
        on("/rtc/reconnect", (m, d) -> m == null ? ack(-2, "not entered", null) : ack(0, "ok", roomState(m)));
        on("/rtc/leave", (m, d) -> leave(m));
        on("/rtc/push/close", (m, d) -> m.pushes.remove(str(d, "type")) == null ? ack(-5, "not pushing", null) : ack(0, "ok", null));
        on("/caller/callee/call", (m, d) -> call(m, d));
        on("/caller/callee/answer", (m, d) -> answer(m, d));
        on("/caller/callee/hangup", (m, d) -> hangup(m));
        on("/caller/member/list", (m, d) -> ack(0, "ok", memberList(m.roomId)));
        server.addDisconnectListener(client -> members.values().removeIf(m -> client.getSessionId().equals(m.session)));
        server.start();
    }

    public void stop() {
        server.stop();
    }

    private void on(String event, BiFunction<Member, Map<String, Object>, Map<String, Object>> handler) {
        server.addEventListener(event, Map.class, (SocketIOClient client, Map data, AckRequest ack) -> {
            synchronized (this) {
                Member member = memberOf(client);
                Map<String, Object> reply;
                try {
                    if (event.equals("/caller/login") || event.equals("/rtc/enter")) reply = login(event, client, data);
                    else if (member == null && !event.equals("/rtc/reconnect")) reply = ack(-2, "not logged in", null);
                    else reply = handler.apply(member, data);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = ack(-500, String.valueOf(e), null);
                }
                if (ack.isAckRequested()) ack.sendAckData(reply);
            }
        });
    }

    private Member memberOf(SocketIOClient client) {
        for (Member m : members.values()) if (client.getSessionId().equals(m.session)) return m;
        return null;
    }

    private SocketIOClient client(Member m) {
        return m == null || m.session == null ? null : server.getClient(m.session);
    }

    private static String str(Map<?, ?> d, String key) {
        Object v = d.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Map<?, ?> d, String key) {
        Object v = d.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static Map<String, Object> ack(int code, String msg, Object value) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        if (value != null) r.put("value", value);
        return r;
    }

    private Room room(String id) {
        return rooms.computeIfAbsent(id, k -> new Room());
    }

    /** Logs in (or enters) on this connection; the same id live on another connection gets -8 unless forceEnter. */
    private Map<String, Object> login(String event, SocketIOClient client, Map<?, ?> d) {
        String id = str(d, "id"), roomId = str(d, "roomId");
        if (id.isEmpty() || roomId.isEmpty()) return ack(-1, "id and roomId are required", null);
        boolean rtc = event.startsWith("/rtc");
        Member old = members.get(id);
        SocketIOClient oldClient = client(old);
        if (oldClient != null && !oldClient.getSessionId().equals(client.getSessionId())) {
            oldClient.sendEvent(rtc ? "/rtc/device/conflict" : "/caller/device/conflict", Map.of("id", id));
            if (!(rtc && Boolean.TRUE.equals(d.get("forceEnter")))) return ack(-8, "logged in on another device", null);
        }
        Member m = new Member();
        m.id = id;
        m.roomId = roomId;
        m.session = client.getSessionId();
        if (d.get("name") != null) m.name = str(d, "name");
        if (d.get("avatar") != null) m.avatar = str(d, "avatar");
        members.put(id, m);
        if (rtc) return ack(0, "ok", roomState(m));
        Room room = room(roomId);
        Map<String, Object> value = new LinkedHashMap<>();
        if (room.callerName != null) value.put("caller", Map.of("name", room.callerName, "avatar", room.callerAvatar));
        value.put("latestMId", room.msgs.size());
        value.put("callState", room.callState);
        return ack(0, "ok", value);
    }

    private Map<String, Object> roomState(Member m) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("tally", new LinkedHashMap<>());
        value.put("participatorList", memberList(m.roomId));
        value.put("waitingList", new ArrayList<>());
        value.put("latestMId", room(m.roomId).msgs.size());
        value.put("pushState", m.pushes.isEmpty() ? 0 : 1);
        value.put("signalState", "");
        return value;
    }

    private Map<String, Object> leave(Member m) {
        members.remove(m.id);
        return ack(0, "ok", null);
    }

    private List<Map<String, Object>> memberList(String roomId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member m : members.values()) {
            if (!m.roomId.equals(roomId)) continue;
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", m.id);
            b.put("name", m.name);
            b.put("avatar", m.avatar);
            b.put("clientType", m.clientType);
            b.put("isMain", m.pushes.containsKey("main"));
            b.put("isScreen", m.pushes.containsKey("screen"));
            List<Map<String, Object>> pushList = new ArrayList<>();
            for (Map.Entry<String, Push> e : m.pushes.entrySet()) {
                pushList.add(Map.of("memberId", m.id, "type", e.getKey(), "video", e.getValue().video,
                        "audio", e.getValue().audio, "resolution", e.getValue().resolution));
                b.put("hasVideo", e.getValue().video == 1);
                b.put("hasAudio", e.getValue().audio == 1);
            }
            b.put("pushList", pushList);
            list.add(b);
        }
        return list;
    }

    /** Posts a message to the room and tells its members that one is waiting. */
    public synchronized long post(String prefix, String roomId, String eventType, Map<String, Object> data) {
        Room room = room(roomId);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("mId", room.msgs.size() + 1);
        msg.put("eventType", eventType);
        msg.put("data", new Gson().toJson(data));
        room.msgs.add(msg);
        for (Member m : members.values()) {
            SocketIOClient c = client(m);
            if (m.roomId.equals(roomId) && c != null) c.sendEvent(prefix + "/msg/notify", Map.of("roomId", roomId, "mId", room.msgs.size()));
        }
        return room.msgs.size();
    }

    private Map<String, Object> messages(Member m, Map<?, ?> d) {
        long after = ((Number) d.get("latestMsgId")).longValue();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> msg : room(m.roomId).msgs) if (((Number) msg.get("mId")).longValue() > after) list.add(msg);
        return ack(0, "ok", list);
    }

    private Map<String, Object> call(Member m, Map<?, ?> d) {
        Room room = room(str(d, "roomId"));
        if (room.callState != 0) return ack(-3, "the screen is busy", null);
        room.callState = 1;
        room.inCall.add(m.id);
        post("/caller", str(d, "roomId"), "/caller/callee/call", Map.of("id", m.id, "name", str(d, "name"), "roomId", str(d, "roomId")));
        return ack(0, "ok", null);
    }

    private Map<String, Object> answer(Member m, Map<?, ?> d) {
        Room room = room(str(d, "roomId"));
        if (room.callState != 2) return ack(-3, "no call to answer", null);
        room.callState = 3;
        room.inCall.add(m.id);
        post("/caller", str(d, "roomId"), "/caller/callee/answer", Map.of("id", m.id, "name", str(d, "name"), "roomId", str(d, "roomId")));
        return ack(0, "ok", null);
    }

    private Map<String, Object> hangup(Member m) {
        Room room = room(m.roomId);
        if (room.callState == 2 && room.inCall.isEmpty()) room.callState = 0; // the callee turns the screen's call down
        else if (!room.inCall.remove(m.id)) return ack(-4, "not in a call", null);
        if (room.inCall.isEmpty()) room.callState = 0;
        post("/caller", m.roomId, "/caller/callee/hangup", Map.of("id", m.id, "roomId", m.roomId));
        return ack(0, "ok", null);
    }

    /** The big screen calls into a room. */
    public synchronized void screenCall(String roomId, String name, String avatar) {
        Room room = room(roomId);
        room.callState = 2;
        room.callerName = name;
        room.callerAvatar = avatar;
        post("/caller", roomId, "/caller/screen/call", Map.of("roomId", roomId, "name", name, "avatar", avatar));
    }

    /** The big screen hangs up the call of a room: one message for each member whose call it ends. */
    public synchronized void screenHangup(String roomId) {
        Room room = room(roomId);
        room.callState = 0;
        for (String id : room.inCall.isEmpty() ? List.of("") : room.inCall) {
            post("/caller", roomId, "/caller/screen/hangup", Map.of("roomId", roomId, "memberId", id, "name", String.valueOf(room.callerName), "avatar", String.valueOf(room.callerAvatar)));
        }
        room.inCall.clear();
    }

    /** A big screen unknown to the member's room calls it from another room. */
    public synchronized void callByUnknown(String memberId, String roomId, String name) {
        SocketIOClient c = client(members.get(memberId));
        if (c != null) c.sendEvent("/caller/screen/callByUnknown", Map.of("roomId", roomId, "id", "screen-" + roomId, "name", name, "avatar", "", "type", "screen"));
    }

    /** The room's host stops the room. */
    public synchronized void stopRoom(String roomId) {
        for (Member m : members.values()) {
            SocketIOClient c = client(m);
            if (m.roomId.equals(roomId) && c != null) c.sendEvent("/rtc/room/stop", Map.of("roomId", roomId));
        }
    }

    private static String unwrap(String base64) {
        String json = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        return String.valueOf(new Gson().fromJson(json, Map.class).get("sdp"));
    }

    private static Map<String, Object> wrapAnswer(String sdp) {
        String json = new Gson().toJson(Map.of("type", "answer", "sdp", sdp));
        return Map.of("sdp", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** The sections of an SDP: kind, direction and track id of each m= line. */
    private static List<String[]> sections(String sdp) {
        List<String[]> out = new ArrayList<>();
        String[] cur = null;
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) out.add(cur = new String[]{line.substring(2, line.indexOf(' ')), "sendrecv", null});
            else if (cur != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) cur[1] = line.substring(2);
            else if (cur != null && line.startsWith("a=msid:")) cur[2] = line.substring(line.indexOf(' ') + 1);
        }
        return out;
    }

    private static String answerSdp(List<String[]> sections) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=signal-server 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (String[] s : sections) {
            if (s[0].equals("application")) {
                sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:").append(mid++).append("\r\n");
                continue;
            }
            sdp.append("m=").append(s[0]).append(" 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:").append(mid++).append("\r\na=").append(s[1]).append("\r\n");
            if (s[2] != null) sdp.append("a=msid:server ").append(s[2]).append("\r\n");
        }
        return sdp.toString();
    }

    /** Keeps the member's offer; the answer receives each section the offer sends. */
    private Map<String, Object> push(String prefix, Member m, Map<?, ?> d) {
        Push push = new Push();
        push.video = num(d, "video");
        push.audio = num(d, "audio");
        push.resolution = str(d, "resolution");
        push.offer = unwrap(str(d, "sdp"));
        String type = str(d, "type");
        m.pushes.put(type, push);
        List<String[]> answer = new ArrayList<>();
        for (String[] s : sections(push.offer)) {
            boolean sends = s[1].equals("sendrecv") || s[1].equals("sendonly");
            answer.add(new String[]{s[0], s[0].equals("application") ? "" : sends ? "recvonly" : "inactive", null});
        }
        post(prefix, m.roomId, prefix + "/push/sdp", Map.of("memberId", m.id, "type", type, "video", push.video, "audio", push.audio, "resolution", push.resolution));
        return ack(0, "ok", wrapAnswer(answerSdp(answer)));
    }

    /** Answers a pull with the tracks the pushing member sends on that type. */
    private Map<String, Object> pull(Map<?, ?> d) {
        Member from = members.get(str(d, "memberId"));
        Push push = from == null ? null : from.pushes.get(str(d, "type"));
        if (push == null) return ack(-5, "member is not pushing " + str(d, "type"), null);
        List<String[]> pushed = sections(push.offer);
        List<String[]> answer = new ArrayList<>();
        for (String[] s : sections(unwrap(str(d, "sdp")))) {
            String[] track = null;
            for (String[] p : pushed) if (p[0].equals(s[0]) && p[2] != null) track = p;
            boolean on = track != null && (s[0].equals("audio") ? push.audio : push.video) == 1;
            answer.add(new String[]{s[0], s[0].equals("application") ? "" : on ? "sendonly" : "inactive", on ? track[2] : null});
        }
        return ack(0, "ok", wrapAnswer(answerSdp(answer)));
    }

    private Map<String, Object> pushSwitch(String prefix, Member m, Map<?, ?> d) {
        if (m.pushes.isEmpty()) return ack(-5, "not pushing", null);
        for (Push p : m.pushes.values()) {
            p.audio = num(d, "audio");
            p.video = num(d, "video");
        }
        post(prefix, m.roomId, prefix + "/push/switch", Map.of("memberId", m.id, "audio", num(d, "audio"), "video", num(d, "video")));
        return ack(0, "ok", null);
    }
}
