package com.qk.zjgd;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the cloud API server (QkApi's paths) on 127.0.0.1, keeping real state: accounts
 * log in by temporary token (loginByGansu) or person id (loginByPeople) and get a token and a
 * session; a newer login of the same account makes the older session answer 10003 at keepalive;
 * each account's lives are created, listed page by page (readyList), updated and deleted; the
 * last reported location is kept. A token the server never issued (or logged out) answers 10001.
 * It is also the OSS endpoint it hands out (getOssInfo, getOssInfo4Img): a PUT /bucket/key signed
 * with issued STS credentials is kept in objects (GET reads it back); fullVideoUploaded reports
 * are kept in uploaded. refuseUploads makes every PUT answer 403.
 */
public class CloudServer extends Dispatcher {
    public static final int PAGE_SIZE = 10;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    /** login key (temporary token or person id) -> member id */
    private final Map<String, Long> accounts = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** member id -> its current session, and the client that opened it */
    private final Map<Long, String> sessions = new HashMap<>();
    /** sessions replaced by a newer login -> their member id */
    private final Map<String, Long> retired = new HashMap<>();
    private final Map<Long, JsonObject> clients = new HashMap<>();
    private final Map<Long, Map<Long, JsonObject>> lives = new HashMap<>();
    public final Map<Long, JsonObject> locations = new HashMap<>();
    private long nextLiveId = 1;
    /** OSS: "bucket/key" -> bytes; STS security token -> its secret */
    public final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> stsSecrets = new HashMap<>();
    public final List<JsonObject> uploaded = new ArrayList<>();
    public volatile boolean refuseUploads;
    /** the signalling server the login reply names (0: this server's port) */
    private int signalPort;

    public CloudServer() throws IOException {
        server.setDispatcher(this);
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    /** the base URL the app is given at login */
    public String url() {
        return server.url("/").toString();
    }

    public synchronized void addAccount(String loginKey, long memberId) {
        accounts.put(loginKey, memberId);
    }

    public synchronized void setSignalPort(int port) {
        signalPort = port;
    }

    /** a live made on the server's side (another client created it) */
    public synchronized void addLive(long memberId, String name, long startTime) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("startTime", startTime);
        body.addProperty("endTime", startTime + 3600_000);
        JsonObject live = liveOf(body, nextLiveId++);
        lives.computeIfAbsent(memberId, k -> new LinkedHashMap<>()).put(live.get("id").getAsLong(), live);
    }

    public synchronized List<JsonObject> lives(long memberId) {
        return new ArrayList<>(lives.computeIfAbsent(memberId, k -> new LinkedHashMap<>()).values());
    }

    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if (!"POST".equals(request.getMethod())) {
            return oss(request);
        }
        String path = request.getPath().replaceFirst("^/cloud/services/", "");
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(400, "bad request", null);
        }
        switch (path) {
            case "client/auth/loginByGansu":
                return login(str(body, "tempToken"), body);
            case "client/auth/loginByPeople":
                return login(str(body, "jiyunUserId"), body);
            case "client/auth/keepalive": {
                String session = str(body, "session");
                for (Map.Entry<Long, String> e : sessions.entrySet()) {
                    if (e.getValue().equals(session)) {
                        return reply(0, "ok", null);
                    }
                }
                Long member = retired.get(session);
                return reply(10003, "会话失效", member == null ? null : clients.get(member));
            }
            case "upload/getOssInfo4Img":
                return reply(0, "ok", sts("zjgd-img", "image/cloud/" + str(body, "dir") + "/"));
            default:
                break;
        }
        Long member = tokens.get(str(body, "token"));
        if (member == null) {
            return reply(10001, "登录过期", null);
        }
        Map<Long, JsonObject> own = lives.computeIfAbsent(member, k -> new LinkedHashMap<>());
        switch (path) {
            case "client/account/logistic":
                locations.put(member, body);
                return reply(0, "ok", null);
            case "activity/readyList": {
                int page = body.get("page").getAsInt();
                List<JsonObject> all = new ArrayList<>(own.values());
                JsonObject value = new JsonObject();
                value.addProperty("pageIndex", page);
                value.addProperty("pageSize", PAGE_SIZE);
                value.addProperty("pageTotal", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                value.addProperty("amount", all.size());
                int from = Math.min((page - 1) * PAGE_SIZE, all.size());
                value.add("data", gson.toJsonTree(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))));
                return reply(0, "ok", value);
            }
            case "activity/create": {
                JsonObject live = liveOf(body, nextLiveId++);
                own.put(live.get("id").getAsLong(), live);
                return reply(0, "ok", live);
            }
            case "activity/update": {
                long id = body.get("id").getAsLong();
                if (!own.containsKey(id)) {
                    return reply(1, "活动不存在", null);
                }
                JsonObject live = liveOf(body, id);
                own.put(id, live);
                return reply(0, "ok", live);
            }
            case "activity/delete":
                return own.remove(body.get("id").getAsLong()) == null ? reply(1, "活动不存在", null) : reply(0, "ok", null);
            case "client/rtc/screenAuth": {
                JsonObject value = new JsonObject();
                value.addProperty("id", String.valueOf(member));
                value.addProperty("roomId", str(body, "roomId") != null ? str(body, "roomId") : "room" + member);
                value.addProperty("sig", UUID.randomUUID().toString());
                value.addProperty("recordKeepDay", 7);
                JsonArray resolutions = new JsonArray();
                resolutions.add(resolution("360P", 640, 360, 15, 600 * 1024));
                resolutions.add(resolution("720P", 1280, 720, 25, 1500 * 1024));
                value.add("resolutionList", resolutions);
                value.add("defaultResolution", resolution("720P", 1280, 720, 25, 1500 * 1024));
                return reply(0, "ok", value);
            }
            case "upload/getOssInfo":
                return reply(0, "ok", sts("zjgd-record", null));
            case "upload/fullVideoUploaded":
                uploaded.add(body);
                return reply(0, "ok", url() + "zjgd-record/" + str(body, "uploadPath"));
            default:
                return reply(404, "no such path: " + path, null);
        }
    }

    private JsonObject sts(String bucket, String uploadPath) {
        JsonObject value = new JsonObject();
        String token = UUID.randomUUID().toString();
        stsSecrets.put(token, UUID.randomUUID().toString());
        value.addProperty("accessKeyId", "STS." + token.substring(0, 8));
        value.addProperty("accessKeySecret", stsSecrets.get(token));
        value.addProperty("securityToken", token);
        value.addProperty("expiration", System.currentTimeMillis() / 1000 + 3600);
        value.addProperty("bucket", bucket);
        value.addProperty("endpoint", url());
        value.addProperty("ossUploadRecordPath", "record/");
        if (uploadPath != null) {
            value.addProperty("uploadPath", uploadPath);
            value.addProperty("urlPrefix", url() + bucket + "/");
        }
        return value;
    }

    /** PUT checks the OSS signature: HMAC-SHA1 of verb, type, date, token header and resource */
    private MockResponse oss(RecordedRequest request) {
        String key = request.getPath().substring(1);
        if ("GET".equals(request.getMethod())) {
            byte[] object = objects.get(key);
            return object == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setBody(new okio.Buffer().write(object));
        }
        String token = request.getHeader("x-oss-security-token");
        String secret = token == null ? null : stsSecrets.get(token);
        String expected = null;
        if (secret != null) {
            try {
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
                mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
                // Unlike real OSS, the string signed here always has an empty Content-MD5 line and
                // takes only x-oss-security-token from the x-oss-* headers. A PUT that sends
                // Content-MD5 or any other x-oss-* header is therefore refused here, though OSS
                // would accept it.
                String toSign = "PUT\n\n" + request.getHeader("Content-Type") + "\n" + request.getHeader("Date")
                        + "\nx-oss-security-token:" + token + "\n" + request.getPath();
                expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes("UTF-8")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        String auth = request.getHeader("Authorization");
        // Only the signature after the last colon is compared. The access key id in Authorization
        // and the expiration that sts() hands out are not checked, where OSS rejects a key id that
        // does not match the token and expired STS credentials.
        if (refuseUploads || expected == null || auth == null || !auth.endsWith(":" + expected)) {
            return new MockResponse().setResponseCode(403).setBody("<Error><Code>AccessDenied</Code>"
                    + "<RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>");
        }
        objects.put(key, request.getBody().readByteArray());
        return new MockResponse().setHeader("ETag", "\"" + objects.get(key).length + "\"");
    }

    private MockResponse login(String key, JsonObject body) {
        Long member = key == null ? null : accounts.get(key);
        if (member == null) {
            return reply(1, "账户不存在", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.values().removeIf(member::equals);
        tokens.put(token, member);
        String old = sessions.put(member, UUID.randomUUID().toString());
        if (old != null) {
            retired.put(old, member);
        }
        clients.put(member, body.getAsJsonObject("clientInfo"));
        JsonObject value = new JsonObject();
        value.addProperty("token", token);
        value.addProperty("memberId", member);
        value.addProperty("session", sessions.get(member));
        value.addProperty("screenSocketIOHost", "127.0.0.1");
        value.addProperty("screenSocketIOPort", signalPort != 0 ? signalPort : server.getPort());
        value.addProperty("realName", "member" + member);
        return reply(0, "ok", value);
    }

    private JsonObject liveOf(JsonObject body, long id) {
        JsonObject live = new JsonObject();
        live.addProperty("id", id);
        for (String key : new String[]{"name", "startTime", "endTime", "portraitFlag", "capture"}) {
            if (body.has(key)) {
                live.add(key, body.get(key));
            }
        }
        long startRemain = Math.max(0, body.get("startTime").getAsLong() - System.currentTimeMillis());
        live.addProperty("startRemain", startRemain);
        JsonObject urlGroup = new JsonObject();
        urlGroup.addProperty("pushUrl", "rtmp://127.0.0.1/live/" + id);
        live.add("urlGroup", urlGroup);
        return live;
    }

    private static JsonObject resolution(String type, int width, int height, int framerate, int bitrate) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("width", width);
        r.addProperty("height", height);
        r.addProperty("framerate", framerate);
        r.addProperty("bitrate", bitrate);
        return r;
    }

    private MockResponse reply(int code, String msg, Object value) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (value != null) {
            json.add("value", gson.toJsonTree(value));
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
