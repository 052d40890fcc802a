package com.cydarex.clientsdk;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host side of the live tests: two cameras (back 0, front 1), a microphone that hears a
 * steady tone in real time, a GL view in an activity whose GL thread the test plays, and a
 * listener that collects the SDK's messages.
 */
class LiveHost {
  static final short TONE = 8000;

  final Activity activity;
  final QKGLSurfaceView view;
  final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
  final Handler listener;

  LiveHost() {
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

  private static void addCamera(int id, int facing) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    ShadowCamera.addCameraInfo(id, info);
  }

  /** The GL thread's first calls: surface created and sized. */
  void createSurface() {
    view.onSurfaceCreated(null, null);
    view.onSurfaceChanged(null, 640, 480);
  }

  /** Draws frames at 25 fps for ms milliseconds, as the GL thread does on each camera frame. */
  void draw(long ms) {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      view.onDrawFrame(null);
      sleep(40);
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

  void close() {
    ClientSdk.removeMsgListener(listener);
    listener.getLooper().quit();
    ShadowAudioRecord.clearSource();
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** A TCP server on 127.0.0.1 that counts the bytes of its connections. */
  static class CountingServer implements AutoCloseable {
    final ServerSocket socket;
    final AtomicLong bytes = new AtomicLong();

    CountingServer() throws Exception {
      socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
      Thread t = new Thread(() -> {
        try {
          while (true) {
            Socket s = socket.accept();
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
