/*
 * Runs on its own pausable thread as the consumer of the two frame queues. run opens a native MP4
 * writer and then loops: it drains all queued audio, waits a bounded time for one video frame, and
 * passes each frame to the native writer. Once running is cleared it drains the remaining video,
 * then the audio, and closes the writer. Each frame is released right after its native write
 * returns.
 */
package com.cydarex.qkrecorduploadsdk.recorder2;

import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.utils.PausableThread;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

/**
 * Writes one segment (filePath, under saveDir): takes the encoded frames from VideoFramePool and AudioFramePool and hands
 * them to the native MP4 writer until setRunning(false), then writes what is still queued and
 * closes the file.
 */
public class Mp4Recorder extends PausableThread {
    private final MediaInfo mediaInfo;
    private final String filePath;

    public Mp4Recorder(MediaInfo mediaInfo, String saveDir, String filePath) {
        this.mediaInfo = mediaInfo;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // Returns a native handle, and 0 means the writer could not be opened. In that case the
        // thread ends without reading either queue, so their frames stay queued.
        long recorder = CydarexLiveJni.initMp4Recorder(filePath, mediaInfo.videoDstWidth, mediaInfo.videoDstHeight,
                mediaInfo.videoFrameRate, mediaInfo.audioChannels, mediaInfo.audioBitRate, mediaInfo.audioSampleRate);
        if (0 == recorder) {
            QLog.e("initMp4Recorder failed, %s", filePath);
            return;
        }
        QLog.i("record to %s", filePath);
        while (running.get()) {
            boolean written = writeAudio(recorder);
            // The wait is bounded, so the loop still sees running go false when no video arrives.
            PooledObject video = VideoFramePool.getInstance().take(10);
            if (null != video) {
                writeVideo(recorder, video);
            } else if (!written) {
                continue;
            }
        }
        // frames queued before the stop still belong to this segment
        PooledObject video;
        // tryTake does not wait, so this drain ends at the first empty poll.
        while (null != (video = VideoFramePool.getInstance().tryTake())) {
            writeVideo(recorder, video);
        }
        writeAudio(recorder);
        CydarexLiveJni.closeMp4Recorder(recorder);
        QLog.i("record end %s", filePath);
    }

    private void writeVideo(long recorder, PooledObject frame) {
        CydarexLiveJni.recordVideoFrame(recorder, frame.getBuffer(), frame.getSize(), frame.getTimestamp(), frame.getType() == 1);
        frame.release();
    }

    /**
     * Drains every audio frame queued at this moment and reports whether any was written. The main
     * loop calls it before each video wait, so audio is not held back behind video.
     */
    private boolean writeAudio(long recorder) {
        boolean written = false;
        PooledObject frame;
        while (null != (frame = AudioFramePool.getInstance().tryTake())) {
            CydarexLiveJni.recordAudioFrame(recorder, frame.getBuffer(), frame.getSize(), frame.getTimestamp());
            frame.release();
            written = true;
        }
        return written;
    }
}
