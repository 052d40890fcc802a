/*
 * Runs the audio encoding thread. It pulls PCM frames from AudioFrameQueue, either zeroes them or
 * applies gain in place, and passes them to the native AAC encoder. When uploadEnabled is set, it
 * submits the encoded frames to AudioFramePool. The three flags from BaseEncoder gate these
 * stages. The native encoder handle is static, so it is created once and reused by later encoder
 * instances.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import android.os.Process;

import com.cydarex.qkrecorduploadsdk.RecordContext;
import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;
import com.cydarex.qkrecorduploadsdk.pool.AudioFrame2;
import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.recorder2.AudioFramePool;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.Arrays;

public class AacEncoder extends BaseEncoder {
    /**
     * Shared by all instances: zero means no native encoder yet, so the first run that finds it
     * zero creates it.
     */
    static long encoderHandle;
    static int runCount;

    public AacEncoder(MediaInfo mediaInfo) {
        super(mediaInfo);
    }

    @Override
    public void run() {
        QLog.i("AAC called : %d", Thread.currentThread().getId());

        // In each two-slot array, index 0 carries input to the native call (buffer capacity, input
        // timestamp) and index 1 receives its output (encoded length, output timestamp).
        int[] argDstLen = new int[2];
        long[] argTimestamps = new long[2];
        int resultCode;
        int encoderType1 = Process.THREAD_PRIORITY_URGENT_DISPLAY;

        Process.setThreadPriority(encoderType1);
        runCount ++;

        if (0 == encoderHandle) {
            encoderHandle = CydarexLiveJni.initAudioEncoder(
                    mediaInfo.audioSampleRate,
                    mediaInfo.audioBitRate);
        }

        // Re-checked because initialization can return zero; the failure is broadcast and the
        // thread ends without entering the loop.
        if (0 == encoderHandle) {
            QLog.e("CydarexLiveJni.initAudioEncoder failed");
            MessageDispatcher.getInstance().broadcastEmptyMessage(9999001);
            return;
        }

        boolean discardFirstFrame = false;
        while (running.get()) {
            // A null result just loops back, so running is re-read even when no audio arrives.
            PooledObject pcmFrame = AudioFrameQueue.getInstance().take(30);
            if (null == pcmFrame)
                continue;

            // While encoding is off, frames are drained and returned so the capture side keeps
            // flowing, with a 5 ms pause per frame.
            if (!encodeEnabled.get()) {
                pcmFrame.release();
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    // 忽略
                }
                continue;
            }

            // Disabled means muted: the frame is zero-filled rather than skipped, so the encoder
            // still receives frames at the normal pace and produces silence.
            if (!enabled.get()) {
                Arrays.fill(pcmFrame.getBuffer(), (byte) 0);
            } else if (RecordContext.getAudioGainControl() > 0) {
                int pcmLen = pcmFrame.getSize();
                byte[] pcmBuf = pcmFrame.getBuffer();
                // Gain is a percentage over unity: a gain of 20 multiplies each 16-bit sample by 120/100.
                int gain = RecordContext.getAudioGainControl();
                // The x + 1 < pcmLen bound skips a trailing odd byte instead of reading past the
                // data.
                for (int x = 0; x + 1 < pcmLen; x += 2) {
                    //todo 优化
                    int sample = (short) ((pcmBuf[x] & 0xff) | (pcmBuf[x + 1] << 8));
                    sample = sample * (100 + gain) / 100;
                    sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                    pcmBuf[x] = (byte) sample;
                    pcmBuf[x + 1] = (byte) (sample >> 8);
                }
            }

            if (encodeEnabled.get()) {
                // AudioFrame2 here is the imported pool class, not this package's PCM frame class;
                // its size argument is the PCM frame's size.
                PooledObject aacFrame = AudioFrame2.obtain(pcmFrame.getSize());
                byte[] aacBuf = aacFrame.getBuffer();
                argDstLen[0] = aacBuf.length;
                argTimestamps[0] = pcmFrame.getTimestamp();
                resultCode = CydarexLiveJni.encodeAudioFrame(encoderHandle, pcmFrame.getBuffer(), pcmFrame.getSize(),
                        aacBuf, argDstLen, argTimestamps);
                if (0 != resultCode) {
                    QLog.w("AacEncoder.encodeAudioFrame failed");
                    aacFrame.release();
                    pcmFrame.release();
                    continue;
                }
                // The flag starts false, so the first successfully encoded frame is released and
                // dropped. Later frames pass through.
                if (!discardFirstFrame) {
                    // 抛弃第一帧
                    aacFrame.release();
                    pcmFrame.release();
                    discardFirstFrame = true;
                    continue;
                }
                pcmFrame.release();

                // A zero output length means the encoder produced nothing for this input, so the
                // empty output frame goes straight back to its pool.
                if (0 == argDstLen[1]) {
                    QLog.w("AacEncoder.encodeAudioFrame, cache this frame");
                    aacFrame.release();
                } else {
                    aacFrame.setSize(argDstLen[1]);
                    aacFrame.setTimestamp(argTimestamps[1]);
                    aacFrame.setType(3);
                    if (uploadEnabled.get()) {
                        AudioFramePool.getInstance().submit(aacFrame);
                    } else {
                        aacFrame.release();
                    }
                }
            }
        }

        QLog.i("AacEncoder.releaseAacContext");

    }
}
