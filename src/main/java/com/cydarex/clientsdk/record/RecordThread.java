/*
 * Runs as a Task until its running flag clears. Each pass tops up one pending video frame and one
 * pending audio frame from the two record queues. It writes whichever has the lower timestamp
 * through the native TS muxer, taking audio on ties, then releases that frame. Video frames before
 * the first key frame are released without being written. The file name is fixed at construction,
 * so one thread instance writes one file.
 */
package com.cydarex.clientsdk.record;

import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local recording: drains the record queues into volumePath/recordPath/yyyyMMddHHmmss.ts, the
 * older frame first, muxed to MPEG-TS like the SRT push (video from its first key frame on). When
 * the file is closed the listeners get 9999010.
 */
public class RecordThread extends Task {
    private final MediaInfo mediaInfo;
    private final File file;

    public RecordThread(MediaInfo mediaInfo, String volumePath, String recordPath) {
        this.mediaInfo = mediaInfo.clone();
        // With no volume, recordPath is used as it stands, whether relative or absolute.
        File dir = volumePath == null ? new File(recordPath) : new File(volumePath, recordPath);
        this.file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".ts");
    }

    @Override
    public void run() {
        file.getParentFile().mkdirs();
        // Output buffer sized from the destination frame: 1280x720 gives 3,686,400 plus 1,048,576,
        // so 4,734,976 bytes.
        byte[] ts = new byte[mediaInfo.videoDstWidth * mediaInfo.videoDstHeight * 4 + 1024 * 1024];
        FrameData video = null, audio = null;
        boolean waitKey = true;
        try (FileOutputStream out = new FileOutputStream(file)) {
            while (running.get()) {
                if (video == null) {
                    // A pending frame stays held across passes until it is written, so each queue
                    // is popped only when its slot is empty.
                    video = VideoRecordQueue.getInstance().popFrameData(10);
                    if (video != null && waitKey && video.getFrameType() != 1) {
                        video.release();
                        video = null;
                    } else if (video != null) {
                        waitKey = false;
                    }
                }
                if (audio == null) {
                    // The wait is shorter when video is already pending, so the loop reaches the
                    // write step sooner.
                    audio = AudioRecordQueue.getInstance().popFrameData(video == null ? 10 : 1);
                }
                FrameData next = video == null ? audio : audio == null ? video
                        : audio.getTimestamp() <= video.getTimestamp() ? audio : video;
                if (next == null) {
                    continue;
                }
                // Type code handed to the muxer: 4 for audio, 1 for key video and 2 for any other
                // video frame.
                int type = next == audio ? 4 : next.getFrameType() == 1 ? 1 : 2;
                int len = CydarexLiveJni.videoToTs(next.getFrameBuf(), next.getFrameBufLen(), ts, ts.length,
                        next.getTimestamp(), type);
                // A non-positive length writes nothing, but the frame is still released and its
                // slot cleared below.
                if (len > 0) {
                    out.write(ts, 0, len);
                }
                next.release();
                if (next == audio) {
                    audio = null;
                } else {
                    video = null;
                }
            }
        } catch (IOException e) {
            QLog.e(e);
        } finally {
            // Frames that were popped but not written when the loop ends or a write fails are
            // released here.
            if (video != null) {
                video.release();
            }
            if (audio != null) {
                audio.release();
            }
        }
        // Also reached after an IOException, so listeners hear that the file closed either way.
        EventHelper.sendNotify(9999010);
    }
}
