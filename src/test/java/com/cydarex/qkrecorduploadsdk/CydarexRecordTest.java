/*
 * Calls CydarexRecord's surface callbacks and then startPreview, in that order, before starting a
 * recording. It then starts and stops one recording and checks the listener's callback order and
 * canStart. Events go into a CopyOnWriteArrayList so that callbacks from other threads can add to
 * it safely while the test reads it.
 */
package com.cydarex.qkrecorduploadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.cgfay.cainfilter.camerarender.ParamsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Filtered recording through CydarexRecord over the renderer's recorder. */
@RunWith(RobolectricTestRunner.class)
public class CydarexRecordTest {
    @Test
    public void recordingStartsOnceBothEncodersAreReadyAndFinishesWhenBothAreReleased() {
        List<String> events = new CopyOnWriteArrayList<>();
        CydarexRecord record = new CydarexRecord(RuntimeEnvironment.getApplication());
        // Only the third argument, the start listener, is set; the first two are null.
        record.setListener(null, null, new StartRecordListioner() {
            public void onFinish() {
                events.add("finish");
            }

            public void onReStart() {
                events.add("restart");
            }

            public void onStart() {
                events.add("start");
            }
        });
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        record.surfaceCreated(view.getHolder());
        // A 720 by 1280 portrait size is handed to the recorder as the surface size.
        record.surfaceChanged(view.getHolder(), 0, 720, 1280);
        record.startPreview();

        String path = record.startRecord();

        // The returned path must lie under ParamsManager.StoragePath/RecordVideo and end in 22
        // digits followed by _0.mp4.
        assertTrue(path, path.matches(ParamsManager.StoragePath + "/RecordVideo/\\d{22}_0\\.mp4"));
        assertEquals("[start]", events.toString());
        // canStart is false while recording. stopRecording must fire restart and then finish after
        // start, and only then may canStart return true.
        assertFalse(record.canStart());
        record.stopRecording();
        assertEquals("[start, restart, finish]", events.toString());
        assertTrue(record.canStart());
        record.release();
    }
}
