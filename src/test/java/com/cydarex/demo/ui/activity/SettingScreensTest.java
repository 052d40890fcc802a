/*
 * Drives the demo's setting screens under Robolectric. Each test builds one activity, clicks its
 * views and checks the outcome in one of three places: the SPUtils or ConfigureManagerUtil
 * preferences, the next activity the screen starts, or the view state. The stream test then starts
 * LiveActivity through a LiveHost, so the values saved on StreamActivity are checked where the
 * live screen reads them, in its MediaInfo.
 */
package com.cydarex.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import java.io.File;
import org.robolectric.shadows.StorageVolumeBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydarex.clientsdk.LiveHost;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.demo.R;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.qk.base.util.SPUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void settingSwitchesTheFrontMirrorAndShowsTheResolution() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and their click listeners are set before the clicks below.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The resolution row is expected to read 1280x720 when the screen opens.
        assertEquals("1280x720", ((TextView) setting.findViewById(R.id.tv_video_stream)).getText().toString());
        // Reading the stored flag first lets the check hold whatever value the preferences start
        // with: one click on the switch must invert it.
        boolean mirror = SPUtils.getInstance().isMirror();
        setting.findViewById(R.id.slipSwitch_mirror).performClick();
        assertEquals(!mirror, SPUtils.getInstance().isMirror());
        // The resolution row is expected to start StreamActivity. Robolectric records the intent
        // instead of launching it, and getNextStartedActivity hands it back.
        setting.findViewById(R.id.ll_video_stream).performClick();
        assertEquals(StreamActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void streamSettingsAreWhatTheLiveScreenUses() throws Exception {
        // The permissions are granted on the application's shadow before any activity is built, so
        // permission checks in StreamActivity and in the live screen started later find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StreamActivity stream = Robolectric.buildActivity(StreamActivity.class).setup().get();
        stream.findViewById(R.id.rb_5).performClick(); // 640x360, with its preset bit rate
        stream.findViewById(R.id.rb_nv12).performClick(); // the fixture below sets soft encoding
        ((EditText) stream.findViewById(R.id.et_frame_rate)).setText("15");
        // The back arrow is expected to finish the screen with the choices already stored, which
        // the assertions below read back.
        stream.findViewById(R.id.iv_left).performClick();
        assertTrue(stream.isFinishing());
        assertEquals(StreamActivity.NV12_ENCODE, SPUtils.getInstance().getEncodeType());

        // LiveHost is AutoCloseable, and try-with-resources closes it even when an assertion
        // fails.
        try (LiveHost host = new LiveHost()) {
            // The live screen's MediaInfo must carry the saved choices: 640x360 from rb_5, 600 *
            // 1024 = 614400 as that size's bit rate, and the typed frame rate of 15.
            MediaInfo info = host.start(LiveActivity.class).getLiveContext().getMediaInfo();
            assertEquals(640, info.videoDstWidth);
            assertEquals(360, info.videoDstHeight);
            assertEquals(600 * 1024, info.videoBitRate);
            assertEquals(15, info.videoFrameRate);
        }
    }

    @Test
    public void picSwitchStoresThePickedStandbyPicture() {
        PicSwitchActivity pics = Robolectric.buildActivity(PicSwitchActivity.class).setup().get();
        pics.findViewById(R.id.btn_upload_pic).performClick();
        // The upload button starts the picker for a result, and getNextStartedActivityForResult
        // returns both its intent and its request code.
        ShadowActivity.IntentForResult picker = shadowOf(pics).getNextStartedActivityForResult();
        assertEquals(20001, picker.requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The same intent is answered with RESULT_OK and one picked file packed by
        // PictureSelector.putIntentResult. The activity must then store that path as the portrait
        // picture and hide the no-picture image.
        shadowOf(pics).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia("/sdcard/DCIM/standby.jpg"))));
        assertEquals("/sdcard/DCIM/standby.jpg", ConfigureManagerUtil.getPortraitPic(pics));
        assertEquals(View.GONE, pics.findViewById(R.id.iv_switch_no_pic).getVisibility());
    }

    @Test
    public void sdCardRowsShowTheVolumesAndPickOne() {
        // One mounted volume at /storage/sd is added to the StorageManager shadow before the
        // activity is built, so the list has a row to show.
        StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("sd", new File("/storage/sd"), "SD",
                UserHandle.CURRENT, Environment.MEDIA_MOUNTED).build());
        SdCardActivity sd = Robolectric.buildActivity(SdCardActivity.class).setup().get();
        ListView list = sd.findViewById(R.id.lv_sd_setting);
        assertTrue(list.getAdapter().getCount() > 0);
        // getView with a null convertView inflates a new row, so the row shows the adapter's state
        // at the moment of the call.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("存储卡1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Clicking the row's selector must store that volume's path as the SD card path.
        row.findViewById(R.id.ly_sd_select).performClick();
        assertEquals("/storage/sd", ConfigureManagerUtil.getSdCardPath(sd));
        // A second new row is requested after the click, so its visible tick shows that the
        // adapter's own selection changed, not just the clicked view.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_sd_select).getVisibility());
    }
}
