/*
 * Records from the host's camera and microphone through RecordContext's static API. setUp
 * registers two cameras and a microphone source, and each test opens the back camera at 640x480
 * and records. tearDown stops the camera and removes the message handler. Frames are fed through
 * the camera shadow's preview callback. Results are checked in the SDK's 500 messages and by
 * reading the segment files with SdkTestSupport.readClip.
 */
package com.cydarex.qkrecorduploadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Segmented camera recording through RecordContext, with the host's camera and microphone. */
@RunWith(RobolectricTestRunner.class)
public class RecordContextTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SdkTestSupport.Messages messages;

    @Before
    public void setUp() {
        SdkTestSupport.behindTheLicenceCheck();
        messages = new SdkTestSupport.Messages();
        // Cameras 0 and 1 get a facing equal to their id, which are CameraInfo's back and front
        // values, so switching to the front camera is expected to open id 1.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        // the microphone: 16-bit PCM of value 0x0101, at about its real pace
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                sleep(20);
                // Every byte of each read is 1, so each little-endian 16-bit sample is 0x0101; the
                // gain test depends on that value.
                Arrays.fill(data, offset, offset + size, (byte) 1);
                return size;
            }
        });
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so the test fails instead of carrying on
            // with a shortened wait.
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // RecordContext keeps its state statically, so the camera is stopped after each test to
        // leave no open session for the next one.
        RecordContext.stopCamera();
        messages.close();
    }

    /** NV21 frames of one value each, 70 ms apart (the recorder keeps 20 fps) */
    private static void preview(MediaInfo info, int... values) {
        for (int v : values) {
            // An NV21 frame holds width*height luma bytes plus half as many chroma bytes:
            // 640*480*3/2 = 460800.
            byte[] frame = new byte[info.videoSrcWidth * info.videoSrcHeight * 3 / 2];
            Arrays.fill(frame, (byte) v);
            // The frame is handed to the preview callback as if the camera had delivered it, on
            // the test thread.
            shadowOf(RecordContext.getCamera()).invokePreviewCallback(frame);
            sleep(70);
        }
        sleep(500); // the encoder thread hands them on
    }

    @Test
    public void recordsSegmentsAcrossPauseAndCameraSwitch() throws Exception {
        String dir = tmp.getRoot().getPath();
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        assertTrue(RecordContext.startCamera(view.getHolder(), Camera.CameraInfo.CAMERA_FACING_BACK, 0,
                RecordContext.CAMERA_SIZE_640x480, 0, true));
        MediaInfo info = RecordContext.getMediaInfo();
        // The four values are joined into one string so that a mismatch shows all of them. 204800
        // is 200 * 1024.
        assertEquals("640x480 0 204800", info.videoDstWidth + "x" + info.videoDstHeight + " " + info.screenRotation + " " + info.videoBitRate);

        // The test expects pauseRecord, switchCamera and stopRecord each to close a segment: _0
        // holds frames 1 to 4, _2 holds frames 5 and 6, and three 500 messages arrive in all.
        assertTrue(RecordContext.startRecord(false, dir, "trip"));
        preview(info, 1, 2, 3);
        String shot = dir + "/shots/a.jpg";
        // takePicture writes a still of the preview to a folder that does not exist yet. The file
        // is checked below by its first two bytes, ffd8, the JPEG start-of-image marker.
        assertTrue(RecordContext.takePicture(shot));
        preview(info, 4);
        RecordContext.pauseRecord();
        assertTrue(RecordContext.startRecord(false, dir, "trip"));
        RecordContext.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        preview(RecordContext.getMediaInfo(), 5, 6);
        RecordContext.stopRecord();

        SdkTestSupport.await(() -> messages.got.size() == 3);
        String first = messages.got.get(0);
        // The prefix runs from the test folder to the last underscore, so appending _0.mp4, _1.mp4
        // or _2.mp4 rebuilds each segment's name.
        String prefix = first.substring(first.indexOf(dir), first.lastIndexOf('_'));
        assertTrue(first, prefix.matches(".*/trip/\\d{22}"));
        assertEquals(Arrays.asList("500 code=0 fileName=" + prefix + "_0.mp4", "500 code=0 fileName=" + prefix + "_1.mp4",
                "500 code=0 fileName=" + prefix + "_2.mp4"), messages.got);

        byte[] jpeg = Files.readAllBytes(new File(shot).toPath());
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
        assertEquals("[1, 2, 3, 4]", videoValues(prefix + "_0.mp4", info));
        assertEquals("[5, 6]", videoValues(prefix + "_2.mp4", info));
        // the audio goes into the segment too
        assertTrue(SdkTestSupport.readClip(prefix + "_0.mp4").stream().anyMatch(r -> r.kind == 3 && r.data[0] == 1));
    }

    @Test
    public void raisesEachMicrophoneSampleByTheGain() throws Exception {
        String dir = tmp.getRoot().getPath();
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        assertTrue(RecordContext.startCamera(view.getHolder(), Camera.CameraInfo.CAMERA_FACING_BACK, 0,
                RecordContext.CAMERA_SIZE_640x480, 0, true));
        // The gain is taken as a percent, as the check below shows. It is reset in finally so that
        // a failed assertion does not leave the gain raised for later tests.
        assertTrue(RecordContext.setAudioGainControl(20));
        try {
            assertTrue(RecordContext.startRecord(false, dir, "loud"));
            preview(RecordContext.getMediaInfo(), 1, 2);
            RecordContext.stopRecord();
        } finally {
            RecordContext.setAudioGainControl(0);
        }

        SdkTestSupport.await(() -> messages.got.size() == 1);
        // The segment path is cut from the first message, starting where the test folder begins.
        String file = messages.got.get(0).substring(messages.got.get(0).indexOf(dir));
        // the 16-bit sample 0x0101 (257) raised by 20% is 308 (0x0134), low byte first
        assertTrue(SdkTestSupport.readClip(file).stream().anyMatch(r -> r.kind == 3 && r.data[0] == 0x34 && r.data[1] == 1));
    }

    private static String videoValues(String path, MediaInfo info) throws Exception {
        List<SdkTestSupport.Rec> recs = SdkTestSupport.readClip(path);
        StringBuilder s = new StringBuilder("[");
        for (SdkTestSupport.Rec r : recs) {
            // Kind 3 records are skipped, since the audio checks look for the microphone's samples
            // in kind 3.
            if (r.kind == 3) continue;
            // Each video frame must be an NV21 frame at the destination size, 460800 bytes at
            // 640x480, so its first byte stands for the value the whole frame was filled with.
            assertEquals(info.videoDstWidth * info.videoDstHeight * 3 / 2, r.data.length);
            s.append(s.length() > 1 ? ", " : "").append(r.data[0]);
        }
        return s.append("]").toString();
    }
}
