/*
 * Drives a LiveContext on a LiveHost's GL view to check still capture and the picture controls.
 * takePicture writes a JPEG from drawn frames and refuses a .png name, and takePhoto hands back a
 * Bitmap of the preset's size. Switching the beauty filter off and on changes, then restores, the
 * texture the single-camera manager gives out. A new logo bitmap is taken by the next drawn frame,
 * and setLogoInfo accepts one position code and rejects another.
 */
package com.cydarex.clientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cydarex.clientsdk.opengl.QKGLSurfaceType;
import com.cydarex.clientsdk.opengl.SingleCameraRenderManager;
import com.cydarex.clientsdk.seu.magicfilter.utils.LogoUtil;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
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
  public void takePictureAndTakePhotoCaptureTheFrame() throws Exception {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    host.createSurface();
    live.startLive(true, false, null, null);
    // The picture goes into a subdirectory that does not exist yet; the file must still have
    // content once frames are drawn.
    File picture = new File(tmp.getRoot(), "shots/live.jpg");
    // A .png name is refused, so takePicture returns false, while the .jpg path below is accepted.
    assertFalse(live.takePicture(new File(tmp.getRoot(), "live.png").getPath()));
    assertTrue(live.takePicture(picture.getPath()));
    // The file is written from drawn frames, so 300 ms of drawing, about seven frames at 40 ms
    // each, comes before its length is checked.
    host.draw(300);
    assertTrue(picture.length() > 0);

    BlockingQueue<Bitmap> photos = new LinkedBlockingQueue<>();
    // takePhoto only registers a callback; the Bitmap arrives when the next frame is drawn, so a
    // draw follows and the poll waits up to two seconds.
    host.view.takePhoto(photos::add);
    host.view.onDrawFrame(null);
    Bitmap photo = photos.poll(2, TimeUnit.SECONDS);
    assertNotNull(photo);
    assertEquals(640, photo.getWidth());
    assertEquals(480, photo.getHeight());
  }

  @Test
  public void takePictureTakesAFileNameWithoutDirectory() {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    // A bare file name with no directory part is accepted too.
    assertTrue(live.takePicture("live.jpg"));
  }

  @Test
  public void beautyFilterAndWatermark() {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    host.createSurface();
    // beauty starts on: the frame leaves through the beauty pass's framebuffer
    SingleCameraRenderManager manager = SingleCameraRenderManager.getInstance();
    // The first frame with beauty on: its output texture is kept to compare with after each
    // toggle.
    host.view.onDrawFrame(null);
    int beautified = manager.getCurrentTexture();
    assertTrue(host.view.switchFilter(QKGLSurfaceType.NONE));
    host.view.onDrawFrame(null);
    // With the filter off the output comes from another texture; switching back gives the same id
    // again, so the beauty pass keeps its framebuffer across toggles.
    assertNotEquals(beautified, manager.getCurrentTexture());
    host.view.switchFilter(QKGLSurfaceType.BEAUTY);
    host.view.onDrawFrame(null);
    assertEquals(beautified, manager.getCurrentTexture());

    LogoUtil.getInstance().setBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
    // Setting a bitmap raises the new-logo flag, and the next drawn frame takes the logo and
    // clears the flag.
    assertTrue(LogoUtil.getInstance().isHasNewLogo());
    host.view.onDrawFrame(null);
    assertFalse(LogoUtil.getInstance().isHasNewLogo());

    byte[] logo = new byte[32 * 32 * 4];
    // setLogoInfo returns 0 for the RIGHT_LOGO_SMALL position and -1 for position code 12.
    assertEquals(0, LiveContext.setLogoInfo(LiveContext.RIGHT_LOGO_SMALL, 32, 32, logo, 600, 8));
    assertEquals(-1, LiveContext.setLogoInfo(12, 32, 32, logo, 0, 0));
  }
}
