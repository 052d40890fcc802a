/*
 * Drives VideoPlayer over clips written with the native MP4 recorder, decoded by a Robolectric AVC
 * codec that copies input to output. The tests check each drawn frame's pts and first picture
 * byte, and that the completion callback fires exactly once. hostDecoder and clip are also used by
 * VideoCompleteTest. player subclasses VideoPlayer so that each frame is logged before the
 * player's own draw runs. One test registers a decoder whose format has no stride or slice height,
 * so playback must work without those keys.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.cgfay.cainfilter.cydarex.YuvData;
import com.cydarex.qkrecorduploadsdk.SdkTestSupport;
import com.cydarex.qkrecorduploadsdk.bean.PlayInfo;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** VideoPlayer plays a list of clips through VideoAscynDecoder and the host's decoder. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** the device's AVC decoder: reports its picture layout and passes the bytes through */
    public static void hostDecoder() {
        // ShadowMediaCodec serves this config for the AVC MIME type, and process copies each input
        // buffer into the output buffer unchanged.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4096, 4096,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, android.view.Surface s, android.media.MediaCrypto c, int flags) {
                        // Setting stride to the width and slice height to the height describes
                        // rows with no padding: stride 4 and slice height 4 for the 4x4 clips.
                        format.setInteger(MediaFormat.KEY_STRIDE, format.getInteger(MediaFormat.KEY_WIDTH));
                        format.setInteger(MediaFormat.KEY_SLICE_HEIGHT, format.getInteger(MediaFormat.KEY_HEIGHT));
                    }
                }));
    }

    /** a 4x4 clip in the native stand-ins' format: frames of one value each, 100 ms apart */
    public static PlayInfo clip(File dir, String name, int... values) {
        String path = new File(dir, name).getPath();
        // The handle r receives every frame below and is closed once all of them are written,
        // before anything reads the file.
        long r = CydarexLiveJni.initMp4Recorder(path, 4, 4, 10, 1, 64000, 32000);
        for (int i = 0; i < values.length; i++) {
            // A 4x4 NV21 picture is 16 luma plus 8 chroma bytes, 24 in all. Every byte gets the
            // frame's value, so any position identifies the frame.
            byte[] nv21 = new byte[24];
            java.util.Arrays.fill(nv21, (byte) values[i]);
            // Frames get pts 0, 100, 200 ms and so on. The last argument is true only for frame 0.
            CydarexLiveJni.recordVideoFrame(r, nv21, nv21.length, i * 100L, i == 0);
        }
        CydarexLiveJni.closeMp4Recorder(r);
        PlayInfo info = new PlayInfo();
        info.setPath(path);
        // The end time is the frame count divided by ten, in seconds: three values give 0.3, which
        // spans three frames 100 ms apart.
        info.setEndTime(values.length / 10.0);
        return info;
    }

    @Before
    public void setUp() {
        SdkTestSupport.behindTheLicenceCheck();
        hostDecoder();
    }

    @Test
    public void playsTheClipsInTurnAndTellsTheEnd() throws Exception {
        List<String> shown = new CopyOnWriteArrayList<>();
        AtomicInteger completed = new AtomicInteger();
        VideoPlayer player = player(shown, completed);
        ArrayList<PlayInfo> clips = new ArrayList<>();
        clips.add(clip(tmp.getRoot(), "a.mp4", 1, 2, 3));
        clips.add(clip(tmp.getRoot(), "b.mp4", 7, 8));
        player.setLocalFiles(clips);

        // Frames and the completion arrive asynchronously, so the test collects them in a
        // copy-on-write list and an atomic counter and polls with SdkTestSupport.await.
        player.startPlayerWithTime(0);

        SdkTestSupport.await(() -> completed.get() == 1);
        // b's frames follow a's at 300 and 400 ms, so the shown pts continue across clips instead
        // of restarting at 0.
        assertEquals("[0:1, 100:2, 200:3, 300:7, 400:8]", shown.toString());
        // 0.4 is the last drawn pts, 400 ms, expressed in seconds.
        assertEquals(0.4, player.getCurrentTime(), 1e-9);
        player.stopPlayer();
    }

    @Test
    public void playsThroughADecoderThatReportsNoStride() throws Exception {
        // a decoder whose output format names no stride or slice height
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> out.put(in)));
        // The expected frames match the ones from the stride-reporting decoder, so a format
        // without these keys must still yield both pictures with their values.
        List<String> shown = new CopyOnWriteArrayList<>();
        AtomicInteger completed = new AtomicInteger();
        VideoPlayer player = player(shown, completed);
        ArrayList<PlayInfo> clips = new ArrayList<>();
        clips.add(clip(tmp.getRoot(), "a.mp4", 1, 2));
        player.setLocalFiles(clips);

        player.startPlayerWithTime(0);

        SdkTestSupport.await(() -> completed.get() == 1);
        assertEquals("[0:1, 100:2]", shown.toString());
        player.stopPlayer();
    }

    /** A player that records each drawn frame as "pts:first picture byte" and counts completions. */
    private static VideoPlayer player(List<String> shown, AtomicInteger completed) {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication()) {
            @Override
            public void draw(YuvData frame) {
                // the picture after the 4-byte start code the player put in front of the NAL unit
                shown.add(frame.getPlayerpts() + ":" + frame.getYuvBuf()[4]);
                // The base draw still runs, so the test exercises the player's real drawing path
                // and only adds a log entry.
                super.draw(frame);
            }
        };
        player.setVideoFinish(new VideoPlayFinish() {
            public void onSurfaceCreated() {
            }

            public void onGetPicture(Bitmap bitmap) {
            }

            // Completions are counted rather than flagged, so the tests can require exactly one
            // completion for the whole list.
            public void onComplete() {
                completed.incrementAndGet();
            }
        });
        return player;
    }
}
