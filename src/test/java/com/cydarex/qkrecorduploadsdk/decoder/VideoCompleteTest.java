/*
 * Checks that VideoComplete asks the control for a watermark at each frame's presentation time
 * across two clips, writes every frame to the output file, and reports completion once. The
 * control answers each getBitmap call at once with a null bitmap. The test starts the export by
 * firing the surface-created callbacks itself, polls until "complete" is logged, and then reads
 * the file back.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.cydarex.qkrecorduploadsdk.SdkTestSupport;
import com.cydarex.qkrecorduploadsdk.bean.PlayInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** VideoComplete exports a list of clips: each picture, once its watermark is answered, goes to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class VideoCompleteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        SdkTestSupport.behindTheLicenceCheck();
        // Registers the AVC decoder from VideoPlayerTest, which copies its input to its output, so
        // the exported pictures carry the bytes the clips were recorded with.
        VideoPlayerTest.hostDecoder();
    }

    @Test
    public void exportsEveryPictureAfterItsWatermarkAndCompletes() throws Exception {
        File out = new File(tmp.getRoot(), "export.mp4");
        VideoComplete complete = new VideoComplete(RuntimeEnvironment.getApplication(), 4, 4, out.getPath());
        List<String> asked = new CopyOnWriteArrayList<>();
        complete.setCompleteControl(new CompleteControl() {
            public void getBitmap(long ptsMs) {
                asked.add("bitmap " + ptsMs);
                // Answers each request at once, with no bitmap; the expected log lists a request
                // for every one of the five frames, so the export must go on after a null
                // watermark.
                complete.setWaterBitmap(null, ptsMs);
            }

            public void progress(double progress) {
            }

            public void onStop() {
                asked.add("stop");
            }

            public void onComplete() {
                asked.add("complete");
            }
        });
        ArrayList<PlayInfo> clips = new ArrayList<>();
        clips.add(VideoPlayerTest.clip(tmp.getRoot(), "a.mp4", 1, 2));
        clips.add(VideoPlayerTest.clip(tmp.getRoot(), "b.mp4", 5, 6, 7));
        complete.setLocalFiles(clips);

        // the system creates the export's surface: the recorder starts, then the playback
        SurfaceHolder holder = complete.getVideoSurface().getHolder();
        // Robolectric's fake holder keeps the callbacks VideoComplete registered, and calling
        // surfaceCreated on each does what the system would do when the surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(complete.getVideoSurface()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        SdkTestSupport.await(() -> asked.contains("complete"));
        // The pts run on across clips: a's frames at 0 and 100 ms, then b's three at 200, 300 and
        // 400 ms. onStop is never expected.
        assertEquals("[bitmap 0, bitmap 100, bitmap 200, bitmap 300, bitmap 400, complete]", asked.toString());
        // each picture as the decoder gave it: a start code, then the 4x4 NV21 bytes
        byte[] written = Files.readAllBytes(out.toPath());
        // Each picture is 4 start-code bytes plus 24 picture bytes (4x4 NV21 is 16 luma plus 8
        // chroma), so 28 bytes each and 140 bytes for five.
        assertEquals(5 * 28, written.length);
        StringBuilder values = new StringBuilder();
        // Offsets 4 and 27 are the first and last picture byte of each 28-byte record, so each
        // frame adds its fill value twice: 11, 22, 55, 66, 77.
        for (int i = 0; i < 5; i++) values.append(written[i * 28 + 4]).append(written[i * 28 + 27]);
        assertEquals("1122556677", values.toString());
    }
}
