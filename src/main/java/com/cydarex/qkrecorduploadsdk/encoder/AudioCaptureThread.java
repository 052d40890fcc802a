/*
 * Captures 16-bit microphone PCM on its own thread and submits it to AudioFrameQueue as
 * timestamped frames. Timestamps are not read from the clock per frame. They come from a frame
 * counter times a fixed frame duration, offset by the delay before the first read. Every 500
 * frames the counter is resynchronised against wall-clock time, either by jumping it forward or by
 * dropping frames.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.utils.PausableThread;
import com.cydarex.qkrecorduploadsdk.utils.QLog;
import com.cydarex.qkrecorduploadsdk.utils.StorageUtil;

public class AudioCaptureThread extends PausableThread {
    private volatile long startTimeMs = 0; //开启线程时的当前时间
    private volatile MediaInfo mediaInfo; //视频参数

    private volatile int frameDurationMs; //一帧的时间长度

    public AudioCaptureThread(long startTimeMs, MediaInfo mediaInfo) {
        this.startTimeMs = startTimeMs;
        this.mediaInfo = mediaInfo;
        //根据采样率计算每帧持续时间
        this.frameDurationMs = (mediaInfo.audioChannels != 1 ? 512000 : 1024000) / mediaInfo.audioSampleRate;
    }

    @Override
    public void run() {
        QLog.i("PCM called : %d", Thread.currentThread().getId());
        QLog.i("called");
        int channel = AudioFormat.CHANNEL_IN_MONO;
        if (mediaInfo.audioChannels != 1) {
            channel = AudioFormat.CHANNEL_IN_STEREO;
        }

        //设置音频线程的优先级为：THREAD_PRIORITY_URGENT_AUDIO
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        //获取录制音频的最小缓存区
        int minBufSize = AudioRecord.getMinBufferSize(mediaInfo.audioSampleRate, channel,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord localAudioRecord = new AudioRecord(MediaRecorder
                .AudioSource.MIC, mediaInfo.audioSampleRate, channel,
                AudioFormat.ENCODING_PCM_16BIT, minBufSize * 4);
        QLog.i("audio record minBufSize=%d", minBufSize);

        //开启录制
        localAudioRecord.startRecording();
        QLog.i("localAudioRecord.startRecording()");

        long audioFrameCounter = 0;

        long durationTimes = 0;
        long baseTimeMs = -1;
        while (running.get()) {
            //分配音频空间
            byte[] pcmBuf = AudioFrame2.allocBytes(4 * 512);
            /**
             * 将给定audioData的数据转存到audioData[]数组中，返回值为读入字节的个数
             */
            int pcmLen = localAudioRecord.read(pcmBuf, 0, pcmBuf.length);
            // A read error or empty read ends capture; the loop exits and the recorder is released
            // below.
            if (pcmLen <= 0) {
                QLog.e("localAudioRecord.read failed,  pcmLen = %d", pcmLen);
                break;
            }


            // The first frame fixes baseTimeMs and keeps counter 0; later frames advance the
            // counter by one.
            if (baseTimeMs < 0) {
                baseTimeMs = StorageUtil.nowMillis() - startTimeMs;
            } else {
                audioFrameCounter++;
                if (audioFrameCounter % 500 == 0) {
                    // Expected frame count from the clock; e.g. 11600 ms after base at 23 ms per
                    // frame rounds to 504, so a counter of 500 jumps to 504.
                    durationTimes = Math.round((StorageUtil.nowMillis() - startTimeMs - baseTimeMs) / (double) frameDurationMs);
                    if (durationTimes - audioFrameCounter >= 2) {
                        QLog.w("audio counter too late, durationTimes(%d) > audioFrameCount(%d)",
                                durationTimes, audioFrameCounter);
                        audioFrameCounter = durationTimes;
                    } else if (audioFrameCounter - durationTimes >= 2) {
                        QLog.w("ignor some audio frame, audioFrameCount(%d) > durationTimes(%d)",
                                audioFrameCounter, durationTimes);
                        // Undoing the increment means the next frame lands on the same multiple of
                        // 500 again, so the check repeats and frames keep being dropped until the
                        // gap is under 2.
                        --audioFrameCounter;
                        continue;
                    }
                }
            }

            // E.g. base 40 ms, counter 500, 23 ms per frame gives pts 11540.
            long pts = baseTimeMs + audioFrameCounter * frameDurationMs;
            AudioFrame2 audioFrame = AudioFrame2.obtain();
            audioFrame.setBuffer(pcmBuf);
            audioFrame.setSize(pcmLen);
            audioFrame.setTimestamp(pts);
            AudioFrameQueue.getInstance().submit(audioFrame);
        }

        QLog.i("localAudioRecord.release()");
        localAudioRecord.release();
    }
}
