/*
 * Captures 16-bit PCM from the microphone with AudioRecord and pushes each read to PcmDataQueue
 * with a computed timestamp until running is cleared. Timestamps come from a read counter times
 * sampleDuration, anchored at the first read and checked against the wall clock every 500 reads to
 * correct drift. On every third counter value the same buffer also feeds computeDB, which posts a
 * volume level as message 9999011 through EventHelper. VersionComparison and getValue compare
 * dotted release strings to decide whether Bluetooth capture uses a different audio source.
 */
package com.cydarex.clientsdk.live.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.Task;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PcmAudioTask extends Task {

    /**
     * Subtracted from PublicUtils.currentTimeMillis, so every timestamp is milliseconds since
     * baseTime.
     */
    private volatile long baseTime = 0;

    private volatile MediaInfo mediaInfo;
    private volatile boolean useBluetooth;
    /**
     * Receives 1024 samples decoded from each analysed buffer and is reused by every computeDB
     * call.
     */
    private final short[] shortBuffer;
    private volatile int sampleDuration;

    public PcmAudioTask(long baseTime, MediaInfo mediaInfo, boolean useBluetooth) {
        this.baseTime = baseTime;
        this.mediaInfo = mediaInfo;
        this.useBluetooth = useBluetooth;
        // Integer ms per 2048-byte read (1024 samples across all channels), e.g. 44100 Hz mono gives
        // 23 (23.2 truncated). A sample rate of 0 throws ArithmeticException.
        this.sampleDuration = 1024 * 1000 / (mediaInfo.audioSampleRate * (mediaInfo.audioChannels == 1 ? 1 : 2));
        this.shortBuffer = new short[1024];
    }

    @Override
    public void run() {
        QLog.i("called");
        QLog.i("called");
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        int bufChannelSize = AudioFormat.CHANNEL_IN_MONO;

        // Any channel count other than 1 records in stereo.
        if(mediaInfo.audioChannels == 1) {
            bufChannelSize = AudioFormat.CHANNEL_IN_MONO;
        } else {
            bufChannelSize = AudioFormat.CHANNEL_IN_STEREO;
        }
        Log.d("audioSource", "MediaRecorder.AudioSource.DEFAULT");
        // Source 0 is used unless Bluetooth is requested on release 5.0.0 or later, which selects
        // source 7.
        int audioSource = 0;
        if (useBluetooth) {
            String strVersion = Build.VERSION.RELEASE;
            QLog.i("audio record111 version=%s", strVersion);
            if (VersionComparison(strVersion, "5.0.0") >= 0) {
                audioSource = 7;
            }
        }
        int minBufSize = AudioRecord.getMinBufferSize(mediaInfo.audioSampleRate, bufChannelSize, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord localAudioRecord = null;

        try {
            // The buffer is four times the minimum reported for this rate and layout. If
            // construction leaves the record uninitialized or throws, it is rebuilt with
            // MediaRecorder.AudioSource.DEFAULT.
            localAudioRecord = new AudioRecord(audioSource, mediaInfo.audioSampleRate, bufChannelSize, AudioFormat.ENCODING_PCM_16BIT, minBufSize * 4);
            QLog.i("audio record minBufSize=%d audioSource:%d", minBufSize, audioSource);
            if (localAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                QLog.d("localAudioRecord.getState() == AudioRecord.STATE_INITIALIZED");
            } else {
                localAudioRecord.release();
                localAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mediaInfo.audioSampleRate, bufChannelSize, AudioFormat.ENCODING_PCM_16BIT, minBufSize * 4);
            }
        } catch (Exception e) {
            if (localAudioRecord != null) {
                localAudioRecord.release();
            }
            localAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mediaInfo.audioSampleRate, bufChannelSize, AudioFormat.ENCODING_PCM_16BIT, minBufSize * 4);
            QLog.e("MicroMsg.MMPcmRecorder", "new AudioRecord failed");
        }

        if (localAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            localAudioRecord.startRecording();
        }
        QLog.i("localAudioRecord.startRecording()");

        long durationTimes = 0;
        long audioFrameCount = 0;
        // -1 means no read has anchored the timeline yet.
        long audioInitTime = -1;

        while (running.get()) {

            // 2048 bytes of 16-bit PCM is 1024 samples across all channels, matching sampleDuration.
            byte[] buf = PcmData.createDataBuf(2048);

            // A result of 0 or a negative error code ends capture, and the record is released
            // after the loop.
            int length = localAudioRecord.read(buf, 0, buf.length);

            if (length <= 0) {
                QLog.e("localAudioRecord.read failed,  pcmLen = %d", length);
                break;
            }

            // The first read anchors the timeline with counter 0, so its timestamp is
            // audioInitTime itself.
            if (audioInitTime < 0) {
                audioFrameCount = 0;
                audioInitTime = PublicUtils.currentTimeMillis() - baseTime;
            } else {
                audioFrameCount++;
                durationTimes = 0;
                // Every 500th read, the expected count is elapsed time divided by sampleDuration,
                // rounded. With sampleDuration 23, 11730 ms gives 510, at least 2 above 500, so
                // the counter jumps to 510. 11454 ms gives 498, 2 below, so the counter drops to
                // 499 and this buffer is skipped. The next read brings it back to 500, so the
                // check repeats until they differ by less than 2.
                if (audioFrameCount % 500 == 0) {
                    long currTime = PublicUtils.currentTimeMillis() - baseTime;
                    durationTimes = Math.round((currTime - audioInitTime) * 1.0 / sampleDuration);

                    if (durationTimes - audioFrameCount < 2) {
                        if (audioFrameCount - durationTimes >= 2) {
                            QLog.w("ignor some audio frame, audioFrameCount(%d) > durationTimes(%d)", audioFrameCount, durationTimes);
                            audioFrameCount -= 1;
                            continue;
                        }
                    } else {
                        QLog.w("audio counter too late, durationTimes(%d) > audioFrameCount(%d)", durationTimes, audioFrameCount);
                        audioFrameCount = durationTimes;
                    }


                }
            }

            // For example, counter 510, sampleDuration 23 and audioInitTime 40 give 11770.
            long timestamp = sampleDuration * audioFrameCount + audioInitTime;

            PcmData pcmData = PcmData.createObj();

            pcmData.setFrameBuf(buf);
            pcmData.setFrameBufLen(length);
            pcmData.setTimestamp(timestamp);

            PcmDataQueue.getInstance().pushFrameData(pcmData);

            try {
                // Pauses up to 5 ms between reads; a notify on this task ends the pause early, and
                // interruptions are ignored.
                synchronized (this) {
                    wait(5);
                }
            } catch (Exception ex) {

            }

            // Counter 0 qualifies, so the first read is analysed; a skipped read never reaches
            // here.
            if (audioFrameCount % 3 == 0) {
                computeDB(buf, length);
            }
        }

        QLog.i("localAudioRecord.release()");

        localAudioRecord.release();
    }

    // 按功率计算分贝：db = 10 * log10(功率)
    private void computeDB(byte[] buf, int length) {
        // Decodes the buffer as little-endian 16-bit samples. get fills all 1024 shorts, so buf
        // must hold at least 2048 bytes whatever length was read.
        ByteBuffer finalBuf = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);

        finalBuf.asShortBuffer().get(shortBuffer);

        long v2 =0;
        // Only the first 50 samples are summed; each square is at most 32768², which fits in an
        // int.
        for (int i = 0; i < 50; i++) {
            v2 +=  (long)(shortBuffer[i] * shortBuffer[i]);

        }

        // The gain value is divided by 100 and squared with the power, e.g. 100 leaves it
        // unchanged and 50 scales it by 0.25.
        float basePower = LiveContext.getAudioGainControl() / 100f;

        long decile = (long)(v2 * basePower * basePower);


        // Example: 50 samples of 1000 at gain 100 sum to 50,000,000; divided by 100 for a full
        // read, log10(500,000) * 10 is about 57. All-zero samples give log10(0), so volume is
        // negative infinity unless audio is off.
        double fee = length < 100 ? (double)decile / length : (double)decile / 100;

        double volume = Math.log10(fee) * 10;

        if (!LiveContext.getAudioOpen()) {
            volume = 0;
        }

        Message msg = new Message();
        msg.what = 9999011;

        Bundle bundle = new Bundle();
        bundle.putDouble("volume", volume);

        msg.setData(bundle);
        EventHelper.sendMessage(msg);
    }

    /**
     * Compares dotted versions part by part and returns -1, 0 or 1; a null or empty argument
     * returns -1. Trailing zero parts are dropped first, so "5.0" equals "5.0.0", and "5.1" beats
     * "5.0.0" because it has a part left over.
     */
    public static int VersionComparison(String version1, String version2) {
        int i2 = 0;
        if (version1 != null && version1.length() != 0 && version2 != null && version2.length() != 0) {
            int[] thisParts = getValue(version1);
            int[] thatParts = getValue(version2);
            int i = 0;
            while (i < thisParts.length && i2 < thatParts.length) {
                if (thisParts[i] < thatParts[i2]) {
                    return -1;
                }
                if (thisParts[i] > thatParts[i2]) {
                    return 1;
                }
                i++;
                i2++;
            }
            if (i < thisParts.length) {
                return 1;
            }
            if (i2 < thatParts.length) {
                return -1;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Trailing parts that are 0 or fail to parse shorten the result, and non-trailing unparsable
     * parts become 0. "5.0.0" gives [5] and "7.1.2" gives [7, 1, 2]. A version whose parts are all
     * 0, such as "0", returns null.
     */
    public static int[] getValue(String version) {
        String[] split = version.split("\\.");
        int[] parts = null;
        int length = split.length;

        // 从后向前解析，去掉末尾为0的部分
        for (int pos = split.length - 1; pos >= 0; --pos) {
            int num = 0;

            try {
                num = Integer.parseInt(split[pos]);
            } catch (Exception e) {
            }

            if (parts == null) {
                if (num == 0) {
                    --length;
                    continue;
                }

                if (length == 0) {
                    length = 1;
                }

                parts = new int[length];
            }

            parts[pos] = num;
        }

        return parts;
    }
}
