/*
 * Checks a camera session's MediaInfo and its reports through SDK messages. A portrait session
 * swaps the preset's width and height and reports 90 degrees, and stopCamera clears the info. An
 * RTMP push sends nothing until the app key is accepted, a server that cannot be reached is
 * reported again and again, and microphone levels reach the listener in decibels, reading 0 while
 * muted.
 */
package com.cydarex.clientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.cydarex.clientsdk.bean.MediaInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {
  private LiveHost host;
  private final LiveContext live = new LiveContext();

  @Before
  public void setUp() throws Exception {
    host = new LiveHost();
  }

  @After
  public void tearDown() throws Exception {
    live.stopCamera();
    live.close();
    host.close();
  }

  @Test
  public void cameraSessionGivesTheSizesInUse() {
    // preset 2 (640x480), 800 kbps, 25 fps, back camera, portrait, no bluetooth, no stabilisation, soft encoder
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 1, false, 0));
    MediaInfo info = live.getMediaInfo();
    // Portrait, the fifth argument 1, turns 640x480 into 480 wide and 640 high.
    assertEquals(480, info.videoDstWidth);
    assertEquals(640, info.videoDstHeight);
    assertEquals(90, info.screenRotation);
    assertEquals(800 * 1024, info.videoBitRate);
    assertEquals(25, info.videoFrameRate);
    assertNotNull(live.getCamera());

    live.stopCamera();
    // stopCamera drops the session's MediaInfo, so getMediaInfo returns null.
    assertNull(live.getMediaInfo());
  }

  @Test
  public void rtmpPushWaitsForTheAppKey() throws Exception {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    try (LiveHost.CountingServer server = new LiveHost.CountingServer()) {
      live.startRtmp(server.url(), 500);
      live.startLive(true, false, null, null);
      // LiveHost leaves the key unaccepted unless start() or setAppKeyAccepted is called, so
      // message 9999006 must not come within 500 ms and no bytes may arrive.
      assertNull(host.await(9999006, 500));
      assertEquals(0, server.bytes.get());
    }
  }

  @Test
  public void rtmpPushReportsAServerItCannotReach() throws Exception {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    LiveHost.setAppKeyAccepted(true);
    String url;
    // The server is closed at once, so its URL points at a port that no longer listens.
    try (LiveHost.CountingServer closed = new LiveHost.CountingServer()) {
      url = closed.url();
    }
    live.startRtmp(url, 200);
    assertNotNull(host.await(9999003, 2000));
    // With a 200 ms timeout, a second report must follow within the next two seconds.
    assertNotNull(host.await(9999003, 2000)); // and tries again after the timeout
  }

  @Test
  public void volumeLevelsReachTheListeners() throws Exception {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    Message m = host.await(9999011, 2000);
    assertNotNull(m);
    // tone of amplitude 8000: the power of the first 50 samples over 100, about 1.6e7, is 72 dB
    assertEquals(72.0, m.getData().getDouble("volume"), 1.0);
    live.switchAudio(false);
    // Older levels are dropped so the wait sees only those reported after muting.
    host.messages.clear();
    assertEquals(0.0, host.await(9999011, 2000).getData().getDouble("volume"), 0.0);
    // audioOpen is static, so sound is turned back on for later tests; LiveHost's constructor also
    // forces it on.
    live.switchAudio(true);
  }
}
