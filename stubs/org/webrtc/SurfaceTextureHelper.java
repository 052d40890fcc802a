// Stand-in for org.webrtc.SurfaceTextureHelper (WebRTC Android SDK), with the project's custom
// getOesTextureId(): a SurfaceTexture on an OES texture id; each frame a producer makes available
// in it goes, on the helper's thread, to the listener as an OES TextureBufferImpl of the set size.
package org.webrtc;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class SurfaceTextureHelper {
    private static final AtomicInteger textureIds = new AtomicInteger(1);

    private final HandlerThread thread;
    private final Handler handler;
    private final int oesTextureId = textureIds.getAndIncrement();
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(oesTextureId);
    private final YuvConverter yuvConverter = new YuvConverter();
    private VideoSink listener;
    private int width, height;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
        surfaceTexture.setOnFrameAvailableListener(st -> deliverFrame(System.nanoTime()), handler);
    }

    /**
     * sharedContext is ignored and null is never returned; WebRTC returns null when its setup
     * fails.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    /**
     * Replaces any earlier listener; WebRTC throws IllegalStateException if one is already set.
     */
    public void startListening(VideoSink listener) {
        this.listener = listener;
    }

    public void stopListening() {
        listener = null;
    }

    /**
     * Non-positive sizes pass; WebRTC throws IllegalArgumentException.
     */
    public void setTextureSize(int textureWidth, int textureHeight) {
        width = textureWidth;
        height = textureHeight;
        surfaceTexture.setDefaultBufferSize(textureWidth, textureHeight);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getOesTextureId() {
        return oesTextureId;
    }

    private void deliverFrame(long timestampNs) {
        VideoSink sink = listener;
        if (sink == null || disposed) return;
        TextureBufferImpl buffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.OES,
                oesTextureId, new Matrix(), handler, yuvConverter, null);
        VideoFrame frame = new VideoFrame(buffer, 0, timestampNs);
        sink.onFrame(frame);
        frame.release();
    }

    public void dispose() {
        disposed = true;
        listener = null;
        surfaceTexture.release();
        thread.quitSafely();
    }
}
