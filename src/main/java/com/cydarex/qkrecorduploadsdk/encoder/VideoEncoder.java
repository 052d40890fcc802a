/*
 * Two threads meet here. The camera callback thread runs onPreviewFrame, which takes snapshots,
 * throttles frames to the target rate and queues raw frames on VideoFrameQueue. The encoder thread
 * runs run, which creates the native video encoder, encodes queued frames into one reusable buffer
 * and copies each result into a pooled frame. Those frames go to VideoFramePool only while
 * outputEnabled is set. The native encoder is closed after the loop ends.
 */
package com.cydarex.qkrecorduploadsdk.encoder;

import android.hardware.Camera;
import android.os.Process;

import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;
import com.cydarex.qkrecorduploadsdk.pool.PooledObject;
import com.cydarex.qkrecorduploadsdk.bean.MediaInfo;
import com.cydarex.qkrecorduploadsdk.recorder2.VideoFramePool;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.utils.QLog;
import com.cydarex.qkrecorduploadsdk.utils.StorageUtil;

public class VideoEncoder extends PreviewFrameProcessor {
    private volatile long firstTimestamp;
    private volatile long lastFrameSlot;
    /**
     * Target spacing between frames in milliseconds; e.g. 25 fps gives 40.0.
     */
    private volatile double frameIntervalMs;
    private volatile byte[] encodedBuffer;

    public VideoEncoder(long startTimeMs, MediaInfo mediaInfo) {
        super(startTimeMs, mediaInfo);
        this.firstTimestamp = -1;
        this.lastFrameSlot = -1;
        this.encodedBuffer = null;
        this.frameIntervalMs = 1000.0 / mediaInfo.videoFrameRate;

        // Process.setThreadPriority affects the calling thread, so this raises the thread that
        // constructs the encoder; run sets it again for the encoder thread itself.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        // Sized as one YUV 4:2:0 frame at the destination size, and passed to the native call as
        // its output capacity.
        this.encodedBuffer = new byte[mediaInfo.videoDstWidth * mediaInfo.videoDstHeight * 3 / 2];
    }

    /**
     * 视频预览
     */
    @Override
    public void onPreviewFrame(byte[] buffer, Camera camera) {
        // Checked before the running and enabled test, so snapshots are taken even while encoding
        // is off.
        if (snapshotRequested.get()) {
            synchronized (snapshotRequested) {
                snapshotRequested.set(false);
                saveSnapshot(buffer, snapshotPath); //保存截屏
            }
        }

        long nowTimeMs = StorageUtil.nowMillis();
        long currentDuration = nowTimeMs - startTimeMs;
        if (running.get() && enabled.get()) {
            if (firstTimestamp < 0) {
                firstTimestamp = currentDuration; //视频开始录制的时间
            }
            //帧率控制
            long frameSlot = Math.round((currentDuration - firstTimestamp) / frameIntervalMs);
            //判断视频帧是否符合帧率
            if (frameSlot <= lastFrameSlot) {
                //帧率过高则不处理此帧
                camera.addCallbackBuffer(buffer);
                return;
            }
            lastFrameSlot = frameSlot;
            //  给相机换一个新的buffer
            camera.addCallbackBuffer(VideoFrame2.allocBytes(buffer.length));
            //  使用当前的这个buffer
            VideoFrame2 videoFrame = VideoFrame2.obtain();
            videoFrame.setBuffer(buffer);
            videoFrame.setSize(buffer.length);
            // The timestamp is measured from startTimeMs, not from the first accepted frame.
            videoFrame.setTimestamp(currentDuration);
            VideoFrameQueue.getInstance().submit(videoFrame); //添加到视频帧队列
        } else {
            camera.addCallbackBuffer(buffer); //重置缓存区
        }

    }

    @Override
    public void run() {
        QLog.i("H264 called : %d", Thread.currentThread().getId());

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        long videoHandler = CydarexLiveJni.initVideoEncoder(mediaInfo.screenRotation, mediaInfo.videoSrcWidth, mediaInfo.videoSrcHeight,
                mediaInfo.videoDstWidth, mediaInfo.videoDstHeight, mediaInfo.videoFrameRate, mediaInfo.videoBitRate);

        if (0 == videoHandler) {
            QLog.e("CydarexLiveJni.initVideoEncoder failed");
            MessageDispatcher.getInstance().broadcastEmptyMessage(9999001);
            return;
        }

        int[] argDstLen = new int[2];
        int[] argKeyframe = new int[2];
        long[] argTimestamps = new long[2];
        while (running.get()) {
            PooledObject yuvFrame = VideoFrameQueue.getInstance().take(10);
            if (null == yuvFrame) {
                continue;
            }
            if (!enabled.get()) {
                yuvFrame.release();
                continue;
            }
            argDstLen[0] = encodedBuffer.length;
            argKeyframe[0] = 3;
            argTimestamps[0] = yuvFrame.getTimestamp();
            int resultCode = CydarexLiveJni.encodeVideoFrame(videoHandler, yuvFrame.getBuffer(), yuvFrame.getSize(),
                    encodedBuffer, argDstLen, argKeyframe, argTimestamps);
            // The raw frame is released right after the call, on both the success and failure
            // paths.
            yuvFrame.release(); //释放此次视频数据
            if (0 != resultCode) {
                QLog.e("CydarexLiveJni.encodeVideoFrame failed");
                // An encode error ends the loop; the native encoder is still closed after it.
                break;
            }

            int dstLen = argDstLen[1];
            if (0 == dstLen) {
                QLog.i("CydarexLiveJni.encodeVideoFrame,cache this frame");
                continue;
            }

            // Fully qualified because this package's own VideoFrame2 holds raw preview frames;
            // encoded data goes into the pool class instead, copied out of the reused buffer.
            PooledObject videoFrame = com.cydarex.qkrecorduploadsdk.pool.VideoFrame2.obtain(dstLen);
            System.arraycopy(encodedBuffer, 0, videoFrame.getBuffer(), 0, dstLen);
            videoFrame.setSize(dstLen);
            videoFrame.setTimestamp(argTimestamps[1]);
            if (argKeyframe[1] == 2) {
                videoFrame.setType(1);
            } else {
                videoFrame.setType(2);
            }
            //判断上传回调开关
            if(outputEnabled.get()) {
                //添加已编码的视频帧到上传池中
                VideoFramePool.getInstance().submit(videoFrame);
            } else {
                videoFrame.release();
            }
        }

        if (0 != videoHandler) {
            CydarexLiveJni.closeVideoEncoder(videoHandler);
        }
    }
}
