/*
 * Covers RecordSdk outside the recording jobs. It checks the key request to a local licence
 * server, the H.264 checks on files and on the device's codecs, and mp3ToPcm's refusal when isInit
 * is false. The licence test points the SDK at the server with changeAppkey before init and waits
 * for the 200 message. It then checks that a refused SDK neither opens a camera nor starts a
 * recording. The device tests register codecs with Robolectric's ShadowMediaCodecList for
 * deviceCheckEdict to look through.
 */
package com.cydarex.qkrecorduploadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.file.Files;

import standin.licence.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class RecordSdkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SdkTestSupport.Messages messages;

    @After
    public void tearDown() {
        // Only the licence test creates messages, so in the other tests it stays null.
        if (messages != null) messages.close();
    }

    @Test
    public void setAppKeyAsksTheLicenceServerAndReportsItsRefusal() throws Exception {
        LicenceServer server = new LicenceServer();
        try {
            // isInit is a static flag that other tests set through behindTheLicenceCheck, so it is
            // cleared before init.
            RecordSdk.isInit = false;
            // changeAppkey gets the server's base URL, so the key request goes to this server.
            RecordSdk.changeAppkey(server.baseUrl());
            RecordSdk.init(RuntimeEnvironment.getApplication(), Log.DEBUG);
            // The handler is registered after init and before setAppKey, so it is in place when
            // the reply is posted.
            messages = new SdkTestSupport.Messages();

            RecordSdk.setAppKey("key-1", "demo");

            SdkTestSupport.await(() -> !messages.got.isEmpty());
            assertEquals("[200 code=" + LicenceServer.REFUSED + "]", messages.got.toString());
            assertFalse(RecordSdk.getIsInit());
            // Exactly one request is expected: the path /cloud/sdk/auth followed by a JSON body
            // that carries the key, the SDK name and the package name.
            assertEquals(1, server.requests().size());
            String request = server.requests().get(0);
            assertTrue(request, request.startsWith("/cloud/sdk/auth {"));
            assertTrue(request, request.contains("\"appKey\":\"key-1\"") && request.contains("\"sdkName\":\"video_process\"")
                    && request.contains("\"packageName\":\"com.galvovex.media_edit\""));
            // a refused SDK opens no camera and records nothing
            assertFalse(RecordContext.startCamera(null, 0, 0, RecordContext.CAMERA_SIZE_640x480, 0, true));
            assertFalse(RecordContext.startRecord(false, tmp.getRoot().getPath(), "c", 600));
        } finally {
            server.stop();
        }
    }

    @Test
    public void checkEdictFindsH264InAFile() throws Exception {
        File mp4 = tmp.newFile("a.mp4");
        // The MP4 holds an ftyp box header followed by avc1, which checkEdict is expected to find.
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 0, 0, 0, 8, 'a', 'v', 'c', '1'});
        File annexB = tmp.newFile("b.h264");
        // A raw stream with start codes must also pass, while a text file and a missing path must
        // fail.
        Files.write(annexB.toPath(), new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68});
        File text = tmp.newFile("c.txt");
        Files.write(text.toPath(), "no video here".getBytes());

        assertTrue(RecordSdk.checkEdict(mp4.getPath()));
        assertTrue(RecordSdk.checkEdict(annexB.getPath()));
        assertFalse(RecordSdk.checkEdict(text.getPath()));
        assertFalse(RecordSdk.checkEdict(new File(tmp.getRoot(), "missing.mp4").getPath()));
    }

    private static void addCodec(String name, boolean encoder, String mime, int... colorFormats) {
        // Each codec gets a 64x64 video format of the given MIME type and the listed color
        // formats.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(mime, 64, 64)).setColorFormats(colorFormats).build()).build());
    }

    @Test
    public void deviceCheckEdictFindsAnAvcDecoderWithAYuv420Format() {
        // One AVC decoder that lists a YUV420 semi-planar format beside the surface format is
        // enough to pass.
        addCodec("avc.decoder", false, MediaFormat.MIMETYPE_VIDEO_AVC,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        assertTrue(RecordSdk.deviceCheckEdict());
    }

    @Test
    public void deviceCheckEdictSkipsEncodersOtherTypesAndOtherFormats() {
        // Each codec misses one requirement: the first is an encoder, the second decodes HEVC, and
        // the third is an AVC decoder whose only format is the surface one.
        addCodec("avc.encoder", true, MediaFormat.MIMETYPE_VIDEO_AVC, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        addCodec("hevc.decoder", false, MediaFormat.MIMETYPE_VIDEO_HEVC, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        addCodec("avc.surface.decoder", false, MediaFormat.MIMETYPE_VIDEO_AVC, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        assertFalse(RecordSdk.deviceCheckEdict());
    }

    @Test
    public void mp3ToPcmRunsOnlyBehindTheLicence() throws Exception {
        // With isInit false, the call must leave no output file.
        RecordSdk.isInit = false;
        File out = new File(tmp.getRoot(), "out.pcm");
        RecordSdk.mp3ToPcm(tmp.newFile("in.mp3").getPath(), out.getPath());
        assertFalse(out.exists());
    }
}
