package com.cydarex.clientsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydarex.clientsdk.services.InitSave;
import com.qk.base.util.SPUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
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

/**
 * The device under the live tests: two cameras (back 0, front 1), a microphone that hears a
 * steady tone in real time, the permissions granted, an RTMP ingest on 127.0.0.1 that counts what
 * it receives, a listener that collects the SDK's messages, and the GL thread's calls played by
 * the test on a GL view: a plain activity's, or that of a live screen started with start().
 */
public class LiveHost implements AutoCloseable {
  public static final short TONE = 8000;

  public final Activity activity;
  public QKGLSurfaceView view;
  public final CountingServer ingest;
  final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
  final Handler listener;
  private final List<ActivityController<?>> screens = new ArrayList<>();

  public LiveHost() throws Exception {
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      int phase;

      @Override
      public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
        sleep(size / 64); // 32 kHz mono 16-bit: 64 bytes a millisecond
        for (int i = off; i + 1 < off + size; i += 2) {
          short s = (short) (TONE * Math.sin(2 * Math.PI * (phase++ % 32) / 32));
          buf[i] = (byte) s;
          buf[i + 1] = (byte) (s >> 8);
        }
        return size;
      }
    });
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Field audio = LiveContext.class.getDeclaredField("audioOpen"); // static: a muting test leaves it off
    audio.setAccessible(true);
    ((AtomicBoolean) audio.get(null)).set(true);
    ShadowEnvironment.addExternalDir("sdcard");
    SPUtils.getInstance().setEncodeType(0); // soft encoding, as set in StreamActivity
    ingest = new CountingServer();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    view = new QKGLSurfaceView(activity);
    activity.setContentView(view, new FrameLayout.LayoutParams(640, 480));
    HandlerThread thread = new HandlerThread("listener");
    thread.start();
    listener = new Handler(thread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        Message copy = Message.obtain(msg);
        messages.add(copy);
      }
    };
    ClientSdk.addMsgListener(listener);
  }

  public static void addCamera(int id, int facing) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    ShadowCamera.addCameraInfo(id, info);
  }

  /**
   * Starts a live screen with the ingest's URL, behind the SDK's app-key check (as if the key had
   * been accepted), and plays its surface's creation; its GL view is the one drawn from then on.
   */
  public <T extends Activity & SurfaceHolder.Callback> T start(Class<T> type) {
    setAppKeyAccepted(true);
    ActivityController<T> c = Robolectric.buildActivity(type,
        new Intent(RuntimeEnvironment.getApplication(), type).putExtra("rtmp_url", ingest.url())).setup();
    screens.add(c);
    T screen = c.get();
    view = surfaceOf(screen.getWindow().getDecorView());
    screen.surfaceCreated(view.getHolder());
    createSurface();
    return screen;
  }

  private static QKGLSurfaceView surfaceOf(View v) {
    if (v instanceof QKGLSurfaceView) {
      return (QKGLSurfaceView) v;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      QKGLSurfaceView found = surfaceOf(((ViewGroup) v).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The GL thread's first calls: surface created and sized. */
  public void createSurface() {
    view.onSurfaceCreated(null, null);
    view.onSurfaceChanged(null, 640, 480);
  }

  /** Draws frames at 25 fps for ms milliseconds, as the GL thread does on each camera frame, running the main looper between them. */
  public void draw(long ms) {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      view.onDrawFrame(null);
      sleep(40);
      ShadowLooper.idleMainLooper();
    }
  }

  /** The first message with code what within the timeout, or null. */
  Message await(int what, long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
      Message m = messages.poll(left, TimeUnit.MILLISECONDS);
      if (m != null && m.what == what) {
        return m;
      }
    }
    return null;
  }

  /** The tests begin behind the app-key check: as if the SDK's key had been accepted. */
  public static void setAppKeyAccepted(boolean accepted) {
    try {
      Field f = InitSave.class.getDeclaredField("isInit");
      f.setAccessible(true);
      f.set(null, accepted);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void close() throws Exception {
    for (ActivityController<?> c : screens) {
      c.pause().stop().destroy(); // ends the screens' encoder threads
    }
    setAppKeyAccepted(false);
    ClientSdk.removeMsgListener(listener);
    listener.getLooper().quit();
    ShadowAudioRecord.clearSource();
    ingest.close();
  }

  public static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** A TCP server on 127.0.0.1 that counts the connections and the bytes they bring. */
  public static class CountingServer implements AutoCloseable {
    final ServerSocket socket;
    public final AtomicLong bytes = new AtomicLong();
    public final AtomicInteger connections = new AtomicInteger();

    public CountingServer() throws Exception {
      socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
      Thread t = new Thread(() -> {
        try {
          while (true) {
            Socket s = socket.accept();
            connections.incrementAndGet();
            new Thread(() -> {
              try (InputStream in = s.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                  bytes.addAndGet(n);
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
      return "rtmp://127.0.0.1:" + socket.getLocalPort() + "/live/test";
    }

    @Override
    public void close() throws Exception {
      socket.close();
    }
  }
}
