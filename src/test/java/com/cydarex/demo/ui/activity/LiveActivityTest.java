package com.cydarex.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.opengl.GLDefaultFilterGroup;
import com.cydarex.clientsdk.opengl.SingleCameraRenderManager;
import com.cydarex.demo.utils.ConfigureConstants;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.cydarex.demo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private DemoHost host;

    @Before
    public void setUp() throws Exception {
        host = new DemoHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void bottomBarStartsThePushToTheUrlAndStopsIt() {
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_video).performClick();
        DemoHost.draw(live, 1500);
        assertTrue(live.isLiveOpen());
        assertTrue(host.received.get() > 0);
        assertEquals("00:00:01", ((TextView) live.findViewById(R.id.tv_vplay_timelong1)).getText().toString());
        live.findViewById(R.id.iv_video).performClick();
        assertTrue(live.isFinishing());
    }

    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void bottomControlsWorkTheCameraMicrophoneFilterAndScreenshot() throws Exception {
        LiveActivity live = host.start(LiveActivity.class);
        Camera camera = live.getLiveContext().getCamera();
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        p.set("zoom-supported", "true");
        p.set("max-zoom", 10);
        shadowOf(p).setMaxNumFocusAreas(1);
        camera.setParameters(p);

        live.findViewById(R.id.iv_setting).performClick();
        LinearLayout panel = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.getChildAt(0).performClick(); // flash
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        panel.getChildAt(1).performClick(); // mute
        assertFalse(LiveContext.getAudioOpen());
        panel.getChildAt(5).performClick(); // manual focus: a tap focuses there, a pinch zooms
        View focus = live.findViewById(R.id.iv_focus_mode);
        focus.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        focus.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertNotNull(camera.getParameters().getFocusAreas());
        focus.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        focus.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        focus.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 250, 100)); // 1.5 times apart
        assertEquals(5, camera.getParameters().getZoom());

        live.findViewById(R.id.iv_live_beauty).performClick();
        assertTrue(((GLDefaultFilterGroup) SingleCameraRenderManager.getInstance().getmRealTimeFilter()).isBeautifyOpen());

        shadowOf(live.getPackageManager()).setPackagesForUid(Process.myUid(), live.getPackageName());
        AppOpsManager ops = (AppOpsManager) live.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), live.getPackageName(), AppOpsManager.MODE_ALLOWED);
        live.findViewById(R.id.iv_take_picture).performClick();
        DemoHost.draw(live, 300);
        File[] shots = new File(ConfigureConstants.CAMERA_SAVE_PATH).listFiles();
        assertEquals(1, shots.length);
        assertNotNull(((ImageView) live.findViewById(R.id.iv_switch_pic2)).getDrawable()); // picture 2 of the switch panel

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        panel.getChildAt(2).performClick(); // to the front camera: the preview is built again
        DemoHost.surface(live).getHolder();
        live.surfaceCreated(DemoHost.surface(live).getHolder());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
