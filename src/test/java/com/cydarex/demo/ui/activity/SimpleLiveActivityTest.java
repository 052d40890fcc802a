/*
 * Runs SimpleLiveActivity inside a LiveHost, which is created before each test and closed after
 * it. The test starts a push and checks that the host's ingest saw a connection. It then works the
 * flash, audio, beauty and camera-switch controls, checking the camera parameters, the LiveContext
 * audio flag, the render manager's filter group and the last opened camera id. A second click on
 * the video button must end the push and finish the activity.
 */
package com.cydarex.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.View;

import com.cydarex.clientsdk.LiveHost;
import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.opengl.GLImageFilter;
import com.cydarex.clientsdk.opengl.GLImageFilterGroup;
import com.cydarex.clientsdk.opengl.SingleCameraRenderManager;
import com.cydarex.demo.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SimpleLiveActivityTest {
    /**
     * Made new in setUp and closed in tearDown, so each test gets its own host.
     */
    private LiveHost host;

    @Before
    public void setUp() throws Exception {
        host = new LiveHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void simpleScreenPushesAndWorksItsControls() throws Exception {
        SimpleLiveActivity live = host.start(SimpleLiveActivity.class);
        // liveContext is private, so reflection reads it to reach the Camera the activity opened.
        Field f = SimpleLiveActivity.class.getDeclaredField("liveContext");
        f.setAccessible(true);
        Camera camera = ((LiveContext) f.get(live)).getCamera();
        Camera.Parameters p = camera.getParameters();
        // The flash is switched off first, so one click on the flash button has a known state to
        // move from, ending at torch.
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);

        // The first click on the video button starts the push, and the same button at the end of
        // the test stops it.
        live.findViewById(R.id.iv_video).performClick();
        host.draw(1500);
        // the session to the URL is open; its video needs the hardware encoder (the 7-argument
        // startCamera), which this host has not, so no frame follows
        assertTrue(host.ingest.connections.get() > 0);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_speed).getVisibility());

        live.findViewById(R.id.iv_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        live.findViewById(R.id.iv_audio).performClick();
        assertFalse(LiveContext.getAudioOpen());
        // Beauty is clicked twice to check both directions of the first filter's inUse flag.
        live.findViewById(R.id.iv_beauty).performClick();
        assertTrue(beautyOn());
        live.findViewById(R.id.iv_beauty).performClick();
        assertFalse(beautyOn());

        // Main-looper tasks due within the next four seconds of fake time run first, so delayed
        // work from the earlier clicks is done before the camera switch.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        live.findViewById(R.id.iv_switch_camera).performClick();
        // surfaceCreated is called by hand because the host creates no real surface. The activity
        // then opens the chosen camera, whose id the camera shadow records.
        live.surfaceCreated(live.qkglSurfaceView.getHolder());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        live.findViewById(R.id.iv_video).performClick();
        assertTrue(live.isFinishing());
    }

    /** whether the beauty pass (the first filter of the live picture's group) is in use */
    @SuppressWarnings("unchecked")
    private static boolean beautyOn() throws Exception {
        // mFilters is private to GLImageFilterGroup, so reflection reads the list from the render
        // manager's real-time filter group.
        java.lang.reflect.Field filters = GLImageFilterGroup.class.getDeclaredField("mFilters");
        filters.setAccessible(true);
        Object group = SingleCameraRenderManager.getInstance().getmRealTimeFilter();
        return ((java.util.List<GLImageFilter>) filters.get(group)).get(0).inUse;
    }
}
