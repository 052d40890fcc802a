/*
 * Extends the base filter so that, before each screen draw, it can capture the frame as pixels for
 * up to two consumers. The capture draws the same texture into a private framebuffer at the
 * callback's size, reads it with glReadPixels, then restores the framebuffer and viewport so the
 * screen draw that follows is unaffected. The read framebuffer and pixel buffer are kept between
 * frames and rebuilt only when the output size changes.
 */
package com.cydarex.clientsdk.opengl;

import android.opengl.GLES20;

import java.nio.IntBuffer;

/**
 * Draws the final texture to the screen. When its callback asks for pixels, the texture is first
 * drawn at the callback's output size into a framebuffer and read back as RGBA (one int a pixel,
 * rows bottom up) for the encoder (onEncodeBGRADataCallback) or the raw-data user
 * (onBGRADataCallback).
 */
public class GLDisplayFilter extends GLImageFilter {

    private volatile BGRADataCallback mCallback;
    private int[] mReadFramebuffer;
    private int mReadWidth;
    private int mReadHeight;
    private IntBuffer mPixels;

    public void setBgraDataCallback(BGRADataCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean drawFrame(int textureId) {
        // Read once into a local so that a callback swapped or cleared mid-frame cannot change
        // between the checks and the calls.
        BGRADataCallback callback = mCallback;
        if (callback != null) {
            boolean encode = callback.needGetEncodeRawData();
            boolean raw = callback.needGetRawData();
            if (encode || raw) {
                // Captured before the screen draw; one readback serves both consumers.
                IntBuffer pixels = readPixels(textureId, callback.getOutputSize());
                if (pixels != null) {
                    if (encode) {
                        callback.onEncodeBGRADataCallback(pixels);
                    }
                    if (raw) {
                        callback.onBGRADataCallback(pixels);
                    }
                }
            }
        }
        return super.drawFrame(textureId);
    }

    private IntBuffer readPixels(int textureId, CGSize size) {
        int width = size.getWidth();
        int height = size.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Resized only when the output size changes; e.g. a change from 720x1280 to 540x960
        // deletes the old framebuffer and allocates 518400 ints.
        if (mReadFramebuffer == null || width != mReadWidth || height != mReadHeight) {
            GlUtil.deleteFramebuffer(mReadFramebuffer);
            mReadFramebuffer = GlUtil.createFramebuffer(width, height);
            mReadWidth = width;
            mReadHeight = height;
            mPixels = IntBuffer.allocate(width * height);
        }
        // The viewport is saved because readback sets its own and the screen draw needs the
        // previous one back.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mReadFramebuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        // Draws into the bound read framebuffer, not the screen.
        super.drawFrame(textureId);
        mPixels.clear();
        // RGBA bytes land four to an int, one int per pixel.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        mPixels.position(0);
        // The same buffer is returned every frame, so a callback must use or copy it before the
        // next frame overwrites it.
        return mPixels;
    }

    @Override
    public void release() {
        super.release();
        GlUtil.deleteFramebuffer(mReadFramebuffer);
        mReadFramebuffer = null;
    }
}
