/*
 * Checks that CoverUpload sends a cover image to the local CloudServer and reports the outcome on
 * the EventBus. Each test calls startUploadCover once so the helper fetches its upload settings,
 * waits for them, then calls it again to upload. The receiver registered in setUp turns each
 * outcome into a "name result" string in events, and the tests read those strings.
 */
package com.qk.zjgd.util;

import static com.qk.zjgd.FileManagerTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydarex.demo.eventbus.CydarexEvent;
import com.qk.zjgd.CloudServer;
import com.qk.zjgd.http.HttpModule;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.droidparts.bus.EventBus;
import org.droidparts.bus.EventReceiver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoverUploadTest {
    private CloudServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final EventReceiver<Object> receiver = (name, data) -> events.add(name + " " + ((CydarexEvent) data).getResult());
    private File cover;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        HttpModule.getInstance().resetServerUrl(server.url());
        // Both tests expect their first call to find no upload settings yet, so the singleton
        // helper is cleared before each test.
        CoverUploadHelper.instance().release();
        EventBus.registerReceiver(receiver, CoverUpload.UPLOAD_COVER_OK, CoverUpload.UPLOAD_COVER_ERROR);
        cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        Files.write(cover.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
    }

    @After
    public void tearDown() throws Exception {
        // EventBus registration is static, so the receiver is removed here to keep it from
        // collecting the next test's events.
        EventBus.unregisterReceiver(receiver);
        server.close();
    }

    @Test
    public void aCoverIsUploadedAndItsUrlPosted() throws Exception {
        // the first try fetches the image upload settings (getOssInfo4Img) and asks to retry
        CoverUpload.startUploadCover(cover.getPath());
        assertEquals("上传失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        await(() -> CoverUploadHelper.instance().getOssRes() != null);

        CoverUpload.startUploadCover(cover.getPath());
        await(() -> !events.isEmpty());
        // Each entry is the event name, a space and the result, so skipping the name's length plus
        // one leaves only the URL.
        String url = events.get(0).substring(CoverUpload.UPLOAD_COVER_OK.length() + 1);
        // The run of digits before cover.jpg varies from run to run, so it is matched by pattern
        // rather than compared.
        assertTrue(url, url.matches(server.url() + "zjgd-img/image/cloud/zjgd/\\d+cover\\.jpg"));
        // Fetching the URL and comparing the bytes shows that the server kept exactly the file's
        // content.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(cover.toPath()), served);
    }

    @Test
    public void aRefusedUploadPostsTheErrorWithThePath() {
        CoverUpload.startUploadCover(cover.getPath());
        await(() -> CoverUploadHelper.instance().getOssRes() != null);
        // Settings are already cached at this point, so the refusal reaches the upload itself and
        // the second call takes the error path.
        server.refuseUploads = true;
        CoverUpload.startUploadCover(cover.getPath());
        await(() -> !events.isEmpty());
        assertEquals(CoverUpload.UPLOAD_COVER_ERROR + " " + cover.getPath(), events.get(0));
        assertTrue(server.objects.isEmpty());
    }
}
