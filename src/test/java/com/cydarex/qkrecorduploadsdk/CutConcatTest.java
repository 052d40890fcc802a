/*
 * Tests RecordContext.mergeVideo and cancat on clips written with CydarexLiveJni's recorder, and
 * reads the outputs back with SdkTestSupport.readClip. Each test starts behind the licence check
 * and listens through a Messages handler that tearDown removes again. The jobs run off the test
 * thread, so each test waits with await for a message before comparing its text (what, then the
 * bundle's keys in sorted order) and the output records.
 */
package com.cydarex.qkrecorduploadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** mergeVideo (cut) and cancat (join) over clips in the native stand-ins' format. */
@RunWith(RobolectricTestRunner.class)
public class CutConcatTest {
    /**
     * Each test's clips and outputs go into a new folder that is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SdkTestSupport.Messages messages;

    @Before
    public void setUp() {
        SdkTestSupport.behindTheLicenceCheck();
        messages = new SdkTestSupport.Messages();
    }

    @After
    public void tearDown() {
        messages.close();
    }

    /** frames of one byte (first + i) every 100 ms, a key frame every 5 */
    private String clip(String name, int frames, int first) throws Exception {
        String path = new File(tmp.getRoot(), name).getPath();
        long r = CydarexLiveJni.initMp4Recorder(path, 4, 4, 10, 1, 64000, 32000);
        for (int i = 0; i < frames; i++) {
            // Timestamps start at 5000 and step by 100, and i % 5 == 0 makes frames 0, 5, 10 and
            // so on key frames. Frame i carries the byte first + i, so a record's data shows which
            // source frame it came from.
            CydarexLiveJni.recordVideoFrame(r, new byte[]{(byte) (first + i)}, 1, 5000 + i * 100L, i % 5 == 0);
        }
        CydarexLiveJni.closeMp4Recorder(r);
        return path;
    }

    @Test
    public void mergeVideoCutsFromTheKeyFrameBeforeTheStartAndReports401() throws Exception {
        String in = clip("in.mp4", 30, 0);
        String out = new File(tmp.getRoot(), "cut/out.mp4").getPath();

        // Start and end are given as strings of seconds. The cut is expected to begin at frame 10,
        // the last key frame at or before 1.2 s.
        RecordContext.mergeVideo(in, out, "1.2", "2.5");

        SdkTestSupport.await(() -> !messages.got.isEmpty());
        assertEquals("[401 code=0 desPath=" + out + " srcPath=" + in + "]", messages.got.toString());
        List<SdkTestSupport.Rec> recs = SdkTestSupport.readClip(out);
        // key frame at 1.0 s up to 1.2 + 1.3 s
        assertEquals(15, recs.size());
        // Frames 10 to 24 make the 15 records. Timestamps are rebased to the first kept frame, so
        // 6000 becomes 0 and frame 24's 7400 becomes 1400.
        assertEquals(10, recs.get(0).data[0]);
        assertEquals(1, recs.get(0).kind);
        assertEquals(0, recs.get(0).ts);
        assertEquals(1400, recs.get(14).ts);
    }

    @Test
    public void mergeVideoReportsTheNativeFailure() throws Exception {
        String missing = new File(tmp.getRoot(), "missing.mp4").getPath();
        String out = new File(tmp.getRoot(), "out.mp4").getPath();

        // The source does not exist, so the native cut fails. The failure still arrives as a 401
        // message, with code -2 in the bundle, and no output file is left behind.
        RecordContext.mergeVideo(missing, out, "0", "1");

        SdkTestSupport.await(() -> !messages.got.isEmpty());
        assertEquals("[401 code=-2 desPath=" + out + " srcPath=" + missing + "]", messages.got.toString());
        assertFalse(new File(out).exists());
    }

    @Test
    public void cancatJoinsTheClipsThroughTsAndReports402() throws Exception {
        String a = clip("a.mp4", 10, 0);
        String b = clip("b.mp4", 5, 100);
        File temp = new File(tmp.getRoot(), "ts");
        String out = new File(tmp.getRoot(), "all/joined.mp4").getPath();

        // cancat is expected to turn each clip into a .ts file in the temp folder and list them
        // there in 0101.txt, one "file <path>" line per clip; the checks below read that list.
        RecordContext.cancat(Arrays.asList(a, b), out, temp.getPath());

        SdkTestSupport.await(() -> !messages.got.isEmpty());
        assertEquals("[402 ConcatOutputPath=" + out + " code=0]", messages.got.toString());
        List<String> list = Files.readAllLines(new File(temp, "0101.txt").toPath());
        assertEquals(2, list.size());
        assertTrue(list.get(0), list.get(0).startsWith("file " + temp.getPath() + "/") && list.get(0).endsWith(".ts"));
        List<SdkTestSupport.Rec> recs = SdkTestSupport.readClip(out);
        // The joined clip holds 10 + 5 = 15 records. Record 10 is b's first frame (byte 100),
        // placed at 1000, right after a's ten frames at 0 to 900.
        assertEquals(15, recs.size());
        assertEquals(100, recs.get(10).data[0]);
        assertEquals(1000, recs.get(10).ts);
    }

    @Test
    public void cancatRefusesAListWithAnythingButMp4() throws Exception {
        File temp = new File(tmp.getRoot(), "ts");
        // b.mov is not an .mp4, so no job may start: no message is sent and no temp folder is
        // created.
        RecordContext.cancat(Arrays.asList(clip("a.mp4", 5, 0), "b.mov"), new File(tmp.getRoot(), "j.mp4").getPath(), temp.getPath());
        // The 200 ms sleep gives a job, had one started, time to report before the checks run.
        Thread.sleep(200);
        SdkTestSupport.await(() -> true);
        assertTrue(messages.got.isEmpty());
        assertFalse(temp.exists());
    }
}
