/*
 * Sits between a WebRTC capturer and its sink, and redraws texture frames through the shared
 * RenderManager before passing them on. The constructor builds a pbuffer EGL context that shares
 * the caller's context, makes it current and initialises the manager there; onRelease tears both
 * down in that order. onFrameCaptured sends exact TextureBufferImpl frames to
 * displayTextureBuffer. There the frame passes through unchanged, or, when beautify or bitmap
 * display is on, the camera texture or a set bitmap is drawn and the manager's current texture is
 * wrapped in a new frame for the sink. Camera-facing, orientation and background changes are
 * forwarded to the manager.
 */
package com.cydarex.qkwebrtcsdk.widget;

import android.graphics.Bitmap;
import android.util.Log;

import com.cydarex.qkwebrtcsdk.beauty.RenderManager;

import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;

public class BeautifyProcessor implements VideoProcessor {

    private VideoSink videoSink;
    private EglBase eglBase;
    private RenderManager manager;
    private int width = 0;
    /**
     * Texture transform matrix, read once from the helper's SurfaceTexture in the constructor and
     * handed to the manager; it is not re-read per frame.
     */
    private final float[] mMatrix = new float[16];
    private int usbId = -1;
    private SurfaceTextureHelper surfaceTextureHelper;
    private boolean isBeautyOpen;
    private Textrure2dCallback textrure2dCallback;

    public int getUsbId() {
        return usbId;
    }

    public void setUsbId(int usbId) {
        this.usbId = usbId;
    }

    /**
     * If creating the surface, making it current or initialising the manager throws, the new EGL
     * context is released and the exception is rethrown.
     */
    public BeautifyProcessor(EglBase.Context sharedContext, SurfaceTextureHelper surfaceTextureHelper) {
        this.eglBase = EglBase.create(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
        this.surfaceTextureHelper = surfaceTextureHelper;
        try {
            eglBase.createDummyPbufferSurface();
            eglBase.makeCurrent();
            manager = RenderManager.getInstance();
            manager.init();
            surfaceTextureHelper.getSurfaceTexture().getTransformMatrix(mMatrix);
            manager.setTextureTransformMatirx(mMatrix);
        } catch (RuntimeException e) {
            eglBase.release();
            throw e;
        }
    }

    public void onChangeCamera(boolean useFrontCamera) {
        manager.setIsFront(useFrontCamera);
    }

    public void onChangeOri(int ori) {
        manager.setIsLand(ori);
    }

    public void onRelease() {
        // The manager's GL objects live in this processor's context: it is made current for their
        // release and released after them.
        eglBase.makeCurrent();
        manager.release();
        eglBase.release();
    }

    public void setBeautyOpen(boolean beautyOpen) {
        this.isBeautyOpen = beautyOpen;
        manager.openBeautify(this.isBeautyOpen);
    }

    @Override
    public void onCapturerStarted(boolean b) {

    }

    @Override
    public void onCapturerStopped() {

    }

    @Override
    public void setSink(VideoSink videoSink) {
        this.videoSink = videoSink;
    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame) {

        // Only buffers whose class is exactly TextureBufferImpl can be redrawn; other buffers,
        // including subclasses and I420 buffers, reach the sink unchanged.
        if (videoFrame.getBuffer() != null
                && videoFrame.getBuffer().getClass() == TextureBufferImpl.class) {

            displayTextureBuffer(videoFrame);
        } else if (videoSink != null) {
            videoSink.onFrame(videoFrame);
        }
    }

    Bitmap displayBitmap = null;
    boolean isDisplayBitmap = false;

    void displayTextureBuffer(VideoFrame videoFrame) {
        if (isBeautyOpen || isDisplayBitmap) {
            TextureBufferImpl textureBuffer = (TextureBufferImpl) videoFrame.getBuffer();
            // width starts at 0, so the first processed frame with a nonzero width sizes the
            // manager's filter; after that only a width change resizes it, e.g. going from 640x480
            // to 1280x720.
            if (width != textureBuffer.getWidth()) {
                width = textureBuffer.getWidth();
                manager.onFilterChanged(width, textureBuffer.getHeight());
            }
            int texture2D = textureBuffer.getTextureId();
            // With bitmap mode on but no bitmap set, the camera texture is drawn instead.
            if (isDisplayBitmap && displayBitmap != null) {
                manager.drawFrameBitmap(displayBitmap);
            } else {
                manager.drawFrame(texture2D);
            }
            manager.setCurrentTextureCallback(new RenderManager.CurrentTextureCallback() {
                @Override
                public int returnCurrentTextureId(int textureId, int width, int height) {
                    return textrure2dCallback.onTextureAfterDraw(textureId, width, height);

                }
            });
            // The new buffer keeps the original size, transform matrix and I420 conversion
            // helpers, but points at the manager's output texture and has no release callback.
            TextureBufferImpl textureBufferImpl = new TextureBufferImpl(textureBuffer.getWidth(), textureBuffer.getHeight(), VideoFrame.TextureBuffer.Type.RGB, manager.getCurrentTexture(), textureBuffer.getTransformMatrix(), textureBuffer.getToI420Handler(), textureBuffer.getYuvConverter(), null);
            VideoFrame newVideoFrame = new VideoFrame(textureBufferImpl, videoFrame.getRotation(), videoFrame.getTimestampNs());
            if (videoSink != null) {
                videoSink.onFrame(newVideoFrame);
            }
            // Drops this method's reference once the sink returns; a sink that keeps the frame
            // must retain it.
            newVideoFrame.release();

        } else {
            if (videoSink != null) {
                videoSink.onFrame(videoFrame);
            }
        }

    }


    public boolean isDisplayBitmap() {
        return isDisplayBitmap;
    }

    public void setDisplayBitmap(boolean displayBitmap) {
        isDisplayBitmap = displayBitmap;
    }

    public void setDisplayBitmap(Bitmap bitmap) {
        Log.d("displayTextureBuffer", "setDisplayBitmap setDisplayBitmap");
        this.displayBitmap = bitmap;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        if (manager != null) {
            manager.setBackground(bitmap);
        }
    }

    public void settextrure2dCallback(Textrure2dCallback textrure2dCallback) {
        this.textrure2dCallback = textrure2dCallback;
    }

    /**
     * Receives the manager's drawn texture id and size, and returns the texture id handed back to
     * the manager.
     */
    public interface Textrure2dCallback {
        int onTextureAfterDraw(int textureId, int width, int height);
    }
}
