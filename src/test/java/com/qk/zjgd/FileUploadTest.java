/*
 * Checks that FileUploadManager ends in a failure both when its OSS credential call is refused and
 * when the upload itself is refused, against a local CloudServer. setUp gives each test a fresh
 * server with account u7, empties preferences, points HttpModule at the server, logs in and sets
 * the manager's OSS result to null. The callback helper passes a credential failure message, or
 * each state the upload reports, into the shared seen list, and the test polls that list with
 * waitFor.
 */
package com.qk.zjgd;

import static com.qk.zjgd.CreateLiveTest.waitFor;
import static com.qk.zjgd.FileManagerTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.http.HttpModule;
import com.qk.zjgd.util.FileUploadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    private CloudServer server;
    /**
     * getInstance hands back the same manager in every test, so setUp resets its OSS result rather
     * than relying on a new object.
     */
    private final FileUploadManager manager = FileUploadManager.getInstance();
    /**
     * A thread-safe list, because the callbacks may add to it off the test thread while waitFor
     * reads it.
     */
    private final List<Object> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        server.addAccount("u7", 7);
        SPUtils.getInstance().setPrefs(null);
        HttpModule.getInstance().resetServerUrl(server.url());
        FileManagerTest.login();
        manager.setOssRes(null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void aRefusedCredentialCallOrUploadReachesTheFailurePath() {
        FileInfoBean file = record("a.mp4", FileInfoBean.CLIP_VIDEO, "u7", 1000);
        // A token the server does not know makes the credential call fail with the expired-login
        // message.
        SPUtils.getInstance().setToken("stale");
        manager.checkOssInfo(callback(file));
        waitFor(() -> !seen.isEmpty());
        assertEquals("登录过期", seen.get(0));

        // With a valid login the credential call succeeds, and refuseUploads makes the server
        // reject the upload step instead.
        FileManagerTest.login();
        seen.clear();
        server.refuseUploads = true;
        manager.checkOssInfo(callback(file));
        waitFor(() -> seen.contains(FileUploadManager.stateFailed));
        // The first recorded state is the upload state, so the upload did start. The server then
        // holds no object and the stored record keeps status 0.
        assertEquals(FileUploadManager.stateFileUpload, seen.get(0));
        assertTrue(server.objects.isEmpty());
        assertTrue(server.uploaded.isEmpty());
        assertEquals(0, LitePal.findAll(FileInfoBean.class, file.getFileId()).get(0).getStatus());
    }

    private FileUploadManager.OssInfoCallback callback(FileInfoBean file) {
        return new FileUploadManager.OssInfoCallback() {
            @Override
            public void getOssInfoSuccess() {
                manager.uploadNewFile(null, (info, state) -> seen.add(state), file);
            }

            @Override
            public void onFailure(String msg) {
                seen.add(msg);
            }
        };
    }
}
