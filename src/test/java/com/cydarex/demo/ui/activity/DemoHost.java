package com.cydarex.demo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.QKGLSurfaceView;
import com.cydarex.clientsdk.services.InitSave;
import com.qk.base.util.SPUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device under the live screens: two cameras (back 0, front 1), a microphone hearing a tone,
 * the permissions granted, an RTMP ingest on 127.0.0.1 that counts what it receives, and the GL
 * thread's calls played by the test.
 */
public class DemoHost implements AutoCloseable {
    final ServerSocket ingest;
    final AtomicLong received = new AtomicLong();
    final AtomicInteger connections = new AtomicInteger();

    DemoHost() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int phase;

            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                sleep(size / 64);
                for (int i = off; i + 1 < off + size; i += 2) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * (phase++ % 32) / 32));
                    buf[i] = (byte) s;
                    buf[i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setAppKeyAccepted(true); // the tests begin behind the SDK's app-key check
        Field audio = LiveContext.class.getDeclaredField("audioOpen"); // static: a muting test leaves it off
        audio.setAccessible(true);
        ((AtomicBoolean) audio.get(null)).set(true);
        ShadowEnvironment.addExternalDir("sdcard");
        SPUtils.getInstance().setEncodeType(0); // soft encoding, as set in StreamActivity
        ingest = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = ingest.accept();
                    connections.incrementAndGet();
                    new Thread(() -> {
                        try (InputStream in = s.getInputStream()) {
                            byte[] b = new byte[8192];
                            for (int n; (n = in.read(b)) > 0; ) {
                                received.addAndGet(n);
                            }
                        } catch (Exception ignored) {
                        }
                    }).start();
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    String url() {
        return "rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live/demo";
    }

    /** Starts a live screen with the push URL, and plays the surface's creation. */
    <T extends Activity & android.view.SurfaceHolder.Callback> T start(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("rtmp_url", url());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        T activity = c.get();
        QKGLSurfaceView view = surface(activity);
        activity.surfaceCreated(view.getHolder());
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 640, 480);
        return activity;
    }

    static QKGLSurfaceView surface(Activity activity) {
        return activity instanceof LiveActivity ? ((LiveActivity) activity).qkglSurfaceView
                : ((SimpleLiveActivity) activity).qkglSurfaceView;
    }

    /** Draws camera frames at 25 fps for ms milliseconds, running the main looper between them. */
    static void draw(Activity activity, long ms) {
        QKGLSurfaceView view = surface(activity);
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (view != null) {
                view.onDrawFrame(null);
            }
            sleep(40);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    static void setAppKeyAccepted(boolean accepted) throws Exception {
        Field f = InitSave.class.getDeclaredField("isInit");
        f.setAccessible(true);
        f.set(null, accepted);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() throws Exception {
        setAppKeyAccepted(false);
        ShadowAudioRecord.clearSource();
        ingest.close();
    }
}
