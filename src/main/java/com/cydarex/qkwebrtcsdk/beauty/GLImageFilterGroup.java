package com.cydarex.qkwebrtcsdk.beauty;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters in order, each into its own framebuffer; filters not in use are passed over.
 */
public class GLImageFilterGroup {
    protected List<GLImageFilter> mFilters = new ArrayList<>();
    private int[] mFramebuffers;
    private int[] mFrameBufferTextures;
    private int mImageWidth, mImageHeight;

    public GLImageFilterGroup() {
    }

    public void setBeautifyLevel(float level) {
    }

    public void onInputSizeChanged(int width, int height) {
        if (mFramebuffers != null && (mImageWidth != width || mImageHeight != height)) destroyFramebuffer();
        mImageWidth = width;
        mImageHeight = height;
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) filter.onInputSizeChanged(width, height);
            if (mFramebuffers == null && !mFilters.isEmpty()) {
                mFramebuffers = new int[mFilters.size()];
                mFrameBufferTextures = new int[mFilters.size()];
                GlUtil.createSampler2DFrameBuff(mFramebuffers, mFrameBufferTextures, width, height);
            }
        }
    }

    public void onDisplayChanged(int width, int height) {
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) filter.onDisplayChanged(width, height);
        }
    }

    /** The texture after the last filter in use, or textureId itself when none ran. */
    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (mFramebuffers == null) return textureId;
        int current = textureId;
        synchronized (mFilters) {
            for (int i = 0; i < mFilters.size(); i++) {
                GLImageFilter filter = mFilters.get(i);
                if (!filter.inUse) continue;
                GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[i]);
                if (filter.drawFrame(current, vertexBuffer, textureBuffer)) current = mFrameBufferTextures[i];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }
        return current;
    }

    private void destroyFramebuffer() {
        GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
        GLES20.glDeleteFramebuffers(mFramebuffers.length, mFramebuffers, 0);
        mFramebuffers = null;
        mFrameBufferTextures = null;
    }

    public void release() {
        if (mFramebuffers != null) destroyFramebuffer();
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) filter.release();
        }
    }
}
