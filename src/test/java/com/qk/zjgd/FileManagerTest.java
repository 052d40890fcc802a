/*
 * Drives FileManagerActivity against a local CloudServer. Each test stores file records backed by
 * real files on external storage, opens the screen and works its per-type tabs, whose fragments
 * carry the type in their arguments. The tests cover listing and deleting in edit mode, opening
 * and sharing a file through the app's file provider, and uploading a selected file to the server
 * with a report. The static helpers after the tests make, find and lay out rows, and
 * FileChooseTest reuses them. Each helper waits through CreateLiveTest.waitFor until the lists
 * have filled.
 */
package com.qk.zjgd;

import static com.qk.zjgd.CreateLiveTest.json;
import static com.qk.zjgd.CreateLiveTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.http.HttpModule;
import com.qk.zjgd.ui.activity.FileManagerActivity;
import com.qk.zjgd.util.FileUploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        server.addAccount("u7", 7);
        SPUtils.getInstance().setPrefs(null);
        // The client must point at this test's server before login sends its request.
        HttpModule.getInstance().resetServerUrl(server.url());
        login();
        // Removed after login, so each test begins with only the records it makes.
        clearRecords();
        // the manager is process-wide: credentials of an earlier test's server are not reused
        FileUploadManager.getInstance().setOssRes(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void tabsListTheAccountsRecordsAndTheSelectedAreDeleted() {
        FileInfoBean a = record("a.mp4", FileInfoBean.LIVE_VIDEO, "u7", 2000);
        FileInfoBean b = record("b.mp4", FileInfoBean.LIVE_VIDEO, "u7", 3000);
        record("c.mp4", FileInfoBean.CLIP_VIDEO, "u7", 1000);
        // d.mp4 belongs to u8 and c.mp4 to another type, so the live tab shows only a, b and e:
        // three rows.
        record("d.mp4", FileInfoBean.LIVE_VIDEO, "u8", 1000);
        FileInfoBean e = record("e.mp4", FileInfoBean.LIVE_VIDEO, "u7", 4000);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        RecyclerView live = rows(activity, FileInfoBean.LIVE_VIDEO, 3);
        assertEquals("a.mp4", text(live, 0, R.id.tv_fileName));
        // record stores status 2, and that status is shown with this label.
        assertEquals("已上传", text(live, 0, R.id.tv_percent));
        assertEquals("c.mp4", text(rows(activity, FileInfoBean.CLIP_VIDEO, 1), 0, R.id.tv_fileName));

        // The right title button switches the page to edit mode; the test then waits until the
        // edit bar is visible.
        activity.findViewById(R.id.tv_right).performClick();
        View edit = page(activity, FileInfoBean.LIVE_VIDEO).getView().findViewById(R.id.ll_edit);
        waitFor(() -> edit.getVisibility() == View.VISIBLE);
        // 全选 draws every row selected; a tap takes a.mp4 out again
        edit.findViewById(R.id.ll_select_all).performClick();
        assertEquals(activity.getColor(R.color.demo_color_60cae1),
                ((ColorDrawable) row(live, 2).findViewById(R.id.rl_selected).getBackground()).getColor());
        row(live, 0).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        // Delete asks first; the confirmation is the newest popup window the application has
        // shown.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_ok).performClick();
        // After confirmation b.mp4 and e.mp4 are gone, leaving one item in the adapter.
        waitFor(() -> live.getAdapter().getItemCount() == 1);
        // One more idle lets the list take in the adapter change before it is laid out and
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the one row left is the one shown
        assertEquals(1, lay(live).getChildCount());
        assertEquals("a.mp4", text(live, 0, R.id.tv_fileName));
        // Deleting removes the files as well as the rows, and leaves the unselected file on disk.
        assertFalse(new File(b.getFilePath()).exists());
        assertFalse(new File(e.getFilePath()).exists());
        assertTrue(new File(a.getFilePath()).exists());
        // The database also keeps just one record of u7 with this type code.
        assertEquals(1, LitePal.where("fileType = ? and userId = ?", "10001", "u7").find(FileInfoBean.class).size());
    }

    @Test
    public void aRowOpensAndSharesThroughTheAppsFileProvider() {
        FileInfoBean a = record("a.mp4", FileInfoBean.LIVE_VIDEO, "u7", 2000);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        RecyclerView live = rows(activity, FileInfoBean.LIVE_VIDEO, 1);
        row(live, 0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping a row outside edit mode opens it with a view intent for video.
        assertEquals("video/*", view.getType());
        assertReadsBack(view.getData(), a);

        // The row's menu button opens a bottom popup whose third button shares the file. The share
        // intent arrives wrapped in a chooser under EXTRA_INTENT.
        row(live, 0).findViewById(R.id.iv_op).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_button3).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("a.mp4", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertReadsBack(share.getParcelableExtra(Intent.EXTRA_STREAM), a);
    }

    @Test
    public void selectedFilesAreUploadedToTheBucketAndReported() throws IOException {
        // 300 × 1024 = 307200 bytes, the size the report must carry.
        FileInfoBean a = record("a.mp4", FileInfoBean.LIVE_VIDEO, "u7", 300 * 1024);
        a.setStatus(0);
        a.setLiveId(5);
        a.setUploadName("live5.mp4");
        // Saved again so that the changed status, live id and upload name are in the database the
        // screen reads; status 0 shows the not-uploaded label.
        a.save();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        RecyclerView live = rows(activity, FileInfoBean.LIVE_VIDEO, 1);
        assertEquals("未上传", text(live, 0, R.id.tv_percent));
        activity.findViewById(R.id.tv_right).performClick();
        View edit = page(activity, FileInfoBean.LIVE_VIDEO).getView().findViewById(R.id.ll_edit);
        waitFor(() -> edit.getVisibility() == View.VISIBLE);
        row(live, 0).performClick();
        edit.findViewById(R.id.tv_upload).performClick();

        // The row's label changes once the upload has finished.
        waitFor(() -> "已上传".equals(text(live, 0, R.id.tv_percent)));
        // The object key is the prefix zjgd-record/ followed by the report's upload path; its
        // bytes must equal the local file.
        assertArrayEquals(Files.readAllBytes(new File(a.getFilePath()).toPath()), server.objects.get("zjgd-record/record/live5.mp4"));
        JsonObject report = server.uploaded.get(0);
        // The reported name joins the live id and the file name: liveId 5 and a.mp4 give 5_a.mp4.
        assertEquals("5_a.mp4", report.get("fileName").getAsString());
        assertEquals("record/live5.mp4", report.get("uploadPath").getAsString());
        assertEquals(300 * 1024, report.get("fileSize").getAsLong());
        assertEquals("u7", report.get("memberName").getAsString());
        // The stored record now has status 2, the same status that record gives an uploaded file.
        assertEquals(2, LitePal.findAll(FileInfoBean.class, a.getFileId()).get(0).getStatus());
    }

    /** CreateLiveTest.waitFor for this area's tests in other packages */
    public static void await(java.util.function.BooleanSupplier done) {
        waitFor(done);
    }

    /** account u7 logged in: its token and account name stored as the login stores them */
    static void login() {
        // Logs in through the API against whatever server HttpModule points at, so resetServerUrl
        // must have run first.
        SPUtils.getInstance().setToken(HttpModule.getInstance().getService(QkApi.class)
                .getPeopleLogin(json(Collections.<String, Object>singletonMap("jiyunUserId", "u7"))).blockingFirst()
                .getValue().getAsJsonObject().get("token").getAsString());
        // The account name decides whose records the screens list.
        SPUtils.getInstance().setAccountData("u7");
    }

    /** the app's provider resolves the uri to the record's file (its name and size) */
    private static void assertReadsBack(Uri uri, FileInfoBean record) {
        assertEquals("com.qk.zjgd.provider", uri.getAuthority());
        // The query goes through the application's content resolver, so the uri must resolve to
        // the registered provider.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(record.getFileName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size column must match the file's length on disk.
            assertEquals(new File(record.getFilePath()).length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** no records of an earlier test's files (the database outlives a test here) */
    static void clearRecords() {
        for (FileInfoBean bean : LitePal.findAll(FileInfoBean.class)) {
            bean.delete();
        }
    }

    /** a stored record of a file of the given size on external storage, marked uploaded */
    static FileInfoBean record(String name, int type, String userId, int size) {
        // Files go under external storage, then userId, then type, then name, so records of
        // different accounts or types get separate folders.
        File file = new File(Environment.getExternalStorageDirectory(), userId + "/" + type + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] bytes = new byte[size];
            // Seeding Random with the size makes the content repeatable: two files of the same
            // size get identical bytes.
            new java.util.Random(size).nextBytes(bytes);
            out.write(bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        FileInfoBean bean = new FileInfoBean();
        bean.setFileName(name);
        bean.setFileDisplayName(name);
        bean.setFilePath(file.getPath());
        // The length is stored as text; for example, 2000 becomes 2000B.
        bean.setFileLength(size + "B");
        bean.setFileType(type);
        bean.setUserId(userId);
        bean.setTimeDate("2026-12-16 10:00:00");
        // Status 2 is the uploaded state that the upload test checks for afterwards.
        bean.setStatus(2);
        bean.save();
        return bean;
    }

    static Fragment page(FragmentActivity activity, int type) {
        // The tab's fragment may not exist or have its view yet, so this waits until find returns
        // one.
        waitFor(() -> find(activity, type) != null);
        return find(activity, type);
    }

    private static Fragment find(FragmentActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment without arguments or without a created view is skipped; the first match
            // is returned.
            if (f.getArguments() != null && f.getArguments().getInt("type") == type && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** the tab's list once it shows count rows */
    static RecyclerView rows(FragmentActivity activity, int type, int count) {
        RecyclerView list = page(activity, type).getView().findViewById(R.id.rv_list);
        // The item count alone is not enough. With no data the adapter shows an empty view at
        // position 0, so for a count of 1 the holder at the last position must also be a real row,
        // not EMPTY_VIEW.
        waitFor(() -> lay(list).getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null
                && list.findViewHolderForAdapterPosition(count - 1).getItemViewType() != BaseQuickAdapter.EMPTY_VIEW);
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        // A holder is found only for a position that has been laid out; the few rows used here fit
        // in the area that lay gives the list.
        return ((TextView) lay(list).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        return lay(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** the list laid out now (the test's looper draws no frames) */
    static RecyclerView lay(RecyclerView list) {
        // EXACTLY specs fix the list at 800 by 1200 pixels, so measure and layout create holders
        // for the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }
}
