/*
 * Checks two helpers under Robolectric: the two-camera render manager, which must hand back a
 * texture of its own after composing both inputs and pass the back camera's texture through once
 * released, and PublicUtils' time formatting and free-space helpers.
 */
package com.cydarex.clientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cydarex.clientsdk.opengl.MultiCameraRenderManager;
import com.cydarex.clientsdk.opengl.MultiCameraShow;
import com.cydarex.clientsdk.opengl.MultiCameraState;
import com.cydarex.clientsdk.utils.PublicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  @Test
  public void multiCameraManagerComposesTheTwoCameras() {
    MultiCameraRenderManager manager = MultiCameraRenderManager.getInstance();
    manager.init();
    manager.onFilterChanged(1280, 720);
    manager.onDisplayChanged(1280, 720);
    manager.changeMultiCameraState(MultiCameraState.BISECTIONSTATE);
    manager.changeCameraShow(MultiCameraShow.MultiCameraShowFront);
    // Texture ids 11 and 12 are handed in, 11 being the back camera as the end of the test shows;
    // a result other than both means the bisection pass drew into a target of its own.
    manager.drawFrame(11, 12);
    int composed = manager.getCurrentTexture();
    assertTrue(composed > 0);
    assertNotEquals(11, composed);
    assertNotEquals(12, composed);
    manager.release();
    manager.drawFrame(11, 12); // without its filters the back camera is passed on
    assertEquals(11, manager.getCurrentTexture());
  }

  @Test
  public void publicUtilsTimeStringsAndFreeSpace() {
    // 3725 s is 1 h, 2 min and 5 s; each part is padded to two digits and joined by the given
    // separator, so 59 s gives 00-00-59.
    assertEquals("01:02:05", PublicUtils.getTimerStr(3725, ":"));
    assertEquals("00-00-59", PublicUtils.getTimerStr(59, "-"));
    // The same format from milliseconds: 3723000 ms is 3723 s, so 01:02:03.
    assertEquals("01:02:03", PublicUtils.msToHms(3723000));
    ShadowStatFs.registerStats("/sdcard", 10000, 2560, 2560);
    // 10000 blocks with 2560 free and available; the expected size is 2560 blocks times the
    // shadow's block size, in MiB.
    assertEquals(2560L * ShadowStatFs.BLOCK_SIZE / 1024 / 1024, PublicUtils.getSDFreeSize("/sdcard"));
  }
}
