/*
 * Checks LiveContext's video inputs other than the camera: textures handed in through
 * initInputYuv, screen capture through initScreen, and picture switching on a screen session.
 * setUp registers a surface-format H.264 encoder in the shadow codec list, whose codec copies
 * input to output, so encoder setup can succeed on the host. Each test first checks the MediaInfo
 * that init fills in; bit rates are given in kbps and stored times 1024.
 */
package com.cydarex.clientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;

import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.live.codec.YuvDataQueue;
import com.cydarex.clientsdk.utils.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class LiveInputTest {
  private LiveHost host;
  private final LiveContext live = new LiveContext();

  @Before
  public void setUp() throws Exception {
    host = new LiveHost();
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
        .setName("OMX.google.h264.encoder").setIsEncoder(true)
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
            .setIsEncoder(true)
            .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
            .build())
        .build());
    // CodecConfig takes 1024-byte input and output buffers, and its processing step copies each
    // input buffer to the output unchanged.
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
  }

  @After
  public void tearDown() throws Exception {
    live.stopCamera();
    live.close();
    host.close();
  }

  @Test
  public void texturesHandedInAreDrawnOnceTheEglContextIsBound() {
    assertTrue(live.initInputYuv(1280, 720, 2000, 25, null));
    MediaInfo info = live.getMediaInfo();
    assertEquals(1280, info.videoDstWidth);
    assertEquals(720, info.videoDstHeight);
    // 2000 kbps is stored as 2000 * 1024 = 2048000.
    assertEquals(2000 * 1024, info.videoBitRate);
    assertEquals(25, info.videoFrameRate);
    assertEquals(0, info.screenRotation);
    live.startLive(true, false, null, null);
    for (int i = 0; i < 3; i++) {
      // Texture id 7 is queued three times before any EGL context is bound.
      live.getPreviewCallback().addTextureData(7);
    }
    LiveHost.sleep(300);
    assertEquals(3, YuvDataQueue.getInstance().size()); // the encoder waits for a shared context
    // Binding the current EGL context lets the encoder drain the queue; 400 ms later it must be
    // empty.
    live.bindEGLContext(EGL14.eglGetCurrentContext());
    LiveHost.sleep(400);
    assertEquals(0, YuvDataQueue.getInstance().size());
  }

  @Test
  public void screenInputSetsUpTheSurfaceEncoder() {
    // Width then height: 720x1280, 1500 kbps, 20 fps.
    assertTrue(live.initScreen(720, 1280, 1500, 20));
    MediaInfo info = live.getMediaInfo();
    assertEquals(720, info.videoDstWidth);
    assertEquals(1500 * 1024, info.videoBitRate);
    assertEquals(20, info.videoFrameRate);
    assertEquals(2, info.mediaCodecState);
    // the host has no screen capture and its codecs give no input surface: nothing is shown
    live.startScreen(new Intent());
  }

  @Test
  public void switchPictureOnAScreenSessionTakesItsVideoSize() {
    assertTrue(live.initScreen(720, 1280, 1500, 20));
    // The screen session is pushed with an empty URL and a 500 timeout, as in the push tests,
    // before the picture switch starts.
    live.startRtmp("", 500);
    assertTrue(live.startSwitchPic(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    // The 64x48 bitmap is scaled to the session's 720x1280 and stored at four bytes a pixel,
    // 3686400 bytes.
    assertEquals(720 * 1280 * 4, Task.picData.length);
    assertTrue(live.stopSwitchPic());
  }
}
