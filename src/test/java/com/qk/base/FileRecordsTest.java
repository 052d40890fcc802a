/*
 * Tests the com.qk.base media helpers under Robolectric and LitePal. MusicUtils scans a media
 * store served by the nested provider, FileInfoBean records are saved and queried by type and
 * user, FileUtils builds records from files on disk and broadcasts media scans, and PublicUtils
 * formats times and checks file extensions.
 */
package com.qk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.qk.base.bean.FileInfoBean;
import com.qk.base.bean.MusicRes;
import com.qk.base.fileCut.musicChild.MusicUtils;
import com.qk.base.qkCut.RecordInfoController;
import com.qk.base.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileRecordsTest {

    /** The device's media store, holding three audio files. */
    public static class MediaStoreProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
            // A duration of 3725000 ms is 3725 s, which is 62 min 5 s.
            c.addRow(new Object[]{"song.mp3", "Band", "/music/song.mp3", 3725000, 900_000L});
            c.addRow(new Object[]{"jingle.mp3", null, "/music/jingle.mp3", 5000, 500_000L});
            c.addRow(new Object[]{"voice.wav", null, "/music/voice.wav", 60000, 2_000_000L});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void musicScanKeepsLargeMp3sAndTheirStoredPcm() {
        // The provider is registered in this test only.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MusicRes stored = new MusicRes();
        stored.setUrl("/music/song.mp3");
        stored.setPcmPath("/cache/song.pcm");
        // The saved row shares song.mp3's URL, which is how the scan result carries this stored
        // PCM path.
        stored.save();

        List<MusicRes> music = MusicUtils.getMusicData(RuntimeEnvironment.getApplication());
        // Only the song.mp3 row comes back; the other two rows differ from it in size or
        // extension.
        assertEquals(1, music.size());
        assertEquals("Band", music.get(0).getMusicAuthor());
        assertEquals("/cache/song.pcm", music.get(0).getPcmPath());
        // formatTime shows 3725 s as 62 minutes and 5 seconds, "62:05".
        assertEquals("62:05", MusicUtils.formatTime(music.get(0).getDuration()));
        assertNotNull(new RecordInfoController().getInfoBean());
    }

    @Test
    public void fileRecordsAreListedByTypeAndUserUntilDeleted() {
        FileInfoBean live = new FileInfoBean();
        live.setFileType(FileInfoBean.LIVE_VIDEO);
        live.setUserId("7");
        live.setFileName("a.mp4");
        FileInfoBean other = new FileInfoBean();
        other.setFileType(FileInfoBean.LIVE_VIDEO);
        other.setUserId("8");
        assertTrue(live.save() && other.save());
        // Saving again updates the same row, as the single match with status 2 shows.
        live.setStatus(2);
        live.save();

        List<FileInfoBean> found = LitePal.where("fileType = ? and userId = ?", "10001", "7").find(FileInfoBean.class);
        assertEquals(1, found.size());
        assertEquals(live.getFileId(), found.get(0).getFileId());
        assertEquals(2, found.get(0).getStatus());
        // delete returns the number of rows removed, here one.
        assertEquals(1, found.get(0).delete());
        assertEquals(0, LitePal.where("userId = ?", "7").find(FileInfoBean.class).size());
    }

    private static File make(File dir, String name, int bytes) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds that many zero bytes, so its size on disk is exact.
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Test
    public void recordingsBecomeFileRecordsAndReachTheMediaScanner() throws IOException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(null);
        // The part before the dash gives the time stamp and the part after it gives the length: 65
        // s becomes 00:01:05, and 2048 bytes divided by 1024 gives 2.00KB.
        File live = make(dir, "20240101120000-65.mp4", 2048);
        FileInfoBean bean = FileUtils.getLiveFile(live.getPath(), 31L, "7", "news");
        assertEquals("2024-01-01 12:00:00", bean.getTimeDate());
        assertEquals("00:01:05", bean.getTimeLength());
        assertEquals("2.00KB", bean.getFileLength());
        assertEquals("31", bean.getFileGroup());
        assertTrue(bean.getFileDisplayName().startsWith("news-"));
        // A name without a dash yields null.
        assertNull(FileUtils.getLiveFile(make(dir, "nodash.mp4", 10).getPath(), 31L, "7", "news"));

        File screen = make(dir, "screen_1.mp4", 100);
        // The 5000 ms duration, registered under the file's path, becomes 00:00:05.
        ShadowMediaMetadataRetriever.addMetadata(screen.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        FileInfoBean record = FileUtils.getRecordFile(screen.getPath(), "7", "screen", "20240101120000");
        assertEquals("00:00:05", record.getTimeLength());
        // The upload name is the fourth argument followed by _upload0.mp4.
        assertEquals("20240101120000_upload0.mp4", record.getUploadName());
        assertTrue(record.save());
        assertEquals(1, LitePal.where("fileType = ? and userId = ?", "10002", "7").find(FileInfoBean.class).size());

        // The file does not exist, so its length reads 0B.
        FileInfoBean image = FileUtils.getImageFile(new File(dir, "gone.jpg").getPath(), "7", "20240101");
        assertEquals(FileInfoBean.PICTURE, image.getFileType());
        assertEquals("0B", image.getFileLength());

        FileUtils.updateFile(live, app);
        FileUtils.updateFile(new File(dir, "gone.jpg"), app);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only one broadcast is sent, for the existing file, so the missing gone.jpg sends none.
        assertEquals(1, sent.size());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        assertEquals(live.getPath(), sent.get(0).getData().getPath());

        // 3725 s is 1 h 2 min 5 s.
        assertEquals("01:02:05", PublicUtils.getTimerStr(3725, ":"));
        // isImage also matches an upper-case extension.
        assertTrue(PublicUtils.isVideo(live.getPath()) && PublicUtils.isImage("a.JPG"));
        assertFalse(PublicUtils.isVideo("notes.txt"));
    }

    @Test
    public void aRecordWithoutAStoredLengthIsMeasuredFromDisk() throws IOException {
        FileInfoBean bean = new FileInfoBean();
        bean.setFilePath(make(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4", 3072).getPath());
        // No length was stored, so it is measured from the file: 3072 / 1024 = 3.00KB.
        assertEquals("3.00KB", bean.getFileLength());
    }
}
