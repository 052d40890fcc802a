/*
 * Drives the demo's live screens through LiveHost: each test starts LiveActivity or
 * PortraitLiveActivity behind an accepted app key with the host's counting ingest URL, clicks its
 * controls and plays GL frames with host.draw. The tests cover the bottom bar's push start and
 * stop with a growing local recording, and the settings panel's flash, mute, manual focus, pinch
 * zoom and camera switch. They also cover the beauty toggle, the screenshot, SDK messages on
 * screen, the right bar's status icons, the low-storage stop and the picture switch panel.
 */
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

import com.cydarex.clientsdk.LiveHost;
import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.opengl.GLImageFilter;
import com.cydarex.clientsdk.opengl.GLImageFilterGroup;
import com.cydarex.clientsdk.opengl.SingleCameraRenderManager;
import com.cydarex.demo.utils.ConfigureConstants;
import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import com.cydarex.clientsdk.utils.Task;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.ui.fragment.RightFragment;
import com.cydarex.demo.ui.widget.DBView;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.cydarex.demo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LiveHost host;

    @Before
    public void setUp() throws Exception {
        host = new LiveHost();
    }

    @After
    public void tearDown() throws Exception {
        // Closing the host destroys the screens it started and resets the app key, the listener
        // and the audio source.
        host.close();
    }

    @Test
    public void bottomBarStartsThePushToTheUrlAndStopsIt() {
        // Recording is on and the temporary folder is the storage root, so the recording appears
        // under qukantool/record there.
        prefs().edit().putBoolean("recording_flag", true).putString("sd_card_path", tmp.getRoot().getPath()).apply();
        LiveActivity live = host.start(LiveActivity.class);
        // The first click on the video button starts the push; a second click at the end finishes
        // the screen.
        live.findViewById(R.id.iv_video).performClick();
        host.draw(1500);
        assertTrue(live.isLiveOpen());
        assertTrue(host.ingest.bytes.get() > 0);
        // 1.5 s of frames shows as one whole second on the timer.
        assertEquals("00:00:01", ((TextView) live.findViewById(R.id.tv_vplay_timelong1)).getText().toString());
        File recording = new File(tmp.getRoot(), "qukantool/record").listFiles()[0];
        for (int i = 0; i < 4; i++) { // with the local recording on, the push goes on as the .ts grows
            long sent = host.ingest.bytes.get(), recorded = recording.length();
            host.draw(1000);
            assertTrue(host.ingest.bytes.get() > sent);
            assertTrue(recording.length() > recorded);
        }
        live.findViewById(R.id.iv_video).performClick();
        assertTrue(live.isFinishing());
    }

    /**
     * One pointer for each x,y pair, with ids from 0; for example touch(action, 100, 100, 200,
     * 100) gives id 0 at (100,100) and id 1 at (200,100).
     */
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
        // Down and event times are 0, precision is 1, and the remaining fields are zero.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void bottomControlsWorkTheCameraMicrophoneFilterAndScreenshot() throws Exception {
        ShadowCamera.clearCameraInfo(); // a device that lists its front camera first
        LiveHost.addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        LiveHost.addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        LiveActivity live = host.start(LiveActivity.class);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the back camera
        Camera camera = live.getLiveContext().getCamera();
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        // The shadow camera's parameters report zoom up to 10 and one focus area, so the panel's
        // manual focus and pinch zoom have something to set.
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
        // The second finger goes down at index 1, which is shifted into the action's upper bits.
        focus.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The fingers start 100 px apart and move to 150 px apart.
        focus.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 250, 100)); // 1.5 times apart
        // After this spread the test expects zoom 5 of the maximum 10.
        assertEquals(5, camera.getParameters().getZoom());

        // Each click toggles the beauty pass, read back through beautyOn.
        live.findViewById(R.id.iv_live_beauty).performClick();
        assertTrue(beautyOn());
        live.findViewById(R.id.iv_live_beauty).performClick();
        assertFalse(beautyOn());

        // The package is given all-files access through app ops before the screenshot button is
        // clicked.
        shadowOf(live.getPackageManager()).setPackagesForUid(Process.myUid(), live.getPackageName());
        AppOpsManager ops = (AppOpsManager) live.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), live.getPackageName(), AppOpsManager.MODE_ALLOWED);
        live.findViewById(R.id.iv_take_picture).performClick();
        // The shot is written from drawn frames, so 300 ms of drawing comes before the folder is
        // listed.
        host.draw(300);
        File[] shots = new File(ConfigureConstants.CAMERA_SAVE_PATH).listFiles();
        // One file in the camera save folder, and the shot becomes the switch panel's second
        // picture.
        assertEquals(1, shots.length);
        assertNotNull(((ImageView) live.findViewById(R.id.iv_switch_pic2)).getDrawable()); // picture 2 of the switch panel

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        panel.getChildAt(2).performClick(); // to the front camera: the preview is built again
        // The surface callback is played by hand after the switch; the front camera, id 0 on this
        // device, must then be the last one opened.
        live.surfaceCreated(live.qkglSurfaceView.getHolder());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void sdkMessagesReachTheScreen() {
        LiveActivity live = host.start(LiveActivity.class);
        host.draw(600); // the microphone's levels (9999011)
        // The 8000-amplitude tone shows above 60 dB on the meter.
        assertTrue(((DBView) live.findViewById(R.id.db_view)).getDb() > 60);
        com.cydarex.clientsdk.eventbus.EventHelper.sendNotify(9999001); // hardware encoder failed
        host.draw(100);
        // The hardware encoder failure shows this toast.
        assertEquals("请尝试使用软编", ShadowToast.getTextOfLatestToast());
        com.cydarex.clientsdk.eventbus.EventHelper.sendNotify(9999002); // storage error
        host.draw(100);
        // The storage error shows the no-record-size panel with the record-over text and hides its
        // stop-record button.
        assertFalse(live.getFmNoRecordSize().isHidden());
        assertEquals(live.getString(R.string.free_record_size_record_live_over),
                ((TextView) live.findViewById(R.id.tv_tip_msg)).getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.tv_stop_record).getVisibility());
    }

    @Test
    public void rightBarShowsTheStatusAndLowStorageStopsTheRecording() {
        prefs().edit().putBoolean("recording_flag", true).putString("sd_card_path", tmp.getRoot().getPath()).apply();
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_video).performClick();
        host.draw(1200);
        // After 1.2 s of pushing, the speed ends in kbps and the data size in MB.
        assertTrue(((TextView) live.findViewById(R.id.tv_ver_NetSpeed)).getText().toString().endsWith("kbps"));
        assertTrue(((TextView) live.findViewById(R.id.tv_ver_NetDataSize)).getText().toString().endsWith("MB"));
        // The signal shows the fifth level; the sticky battery broadcast of 40 out of 100 then
        // shows the second battery icon.
        assertEquals(R.mipmap.signal_5, shadowOf(((ImageView) live.findViewById(R.id.iv_vlive_signal)).getDrawable()).getCreatedFromResId());
        live.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 100));
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.battary_2, shadowOf(((ImageView) live.findViewById(R.id.iv_vlive_battery)).getDrawable()).getCreatedFromResId());

        // the storage has no room: at the 10th second the panel offers to stop the recording
        live.getRightFragment().stopDisplayTimer();
        // With the timer stopped, only the events sent below move the live time on.
        ShadowLooper.idleMainLooper();
        // One display event for each second missing until the live time reaches 10, starting from
        // the current time.
        for (long i = live.getLiveTime(); i < 10; i++) {
            EventHelper.sendNotify(RightFragment.EVT_DISPLAY_LIVE_TIME); // as the timer does each second
        }
        ShadowLooper.idleMainLooper();
        assertFalse(live.getFmNoRecordSize().isHidden());
        assertTrue(((TextView) live.findViewById(R.id.tv_tip_msg)).getText().toString().contains("存储0分钟"));
        File dir = new File(tmp.getRoot(), "qukantool/record");
        // After the stop and 300 ms for the last writes, the file's length must not change over
        // the next 500 ms of drawing, and the panel hides.
        live.findViewById(R.id.tv_stop_record).performClick();
        host.draw(300);
        long stopped = dir.listFiles()[0].length();
        host.draw(500);
        assertTrue(stopped > 0);
        assertEquals(stopped, dir.listFiles()[0].length());
        assertTrue(live.getFmNoRecordSize().isHidden());
    }

    @Test
    public void switchPanelPushesTheStoredPictureAndBack() throws Exception {
        // A blank 720x1280 PNG is saved as the portrait standby picture.
        File picture = tmp.newFile("standby.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The orientation and the portrait picture path are stored before the portrait screen
        // starts.
        ConfigureManagerUtil.putOrientation(RuntimeEnvironment.getApplication(), false);
        ConfigureManagerUtil.putPortraitPic(RuntimeEnvironment.getApplication(), picture.getPath());
        LiveActivity live = host.start(PortraitLiveActivity.class);
        live.findViewById(R.id.iv_video).performClick(); // live
        live.findViewById(R.id.iv_setting).performClick();
        LinearLayout panel = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 3 of the settings panel opens the picture switch panel.
        panel.getChildAt(3).performClick(); // picture switch
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, live.findViewById(R.id.fm_switch_pic).getVisibility());

        // Cleared so the assertion below sees what the start button sets.
        Task.picData = null;
        Button start = live.findViewById(R.id.btn_start_switch_pic);
        start.performClick();
        assertNotNull(Task.picData); // the picture is what the encoder now takes
        // The start button's text changes while the picture is pushed and returns after closing.
        assertEquals("图片推流中...", start.getText().toString());
        live.findViewById(R.id.btn_close_switch_pic).performClick();
        assertEquals("开始图片推流", start.getText().toString());
        assertNull(Task.picData); // the camera again
    }

    /**
     * The demo's settings store, which the tests write before a screen starts.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("configure", Context.MODE_PRIVATE);
    }

    /** whether the beauty pass (the first filter of the live picture's group) is in use */
    @SuppressWarnings("unchecked")
    private static boolean beautyOn() throws Exception {
        // mFilters is a private field of GLImageFilterGroup; reflection reads it from the
        // single-camera manager's live filter group.
        java.lang.reflect.Field filters = GLImageFilterGroup.class.getDeclaredField("mFilters");
        filters.setAccessible(true);
        Object group = SingleCameraRenderManager.getInstance().getmRealTimeFilter();
        // The inUse flag of filter 0, the beauty pass, gives the result.
        return ((java.util.List<GLImageFilter>) filters.get(group)).get(0).inUse;
    }
}
