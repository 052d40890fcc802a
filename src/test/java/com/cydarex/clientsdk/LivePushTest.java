/*
 * Pushes a 640x480 camera session to local ingest servers and checks what arrives: protobuf
 * packets over the NVI socket push, 188-byte transport stream packets over SRT, a .ts recording on
 * disk, and sound only for the interact push. setUp resets the SDK's sent-byte counter and starts
 * the camera and surface, so each test's totals start from zero. tearDown stops the camera before
 * closing, stops the socket push and restores full audio gain. startNviPush starts the socket push
 * before startRtmp and startLive, and bodies() splits the received packets by their frame-type
 * field.
 */
package com.cydarex.clientsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cydarex.clientsdk.nvi.NviIngestServer;
import com.cydarex.clientsdk.srt.SrtIngestServer;
import com.cydarex.clientsdk.utils.Task;
import com.google.protobuf.ByteString;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LivePushTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private LiveHost host;
  private final LiveContext live = new LiveContext();

  @Before
  public void setUp() throws Exception {
    host = new LiveHost();
    // Reset so that getTotalDataSendSize counts only this test's payloads, which the tests compare
    // with what the servers received.
    ClientSdk.resetDataSendCounter();
    // preset 2 (640x480), 800 kbps, 25 fps, back camera, landscape, soft encoder
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    host.createSurface();
  }

  @After
  public void tearDown() throws Exception {
    live.stopCamera();
    live.close();
    ClientSdk.stopSocketPush();
    // The gain is set through a static call and outlives the test, so 100 is restored after the
    // test that sets 50.
    LiveContext.setAudioGainControl(100);
    host.close();
  }

  private NviIngestServer startNviPush() throws Exception {
    NviIngestServer server = new NviIngestServer();
    // The socket push is aimed at the local server first; startRtmp then gets an empty URL.
    ClientSdk.startSocketPush("127.0.0.1", server.getPort());
    live.startRtmp("", 500);
    live.startLive(true, false, null, null);
    return server;
  }

  /**
   * Field 2 holds the frame type, 0 for video and 1 for audio as the tests use it, and field 8 the
   * payload; a packet without field 2 counts as type 0.
   */
  private static List<byte[]> bodies(List<NviIngestServer.Packet> packets, long frameType) {
    List<byte[]> out = new ArrayList<>();
    for (NviIngestServer.Packet p : packets) {
      if ((Long) p.fields.getOrDefault(2, 0L) == frameType) {
        out.add(((ByteString) p.fields.get(8)).toByteArray());
      }
    }
    return out;
  }

  @Test
  public void nviPushSendsProtobufPackets() throws Exception {
    List<NviIngestServer.Packet> packets;
    try (NviIngestServer server = startNviPush()) {
      host.draw(1200);
      // Stop first, then wait 200 ms so the last packets are in server.packets before the copy.
      live.stopRtmp();
      LiveHost.sleep(200);
      packets = new ArrayList<>(server.packets);
    }
    List<byte[]> video = bodies(packets, 0);
    List<byte[]> audio = bodies(packets, 1);
    assertFalse(video.isEmpty());
    assertFalse(audio.isEmpty());
    long sent = 0;
    for (NviIngestServer.Packet p : packets) {
      // Every packet carries command id 1, and field 10 holds its payload's length.
      assertEquals(1, p.cmdId);
      byte[] body = ((ByteString) p.fields.get(8)).toByteArray();
      assertEquals((long) body.length, p.fields.get(10));
      sent += body.length;
    }
    NviIngestServer.Packet first = packets.get(0);
    // Field 3 of the first packet carries 640, the preset's width.
    assertEquals(640L, first.fields.get(3));
    assertEquals(0x65, video.get(0)[4]); // the push starts at a key frame
    // The first audio payload is 2048 bytes.
    assertEquals(2048, audio.get(0).length);
    // The payloads' sum equals the SDK's sent total, so packet headers are not counted in it.
    assertEquals(sent, ClientSdk.getTotalDataSendSize());
  }

  /**
   * Largest absolute value among little-endian 16-bit samples, skipping a trailing odd byte; bytes
   * 0x40, 0x1F give 0x1F40 = 8000.
   */
  private static int peak(List<byte[]> pcm) {
    int peak = 0;
    for (byte[] b : pcm) {
      for (int i = 0; i + 1 < b.length; i += 2) {
        // The low byte is masked so its sign does not spread, while the shifted high byte keeps
        // the sample's sign.
        peak = Math.max(peak, Math.abs((short) ((b[i] & 0xff) | (b[i + 1] << 8))));
      }
    }
    return peak;
  }

  @Test
  public void gainScalesAndMuteSilencesTheSentSound() throws Exception {
    LiveContext.setAudioGainControl(50);
    try (NviIngestServer server = startNviPush()) {
      host.draw(800);
      // At gain 50 the 8000-amplitude tone must peak at 4000, give or take 2.
      assertEquals(LiveHost.TONE / 2, peak(bodies(server.packets, 1)), 2);
      live.switchAudio(false);
      host.draw(400); // what was encoded before goes out
      // Packets from before the mute are dropped, so only sound encoded after it is checked.
      server.packets.clear();
      host.draw(600);
      assertEquals(0, peak(bodies(server.packets, 1)));
    }
  }

  @Test
  public void srtPushSendsTransportStream() throws Exception {
    try (SrtIngestServer server = new SrtIngestServer()) {
      ClientSdk.startSrtPush("127.0.0.1", server.getPort());
      live.startRtmp("", 500);
      live.startLive(true, false, null, null);
      host.draw(1000);
      live.stopRtmp();
      LiveHost.sleep(200);
      assertFalse(server.datagrams.isEmpty());
      boolean video = false, audio = false;
      for (byte[] d : server.datagrams) {
        // A datagram carries at most seven 188-byte TS packets, 1316 bytes.
        assertTrue(d.length <= 1316 && d.length % 188 == 0);
        for (int i = 0; i < d.length; i += 188) {
          assertEquals(0x47, d[i]);
          // The PID is 13 bits, the low five bits of byte 1 followed by byte 2; 0x100 counts as
          // video and 0x101 as audio.
          int pid = ((d[i + 1] & 0x1f) << 8) | (d[i + 2] & 0xff);
          video |= pid == 0x100;
          audio |= pid == 0x101;
        }
      }
      assertTrue(video && audio);
    }
  }

  @Test
  public void recordingWritesTheEncodedFramesToAFile() throws Exception {
    File volume = tmp.getRoot();
    // Recording on: the file goes under the volume path in qukantool/record.
    live.startLive(true, true, volume.getPath(), "qukantool/record");
    host.draw(1000);
    live.stopRecord();
    // Message 9999010 must arrive within a second of stopRecord.
    assertNotNull(host.await(9999010, 1000));
    File[] files = new File(volume, "qukantool/record").listFiles();
    // The session leaves exactly one file.
    assertEquals(1, files.length);
    byte[] ts = Files.readAllBytes(files[0].toPath());
    assertTrue(ts.length > 188 * 10);
    assertEquals(0, ts.length % 188);
    int video = 0;
    // Walks packet by packet, each starting with sync byte 0x47, up to the first packet with PID
    // 0x100.
    while (((ts[video + 1] & 0x1f) << 8 | (ts[video + 2] & 0xff)) != 0x100) {
      assertEquals(0x47, ts[video]);
      video += 188;
    }
    assertEquals(0x65, ts[video + 4 + 4]); // the first video frame: start code, key frame's NAL header
  }

  @Test
  public void closeAfterStopCameraEndsTheRecording() throws Exception {
    live.startLive(true, true, tmp.getRoot().getPath(), "qukantool/record");
    host.draw(400);
    live.stopCamera(); // as a live screen does, before close
    live.close();
    // The same message as after stopRecord arrives, so close ends the recording even after
    // stopCamera.
    assertNotNull(host.await(9999010, 1000));
  }

  @Test
  public void interactPushSendsTheSoundOnly() throws Exception {
    try (LiveHost.CountingServer server = new LiveHost.CountingServer()) {
      live.startLive(true, false, null, null);
      // The interact push starts after the live session and goes to a plain TCP counter.
      live.startInteractRtmp(server.url(), 500);
      // The wait is for message 9999007; then 600 ms of sound goes out before the push stops.
      assertNotNull(host.await(9999007, 2000));
      LiveHost.sleep(600);
      live.stopInteractRtmp();
      LiveHost.sleep(200);
      long bytes = server.bytes.get();
      // At least five 2048-byte frames must reach the server, and the counter must match the
      // server's byte count.
      assertTrue(bytes >= 2048 * 5);
      assertEquals(0, bytes % 2048); // AAC frames only
      assertEquals(bytes, ClientSdk.getTotalDataSendSize());
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scaled picture's pixels are real
  public void switchPictureSendsThePictureInsteadOfTheCamera() throws Exception {
    try (NviIngestServer server = startNviPush()) {
      Bitmap pattern = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
      for (int x = 0; x < 64; x++) {
        for (int y = 0; y < 48; y++) {
          // Each pixel's channels come from its position, so the scaled picture is not blank.
          pattern.setPixel(x, y, Color.rgb(x * 4, y * 5, (x * y) & 0xff));
        }
      }
      assertTrue(live.startSwitchPic(pattern));
      byte[] picture = Task.picData;
      assertEquals(640 * 480 * 4, picture.length); // one RGBA frame, as the camera's
      host.draw(800);
      List<byte[]> video = bodies(server.packets, 0);
      byte[] last = video.get(video.size() - 1);
      // A 16-byte XOR fold of the picture: byte i is the XOR of every 16th byte from i on.
      byte[] digest = new byte[16];
      for (int i = 0; i < 16; i++) {
        for (int j = i; j < picture.length; j += 16) {
          digest[i] ^= picture[j];
        }
      }
      assertFalse(java.util.Arrays.equals(new byte[16], digest)); // unlike a blank camera frame
      // The test expects the same 16 bytes at offsets 5 to 20 of the last video payload.
      assertArrayEquals(digest, java.util.Arrays.copyOfRange(last, 5, 21));
      assertTrue(live.stopSwitchPic());
      // stopSwitchPic clears Task.picData, so the camera's frames are sent again.
      assertNull(Task.picData);
    }
  }
}
