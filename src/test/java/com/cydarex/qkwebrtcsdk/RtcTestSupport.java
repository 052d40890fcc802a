/*
 * Helpers shared by the WebRTC room tests: a polling wait that advances Robolectric's paused main
 * looper, shadow cameras, a hook that signals a new frame on a SurfaceTexture, and socket.io
 * clients that act as a second device against the test signalling server. Events is a synchronized
 * log. Callbacks on any thread append to it, and tests wait on it through await, which checks the
 * log between looper steps.
 */
package com.cydarex.qkwebrtcsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Base64;
import android.util.Size;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** What the WebRTC tests share: waiting on the main looper, the host's cameras, a second device. */
public final class RtcTestSupport {
    private RtcTestSupport() {
    }

    /** Runs the main looper (its clock too) until cond holds. */
    public static void await(String what, BooleanSupplier cond) {
        // The 15-second deadline is wall-clock time. fail throws an AssertionError, which ends the
        // loop.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each pass advances the main looper's clock by 10 ms and runs whatever became due, so
            // posted and delayed main-thread work runs. The 20 ms sleep gives other threads real
            // time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed while the loop
                // continues.
                throw new AssertionError(e);
            }
        }
    }

    /** A back camera "0" and a front camera "1", each with 640x360, 1280x720 and 1920x1080 previews. */
    public static void addCameras() {
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        int[] facings = {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT};
        // The loop index becomes the camera id, so the back camera is "0" and the front camera is
        // "1".
        for (int i = 0; i < facings.length; i++) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics sc = Shadow.extract(c);
            sc.set(CameraCharacteristics.LENS_FACING, facings[i]);
            // Both cameras offer the same three output sizes, so a test can ask for 1920x1080 on
            // either one.
            sc.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(new Size(640, 360))
                    .addOutputSize(new Size(1280, 720)).addOutputSize(new Size(1920, 1080)).build());
            shadowOf(manager).addCamera(String.valueOf(i), c);
        }
    }

    /** A producer (camera, USB source) made a frame available in the texture. */
    public static void frameArrives(SurfaceTexture texture) throws Exception {
        // postEventFromNative is the private static hook native code uses to report a new frame.
        // Calling it through reflection makes the texture dispatch its frame-available listener as
        // if a producer had drawn a frame.
        Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
        post.setAccessible(true);
        post.invoke(null, new WeakReference<>(texture));
    }

    /** Another device on the signalling server, connected. */
    public static Socket device(String url) throws Exception {
        IO.Options options = new IO.Options();
        // Websocket is the only transport, and forceNew gives each call its own connection, so two
        // devices in one test do not share one.
        options.transports = new String[]{"websocket"};
        options.forceNew = true;
        Socket socket = IO.socket(url, options);
        CompletableFuture<Boolean> connected = new CompletableFuture<>();
        socket.on(Socket.EVENT_CONNECT, args -> connected.complete(true));
        socket.connect();
        // Throws a TimeoutException if the connect event has not arrived within 10 seconds.
        connected.get(10, TimeUnit.SECONDS);
        return socket;
    }

    /** The device sends an event and gets the ack {code, msg, value}. */
    public static JSONObject emit(Socket socket, String event, Map<String, Object> data) throws Exception {
        CompletableFuture<JSONObject> ack = new CompletableFuture<>();
        // The ack's first argument is taken as the JSON reply, and callers read its code field.
        socket.emit(event, new JSONObject(data), (io.socket.client.Ack) args -> ack.complete((JSONObject) args[0]));
        return ack.get(10, TimeUnit.SECONDS);
    }

    /** The Base64-wrapped offer of a device sending audio and video tracks named after it. */
    public static String offer(String owner) {
        // Audio gets mid 0 and video gets mid 1. The msid track ids are the owner plus -a and -v,
        // for example u2-a and u2-v, so each sender's tracks can be told apart.
        String sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv\r\na=msid:stream " + owner + "-a\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:1\r\na=sendrecv\r\na=msid:stream " + owner + "-v\r\n";
        String json = new Gson().toJson(Map.of("type", "offer", "sdp", sdp));
        // NO_WRAP keeps the Base64 text on a single line.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    /** Events as "name:arg:arg", in order of arrival from any thread. */
    public static class Events {
        private final List<String> list = new ArrayList<>();

        public synchronized void add(Object... parts) {
            StringBuilder sb = new StringBuilder();
            // Parts after the first are joined with ":", so add("onEnterRoom", 2) gives
            // "onEnterRoom:2". The check is on the builder's length, so an empty first part leaves
            // the second part with no separator.
            for (Object p : parts) sb.append(sb.length() == 0 ? "" : ":").append(p);
            list.add(sb.toString());
        }

        public synchronized boolean has(String event) {
            // Matches the whole entry only; first matches by prefix instead.
            return list.contains(event);
        }

        public synchronized String first(String prefix) {
            // Returns the earliest matching entry, or null if there is none.
            for (String e : list) if (e.startsWith(prefix)) return e;
            return null;
        }

        /**
         * Unlike the other methods, this one is not synchronized: holding the lock while the
         * looper idles would block other threads' add calls until the wait ended.
         */
        public void await(String event) {
            RtcTestSupport.await(event + " in " + this, () -> has(event));
        }

        @Override
        public synchronized String toString() {
            // Also used in failure messages, where it shows the whole log in arrival order.
            return list.toString();
        }
    }
}
