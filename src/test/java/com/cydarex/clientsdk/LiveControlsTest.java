package com.cydarex.clientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;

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
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private LiveHost host;
  private final LiveContext live = new LiveContext();

  @Before
  public void setUp() {
    host = new LiveHost();
  }

  @After
  public void tearDown() {
    live.stopCamera();
    live.close();
    host.close();
  }

  private static void addCamera(int id, int facing) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    ShadowCamera.addCameraInfo(id, info);
  }

  @Test
  public void flashZoomAndFocusWorkTheBackCamera() {
    // a device that lists its front camera first
    ShadowCamera.clearCameraInfo();
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
    addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
    assertTrue(LiveContext.switchCameraSupport());
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25,
        Camera.CameraInfo.CAMERA_FACING_BACK, 0, false, 0));
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    Camera camera = live.getCamera();
    Camera.Parameters p = camera.getParameters();
    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    p.set("zoom-supported", "true");
    p.set("max-zoom", 10);
    shadowOf(p).setMaxNumFocusAreas(1);
    camera.setParameters(p);

    assertTrue(live.switchFlash(true));
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    live.switchFlash(false);
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

    live.zoomOut(1.5); // a pinch of 1.5: half the zoom range in
    assertEquals(5, camera.getParameters().getZoom());
    live.zoomOut(0.8);
    assertEquals(3, camera.getParameters().getZoom());

    live.manualFocus(480, 120, 640, 480, null);
    assertEquals(new Rect(480, -520, 520, -480), camera.getParameters().getFocusAreas().get(0).rect);
    assertTrue(shadowOf(camera).hasRequestedAutoFocus());
  }

  @Test
  public void takePictureAndTakePhotoCaptureTheFrame() throws Exception {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    host.createSurface();
    live.startLive(true, false, null, null);
    File picture = new File(tmp.getRoot(), "shots/live.jpg");
    assertFalse(live.takePicture(new File(tmp.getRoot(), "live.png").getPath()));
    assertTrue(live.takePicture(picture.getPath()));
    host.draw(300);
    assertTrue(picture.length() > 0);

    BlockingQueue<Bitmap> photos = new LinkedBlockingQueue<>();
    host.view.takePhoto(photos::add);
    host.view.onDrawFrame(null);
    Bitmap photo = photos.poll(2, TimeUnit.SECONDS);
    assertNotNull(photo);
    assertEquals(640, photo.getWidth());
    assertEquals(480, photo.getHeight());
  }

  @Test
  public void beautyFilterAndWatermark() {
    assertTrue(live.startCamera(host.view, LiveContext.CAMERA_SIZE_640x480, 800, 25, 0, 0, false, 0));
    host.createSurface();
    // beauty starts on: the frame leaves through the beauty pass's framebuffer
    SingleCameraRenderManager manager = SingleCameraRenderManager.getInstance();
    host.view.onDrawFrame(null);
    int beautified = manager.getCurrentTexture();
    assertTrue(host.view.switchFilter(QKGLSurfaceType.NONE));
    host.view.onDrawFrame(null);
    assertNotEquals(beautified, manager.getCurrentTexture());
    host.view.switchFilter(QKGLSurfaceType.BEAUTY);
    host.view.onDrawFrame(null);
    assertEquals(beautified, manager.getCurrentTexture());

    LogoUtil.getInstance().setBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
    assertTrue(LogoUtil.getInstance().isHasNewLogo());
    host.view.onDrawFrame(null);
    assertFalse(LogoUtil.getInstance().isHasNewLogo());

    byte[] logo = new byte[32 * 32 * 4];
    assertEquals(0, LiveContext.setLogoInfo(LiveContext.RIGHT_LOGO_SMALL, 32, 32, logo, 600, 8));
    assertEquals(-1, LiveContext.setLogoInfo(12, 32, 32, logo, 0, 0));
  }
}
